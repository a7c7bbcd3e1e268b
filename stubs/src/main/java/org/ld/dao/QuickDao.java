// Stands in for the maker's library (org.ld.dao), which cannot be had: runs given SQL on the
// application's data source (bean "dataSource"); rows come back as maps from the upper-case column
// label to the value as text.
package org.ld.dao;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.ComponentFactory;

import org.springframework.jdbc.core.JdbcTemplate;

public class QuickDao {

	private static DataSource getDataSource() {
		return (DataSource) ComponentFactory.getBean("dataSource");
	}

	public static List excuteQuerySql(String sql) {
		Queryer q = new Queryer(getDataSource(), sql);
		q.compile();
		return q.execute();
	}

	// the rows of the selection's window and the row count of the whole query
	public static Page excuteQueryPageSql(String sql, RowSelection selection) {
		Queryer q = new Queryer(getDataSource(), sql);
		q.setPageAble(true);
		q.compile();
		return q.executePage(selection);
	}

	// ds: the data source to run on; null for the application's
	public static int excuteUpdateSql(DataSource ds, String sql) {
		return new JdbcTemplate(ds == null ? getDataSource() : ds).update(sql);
	}

	private static class Queryer extends MappingSqlQuery {

		Queryer(DataSource ds, String sql) {
			super(ds, sql);
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			ResultSetMetaData md = rs.getMetaData();
			Map row = new HashMap();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String value;
				if (md.getColumnType(i) == Types.TIMESTAMP) {
					Timestamp t = rs.getTimestamp(i);
					value = t == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t);
				} else {
					value = rs.getString(i);
				}
				row.put(md.getColumnLabel(i).toUpperCase(), value);
			}
			return row;
		}
	}
}
