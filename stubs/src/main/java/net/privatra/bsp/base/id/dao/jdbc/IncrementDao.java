// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.base.id.dao.jdbc;

import net.privatra.bsp.base.id.dao.IIncrementDao;

import org.springframework.jdbc.support.incrementer.H2SequenceMaxValueIncrementer;

/**
 * Ids from a database sequence, through Spring's incrementer: give the bean the dataSource and the
 * sequence as incrementerName (see the sequences of schema.sql).
 */
public class IncrementDao extends H2SequenceMaxValueIncrementer implements IIncrementDao {
}
