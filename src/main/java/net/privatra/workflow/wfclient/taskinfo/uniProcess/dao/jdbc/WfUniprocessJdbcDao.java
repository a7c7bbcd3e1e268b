/*
 * Stores circulated-document rows with fixed SQL over one column list. Lookups and lists run
 * through WfUniprocessQuery, which declares as many VARCHAR parameters as it is told and maps
 * every column by name. Inserts and updates pass their values without SQL types. The list methods
 * share one condition builder that emits placeholders plus arguments and always ends with the
 * ordering, so paged and unpaged lists come back in the same order.
 */
package net.privatra.workflow.wfclient.taskinfo.uniProcess.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.StringUtils;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.dao.IWfUniprocessDao;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.data.WfUniprocess;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The circulated documents in WF_UNIPROCESS: one row per receiver (USERID) with the sender (OLDUSERID),
 * the opinions and STATUS '0' unread, '1' forwarded. The list queries take from the query map
 * statusSearch and useridSearch (String[], matched exactly); newest forwarded first.
 */
public class WfUniprocessJdbcDao extends JdbcDaoSupport implements IWfUniprocessDao {

	/**
	 * The shared order of insert and select; the insert argument array lists the getters in this
	 * order.
	 */
	private static final String columns = "ID,PROCESSID,PROCESSNAME,SUBJECT,FORMID,DATAID,OPINION,OLDOPINION,USERID,USERNAME,OLDUSERID,OLDUSERNAME,OPNDATE,FWDATE,STATUS";
	private static final String insertSql = "INSERT INTO WF_UNIPROCESS (" + columns + ") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * ID moves to the end for the WHERE clause, so the update argument array ends with getId().
	 */
	private static final String updateSql = "UPDATE WF_UNIPROCESS SET PROCESSID=?,PROCESSNAME=?,SUBJECT=?,FORMID=?,DATAID=?,OPINION=?,OLDOPINION=?,USERID=?,USERNAME=?,OLDUSERID=?,OLDUSERNAME=?,OPNDATE=?,FWDATE=?,STATUS=? WHERE ID=?";
	private static final String deleteSql = "DELETE FROM WF_UNIPROCESS WHERE ID=?";
	private static final String querySql = "SELECT " + columns + " FROM WF_UNIPROCESS";

	protected static class WfUniprocessQuery extends MappingSqlQuery {

		protected WfUniprocessQuery(DataSource ds, String sql, int params) {
			super(ds, sql);
			for (int i = 0; i < params; i++)
				declareParameter(new SqlParameter(Types.VARCHAR));
			compile();
		}

		/**
		 * Every column is read as a string by name, STATUS and both dates included, so the column
		 * order of the select does not matter here.
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			WfUniprocess u = new WfUniprocess();
			u.setId(rs.getString("ID"));
			u.setProcessid(rs.getString("PROCESSID"));
			u.setProcessname(rs.getString("PROCESSNAME"));
			u.setSubject(rs.getString("SUBJECT"));
			u.setFormid(rs.getString("FORMID"));
			u.setDataid(rs.getString("DATAID"));
			u.setOpinion(rs.getString("OPINION"));
			u.setOldopinion(rs.getString("OLDOPINION"));
			u.setUserid(rs.getString("USERID"));
			u.setUsername(rs.getString("USERNAME"));
			u.setOlduserid(rs.getString("OLDUSERID"));
			u.setOldusername(rs.getString("OLDUSERNAME"));
			u.setOpndate(rs.getString("OPNDATE"));
			u.setFwdate(rs.getString("FWDATE"));
			u.setStatus(rs.getString("STATUS"));
			return u;
		}
	}

	public void deleteWfUniprocess(String id) {
		// Deleting an unknown id changes nothing and raises no error; the row count is discarded.
		getJdbcTemplate().update(deleteSql, new Object[] { id });
	}

	/** null when there is no such row */
	public WfUniprocess getWfUniprocess(String id) {
		List list = new WfUniprocessQuery(getDataSource(), querySql + " WHERE ID=?", 1).execute(new Object[] { id });
		return list.isEmpty() ? null : (WfUniprocess) list.get(0);
	}

	public Page getAllWfUniprocess(RowSelection rowSelection, Map map) {
		List args = new ArrayList();
		String where = condition(map, args);
		// args.size() keeps the declared parameters in step with the placeholders that condition
		// wrote.
		WfUniprocessQuery queryer = new WfUniprocessQuery(getDataSource(), querySql + " WHERE 1=1" + where, args.size());
		queryer.setPageAble(true);
		return queryer.executePage(rowSelection, args.toArray());
	}

	public List getAllWfUniprocessNoPage(Map map) {
		List args = new ArrayList();
		String where = condition(map, args);
		return new WfUniprocessQuery(getDataSource(), querySql + " WHERE 1=1" + where, args.size()).execute(args.toArray());
	}

	public WfUniprocess insertWfUniprocess(WfUniprocess u) {
		getJdbcTemplate().update(insertSql, new Object[] { u.getId(), u.getProcessid(), u.getProcessname(), u.getSubject(),
				u.getFormid(), u.getDataid(), u.getOpinion(), u.getOldopinion(), u.getUserid(), u.getUsername(),
				u.getOlduserid(), u.getOldusername(), u.getOpndate(), u.getFwdate(), u.getStatus() });
		return u;
	}

	public WfUniprocess updateWfUniprocess(WfUniprocess u) {
		// The same object is returned whether or not a row had this ID, as the update count is not
		// checked.
		getJdbcTemplate().update(updateSql, new Object[] { u.getProcessid(), u.getProcessname(), u.getSubject(),
				u.getFormid(), u.getDataid(), u.getOpinion(), u.getOldopinion(), u.getUserid(), u.getUsername(),
				u.getOlduserid(), u.getOldusername(), u.getOpndate(), u.getFwdate(), u.getStatus(), u.getId() });
		return u;
	}

	// " AND ... ORDER BY ...", with a ? for each value put in args
	private String condition(Map map, List args) {
		StringBuffer sb = new StringBuffer();
		// The map must not be null, and only the first element of a present array is read; blank
		// values add no clause.
		String[] status = (String[]) map.get("statusSearch");
		if (status != null && !StringUtils.isEmpty(status[0])) {
			sb.append(" AND STATUS=?");
			args.add(status[0].trim());
		}
		String[] userid = (String[]) map.get("useridSearch");
		if (userid != null && !StringUtils.isEmpty(userid[0])) {
			sb.append(" AND USERID=?");
			args.add(userid[0].trim());
		}
		// For example statusSearch ["0"] and useridSearch [" u1 "] give " AND STATUS=? AND
		// USERID=? ORDER BY FWDATE DESC, ID DESC" with arguments "0" and "u1"; ID breaks ties
		// between equal FWDATE values.
		sb.append(" ORDER BY FWDATE DESC, ID DESC");
		return sb.toString();
	}
}
