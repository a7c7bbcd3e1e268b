// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.permit.pap.domain.support;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.bsp.organization.domain.support.StruImpl;
import net.privatra.bsp.permit.pap.data.User;
import net.privatra.bsp.permit.pap.domain.IUsers;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The sign-in users, read from PUB_USERS, PUB_USER_AGENT, PUB_USER_ROLE and V_STRU_USERS
 * (the userDomain bean; give it the dataSource).
 */
public class UsersImpl extends JdbcDaoSupport implements IUsers {
	private StruImpl struDomain;

	public User getUser(String userId) {
		List rows = getJdbcTemplate().queryForList(
				"SELECT USER_ID, USER_NAME, EMPLOYEE_ID FROM PUB_USERS WHERE USER_ID = ?", userId);
		if (rows.isEmpty())
			return null;
		Map row = (Map) rows.get(0);
		String employeeId = (String) row.get("EMPLOYEE_ID");
		List agents = new ArrayList();
		List agentRows = getJdbcTemplate().queryForList("SELECT U.USER_ID, U.USER_NAME FROM PUB_USER_AGENT A, PUB_USERS U"
				+ " WHERE A.AGENT_USER_ID = U.USER_ID AND A.USER_ID = ? ORDER BY U.USER_ID", userId);
		for (int i = 0; i < agentRows.size(); i++) {
			Map agent = (Map) agentRows.get(i);
			agents.add(new User((String) agent.get("USER_ID"), (String) agent.get("USER_NAME"), null, null));
		}
		return new User(userId, (String) row.get("USER_NAME"),
				employeeId == null ? null : getStruDomain().get(employeeId), agents);
	}

	/** the users (User) whose posts lie at or under the organ */
	public List getUsersOfOrgan(String organId) {
		List ids = getJdbcTemplate().queryForList(
				"SELECT DISTINCT USER_ID FROM V_STRU_USERS WHERE ORGAN_ID = ? ORDER BY USER_ID", String.class, organId);
		List users = new ArrayList();
		for (int i = 0; i < ids.size(); i++)
			users.add(getUser((String) ids.get(i)));
		return users;
	}

	/** all users (User, without agents), in USER_ID order */
	public List getUserList() {
		List rows = getJdbcTemplate().queryForList("SELECT USER_ID, USER_NAME FROM PUB_USERS ORDER BY USER_ID");
		List users = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			users.add(new User((String) row.get("USER_ID"), (String) row.get("USER_NAME"), null, null));
		}
		return users;
	}

	public boolean isHasRole(String userId, String roleId) {
		Integer count = getJdbcTemplate().queryForObject(
				"SELECT COUNT(*) FROM PUB_USER_ROLE WHERE USER_ID = ? AND GRANTED_ROLE = ?", Integer.class, userId, roleId);
		return count.intValue() > 0;
	}

	private StruImpl getStruDomain() {
		if (struDomain == null) {
			StruImpl stru = new StruImpl();
			stru.setDataSource(getDataSource());
			struDomain = stru;
		}
		return struDomain;
	}
}
