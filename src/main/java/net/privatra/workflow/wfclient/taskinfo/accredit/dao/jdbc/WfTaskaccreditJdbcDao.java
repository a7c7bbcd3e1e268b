/*
 * Keeps delegation rules with plain JdbcTemplate calls that bind values by position. One private
 * builder turns the condition map into " AND col=?" clauses plus an argument list. The unpaged
 * list binds these, the paged list slices that full result in memory, and the public
 * getSearchCondition writes the arguments into the clauses as quoted literals for the
 * string-taking query methods, which bind nothing.
 */
package net.privatra.workflow.wfclient.taskinfo.accredit.dao.jdbc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.wfclient.taskinfo.accredit.dao.IWfTaskaccreditDao;
import net.privatra.workflow.wfclient.taskinfo.accredit.data.WfTaskaccredit;
import net.privatra.workflow.wfclient.taskinfo.accredit.utils.WfTaskaccreditRowMaper;

/**
 * The delegation rules in WF_TASKACCREDIT. The condition maps hold String[] values under
 * oldorganidSearch, typeSearch, dataIdSearch and FLAG, and the day NowDate ("yyyy-MM-dd") a rule
 * must cover.
 */
public class WfTaskaccreditJdbcDao extends BaseJdbcDao implements IWfTaskaccreditDao {

	/**
	 * Insert and select share this order of thirteen columns; the insert argument array follows
	 * it, with flag boxed to an Integer.
	 */
	private static final String columns = "ID,OLDORGANID,AGENTORGANID,TYPE,DATAID,DATANAME,TIME,DESCRIPTION,ENDTIME,FLAG,NOTE,NOTE2,NOTE3";

	public void deleteWfTaskaccredit(String id) {
		getJdbcTemplate().update("DELETE FROM WF_TASKACCREDIT WHERE ID=?", new Object[] { id });
	}

	public WfTaskaccredit getWfTaskaccredit(String id) {
		List l = getJdbcTemplate().query("SELECT " + columns + " FROM WF_TASKACCREDIT WHERE ID=?", new Object[] { id },
				new WfTaskaccreditRowMaper());
		return l.isEmpty() ? null : (WfTaskaccredit) l.get(0);
	}

	public Page getAllWfTaskaccredit(RowSelection rowSelection, Map condition) {
		List all = getAllWfTaskaccreditNoPage(condition);
		// A missing selection or bound means from the first row and all rows. For example 25 rows
		// with first 20 and max 10 give rows 20 to 24, and first 30 gives an empty slice, since
		// both ends are clamped to the size.
		int first = rowSelection == null || rowSelection.getFirstRow() == null ? 0 : rowSelection.getFirstRow().intValue();
		int max = rowSelection == null || rowSelection.getMaxRows() == null ? all.size() : rowSelection.getMaxRows().intValue();
		List datas = new ArrayList(all.subList(Math.min(first, all.size()), Math.min(first + max, all.size())));
		return new Page(datas, max, first, all.size());
	}

	public List getAllWfTaskaccreditNoPage(Map condition) {
		List args = new ArrayList();
		String where = getSearchCondition(condition, args);
		return getJdbcTemplate().query("SELECT " + columns + " FROM WF_TASKACCREDIT WHERE 1=1" + where + " ORDER BY ID",
				args.toArray(), new WfTaskaccreditRowMaper());
	}

	public WfTaskaccredit insertWfTaskaccredit(WfTaskaccredit a) {
		getJdbcTemplate().update("INSERT INTO WF_TASKACCREDIT (" + columns + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { a.getId(), a.getOldorganid(), a.getAgentorganid(), a.getType(), a.getDataid(),
						a.getDataname(), a.getTime(), a.getDescription(), a.getEndtime(), Integer.valueOf(a.getFlag()),
						a.getNote(), a.getNote2(), a.getNote3() });
		return a;
	}

	public WfTaskaccredit updateWfTaskaccredit(WfTaskaccredit a) {
		getJdbcTemplate().update("UPDATE WF_TASKACCREDIT SET OLDORGANID=?,AGENTORGANID=?,TYPE=?,DATAID=?,DATANAME=?,TIME=?,"
				+ "DESCRIPTION=?,ENDTIME=?,FLAG=?,NOTE=?,NOTE2=?,NOTE3=? WHERE ID=?",
				new Object[] { a.getOldorganid(), a.getAgentorganid(), a.getType(), a.getDataid(), a.getDataname(),
						a.getTime(), a.getDescription(), a.getEndtime(), Integer.valueOf(a.getFlag()), a.getNote(),
						a.getNote2(), a.getNote3(), a.getId() });
		return a;
	}

	/**
	 * The where clause (from " AND ...") of the condition, with the values inline.
	 */
	public String getSearchCondition(Map condition) {
		List args = new ArrayList();
		String sql = getSearchCondition(condition, args);
		StringBuffer sb = new StringBuffer();
		int n = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '?') {
				// Each ? is replaced by the next argument in order, quoted with inner quotes
				// doubled; this lines up because the builder writes exactly one ? per argument and
				// its clause text holds no other.
				sb.append('\'').append(String.valueOf(args.get(n++)).replaceAll("'", "''")).append('\'');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private String getSearchCondition(Map condition, List args) {
		StringBuffer sb = new StringBuffer();
		// A null map gives no conditions, so every rule is listed.
		if (condition == null) {
			return "";
		}
		add(sb, args, "OLDORGANID=?", value(condition.get("oldorganidSearch")));
		add(sb, args, "TYPE=?", value(condition.get("typeSearch")));
		add(sb, args, "DATAID=?", value(condition.get("dataIdSearch")));
		add(sb, args, "FLAG=?", value(condition.get("FLAG")));
		// One day fills both bounds, so a rule matches when TIME <= day <= ENDTIME, ends included;
		// if NowDate is blank neither clause is added.
		String now = value(condition.get("NowDate"));
		add(sb, args, "TIME<=?", now);
		add(sb, args, "ENDTIME>=?", now);
		return sb.toString();
	}

	/**
	 * Accepts either a String[] from the request, taking its first element (null when the array is
	 * empty), or a plain String; any other type fails the cast.
	 */
	private static String value(Object v) {
		if (v instanceof String[]) {
			String[] a = (String[]) v;
			return a.length == 0 ? null : a[0];
		}
		return (String) v;
	}

	private static void add(StringBuffer sb, List args, String clause, String value) {
		// Null, empty and blank values add no clause, but a non-blank value is bound untrimmed.
		if (value != null && value.trim().length() > 0) {
			sb.append(" AND ").append(clause);
			args.add(value);
		}
	}

	public WfTaskaccredit findByCondition(String sql) {
		List l = queryListByCondition(sql);
		return l.isEmpty() ? null : (WfTaskaccredit) l.get(0);
	}

	public List queryListByCondition(String sql) {
		return getJdbcTemplate().query("SELECT " + columns + " FROM WF_TASKACCREDIT WHERE 1=1" + sql,
				new WfTaskaccreditRowMaper());
	}
}
