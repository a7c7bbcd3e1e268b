// Stands in for the maker's library (net.privatra.commons.jdbc), which cannot be had: Spring's
// MappingSqlQuery plus paged execution (one page of rows and the total row count of the query).
package net.privatra.commons.jdbc.object;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;

import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;

public abstract class MappingSqlQuery extends org.springframework.jdbc.object.MappingSqlQuery<Object> {

	// true: executePage lets the database count the rows and cut the window;
	// false: it runs the query as written and cuts the page from all rows
	private boolean pageAble = false;

	public MappingSqlQuery() {
	}

	public MappingSqlQuery(DataSource ds, String sql) {
		super(ds, sql);
	}

	public void setPageAble(boolean pageAble) {
		this.pageAble = pageAble;
	}

	public Page executePage(RowSelection selection) {
		return executePage(selection, null);
	}

	public Page executePage(RowSelection selection, Object[] params) {
		final int firstRow = selection.getFirstRow().intValue();
		final int maxRows = selection.getMaxRows().intValue();
		if (!pageAble) {
			List all = execute(params);
			int to = Math.min(firstRow + maxRows, all.size());
			List datas = firstRow < to ? new ArrayList(all.subList(firstRow, to)) : new ArrayList();
			return new Page(datas, maxRows, firstRow, all.size());
		}
		checkCompiled();
		validateParameters(params);
		final PreparedStatementSetter setter = newPreparedStatementSetter(params);
		final int paramCount = params == null ? 0 : params.length;
		String sql = resolveSql();
		Integer count = (Integer) getJdbcTemplate().query("SELECT COUNT(*) FROM (" + sql + ")", setter,
				new ResultSetExtractor() {
					public Object extractData(ResultSet rs) throws SQLException {
						rs.next();
						return Integer.valueOf(rs.getInt(1));
					}
				});
		List datas = getJdbcTemplate().query(sql + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY",
				new PreparedStatementSetter() {
					public void setValues(PreparedStatement ps) throws SQLException {
						setter.setValues(ps);
						ps.setInt(paramCount + 1, firstRow);
						ps.setInt(paramCount + 2, maxRows);
					}
				}, newRowMapper(params, null));
		return new Page(datas, maxRows, firstRow, count.intValue());
	}
}
