// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.permit.pap.data;

import java.io.Serializable;
import java.util.List;

import net.privatra.bsp.organization.domain.support.Stru;

/**
 * A sign-in user (PUB_USERS) with the post of its employee and the users acting for it (PUB_USER_AGENT).
 * The agent users carry their id and name only; IUsers.getUser gives the whole user.
 */
public class User implements Serializable {
	private String userId;
	private String userName;
	private Stru employee;
	private List agentUsers;

	public User(String userId, String userName, Stru employee, List agentUsers) {
		this.userId = userId;
		this.userName = userName;
		this.employee = employee;
		this.agentUsers = agentUsers;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public Stru getEmployee() {
		return employee;
	}

	public List getAgentUsers() {
		return agentUsers;
	}
}
