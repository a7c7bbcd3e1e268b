// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.permit.pap.domain.providers;

import java.util.List;

import javax.sql.DataSource;

import net.privatra.bsp.permit.context.BspInfo;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.bsp.permit.pap.data.User;
import net.privatra.bsp.permit.pap.domain.support.UsersImpl;

/**
 * Static user and permission lookups. They read through the dataSource given once to a bean of this
 * class (&lt;bean class="...UserProvider"&gt;&lt;property name="dataSource" ref="dataSource"/&gt;&lt;/bean&gt;).
 */
public class UserProvider {
	private static UsersImpl userDomain;

	public void setDataSource(DataSource dataSource) {
		UsersImpl users = new UsersImpl();
		users.setDataSource(dataSource);
		userDomain = users;
	}

	/** the users (User) of the employee, or of all employees under the organ */
	public static List getUserListofEmployeeByOrganId(String organId) {
		return userDomain.getUsersOfOrgan(organId);
	}

	/** whether the signed-in user holds the permit; a permit is granted through the role of the same id */
	public static boolean hasPermission(String securityId) {
		BspInfo info = GetBspInfo.getBspInfo();
		return info != null && isHasRole(info.getUserId(), securityId);
	}

	public static boolean isHasRole(String userId, String roleId) {
		return userDomain.isHasRole(userId, roleId);
	}

	/** the user, null when there is none (for the sign-in stand-in) */
	public static User getUser(String userId) {
		return userDomain.getUser(userId);
	}

	/** all users (for the sign-in stand-in's page) */
	public static List getUserList() {
		return userDomain.getUserList();
	}
}
