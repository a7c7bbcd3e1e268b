// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.organization.domain.support;

import java.io.Serializable;

/**
 * A post in the organisation tree (a row of PUB_STRU) with its organ, its principal (leader) and its department.
 */
public class Stru implements Serializable {
	private String struId;
	private String organAlias;
	private String struPath;
	private Organ organ;
	private Organ principal;
	private Organ department;

	public Stru(String struId, String organAlias, String struPath, Organ organ, Organ principal, Organ department) {
		this.struId = struId;
		this.organAlias = organAlias;
		this.struPath = struPath;
		this.organ = organ;
		this.principal = principal;
		this.department = department;
	}

	public String getStruId() {
		return struId;
	}

	public String getOrganId() {
		return organ.getOrganId();
	}

	public String getOrganAlias() {
		return organAlias;
	}

	public String getStruPath() {
		return struPath;
	}

	public Organ getOrgan() {
		return organ;
	}

	/** the leader (PRINCIPAL_ID), null when the post has none */
	public Organ getPrincipal() {
		return principal;
	}

	/** the department (DEPARTMENT_ID), null when the post is in none */
	public Organ getDepartment() {
		return department;
	}
}
