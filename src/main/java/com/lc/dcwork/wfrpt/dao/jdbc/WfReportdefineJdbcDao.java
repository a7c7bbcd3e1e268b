/*
 * Data access for WF_REPORTDEFINE rows, keyed by REPORTID, plus a runner for caller-supplied
 * report SQL. The SQL text is built once into static strings when the class loads. initDao then
 * wraps each string in a compiled query or update object, and the public methods hand their work
 * to those objects. The query method builds a fresh query object on each call, so its column list
 * is never shared between calls.
 */
package com.lc.dcwork.wfrpt.dao.jdbc;

import com.lc.dcwork.util.DBUtils;
import com.lc.dcwork.wfrpt.dao.IWfReportdefineDao;
import com.lc.dcwork.wfrpt.data.WfReportdefine;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Table:WF_REPORTDEFINE
 * </p>
 */
public class WfReportdefineJdbcDao extends BaseJdbcDao implements
		IWfReportdefineDao {
	private static Log log = LogFactory.getLog(WfReportdefineJdbcDao.class);

	/**
	 * These initializers run in declaration order at class load, and the builder methods read no
	 * fields, so their order does not matter.
	 */
	private static final String insertSql = getInsertSql();

	private static final String deleteSql = getDeleteSql();

	private static final String detailSql = getDetailSql();

	private static final String updateSql = getUpdateSql();

	/**
	 * Insert Sql
	 *
	 * @return String
	 */
	public static String getInsertSql() {
		// Produces INSERT INTO WF_REPORTDEFINE (REPORTID,R_DEMENSION,...,DATA_SUM)
		// VALUES(?,?,?,?,?,?,?), with REPORTID as the first placeholder.
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO WF_REPORTDEFINE (");

		sb.append("REPORTID");
		sb.append(",");
		sb.append("R_DEMENSION");
		sb.append(",");
		sb.append("C_DEMENSION");
		sb.append(",");
		sb.append("DATA_TARTGET");
		sb.append(",");
		sb.append("R_STAT");
		sb.append(",");
		sb.append("C_STAT");
		sb.append(",");
		sb.append("DATA_SUM");

		sb.append(") VALUES(");
		sb.append("?");
		sb.append(",");
		sb.append("?");
		sb.append(",");
		sb.append("?");
		sb.append(",");
		sb.append("?");
		sb.append(",");
		sb.append("?");
		sb.append(",");
		sb.append("?");
		sb.append(",");
		sb.append("?");
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Update Sql
	 *
	 * @return String
	 */
	public static String getUpdateSql() {
		// REPORTID is the last placeholder here, in the WHERE clause, so the update argument array
		// must end with the id.
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE WF_REPORTDEFINE SET ");

		sb.append("R_DEMENSION");
		sb.append("=?");
		sb.append(" , ");
		sb.append("C_DEMENSION");
		sb.append("=?");
		sb.append(" , ");
		sb.append("DATA_TARTGET");
		sb.append("=?");
		sb.append(" , ");
		sb.append("R_STAT");
		sb.append("=?");
		sb.append(" , ");
		sb.append("C_STAT");
		sb.append("=?");
		sb.append(" , ");
		sb.append("DATA_SUM");
		sb.append("=?");

		sb.append(" WHERE ");
		sb.append("REPORTID");
		sb.append("=?");

		return sb.toString();
	}

	/**
	 * Delete Sql
	 *
	 * @return String
	 */
	public static String getDeleteSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM WF_REPORTDEFINE WHERE ");

		sb.append("REPORTID");
		sb.append("=?");

		return sb.toString();
	}

	/**
	 * Detail Sql
	 *
	 * @return String
	 */
	public static String getDetailSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");

		// REPORTID is qualified with WF_REPORT because both joined tables have that column, and an
		// unqualified name would be ambiguous.
		sb.append("WF_REPORT." + "REPORTID");
		sb.append(",");
		sb.append("FORMID");
		sb.append(",");
		sb.append("R_DEMENSION");
		sb.append(",");
		sb.append("C_DEMENSION");
		sb.append(",");
		sb.append("DATA_TARTGET");
		sb.append(",");
		sb.append("R_STAT");
		sb.append(",");
		sb.append("C_STAT");
		sb.append(",");
		sb.append("DATA_SUM");
		// The left join starts from WF_REPORT, so a report with no definition row still returns
		// one row: REPORTID and FORMID are filled and the definition columns read as null.
		sb
				.append(
						" FROM WF_REPORT LEFT JOIN WF_REPORTDEFINE DEFINE ON WF_REPORT.REPORTID=DEFINE.REPORTID ")
				.append(" where WF_REPORT." + "REPORTID"
						+ "=? ");
		return sb.toString();

	}

	protected static class WfReportdefineDetail extends MappingSqlQuery {

		protected WfReportdefineDetail(DataSource ds) {
			super(ds, detailSql);
			// One VARCHAR parameter binds the report id to the WHERE placeholder.
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		@Override
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			// Maps one joined row to a bean, including FORMID, which the insert and update
			// statements never write.
			WfReportdefine wfreportdefine = new WfReportdefine();

			wfreportdefine.setReportid(rs
					.getString("REPORTID"));
			wfreportdefine.setRDemension(rs
					.getString("R_DEMENSION"));
			wfreportdefine.setCDemension(rs
					.getString("C_DEMENSION"));
			wfreportdefine.setDataTartget(rs
					.getString("DATA_TARTGET"));
			wfreportdefine.setRStat(rs.getString("R_STAT"));
			wfreportdefine.setCStat(rs.getString("C_STAT"));
			wfreportdefine
					.setDataSum(rs.getString("DATA_SUM"));
			wfreportdefine.setFormid(rs.getString("FORMID"));

			return wfreportdefine;
		}

		/**
		 * Wraps the id in a one-element array, because findObject takes its parameters
		 * positionally.
		 */
		public WfReportdefine load(String reportid) {
			return (WfReportdefine) findObject(new Object[] { reportid });
		}

	}

	protected static class WfReportdefineInsert extends SqlUpdate {

		protected WfReportdefineInsert(DataSource ds) {
			super(ds, insertSql);
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));

		}

		/**
		 * The bean getters turn null fields into empty strings, so absent values are stored as
		 * empty strings rather than SQL NULL.
		 */
		public int insert(WfReportdefine wfreportdefine) {
			Object objs[] = { wfreportdefine.getReportid(),
					wfreportdefine.getRDemension(),
					wfreportdefine.getCDemension(),
					wfreportdefine.getDataTartget(),
					wfreportdefine.getRStat(), wfreportdefine.getCStat(),
					wfreportdefine.getDataSum() };
			return update(objs);
		}
	}

	protected static class WfReportdefineUpdate extends SqlUpdate {

		protected WfReportdefineUpdate(DataSource ds) {
			super(ds, updateSql);
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));

			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));

		}

		/**
		 * The id comes last to match the WHERE placeholder in updateSql, while the six SET values
		 * keep the column order of the statement.
		 */
		public int update(WfReportdefine wfreportdefine) {
			Object objs[] = { wfreportdefine.getRDemension(),
					wfreportdefine.getCDemension(),
					wfreportdefine.getDataTartget(),
					wfreportdefine.getRStat(), wfreportdefine.getCStat(),
					wfreportdefine.getDataSum(), wfreportdefine.getReportid() };
			return update(objs);
		}
	}

	protected static class WfReportdefineDelete extends SqlUpdate {

		protected WfReportdefineDelete(DataSource ds) {
			super(ds, deleteSql);
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		public int delete(String reportid) {
			Object objs[] = { reportid };
			return update(objs);
		}
	}

	/**
	 * These stay null until initDao runs, so every public DAO method depends on initDao having
	 * been called first.
	 */
	private WfReportdefineDelete deleter = null;

	private WfReportdefineInsert inserter = null;

	private WfReportdefineDetail finder = null;

	private WfReportdefineUpdate updater = null;

	/**
	 * Each operation is built and compiled only if its field is still null, so calling this again
	 * does not replace existing objects.
	 */
	protected void initDao() {
		if (deleter == null) {
			deleter = new WfReportdefineDelete(getDataSource());
			deleter.compile();
		}

		if (inserter == null) {
			inserter = new WfReportdefineInsert(getDataSource());
			inserter.compile();
		}

		if (finder == null) {
			finder = new WfReportdefineDetail(getDataSource());
			finder.compile();
		}

		if (updater == null) {
			updater = new WfReportdefineUpdate(getDataSource());
			updater.compile();
		}

	}

	public void deleteWfReportdefine(String reportid) {
		deleter.delete(reportid);
	}

	public WfReportdefine getWfReportdefine(String reportid) {
		return finder.load(reportid);
	}

	/**
	 * Returns the same bean it was given, and the affected-row count is dropped.
	 */
	public WfReportdefine insertWfReportdefine(WfReportdefine wfreportdefine) {
		inserter.insert(wfreportdefine);
		return wfreportdefine;
	}

	/**
	 * On DB2, the casts are rewritten before the query runs. For example, "sum(cast(AMT as
	 * float))" first becomes "sum(double(AMT as float))" and then "sum(double(AMT ))". The
	 * patterns are case-sensitive, so only lowercase forms change.
	 */
	public Object query(String sql, String[] col, String[] type) {
		if (DBUtils.dbTypeIsDB2(this.getDataSource())) {
			sql = sql.replaceAll("sum\\(cast\\(", "sum\\(double\\(");
			sql = sql.replaceAll("as float\\)", "\\)");
			sql = sql.replaceAll("as integer\\)", "\\)");
		}
		// setParameter must come before compile so that the compiled statement uses the caller's
		// SQL.
		WfReportQuery query = new WfReportQuery(getDataSource());
		query.setParameter(sql, col, type);
		query.compile();
		return query.execute();
	}

	public WfReportdefine updateWfReportdefine(WfReportdefine wfreportdefine) {
		updater.update(wfreportdefine);
		return wfreportdefine;
	}

	/**
	 * Query Sql
	 */
	protected static class WfReportQuery extends MappingSqlQuery {
		private String[] column;

		private String[] type;

		protected WfReportQuery(DataSource ds) {
			// detailSql is only a starting value here; setParameter replaces it before the query
			// is compiled.
			super(ds, detailSql);
		}

		public void setParameter(String sql, String[] column, String[] type) {
			setSql(sql);
			this.column = column;
			this.type = type;
		}

		@Override
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {

			// Builds one String array per row, with values read by column label in the order of
			// the column argument. For example, col {"A","B"} gives rows like {a, b}.
			String[] row = new String[column.length];
			for (int i = 0; i < column.length; i++) {
				row[i] = rs.getString(column[i]);
			}
			return row;
		}
	}
}
