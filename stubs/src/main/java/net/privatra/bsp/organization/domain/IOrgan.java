// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.organization.domain;

/**
 * The organs: corporations, departments and employees.
 */
public interface IOrgan {
	/** the organ's name, null when there is no such organ */
	String getNameById(String organId);
}
