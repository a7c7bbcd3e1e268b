// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.permit.context;

import java.io.Serializable;
import java.util.List;

import net.privatra.bsp.organization.domain.support.Stru;
import net.privatra.bsp.organization.domain.support.StruObjectFactory;
import net.privatra.bsp.permit.pap.data.User;

/**
 * The signed-in user's context: the user, the post of its employee, the posts of its department and
 * corporation, and the post under which it administers (the corporation's).
 */
public class BspInfo implements Serializable {
	private String userId;
	private String userName;
	private Stru employee;
	private Stru department;
	private Stru corporation;

	public BspInfo(User user) {
		userId = user.getUserId();
		userName = user.getUserName();
		employee = user.getEmployee();
		if (employee.getDepartment() != null) {
			List posts = StruObjectFactory.getListByOrganId(employee.getDepartment().getOrganId());
			if (!posts.isEmpty())
				department = (Stru) posts.get(0);
		}
		corporation = StruObjectFactory.getCorporationOfEmployee(employee.getOrganId());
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

	public Stru getDepartment() {
		return department;
	}

	public Stru getCorporation() {
		return corporation;
	}

	/** the STRU_ID of the post under which the user administers */
	public String getAccessRootId() {
		return corporation == null ? null : corporation.getStruId();
	}
}
