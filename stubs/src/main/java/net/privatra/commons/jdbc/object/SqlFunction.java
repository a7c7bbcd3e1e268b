// Stands in for the maker's library (net.privatra.commons.jdbc), which cannot be had: Spring's
// SqlFunction under the name the DAOs import.
package net.privatra.commons.jdbc.object;

import javax.sql.DataSource;

public class SqlFunction extends org.springframework.jdbc.object.SqlFunction<Object> {

	public SqlFunction(DataSource ds, String sql) {
		super(ds, sql);
	}
}
