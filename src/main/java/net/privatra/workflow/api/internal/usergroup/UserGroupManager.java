package net.privatra.workflow.api.internal.usergroup;

import java.util.List;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.UserTransaction;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

/**
 * Users, roles and organisations as the engine sees them.
 */
public interface UserGroupManager {

	public void configure(CallbackUtilities cus) throws RootException;

	public String getUserRealName(UserTransaction t, String username) throws RootException;

	/**
	 * Display name of a resource of the given type (HUMAN, ROLE, ORGANIZATIONAL_UNIT, SYSTEM).
	 */
	public String getResourceName(String resourceKey, String resourceType);

	//用户的角色id
	public List getUserRoleList(String userId);

	//用户所在的组织id
	public List getUserOrgList(String userId);
}
