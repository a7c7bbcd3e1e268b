/*
 * Serves four workflow duration analyses: process durations per quarter, per month and per year,
 * and durations per activity. Each handler reads request parameters and builds a parameter map for
 * the injected AnalyzeTimeInterface. It then rescales the returned averages for a view. Every
 * handler uses the shared unit and unitName tables to pick one display unit for all rows, divides
 * each AVG_LAST_TIME by that unit's millisecond size to two decimals, stores the rows and unit
 * label as request attributes, and returns a view name. setAnalyzeTime must be called before any
 * handler runs.
 */
package net.privatra.workflow.wfclient.analyze;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.web.taglib.util.Global;

/**
 * 流程耗时分析命令类
 */
public class LastTimeCmd extends MultiCommand {

	private static final long serialVersionUID = 1L;

	/**
	 * Milliseconds per day, hour, minute, second and millisecond, ordered from coarsest to finest.
	 * The unit search walks this order, and unitName must keep the same indexes.
	 */
	private double[] unit = { 86400000, 3600000, 60000, 1000, 1 };
	private String[] unitName = { "天", "小时", "分钟", "秒", "毫秒" };

	/**
	 * Source of all analysis rows; it stays null until setAnalyzeTime is called.
	 */
	private AnalyzeTimeInterface analyzeTime = null;

	/**
	 * Reuses the yearly query rows and folds each month's LAST_TIME and PROCESS_COUNT into four
	 * fixed quarter rows, so quarters with no data still appear with zeros. It then averages and
	 * rescales those rows.
	 */
	public String processLastTimeByQuarter(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		// 流程定义ID
		String procDefId = req.getParameter("procDefId");
		// 年
		String year = req.getParameter("year");
		// 年份移动模式：上移/下移
		String dateMove = req.getParameter("dateMove");

		if (null == dateMove) {
			dateMove = "";
		}

		Calendar calendar = Calendar.getInstance();

		if (null == year || year.trim().equals("")) {
			year = String.valueOf(calendar.get(Calendar.YEAR));
		}

		// The year is parsed only when moving, so a non-numeric year throws here. "pro" steps back
		// one year and "next" steps forward one.
		if (dateMove.equals("pro")) {// 上移
			year = String.valueOf(Integer.parseInt(year) - 1);
		} else if (dateMove.equals("next")) {// 下移
			year = String.valueOf(Integer.parseInt(year) + 1);
		}

		req.setAttribute("YEAR", year);

		Map parmsMap = new HashMap();
		parmsMap.put("PROC_DEF_ID", procDefId);
		parmsMap.put("YEAR", year);

		// 获取分析数据
		List list = this.getAnalyzeTime()
				.getProcessLastTimeByYear(parmsMap);

		List returnList = new ArrayList();

		// Seeds quarters "01" to "04" with string zeros, so the accumulation below can parse every
		// entry and empty quarters report 0.
		for (int i = 1; i <= 4; i++) {
			Map map = new HashMap();
			map.put("QUARTER", "0" + i);
			map.put("AVG_LAST_TIME", "0");
			map.put("LAST_TIME", "0");
			map.put("PROCESS_COUNT", "0");
			returnList.add(map);
		}

		// 季度的月份对应表
		Map quarterMap = new HashMap();
		quarterMap.put("01", "01");
		quarterMap.put("02", "01");
		quarterMap.put("03", "01");

		quarterMap.put("04", "02");
		quarterMap.put("05", "02");
		quarterMap.put("06", "02");

		quarterMap.put("07", "03");
		quarterMap.put("08", "03");
		quarterMap.put("09", "03");

		quarterMap.put("10", "04");
		quarterMap.put("11", "04");
		quarterMap.put("12", "04");

		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			String month = (String) map.get("MONTH");
			long lastTime = Long.parseLong(map.get("LAST_TIME").toString());
			long processCount = Long.parseLong(map.get("PROCESS_COUNT")
					.toString());

			String quarter = (String) quarterMap.get(month);
			for (int j = 0; j < returnList.size(); j++) {
				Map retMap = (Map) returnList.get(j);

				String tmpQuarter = (String) retMap.get("QUARTER");

				if (!tmpQuarter.equals(quarter)) {
					continue;
				}

				// Running totals are stored as strings, so each addition parses the total back to
				// long first.
				long tmpLastTime = Long.parseLong(retMap.get("LAST_TIME")
						.toString())
						+ lastTime;
				retMap.put("LAST_TIME", String.valueOf(tmpLastTime));

				long tmpProcessCount = Long.parseLong(retMap
						.get("PROCESS_COUNT").toString())
						+ processCount;
				retMap.put("PROCESS_COUNT", String.valueOf(tmpProcessCount));
				break;
			}
		}

		for (int i = 0; i < returnList.size(); i++) {
			Map retMap = (Map) returnList.get(i);

			long lastTime = Long.parseLong(retMap.get("LAST_TIME").toString());
			long processCount = Long.parseLong(retMap.get("PROCESS_COUNT")
					.toString());

			if (processCount == 0) {
				continue;
			}

			// Integer division truncates: LAST_TIME 10000 with PROCESS_COUNT 3 averages 3333.
			// Zero-count quarters keep "0" instead of dividing by zero.
			retMap.put("AVG_LAST_TIME", String.valueOf(lastTime / processCount));
		}

		// Each row picks the coarsest unit in which its average exceeds 0.1, and the finest of
		// those picks is used for all rows. For averages of 90000000 and 30000 ms, the first picks
		// days (index 0) and the second picks minutes (30000/60000 = 0.5), so minutes win. An
		// average of zero matches no unit, so if every row is zero, days stays selected.
		int unit_temp = 0;

		for (int i = 0; i < returnList.size(); i++) {
			Map map = (Map) returnList.get(i);
			double avgLastTime = Double.parseDouble(map.get("AVG_LAST_TIME")
					.toString());

			for (int j = 0; j < unit.length; j++) {
				if (avgLastTime / unit[j] > 0.1) {
					if (j > unit_temp) {
						unit_temp = j;
					}

					break;
				}
			}
		}

		for (int i = 0; i < returnList.size(); i++) {
			Map map = (Map) returnList.get(i);
			double avgLastTime = Double.parseDouble(map.get("AVG_LAST_TIME")
					.toString());
			// new BigDecimal(double) keeps the exact binary value before dividing to two places,
			// rounding half up. With minutes, 90000000 becomes 1500.00 and 30000 becomes 0.50.
			String unitAvgLastTime = new BigDecimal(avgLastTime)
					.divide(new BigDecimal(unit[unit_temp]), 2,
							BigDecimal.ROUND_HALF_UP).toString();
			map.put("AVG_LAST_TIME", String.valueOf(unitAvgLastTime));
		}

		req.setAttribute("lastTimeData", returnList);
		// The label uses the same index as the divisor, so the two always agree.
		req.setAttribute("unitName", unitName[unit_temp]);

		return "analyzeView.procquarterlasttime";
	}

	/**
	 * Expects month as yyyy-MM, defaults to the current month, and can shift it by one month
	 * before querying. Each per-month row also gets its own UNIT_NAME.
	 */
	public String processLastTimeByMonth(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		// 流程定义ID
		String procDefId = req.getParameter("procDefId");
		// 月
		String month = req.getParameter("month");
		// 月份移动模式：上移/下移
		String dateMove = req.getParameter("dateMove");

		if (null == dateMove) {
			dateMove = "";
		}

		Calendar calendar = Calendar.getInstance();

		if (null == month || month.trim().equals("")) {
			int mon = calendar.get(Calendar.MONTH) + 1;

			month = calendar.get(Calendar.YEAR) + "-";

			// Zero-pads single-digit months so the value stays yyyy-MM, e.g. month 3 becomes "03".
			if (mon < 10) {
				month += "0";
			}

			month += mon;
		} else {
			// Reads positions 0-3 and 5-6, which assumes a yyyy-MM value; a shorter string throws
			// here. The calendar is set to day 1 of that month before any shift.
			int tmpyear = Integer.parseInt(month.substring(0, 4));
			int tmpmonth = Integer.parseInt(month.substring(5, 7));
			int tmpdate = 1;

			calendar.set(tmpyear, tmpmonth - 1, tmpdate);
		}

		// The shifted calendar is reformatted, so a moved month is always zero-padded. Without a
		// move, the request value is sent as given.
		if (dateMove.equals("pro")) {// 上移
			Date proDate = CalendarUtils.getProMonth(calendar.getTime());
			calendar.setTime(proDate);

			int mon = calendar.get(Calendar.MONTH) + 1;

			month = calendar.get(Calendar.YEAR) + "-";

			if (mon < 10) {
				month += "0";
			}

			month += mon;
		} else if (dateMove.equals("next")) {// 下移
			Date nextDate = CalendarUtils.getNextMonth(calendar.getTime());
			calendar.setTime(nextDate);

			int mon = calendar.get(Calendar.MONTH) + 1;

			month = calendar.get(Calendar.YEAR) + "-";

			if (mon < 10) {
				month += "0";
			}

			month += mon;
		}

		req.setAttribute("MONTH", month);

		Map parmsMap = new HashMap();
		parmsMap.put("PROC_DEF_ID", procDefId);
		parmsMap.put("MONTH", month);

		// 获取分析数据
		List list = this.getAnalyzeTime().getProcessLastTimeByMonth(
				parmsMap);

		int unit_temp = 0;

		// Same shared-unit selection as the quarterly handler: the finest per-row pick wins.
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			double avgLastTime = Double.parseDouble(map.get("AVG_LAST_TIME")
					.toString());

			for (int j = 0; j < unit.length; j++) {
				if (avgLastTime / unit[j] > 0.1) {
					if (j > unit_temp) {
						unit_temp = j;
					}

					break;
				}
			}
		}

		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			double avgLastTime = Double.parseDouble(map.get("AVG_LAST_TIME")
					.toString());
			String unitAvgLastTime = new BigDecimal(avgLastTime).divide(
					new BigDecimal(unit[unit_temp]), 2,
					BigDecimal.ROUND_HALF_UP).toString();
			map.put("AVG_LAST_TIME", String.valueOf(unitAvgLastTime));
			// The label is attached to every row because the grid data is the only request
			// attribute this handler sets.
			map.put("UNIT_NAME", unitName[unit_temp]);
		}

		// The attribute name is looked up through Global under the "flexgrid.data" key rather than
		// fixed here.
		req.setAttribute(Global.getString("flexgrid.data"), list);

		return "analyzeView.procmonthlasttime";
	}

	/**
	 * Passes the yearly service rows through unchanged apart from rescaling, reading only
	 * AVG_LAST_TIME from each row.
	 */
	public String processLastTimeByYear(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		// 流程定义ID
		String procDefId = req.getParameter("procDefId");
		// 年
		String year = req.getParameter("year");
		// 年份移动模式：上移/下移
		String dateMove = req.getParameter("dateMove");

		if (null == dateMove) {
			dateMove = "";
		}

		Calendar calendar = Calendar.getInstance();

		if (null == year || year.trim().equals("")) {
			year = String.valueOf(calendar.get(Calendar.YEAR));
		}

		if (dateMove.equals("pro")) {// 上移
			year = String.valueOf(Integer.parseInt(year) - 1);
		} else if (dateMove.equals("next")) {// 下移
			year = String.valueOf(Integer.parseInt(year) + 1);
		}

		req.setAttribute("YEAR", year);

		Map parmsMap = new HashMap();
		parmsMap.put("PROC_DEF_ID", procDefId);
		parmsMap.put("YEAR", year);

		// 获取分析数据
		List list = this.getAnalyzeTime()
				.getProcessLastTimeByYear(parmsMap);

		// Index into unit and unitName, starting at days, raised by the per-row search below.
		int unit_temp = 0;

		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			double avgLastTime = Double.parseDouble(map.get("AVG_LAST_TIME")
					.toString());

			for (int j = 0; j < unit.length; j++) {
				if (avgLastTime / unit[j] > 0.1) {
					if (j > unit_temp) {
						unit_temp = j;
					}

					break;
				}
			}
		}

		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			double avgLastTime = Double.parseDouble(map.get("AVG_LAST_TIME")
					.toString());
			String unitAvgLastTime = new BigDecimal(avgLastTime)
					.divide(new BigDecimal(unit[unit_temp]), 2,
							BigDecimal.ROUND_HALF_UP).toString();
			map.put("AVG_LAST_TIME", String.valueOf(unitAvgLastTime));
		}

		req.setAttribute("lastTimeData", list);
		req.setAttribute("unitName", unitName[unit_temp]);

		return "analyzeView.procyearlasttime";
	}

	/**
	 * Filters activity durations by manager name, process start and end date ranges, and creator,
	 * then rescales averages like the other handlers.
	 */
	public String activityLastTime(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		String mgrName = req.getParameter("wfmgrname");
		String process_startTime = req.getParameter("process_startTime");
		String process_endTime = req.getParameter("process_endTime");
		String process_startTime_end = req
				.getParameter("process_startTime_end");
		String process_endTime_end = req.getParameter("process_endTime_end");
		String process_creator_name = req.getParameter("process_creator");

		if (null == mgrName) {
			mgrName = "";
		}

		// Date-only inputs are widened to whole days: lower bounds get 00:00:00 and upper bounds
		// 23:59:59, so choosing the same day for both bounds covers that full day. Missing bounds
		// become empty strings, not null.
		if (null == process_startTime || "".equals(process_startTime)) {
			process_startTime = "";
		} else {
			process_startTime += " 00:00:00";
		}

		if (null == process_endTime || "".equals(process_endTime)) {
			process_endTime = "";
		} else {
			process_endTime += " 23:59:59";
		}

		if (null == process_startTime_end || "".equals(process_startTime_end)) {
			process_startTime_end = "";
		} else {
			process_startTime_end += " 00:00:00";
		}

		if (null == process_endTime_end || "".equals(process_endTime_end)) {
			process_endTime_end = "";
		} else {
			process_endTime_end += " 23:59:59";
		}

		if (null == process_creator_name) {
			process_creator_name = "";
		}

		Map parmsMap = new HashMap();
		parmsMap.put("MGR_NAME", mgrName);
		parmsMap.put("STARTED_TIME_S", process_startTime);
		parmsMap.put("STARTED_TIME_E", process_endTime);

		parmsMap.put("LAST_STATE_TIME_S", process_startTime_end);
		parmsMap.put("LAST_STATE_TIME_E", process_endTime_end);

		// The creator parameter is sent to the service under the RESOURCE_REQ_ID key.
		parmsMap.put("RESOURCE_REQ_ID", process_creator_name);

		// 获取分析数据
		List list = this.getAnalyzeTime().getActivityLastTime(parmsMap);

		// Unit selection and rescaling follow the same rule as the other handlers.
		int unit_temp = 0;

		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			double avgLastTime = Double.parseDouble(map.get("AVG_LAST_TIME")
					.toString());

			for (int j = 0; j < unit.length; j++) {
				if (avgLastTime / unit[j] > 0.1) {
					if (j > unit_temp) {
						unit_temp = j;
					}

					break;
				}
			}
		}

		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			double avgLastTime = Double.parseDouble(map.get("AVG_LAST_TIME")
					.toString());
			String unitAvgLastTime = new BigDecimal(avgLastTime)
					.divide(new BigDecimal(unit[unit_temp]), 2,
							BigDecimal.ROUND_HALF_UP).toString();
			map.put("AVG_LAST_TIME", String.valueOf(unitAvgLastTime));
		}

		req.setAttribute("lastTimeData", list);
		req.setAttribute("unitName", unitName[unit_temp]);

		return "analyzeView.activitylasttime";
	}

	/**
	 * Only delegates to the superclass initialization.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
	}

	/**
	 * Handlers reach the service through this getter, which returns null until the setter has run.
	 */
	public AnalyzeTimeInterface getAnalyzeTime() {
		return analyzeTime;
	}

	public void setAnalyzeTime(AnalyzeTimeInterface analyzeTime) {
		this.analyzeTime = analyzeTime;
	}
}
