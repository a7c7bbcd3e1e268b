// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.organization.domain.support;

import java.io.Serializable;

/**
 * A row of PUB_ORGAN: a corporation, a department or an employee.
 */
public class Organ implements Serializable {
	private String organId;
	private String organName;
	private OrganType organType;

	public Organ(String organId, String organName, String organType) {
		this.organId = organId;
		this.organName = organName;
		this.organType = new OrganType(organType);
	}

	public String getOrganId() {
		return organId;
	}

	public String getOrganName() {
		return organName;
	}

	public OrganType getOrganType() {
		return organType;
	}
}
