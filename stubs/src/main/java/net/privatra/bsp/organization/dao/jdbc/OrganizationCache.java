// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.organization.dao.jdbc;

import net.privatra.commons.cache.Cache;

/**
 * The cache of organisation lookups, shared by whoever reads the organisation tree.
 */
public class OrganizationCache {
	public static Cache organCache = new Cache();
}
