// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.base.id.dao;

/**
 * A source of ids.
 */
public interface IIncrementDao {
	String nextStringValue();
}
