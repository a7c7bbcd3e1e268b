// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.organization.domain.support;

import java.io.Serializable;

/**
 * The type of an organ, after the code in PUB_ORGAN.ORGAN_TYPE: 1.. corporation, 2.. department, 8.. employee.
 */
public class OrganType implements Serializable {
	private String typeCode;

	public OrganType(String typeCode) {
		this.typeCode = typeCode;
	}

	public boolean isEmployee() {
		return typeCode != null && typeCode.startsWith("8");
	}
}
