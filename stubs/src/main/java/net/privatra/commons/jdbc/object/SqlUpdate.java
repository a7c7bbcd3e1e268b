// Stands in for the maker's library (net.privatra.commons.jdbc), which cannot be had: Spring's
// SqlUpdate plus a batch of updates in one statement.
package net.privatra.commons.jdbc.object;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;

public class SqlUpdate extends org.springframework.jdbc.object.SqlUpdate {

	public SqlUpdate() {
	}

	public SqlUpdate(DataSource ds, String sql) {
		super(ds, sql);
	}

	// runs the statement once per row of parameters, as one JDBC batch; returns the row counts
	public int[] batchUpdate(final Object[][] batchParams) {
		checkCompiled();
		for (int i = 0; i < batchParams.length; i++) {
			validateParameters(batchParams[i]);
		}
		return getJdbcTemplate().batchUpdate(resolveSql(), new BatchPreparedStatementSetter() {
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				newPreparedStatementSetter(batchParams[i]).setValues(ps);
			}

			public int getBatchSize() {
				return batchParams.length;
			}
		});
	}
}
