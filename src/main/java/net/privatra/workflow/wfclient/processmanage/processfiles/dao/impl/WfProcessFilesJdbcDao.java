/*
 * Reads and writes process definition rows with fixed SQL built from one column list. Writes bind
 * entity getters in column order with explicit SQL types. Reads go through WfProcessFilesQuery,
 * which declares one VARCHAR parameter per placeholder and maps rows with the row mapper. The
 * map-driven list methods and getSearchCondition share the private condition builder: with an
 * argument list it emits placeholders, without one it inlines quoted values, so its output can be
 * handed to the condition-string methods, which append it after " WHERE 1=1 ".
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.dao.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.StringUtils;
import net.privatra.workflow.wfclient.processmanage.processfiles.dao.IWfProcessFilesDao;
import net.privatra.workflow.wfclient.processmanage.processfiles.data.WfProcessFiles;
import net.privatra.workflow.wfclient.processmanage.processfiles.utils.WfProcessFilesRowMaper;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.object.BatchSqlUpdate;

/**
 * Process definitions in WF_PROCESS_FILES (their XPDL and act-config XML are kept apart, in
 * WF_MANAGE_FILES). The list queries take their conditions from the query map (String[] values):
 * PROCESS_ID, TYPE_ID, FORMID and VERSIONID match the column, NAME a part of it; sortName (a
 * column) and sortType (ASC or DESC) order the rows, by default PROCESS_ID.
 */
public class WfProcessFilesJdbcDao extends JdbcDaoSupport implements IWfProcessFilesDao {

	/**
	 * The single column order shared by the insert and the select; insertArgs and the argument
	 * array of insertWfProcessFiles follow it position by position, and sortColumns is split from
	 * it.
	 */
	private static final String columns = "PROCESS_ID,NAME,TYPE_ID,TYPE_NAME,ORGAN_ID,ORGAN_NAME,ISALLSUB,FORMID,FORMNAME,RESERVETYPE,AUTHPR,CREATE_TIME,SAVEIMPORT,VERSIONID,ISTEMPLET,DESCRIPTION,NOTE,NOTE2,NOTE3";
	private static final String insertSql = "INSERT INTO WF_PROCESS_FILES (" + columns + ") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * PROCESS_ID moves from first to last for the WHERE clause, so updateArgs and the update
	 * argument array are shifted by one against their insert counterparts.
	 */
	private static final String updateSql = "UPDATE WF_PROCESS_FILES SET NAME=?,TYPE_ID=?,TYPE_NAME=?,ORGAN_ID=?,ORGAN_NAME=?,ISALLSUB=?,FORMID=?,FORMNAME=?,RESERVETYPE=?,AUTHPR=?,CREATE_TIME=?,SAVEIMPORT=?,VERSIONID=?,ISTEMPLET=?,DESCRIPTION=?,NOTE=?,NOTE2=?,NOTE3=? WHERE PROCESS_ID=?";
	private static final String deleteSql = "DELETE FROM WF_PROCESS_FILES WHERE PROCESS_ID=?";
	private static final String querySql = "SELECT " + columns + " FROM WF_PROCESS_FILES";
	private static final String detailSql = querySql + " WHERE PROCESS_ID=?";

	/**
	 * The one INTEGER entry, fifteenth, lines up with ISTEMPLET; in updateArgs it sits fourteenth
	 * because PROCESS_ID has gone to the end. Adding or moving a column means changing both SQL
	 * strings, both type arrays and both argument arrays together.
	 */
	static final int[] insertArgs = new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
			Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
			Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR };
	static final int[] updateArgs = new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
			Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
			Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR };
	static final int[] keyArgs = new int[] { Types.VARCHAR };

	// the columns matched whole, and those a list may be ordered by
	private static final String[] keyColumns = new String[] { "PROCESS_ID", "TYPE_ID", "FORMID", "VERSIONID" };
	/**
	 * Every selected column can be a sort key; only names found in this list reach the SQL, so any
	 * other sortName falls back to the default order.
	 */
	private static final List sortColumns = Arrays.asList(columns.split(","));

	protected static class WfProcessFilesQuery extends MappingSqlQuery {

		/**
		 * The number of declared parameters must equal the placeholders in sql and the length of
		 * the argument array given to execute, so callers pass args.size() or the fixed count of
		 * their SQL.
		 */
		protected WfProcessFilesQuery(DataSource ds, String sql, int params) {
			super(ds, sql);
			for (int i = 0; i < params; i++)
				declareParameter(new SqlParameter(Types.VARCHAR));
			compile();
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			return new WfProcessFilesRowMaper().mapRow(rs, rowNum);
		}
	}

	public int deleteWfProcessFiles(String processId) {
		return getJdbcTemplate().update(deleteSql, new Object[] { processId }, keyArgs);
	}

	/**
	 * A null array deletes nothing and returns 0; otherwise each id is queued, flush sends the
	 * batch, and the per-statement counts are added, so ids that match no row add 0.
	 */
	public int batchdeleteWfProcessFiles(String[] processId) {
		if (processId == null)
			return 0;
		BatchSqlUpdate bt = new BatchSqlUpdate(getDataSource(), deleteSql, keyArgs);
		for (int i = 0; i < processId.length; i++) {
			bt.update(processId[i]);
		}
		int x[] = bt.flush();
		int total = 0;
		for (int i = 0; i < x.length; i++) {
			total = total + x[i];
		}
		return total;
	}

	/** null when there is no such process */
	public WfProcessFiles getWfProcessFiles(String processId) {
		List list = new WfProcessFilesQuery(getDataSource(), detailSql, 1).execute(new Object[] { processId });
		return list.isEmpty() ? null : (WfProcessFiles) list.get(0);
	}

	public WfProcessFiles insertWfProcessFiles(WfProcessFiles p) {
		// The order here is that of columns, with istemplet boxed so it binds as the INTEGER of
		// insertArgs; the object is returned as given.
		Object[] objs = new Object[] { p.getProcessId(), p.getName(), p.getTypeId(), p.getTypeName(), p.getOrganId(),
				p.getOrganName(), p.getIsallsub(), p.getFormid(), p.getFormname(), p.getReservetype(), p.getAuthpr(),
				p.getCreateTime(), p.getSaveimport(), p.getVersionid(), Integer.valueOf(p.getIstemplet()),
				p.getDescription(), p.getNote(), p.getNote2(), p.getNote3() };
		getJdbcTemplate().update(insertSql, objs, insertArgs);
		return p;
	}

	public boolean updateWfProcessFiles(WfProcessFiles p) {
		Object[] objs = new Object[] { p.getName(), p.getTypeId(), p.getTypeName(), p.getOrganId(), p.getOrganName(),
				p.getIsallsub(), p.getFormid(), p.getFormname(), p.getReservetype(), p.getAuthpr(), p.getCreateTime(),
				p.getSaveimport(), p.getVersionid(), Integer.valueOf(p.getIstemplet()), p.getDescription(), p.getNote(),
				p.getNote2(), p.getNote3(), p.getProcessId() };
		// True when at least one row had this PROCESS_ID; an unknown id updates nothing and gives
		// false.
		return getJdbcTemplate().update(updateSql, objs, updateArgs) > 0;
	}

	public Page getAllWfProcessFiles(RowSelection row, Map searchCondition) {
		List args = new ArrayList();
		String where = condition(searchCondition, args);
		// The fixed " WHERE 1=1" lets every clause of the condition start with AND, and
		// args.size() gives the query as many parameters as the condition wrote placeholders.
		WfProcessFilesQuery queryer = new WfProcessFilesQuery(getDataSource(), querySql + " WHERE 1=1" + where, args.size());
		queryer.setPageAble(true);
		return queryer.executePage(row, args.toArray());
	}

	public List getAllWfProcessFilesNoPage(Map searchCondition) {
		List args = new ArrayList();
		String where = condition(searchCondition, args);
		return new WfProcessFilesQuery(getDataSource(), querySql + " WHERE 1=1" + where, args.size()).execute(args.toArray());
	}

	/** the first process that the condition (" AND ..." on the columns of querySql) finds, null if none */
	public WfProcessFiles findByCondition(String expression) {
		List list = queryListByCondition(expression);
		return list.isEmpty() ? null : (WfProcessFiles) list.get(0);
	}

	/** the condition of the query map for the methods that take one, with its values written in */
	public String getSearchCondition(Map searchCondition) {
		// With no argument list the values are written into the string in quotes, which suits the
		// condition-string methods, since they declare no parameters.
		return condition(searchCondition, null);
	}

	public Page queryPageByCondition(String expression, RowSelection rowSelection) {
		// Zero parameters are declared, so the expression must carry its values inline and contain
		// no ? placeholders.
		WfProcessFilesQuery queryer = new WfProcessFilesQuery(getDataSource(), querySql + " WHERE 1=1 " + expression, 0);
		queryer.setPageAble(true);
		return queryer.executePage(rowSelection);
	}

	public List queryListByCondition(String expression) {
		return new WfProcessFilesQuery(getDataSource(), querySql + " WHERE 1=1 " + expression, 0).execute();
	}

	// " AND ... ORDER BY ...", with a ? for each value put in args (with the values written in when
	// args is null)
	private String condition(Map searchCondition, List args) {
		StringBuffer sb = new StringBuffer();
		// Each key column present with a non-empty first value gives an exact match on the trimmed
		// value; for example TYPE_ID [" t1 "] adds " AND TYPE_ID = ?" with the argument "t1".
		for (int i = 0; i < keyColumns.length; i++) {
			String[] v = (String[]) searchCondition.get(keyColumns[i]);
			// Only the first element of each array is read, so an array that is present must hold
			// at least one element.
			if (v != null && !StringUtils.isEmpty(v[0])) {
				sb.append(" AND ").append(keyColumns[i]).append(" = ");
				value(sb, args, v[0].trim());
			}
		}
		String[] NAME = (String[]) searchCondition.get("NAME");
		if (NAME != null && !StringUtils.isEmpty(NAME[0])) {
			sb.append(" AND NAME LIKE ");
			value(sb, args, "%" + NAME[0].trim() + "%");
		}
		String sortName = (String) searchCondition.get("sortName");
		String sortType = (String) searchCondition.get("sortType");
		// For example sortName "name" with sortType "desc" gives " ORDER BY NAME DESC,
		// PROCESS_ID"; any other sortType sorts ascending, and PROCESS_ID breaks ties between
		// equal sort values.
		if (sortName != null && sortColumns.contains(sortName.toUpperCase())) {
			sb.append(" ORDER BY ").append(sortName.toUpperCase());
			if ("DESC".equalsIgnoreCase(sortType))
				sb.append(" DESC");
			sb.append(", PROCESS_ID");
		} else {
			sb.append(" ORDER BY PROCESS_ID");
		}
		return sb.toString();
	}

	private static void value(StringBuffer sb, List args, String value) {
		if (args != null) {
			sb.append('?');
			args.add(value);
		} else {
			// Quotes are doubled inside the literal, so a'b is written as 'a''b'.
			sb.append('\'').append(value.replace("'", "''")).append('\'');
		}
	}
}
