// Stands in for the maker's library (net.privatra.commons.jdbc), which cannot be had: Spring's
// DataSourceUtils, its failure given as this library's DataAccessException.
package net.privatra.commons.jdbc.datasource;

import java.sql.Connection;

import javax.sql.DataSource;

import net.privatra.commons.dao.DataAccessException;

public class DataSourceUtils {

	// a connection of the data source (the one bound to the current transaction, if any)
	public static Connection getConnection(DataSource ds) throws DataAccessException {
		try {
			return org.springframework.jdbc.datasource.DataSourceUtils.getConnection(ds);
		} catch (org.springframework.dao.DataAccessException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	public static void releaseConnection(Connection con, DataSource ds) {
		org.springframework.jdbc.datasource.DataSourceUtils.releaseConnection(con, ds);
	}
}
