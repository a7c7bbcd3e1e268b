// Stands in for the maker's library (net.privatra.commons.jdbc), which cannot be had: Spring's
// SqlParameter under the name the DAOs import.
package net.privatra.commons.jdbc.core;

public class SqlParameter extends org.springframework.jdbc.core.SqlParameter {

	public SqlParameter(int sqlType) {
		super(sqlType);
	}
}
