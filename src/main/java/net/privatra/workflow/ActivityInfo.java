/*
 * Wraps one workflow activity and the users who take part in it. The id and display name are
 * copied from the activity once, in the constructor. User ids come in through addUserList, each id
 * gets its real name from the engine's user group manager, and addParty keeps only the first entry
 * per id.
 */
package net.privatra.workflow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.usergroup.UserGroupManager;
import net.privatra.workflow.xpdl.elements.Activity;

public class ActivityInfo {
	
	private String actDefine;
	private String disName;
	private List userInfo = new ArrayList();
	private Activity curActivity;
	
	public ActivityInfo(Activity curActivity){
		this.curActivity=curActivity;
		this.actDefine=curActivity.getId();
		this.disName=curActivity.toString();
		
	}

	public final List getActPartys() {
		
		return userInfo;
	}
	/**
	 * UserInfo equality compares only userId, so a repeated id is dropped and the first display
	 * name stays.
	 */
	void addParty(UserInfo newUser){
		if(!userInfo.contains(newUser)){
			userInfo.add(newUser);
		}
	}
	void addPartyId(String partyId) throws BaseException
	{
		UserGroupManager ugm=WfEngineManager.getInstance().getUserGroupManager();
		String disName=null;
		try {
			disName = ugm.getUserRealName(null,partyId);
		} catch (RootException e) {
			
			// A failed name lookup is only printed; the user is still added below with a null
			// display name.
			e.printStackTrace();
		}
		addParty(new UserInfo(partyId,disName));
	}
	/**
	 * Each element must be a String id; for the ids a, b, a the list ends with two entries.
	 */
	public void addUserList(List userList) throws BaseException {
		Iterator temI = userList.iterator();
		while(temI.hasNext()){
			addPartyId((String)temI.next());
		}
	}

	public static class UserInfo{
		
		public String userId;
		public String disName;
		public UserInfo(String userId, String disName) {
			this.disName = disName;
			this.userId = userId;
		}
		public boolean equals(Object obj){
			if(!(obj instanceof UserInfo)){
				return false;
			}
			return ((UserInfo)obj).userId.equals(userId);
		}
		public int hashCode(){
			return userId.hashCode();
		}
	}
	public String getActDefine() {
		return actDefine;
	}
	public String getDisName() {
		return disName;
	}
	
	public Activity getActivity(){
		return curActivity;
	}
	
	
}
