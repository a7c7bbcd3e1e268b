/*
 * Reports how long finished workflow activities and processes took, reading rows from the
 * WF_ACTIVITY_END and WF_PROCESS_END tables. Each public method builds a SQL string with optional
 * equality filters and creates one of the two nested MappingSqlQuery subclasses, declaring one
 * extra VARCHAR parameter per filter. It then compiles and runs that query. The nested classes
 * turn each row into a map whose LAST_TIME is the elapsed milliseconds as a string. The rows are
 * then summed and averaged in memory, per activity definition, per month of a year or per day of a
 * month. All totals, counts and averages in the returned maps are strings, so each step parses and
 * re-formats them.
 */
package net.privatra.workflow.wfclient.analyze;

import com.zalrotia.commons.util.UtilDateTime;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.wfclient.start.WfContainer;
import net.privatra.workflow.xpdl.elements.Activities;
import net.privatra.workflow.xpdl.elements.Activity;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;

/**
 * Declares no fields of its own; every call builds and compiles a fresh query object on the data
 * source from getDataSource(), so calls share no query state.
 */
public class AnalyzeTimeImpl extends BaseJdbcDao implements
		AnalyzeTimeInterface {

	/**
	 * 活动平均耗时查询器
	 */
	protected static class ActivityLastTimeQuery extends MappingSqlQuery {

		/**
		 * 
		 * <b>方法描述:</b> 初始化
		 * 
		 * @param ds
		 * @param sql
		 */
		protected ActivityLastTimeQuery(DataSource ds, String sql) {
			super(ds, sql);
			// The four TIMESTAMP parameters bind in declaration order to the four placeholders in
			// the SQL built by getActivityLastTime: started-from, started-to, last-state-from,
			// last-state-to.
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
		}

		/**
		 * 
		 * <b>方法描述:</b> 初始化(带附加过滤参数)
		 * 
		 * @param ds
		 * @param sql
		 * @param filterCount
		 */
		protected ActivityLastTimeQuery(DataSource ds, String sql,
				int filterCount) {
			this(ds, sql);
			// Filter parameters are declared after the four timestamps, so filterCount must equal
			// the number of filter placeholders appended after the time conditions, and the values
			// must be passed in that same order.
			for (int i = 0; i < filterCount; i++) {
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
		}

		/**
		 * 实现接口
		 * 
		 * @see net.privatra.commons.jdbc.object.MappingSqlQuery#mapRow(java.sql.ResultSet,
		 *      int)
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			HashMap maprow = new HashMap();
			maprow.put("ACT_DEF_ID", rs.getString("DEFINITION_ID"));
			maprow.put("ACT_DEF_NAME", rs.getString("ACTIVITY_NAME"));
			java.sql.Timestamp createTime = (java.sql.Timestamp) rs
					.getTimestamp("CREATE_TIME");
			java.sql.Timestamp lastStateTime = (java.sql.Timestamp) rs
					.getTimestamp("LAST_STATE_TIME");
			// Duration in milliseconds from creation to last state change; for example, 10:00:00
			// to 10:00:05 gives 5000. A row with a null CREATE_TIME or LAST_STATE_TIME throws
			// NullPointerException here.
			long lastTime = lastStateTime.getTime() - createTime.getTime();
			maprow.put("LAST_TIME", String.valueOf(lastTime));
			return maprow;
		}

		/**
		 * 
		 * <b>方法描述:</b> 查询
		 * 
		 * @param startedTimeS
		 * @param startedTimeE
		 * @param lastStateTimeS
		 * @param lastStateTimeE
		 * @return
		 */
		public List query(Timestamp startedTimeS, Timestamp startedTimeE,
				Timestamp lastStateTimeS, Timestamp lastStateTimeE) {
			// Any null bound is replaced by WfContainer's start or end time, so the SQL always
			// receives four non-null timestamps.
			return execute(new Object[] {
					(startedTimeS == null) ? WfContainer.getStartTime()
							: startedTimeS,
					(startedTimeE == null) ? WfContainer.getEndTime()
							: startedTimeE,
					(lastStateTimeS == null) ? WfContainer.getStartTime()
							: lastStateTimeS,
					(lastStateTimeE == null) ? WfContainer.getEndTime()
							: lastStateTimeE });
		}

		/**
		 * 
		 * <b>方法描述:</b> 查询(带附加过滤参数)
		 * 
		 * @param startedTimeS
		 * @param startedTimeE
		 * @param lastStateTimeS
		 * @param lastStateTimeE
		 * @param filterValues
		 * @return
		 */
		public List query(Timestamp startedTimeS, Timestamp startedTimeE,
				Timestamp lastStateTimeS, Timestamp lastStateTimeE,
				List filterValues) {
			List params = new ArrayList();
			params.add((startedTimeS == null) ? WfContainer.getStartTime()
					: startedTimeS);
			params.add((startedTimeE == null) ? WfContainer.getEndTime()
					: startedTimeE);
			params.add((lastStateTimeS == null) ? WfContainer.getStartTime()
					: lastStateTimeS);
			params.add((lastStateTimeE == null) ? WfContainer.getEndTime()
					: lastStateTimeE);
			// filterValues must not be null; an empty list adds nothing and matches the
			// constructor called with filterCount 0.
			params.addAll(filterValues);
			return execute(params.toArray());
		}
	}

	/**
	 * 流程耗时查询器
	 */
	protected static class ProcessLastTimeQuery extends MappingSqlQuery {

		/**
		 * 
		 * <b>方法描述:</b> 初始化
		 * 
		 * @param ds
		 * @param sql
		 */
		protected ProcessLastTimeQuery(DataSource ds, String sql) {
			super(ds, sql);
			// Two TIMESTAMP parameters for the STARTED_TIME range, declared before any filter
			// parameters so binding order matches the SQL.
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
		}

		/**
		 * 
		 * <b>方法描述:</b> 初始化(带附加过滤参数)
		 * 
		 * @param ds
		 * @param sql
		 * @param filterCount
		 */
		protected ProcessLastTimeQuery(DataSource ds, String sql,
				int filterCount) {
			this(ds, sql);
			for (int i = 0; i < filterCount; i++) {
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
		}

		/**
		 * 实现接口
		 * 
		 * @see net.privatra.commons.jdbc.object.MappingSqlQuery#mapRow(java.sql.ResultSet,
		 *      int)
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			HashMap maprow = new HashMap();
			maprow.put("PROC_TYPE", rs.getString("PROCESS_TYPE"));
			maprow.put("PROC_DEF_ID", rs.getString("DEFINITION_ID"));
			maprow.put("PROC_DEF_NAME", rs.getString("PROCESS_NAME"));
			java.sql.Timestamp startedTime = (java.sql.Timestamp) rs
					.getTimestamp("STARTED_TIME");
			java.sql.Timestamp lastStateTime = (java.sql.Timestamp) rs
					.getTimestamp("LAST_STATE_TIME");
			long lastTime = lastStateTime.getTime() - startedTime.getTime();
			maprow.put("LAST_TIME", String.valueOf(lastTime));
			// Timestamp.toString uses the fixed form yyyy-mm-dd hh:mm:ss.fffffffff; the per-month
			// and per-day grouping depends on that layout by taking characters 5-7 and 8-10 of
			// this string.
			maprow.put("STARTED_TIME", startedTime.toString());
			maprow.put("LAST_STATE_TIME", lastStateTime.toString());
			return maprow;
		}

		/**
		 * 
		 * <b>方法描述:</b> 查询
		 * 
		 * @param startedTimeS
		 * @param startedTimeE
		 * @return
		 */
		public List query(Timestamp startedTimeS, Timestamp startedTimeE) {
			// Unlike the activity query, null bounds are passed straight through; both callers
			// always compute non-null bounds first.
			return execute(new Object[] { startedTimeS, startedTimeE });
		}

		/**
		 * 
		 * <b>方法描述:</b> 查询(带附加过滤参数)
		 * 
		 * @param startedTimeS
		 * @param startedTimeE
		 * @param filterValues
		 * @return
		 */
		public List query(Timestamp startedTimeS, Timestamp startedTimeE,
				List filterValues) {
			List params = new ArrayList();
			params.add(startedTimeS);
			params.add(startedTimeE);
			params.addAll(filterValues);
			return execute(params.toArray());
		}
	}

	/**
	 * 接口实现
	 * 
	 * @see net.privatra.workflow.wfclient.analyze.AnalyzeTimeInterface#getActivityLastTime(java.util.Map)
	 */
	public List getActivityLastTime(Map parmsMap) {
		String mgrName = (String) parmsMap.get("MGR_NAME");
		String startedTimeS = (String) parmsMap.get("STARTED_TIME_S");// 这时开始时间第的参数
		String startedTimeE = (String) parmsMap.get("STARTED_TIME_E");// 这时结束时间第的参数
		String lastStateTimeS = (String) parmsMap.get("LAST_STATE_TIME_S");// 这时开始时间第的参数
		String lastStateTimeE = (String) parmsMap.get("LAST_STATE_TIME_E");// 这时结束时间第的参数
		String resourceReqId = (String) parmsMap.get("RESOURCE_REQ_ID");// 资源请求ID

		StringBuffer sql = new StringBuffer();
		// Selects the activities of ended processes whose start time and last-state time both fall
		// in the given ranges; the WHERE clause is left open so the optional filters can be
		// appended inside the subquery before it is closed.
		sql.append("SELECT DEFINITION_ID,ACTIVITY_NAME,CREATE_TIME,LAST_STATE_TIME FROM WF_ACTIVITY_END WHERE PROCESS_ID IN (SELECT PROCESS_ID FROM WF_PROCESS_END WHERE ");
		sql.append(" STARTED_TIME>=? AND STARTED_TIME<=? AND LAST_STATE_TIME>=? AND LAST_STATE_TIME<=? ");
		List filterValues = new ArrayList();
		// Each optional filter adds its placeholder and its value together, which keeps the order
		// of the values in filterValues aligned with the placeholders.
		if (mgrName != null && !mgrName.trim().equals("")) {
			sql.append(" AND MGR_NAME=? ");
			filterValues.add(mgrName);
		}
		if (resourceReqId != null && !resourceReqId.trim().equals("")) {
			sql.append(" AND RESOURCE_REQ_ID=? ");
			filterValues.add(resourceReqId);
		}
		sql.append(")");
		// 执行子查询
		ActivityLastTimeQuery activityLastTimeQueryer = new ActivityLastTimeQuery(
				getDataSource(), sql.toString(), filterValues.size());
		// compile() must run after all parameters are declared and before the query is executed.
		activityLastTimeQueryer.compile();

		java.sql.Timestamp stS = null;
		// A blank or missing parameter leaves the bound null, so the query falls back to
		// WfContainer's default start or end time.
		if (startedTimeS != null && !startedTimeS.trim().equals("")) {
			stS = UtilDateTime.toTimestampFromDate(startedTimeS);
		}
		java.sql.Timestamp stE = null;
		if (startedTimeE != null && !startedTimeE.trim().equals("")) {
			stE = UtilDateTime.toTimestampFromDate(startedTimeE);
		}
		java.sql.Timestamp lstS = null;
		if (lastStateTimeS != null && !lastStateTimeS.trim().equals("")) {
			lstS = UtilDateTime.toTimestampFromDate(lastStateTimeS);
		}
		java.sql.Timestamp lstE = null;
		if (lastStateTimeE != null && !lastStateTimeE.trim().equals("")) {
			lstE = UtilDateTime.toTimestampFromDate(lastStateTimeE);
		}

		List list = activityLastTimeQueryer.query(stS, stE, lstS, lstE,
				filterValues);
		// 最终返回的结果
		List returnList = new ArrayList();

		// 循环计算,相同活动key必相同，归为一组
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			String actDefId = (String) map.get("ACT_DEF_ID");
			String actDefName = (String) map.get("ACT_DEF_NAME");
			long lastTime = Long.parseLong(map.get("LAST_TIME").toString());

			boolean isExist = false;
			// 查找已有是否存在
			for (int j = 0; j < returnList.size(); j++) {
				Map tmpMap = (Map) returnList.get(j);
				String tmp_actDefId = (String) tmpMap.get("ACT_DEF_ID");
				long tmp_lastTime = Long.parseLong(tmpMap.get("LAST_TIME")
						.toString());
				if (tmp_actDefId.equals(actDefId)) {
					tmpMap.put("LAST_TIME", String.valueOf(tmp_lastTime
							+ lastTime));
					tmpMap.put("ACT_COUNT", String.valueOf(Long
							.parseLong(tmpMap.get("ACT_COUNT").toString()) + 1));
					isExist = true;
					break;
				}
			}
			// 如果不存在储存新的
			if (!isExist) {
				Map returnMap = new HashMap();
				returnMap.put("ACT_DEF_ID", actDefId);
				returnMap.put("ACT_DEF_NAME", actDefName);
				returnMap.put("LAST_TIME", String.valueOf(lastTime));
				returnMap.put("ACT_COUNT", "1");
				returnList.add(returnMap);
			}
		}

		// 计算每个活动的平均时间
		for (int i = 0; i < returnList.size(); i++) {
			Map returnMap = (Map) returnList.get(i);
			long lastTime = Long.parseLong(returnMap.get("LAST_TIME")
					.toString());
			long actCount = Long.parseLong(returnMap.get("ACT_COUNT")
					.toString());

			double avgTime = 0;
			if (actCount > 0) {
				// The division is on longs before widening, so the fraction is dropped; for
				// example, a total of 7001 over 2 runs gives 3500.0.
				avgTime = lastTime / actCount;
			}
			returnMap.put("AVG_LAST_TIME", String.valueOf(avgTime));
		}
		// 补充查询范围内没有的活动
		try {
			// 通过流程管理器名找到流程定义
			WorkflowProcess wp = WfUtilities.getWorkflowProcess(
					WfUtilities.getProcessMgrPkgId(mgrName),
					WfUtilities.getProcessMgrVersion(mgrName),
					WfUtilities.getProcessMgrProcDefId(mgrName));
			// 获取流程定义中的所有活动
			Activities acts = (Activities) wp.get("Activities");
			Activity[] as = acts.getActivities();
			for (int i = 0; i < as.length; i++) {

				String actDefId = as[i].getId();
				// The display name comes from Activity.toString(), whereas names of activities
				// that ran come from the ACTIVITY_NAME column.
				String actDefName = as[i].toString();

				// 判断已经存在
				boolean isExist = false;
				for (int j = 0; j < returnList.size(); j++) {
					Map map = (Map) returnList.get(j);
					if (map.get("ACT_DEF_ID").toString().equals(actDefId)) {
						isExist = true;
						break;
					}
				}
				// 如果不存在储存新的
				if (!isExist) {
					Map returnMap = new HashMap();
					returnMap.put("ACT_DEF_ID", actDefId);
					returnMap.put("ACT_DEF_NAME", actDefName);
					returnMap.put("LAST_TIME", "0");
					returnMap.put("ACT_COUNT", "0");
					returnMap.put("AVG_LAST_TIME", "0");
					returnList.add(returnMap);
				}
			}
			return returnList;
		} catch (BaseException e) {
			// If looking up the process definition fails, the trace is printed and the aggregated
			// list is returned without the zero-valued entries.
			e.printStackTrace();
		}
		return returnList;
	}

	/**
	 * 接口实现
	 * 
	 * @see net.privatra.workflow.wfclient.analyze.AnalyzeTimeInterface#getProcessLastTimeByYear(java.util.Map)
	 */
	public List getProcessLastTimeByYear(Map parmsMap) {
		// YEAR is a four-digit year string; blank or missing means the current year.
		String year = (String) parmsMap.get("YEAR");// 年份的参数
		// 流程ID
		String procDefId = (String) parmsMap.get("PROC_DEF_ID");
		StringBuffer sql = new StringBuffer();
		sql
				.append("SELECT PROCESS_TYPE,DEFINITION_ID,PROCESS_NAME,STARTED_TIME,LAST_STATE_TIME FROM WF_PROCESS_END WHERE ");
		sql.append(" STARTED_TIME>=? AND STARTED_TIME<=? ");

		List filterValues = new ArrayList();
		if (procDefId != null && !procDefId.trim().equals("")) {
			sql.append(" AND DEFINITION_ID=? ");
			filterValues.add(procDefId);
		}
		// 初始时间为当前年,当前月，当前日
		Calendar c2 = Calendar.getInstance();
		if (year == null || year.trim().equals("")) {
			year = String.valueOf(c2.get(Calendar.YEAR));
		}
		// The range spans the whole year, from year + "-01-01 00:00:00" through year + "-12-31
		// 23:59:59".
		java.sql.Timestamp startedTimeS = UtilDateTime.toTimestamp(year
				+ "-01-01 00:00:00");
		java.sql.Timestamp startedTimeE = UtilDateTime.toTimestamp(year
				+ "-12-31 23:59:59");
		// 执行子查询
		ProcessLastTimeQuery processLastTimeQueryer = new ProcessLastTimeQuery(
				getDataSource(), sql.toString(), filterValues.size());
		processLastTimeQueryer.compile();
		// 查询结果
		List list = processLastTimeQueryer.query(startedTimeS, startedTimeE,
				filterValues);
		// 最终返回的结果
		List returnList = new ArrayList();

		// 初始化
		for (int i = 1; i <= 12; i++) {
			Map map = new HashMap();
			if (i < 10) {
				map.put("MONTH", "0" + i);
			} else {
				map.put("MONTH", new StringBuilder().append(i).toString());
			}
			map.put("LAST_TIME", "0");
			map.put("AVG_LAST_TIME", "0");
			map.put("PROCESS_COUNT", "0");
			returnList.add(map);
		}
		// 累加每个月的总时间
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			String startedTime = (String) map.get("STARTED_TIME");
			String lastTime = (String) map.get("LAST_TIME");
			// Characters 5-7 of the Timestamp string are the two-digit month, e.g. "03", which
			// matches bucket "03".
			String tmpMonth = startedTime.substring(5, 7);
			for (int j = 0; j < returnList.size(); j++) {
				Map returnMap = (Map) returnList.get(j);
				String retMonth = (String) returnMap.get("MONTH");
				if (tmpMonth.equals(retMonth)) {
					returnMap.put("LAST_TIME", String.valueOf(Long
							.parseLong(returnMap.get("LAST_TIME").toString())
							+ Long.parseLong(lastTime)));
					returnMap.put("PROCESS_COUNT", String.valueOf(Long
							.parseLong(returnMap.get("PROCESS_COUNT")
									.toString()) + 1));
					break;
				}
			}
		}
		// 计算每个月的平均时间
		for (int i = 0; i < returnList.size(); i++) {
			Map returnMap = (Map) returnList.get(i);
			long lastTime = Long.parseLong(returnMap.get("LAST_TIME")
					.toString());
			long processCount = Long.parseLong(returnMap.get("PROCESS_COUNT")
					.toString());

			double avgLastTime = 0;
			if (processCount > 0) {
				// Long division before widening to double, as in the activity average; a month
				// with a count of 0 keeps 0.0.
				avgLastTime = lastTime / processCount;
			}
			returnMap.put("AVG_LAST_TIME", String.valueOf(avgLastTime));
		}
		return returnList;
	}

	/**
	 * 接口实现
	 * 
	 * @see net.privatra.workflow.wfclient.analyze.AnalyzeTimeInterface#getProcessLastTimeByMonth(java.util.Map)
	 */
	public List getProcessLastTimeByMonth(Map parmsMap) {
		// MONTH is expected as a string whose first four characters are the year and whose
		// characters 5-7 are the two-digit month; a shorter or non-numeric value throws when
		// parsed.
		String month = (String) parmsMap.get("MONTH");// 月份的参数
		// 流程ID
		String procDefId = (String) parmsMap.get("PROC_DEF_ID");
		StringBuffer sql = new StringBuffer();
		sql
				.append("SELECT PROCESS_TYPE,DEFINITION_ID,PROCESS_NAME,STARTED_TIME,LAST_STATE_TIME FROM WF_PROCESS_END WHERE ");
		sql.append(" STARTED_TIME>=? AND STARTED_TIME<=? ");

		// 流程类型ID
		List filterValues = new ArrayList();
		if (procDefId != null && !procDefId.trim().equals("")) {
			sql.append(" AND DEFINITION_ID=? ");
			filterValues.add(procDefId);
		}

		// 初始时间为当前年,当前月，当前日
		Calendar c2 = Calendar.getInstance();
		if (month != null && !month.trim().equals("")) {
			// Moves the calendar to the first day of the requested month, so getActualMaximum
			// below returns that month's length rather than the current month's length.
			c2.set(Integer.parseInt(month.substring(0, 4)), Integer
					.parseInt(month.substring(5, 7)) - 1, 1);
		} else {
			// With no MONTH given, the same year-dash-two-digit-month string is built from today,
			// so the substring parsing further down still works.
			int mon = c2.get(Calendar.MONTH) + 1;
			month = c2.get(Calendar.YEAR) + "-";
			if (mon < 10) {
				month += "0";
			}
			month += mon;
		}

		// The minimum day of month is 1, so this produces day "01"; the end bound uses the month's
		// actual last day, 28 to 31, at 23:59:59.
		java.sql.Timestamp startedTimeS = UtilDateTime.toTimestamp(month + "-0"
				+ c2.getActualMinimum(Calendar.DAY_OF_MONTH) + " 00:00:00");
		java.sql.Timestamp startedTimeE = UtilDateTime.toTimestamp(month + "-"
				+ c2.getActualMaximum(Calendar.DAY_OF_MONTH) + " 23:59:59");

		// 执行子查询
		ProcessLastTimeQuery processLastTimeQueryer = new ProcessLastTimeQuery(
				getDataSource(), sql.toString(), filterValues.size());
		processLastTimeQueryer.compile();
		// 查询结果
		List list = processLastTimeQueryer.query(startedTimeS, startedTimeE,
				filterValues);

		// 求出month中的天数
		Calendar c1 = Calendar.getInstance();
		// Rebuilds the calendar from the month string to get the number of day buckets; this gives
		// the same month as c2 in both branches.
		c1.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month
				.substring(5, 7)) - 1, 1);
		int days = c1.getActualMaximum(Calendar.DAY_OF_MONTH);

		// 最终返回的结果
		List returnList = new ArrayList();

		// 初始化
		for (int i = 1; i <= days; i++) {
			Map map = new HashMap();
			int len = String.valueOf(i).length();
			if (len < 2) {
				map.put("DATE", "0" + i);
			} else {
				map.put("DATE", new StringBuilder().append(i).toString());
			}
			map.put("LAST_TIME", "0");
			map.put("AVG_LAST_TIME", "0");
			map.put("PROCESS_COUNT", "0");
			returnList.add(map);
		}
		// 累加每天的总时间
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			String startedTime = (String) map.get("STARTED_TIME");
			String lastTime = (String) map.get("LAST_TIME");
			// Characters 8-10 of the Timestamp string are the two-digit day of month.
			String tmpDate = startedTime.substring(8, 10);
			for (int j = 0; j < returnList.size(); j++) {
				Map returnMap = (Map) returnList.get(j);
				String retDate = (String) returnMap.get("DATE");
				if (tmpDate.equals(retDate)) {
					returnMap.put("LAST_TIME", String.valueOf(Long
							.parseLong(returnMap.get("LAST_TIME").toString())
							+ Long.parseLong(lastTime)));
					returnMap.put("PROCESS_COUNT", String.valueOf(Long
							.parseLong(returnMap.get("PROCESS_COUNT")
									.toString()) + 1));
					break;
				}
			}
		}
		// 计算每天的平均时间
		for (int i = 0; i < returnList.size(); i++) {
			Map returnMap = (Map) returnList.get(i);
			long lastTime = Long.parseLong(returnMap.get("LAST_TIME")
					.toString());
			long processCount = Long.parseLong(returnMap.get("PROCESS_COUNT")
					.toString());

			double avgLastTime = 0;
			if (processCount > 0) {
				// Same long division as the yearly report; a day with no processes keeps 0.0.
				avgLastTime = lastTime / processCount;
			}
			returnMap.put("AVG_LAST_TIME", String.valueOf(avgLastTime));
		}
		return returnList;
	}
	
	

	
	/**
	 * 初始化
	 */
	protected void initDao() {

	}

}
