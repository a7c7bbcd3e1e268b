/*
 * Answers the workflow engine's user and group queries from the organization structure. Users are
 * organ IDs read through the IWfOrgan DAO or StruObjectFactory, and names and roles come from
 * DictService lookups. No group store exists here: group queries return new empty lists or false,
 * and the create, update, move and remove calls return without effect. The DAO-backed methods
 * share one pattern: read a list of row maps, take the ORGAN_ID or ROLE_ID column, and keep the
 * first occurrence of each value in order. The DAO and the dictionary are fetched from DaoFactory
 * on every call, so callBack is the only state held.
 */
package net.privatra.workflow.user;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.bsp.organization.domain.support.Organ;
import net.privatra.bsp.organization.domain.support.StruObjectFactory;
import net.privatra.waf.ext.service.dict.DictService;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.UserTransaction;
import net.privatra.workflow.api.internal.usergroup.UserGroupManager;
import net.privatra.workflow.api.internal.working.CallbackUtilities;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan;

public class GenericUserGroupMgr implements UserGroupManager
{
	/**
	 * Stays null until configure is called.
	 */
	protected CallbackUtilities callBack = null;

	/**
	 * 该方法获取到应用程序中的东西组经理时,接受到回调类的引用。
	 * 
	 * @param cus
	 *            回调公共事务类。
	 */
	public void configure(CallbackUtilities cus) throws RootException
	{
		callBack = cus;
	}
	
	/**
	 * Looked up on every call rather than cached. Because the method is public and not final, a
	 * subclass can override it to supply another IWfOrgan for all the lookups below.
	 */
	public IWfOrgan getWfOrganDao(){
		return DaoFactory.getWfOrganDao();
	}
	
	public DictService getDictService(){
		return DaoFactory.getDictService();
	}
	
	public List getAllGroupnames(UserTransaction t) throws RootException
	{
		return new ArrayList();
	}
	
	public List getAllUsers(UserTransaction t) throws RootException
	{
		// Each row is a map keyed by column name. Organ IDs A, B, A across three rows yield [A,
		// B], because the contains() check skips repeats. That check scans the list, so the cost
		// grows with the square of the row count.
		List list = getWfOrganDao().getAllOrgan();
		List retList = new ArrayList();
		for(int i=0;i<list.size();i++){
			Map m = (Map)list.get(i);
			String organId = (String)m.get("ORGAN_ID");
			if(!retList.contains(organId)){
				 retList.add(organId);
			}
		}
		return retList;
	}

	public List getAllUsers(UserTransaction t, String groupName)
			throws RootException
	{
		return new ArrayList();
	}

	/**
	 * Joins the per-group results in input order, without removing users shared between groups. A
	 * null or empty list gives an empty list. The calls go through this, so a subclass that
	 * overrides the single-group overload changes this result too. With the overload as written
	 * here, the result is empty.
	 */
	public List getAllUsers(UserTransaction t, List groupNames)
			throws RootException
	{
		List userNames = new ArrayList();
		if (groupNames != null && groupNames.size() > 0)
		{
			for (int i = 0; i < groupNames.size(); i++)
			{
				String groupName = (String) groupNames.get(i);
				userNames.addAll(this.getAllUsers(t, groupName));
			}
			return userNames;
		}
		else
		{
			return userNames;
		}
	}

	public List getAllImmediateUsers(UserTransaction t, String groupName)
			throws RootException
	{
		return new ArrayList();
	}

	public List getAllSubgroups(UserTransaction t, String groupName)
			throws RootException
	{
		return new ArrayList();
	}

	/**
	 * Follows the same pattern as the multi-group getAllUsers, dispatching to the single-group
	 * getAllSubgroups for each name.
	 */
	public List getAllSubgroups(UserTransaction t, List groupNames)
			throws RootException
	{
		List subGroups = new ArrayList();
		if (groupNames != null && groupNames.size() > 0)
		{
			for (int i = 0; i < groupNames.size(); i++)
			{
				String groupName = (String) groupNames.get(i);
				subGroups.addAll(this.getAllSubgroups(t, groupName));
			}
			return subGroups;
		}
		else
		{
			return subGroups;
		}
	}

	public List getAllImmediateSubgroups(UserTransaction t, String groupName)
			throws RootException
	{
		return new ArrayList();
	}

	public void createGroup(UserTransaction t, String groupName,
			String description) throws RootException
	{
	}

	public void removeGroup(UserTransaction t, String groupName)
			throws RootException
	{
	}

	public boolean doesGroupExist(UserTransaction t, String groupName)
			throws RootException
	{
		return false;
	}

	public boolean doesGroupBelongToGroup(UserTransaction t, String groupName,
			String subgroupName) throws RootException
	{
		return false;
	}

	public void updateGroup(UserTransaction t, String groupName,
			String description) throws RootException
	{
	}

	public void addGroupToGroup(UserTransaction t, String groupName,
			String subgroupName) throws RootException
	{
	}

	public void removeGroupFromGroup(UserTransaction t, String groupName,
			String subgroupName) throws RootException
	{
	}

	public void removeGroupTree(UserTransaction t, String groupName)
			throws RootException
	{
	}

	public void removeUsersFromGroupTree(UserTransaction t, String groupName)
			throws RootException
	{
	}

	public void moveGroup(UserTransaction t, String currentParentGroup,
			String newParentGroup, String subgroupName) throws RootException
	{
	}

	public String getGroupDescription(UserTransaction t, String groupName)
			throws RootException
	{
		return null;
	}

	public void addUserToGroup(UserTransaction t, String groupName,
			String username) throws RootException
	{
	}

	public void removeUserFromGroup(UserTransaction t, String groupName,
			String username) throws RootException
	{
	}

	public void moveUser(UserTransaction t, String currentGroup,
			String newGroup, String username) throws RootException
	{
	}

	public boolean doesUserBelongToGroup(UserTransaction t, String groupName,
			String username) throws RootException
	{
		return false;
	}

	public void createUser(UserTransaction t, String groupName,
			String username, String password, String firstName,
			String lastName, String emailAddress) throws RootException
	{
	}

	public void updateUser(UserTransaction t, String username,
			String firstName, String lastName, String emailAddress)
			throws RootException
	{
	}

	public void removeUser(UserTransaction t, String username)
			throws RootException
	{
	}

	public boolean doesUserExist(UserTransaction t, String username)
			throws RootException
	{
		return false;
	}

	public void setPassword(UserTransaction t, String username, String password)
			throws RootException
	{
	}

	public String getUserRealName(UserTransaction t, String username)
			throws RootException
	{
		// Resolves the organ's display name from the organization structure. getUserFirstName
		// returns this same value.
		return StruObjectFactory.getOrganNameByOrganId(username);
	}

	public String getUserFirstName(UserTransaction t, String username)
			throws RootException
	{
		return getUserRealName(t, username);
	}
	
	public String getUserLastName(UserTransaction t, String username)
			throws RootException
	{
		// Looks up the username as a key in the V_STRU_ORGAN dictionary. The real name is not
		// split.
		return getDictService().getValueByKeyAsString("V_STRU_ORGAN", username);
	}
	
	public String getUserEMailAddress(UserTransaction t, String username)
			throws RootException
	{
		// Reads the e-mail address from the ORGAN_E_MAIL dictionary, keyed by organ ID.
		return getDictService().getValueByKeyAsString("ORGAN_E_MAIL", username);
	}

	public String getResourceName(String resourceKey, String resourceType)
	{
		// HUMAN and ORGANIZATIONAL_UNIT keys are both organ IDs and are resolved by name. ROLE
		// keys go through the PUB_ROLES dictionary. Any other type, including null, yields an
		// empty string. Calling equals on the constant means a null resourceType is never
		// dereferenced.
		if("HUMAN".equals(resourceType) || "ORGANIZATIONAL_UNIT".equals(resourceType)){
			return StruObjectFactory.getOrganNameByOrganId(resourceKey);
		}else if("ROLE".equals(resourceType)){
			return getDictService().getValueByKeyAsString("PUB_ROLES", resourceKey);
		}else{
			return "";
		}
	}

	public List getDirectLeader(String userName)
	{
		List retList = new ArrayList();
		// Maps each direct principal Organ to its ID in the order StruObjectFactory returns them.
		// Unlike the DAO-backed lists, duplicates are not filtered here.
		List<Organ> olist = StruObjectFactory.getEmployeeDirectPrincipalsOrganList(userName);
		for(int i=0;i<olist.size();i++){
			Organ o = olist.get(i);
			retList.add(o.getOrganId());
		}
		return retList;
	}
	
	public List getRoleMember(String roleId)
	{
		// Deduplicates in the same way as getAllUsers, over the organs linked to the given role.
		List list = getWfOrganDao().getOrganByRole(roleId);
		List retList = new ArrayList();
		for(int i=0;i<list.size();i++){
			Map m = (Map)list.get(i);
			String organId = (String)m.get("ORGAN_ID");
			if(!retList.contains(organId)){
				 retList.add(organId);
			}
		}
		return retList;
	}

	public List getOrgList(String orgName)
	{
		// Passes orgName to getUnderOrgan unchanged and returns the IDs of the organs found, each
		// once.
		List list = getWfOrganDao().getUnderOrgan(orgName);
		List retList = new ArrayList();
		for(int i=0;i<list.size();i++){
			Map m = (Map)list.get(i);
			String organId = (String)m.get("ORGAN_ID");
			if(!retList.contains(organId)){
				retList.add(organId);
			}
		}
		return retList;
	}

	public List getUserRoleList(String userId)
	{
		// Reads the ROLE_ID column instead of ORGAN_ID. A role reached through several rows is
		// listed once.
		List list = getWfOrganDao().getRoleByOrgan(userId);
		List retList = new ArrayList();
		for(int i=0;i<list.size();i++){
			Map m = (Map)list.get(i);
			String roleId = (String)m.get("ROLE_ID");
			if(!retList.contains(roleId)){
				 retList.add(roleId);
			}
		}
		return retList;
	}

	public List getUserOrgList(String userId)
	{
		// Uses the one-argument getAllOrgan overload with the user ID, then deduplicates by
		// ORGAN_ID as above.
		List list = getWfOrganDao().getAllOrgan(userId);
		List retList = new ArrayList();
		for(int i=0;i<list.size();i++){
			Map m = (Map)list.get(i);
			String organId = (String)m.get("ORGAN_ID");
			if(!retList.contains(organId)){
				 retList.add(organId);
			}
		}
		return retList;
	}
	
	public List getLeader(String userName)
	{
		// Returns exactly the list that getDirectLeader builds.
		return getDirectLeader(userName);
	}
	
	public String getUserOrg(String userId)
	{
		// Returns the organ ID of the corporation that StruObjectFactory finds for the user. If
		// that lookup returns null, getOrganId throws NullPointerException.
		return StruObjectFactory.getCorporationOfEmployee(userId).getOrganId();
	}
	
	
}
