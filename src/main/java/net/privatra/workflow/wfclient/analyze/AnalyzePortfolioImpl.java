/*
 * Builds workflow instance statistics for charts, either for a year split into twelve months or
 * for one month split into its days. Both methods build the same WHERE fragment from the parameter
 * map and pre-fill one bucket per period with four counters held as decimal strings. They then
 * query live instances and archived instances through DaoFactory, using the period's first and
 * last second as the range. A live instance counts as created and not finished in its start
 * bucket. An archived instance counts as created in its start bucket and as finished in its end
 * bucket, and also as created-and-finished when both fall in the same bucket.
 */
package net.privatra.workflow.wfclient.analyze;

import com.zalrotia.commons.util.UtilDateTime;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.instance.ProcessEnd;
import net.privatra.workflow.utils.DaoFactory;

public class AnalyzePortfolioImpl extends BaseJdbcDao implements
		AnalyzePortfolioInterface {

	/**
	 * Nothing to set up; the queries go through DaoFactory.
	 */
	@Override
	protected void initDao() {
	}
	
	/**
	 * {@link AnalyzePortfolioInterface#getProcessesByYear(Map)}
	 */
	@SuppressWarnings("unchecked")
	public List getProcessesByYear(Map parmsMap) {
		String year = (String) parmsMap.get("YEAR");
		String procDefId = (String) parmsMap.get("PROC_DEF_ID");
		String processtype = (String) parmsMap.get("PROCESS_TYPE");
		String resourceid = (String) parmsMap.get("RESOURCE_REQ_ID");
		StringBuffer sql = new StringBuffer("");
		// The always-true 1=1 lets every optional filter start with and.
		sql.append(" 1=1 ");
		// 单引号转义, 防止拼接SQL注入
		if (procDefId != null && !procDefId.trim().equals("")) {
			sql.append(" and DEFINITION_ID='");
			sql.append(procDefId.replace("'", "''"));
			sql.append("' ");
		}
		if (processtype != null && !processtype.trim().equals("")) {
			sql.append(" and PROCESS_TYPE='");
			sql.append(processtype.replace("'", "''"));
			sql.append("' ");
		}
		// 连到资源表
		if (resourceid != null && !resourceid.trim().equals("")) {
			// The value is appended directly after in, so callers pass a complete parenthesised
			// list; no space is added before and, so this relies on the earlier fragments ending
			// in a space.
			sql.append("and RESOURCE_REQ_ID in");
			sql.append(resourceid);
		}

		Calendar c2 = Calendar.getInstance();

		// 如果没有选择年就默认设置为本年
		if (year == null || year.trim().equals("")) {
			year = String.valueOf(c2.get(Calendar.YEAR));
		}

		List returnList = new ArrayList();

		// Twelve buckets keyed by zero-padded month, 01 to 12, so later lookups compare strings of
		// the same shape.
		for (int i = 1; i <= 12; i++) {
			Map map = new HashMap();
			if (i < 10) {
				map.put("MONTH", "0" + i);
			} else {
				map.put("MONTH", "" + i);
			}
			map.put("CREATE_COUNT", "0");
			map.put("FINISH_COUNT", "0");
			map.put("CREATE_AND_NOT_FINISH_COUNT", "0");
			map.put("CREATE_AND_FINISH_COUNT", "0");

			returnList.add(map);
		}
		// The range covers the whole chosen year, from the first second of January 1 to the last
		// second of December 31.
		Timestamp startedTimeS = UtilDateTime.toTimestamp(year
				+ "-01-01 00:00:00");
		Timestamp startedTimeE = UtilDateTime.toTimestamp(year
				+ "-12-31 23:59:59");
		// 寻找创建的流程实例
		List procList = DaoFactory.getProcessDao().queryAllByWhereSql(
				sql.toString(), startedTimeS, startedTimeE);
		// Each live instance adds one to CREATE_COUNT and to CREATE_AND_NOT_FINISH_COUNT in the
		// month of its start time, read in the default time zone.
		for (int i = 0; i < procList.size(); i++) {
			net.privatra.workflow.instance.Process p = (net.privatra.workflow.instance.Process) procList
					.get(i);

			Calendar c1 = Calendar.getInstance();
			c1.setTime(new Date(p.getStartedTime()));
			int month = c1.get(Calendar.MONTH) + 1;
			String tmpMonth = "";
			if (month < 10) {
				tmpMonth = "0" + month;
			} else {
				tmpMonth = "" + month;
			}
			for (int j = 0; j < returnList.size(); j++) {
				Map returnMap = (Map) returnList.get(j);
				String retMonth = (String) returnMap.get("MONTH");

				if (tmpMonth.equals(retMonth)) {
					// The counters are strings, so each increment parses the text, adds one and
					// stores the text back.
					returnMap.put("CREATE_COUNT", String.valueOf(Integer
							.parseInt(returnMap.get("CREATE_COUNT").toString()) + 1));
					returnMap
							.put("CREATE_AND_NOT_FINISH_COUNT", String
									.valueOf(Integer
											.parseInt(returnMap.get(
													"CREATE_AND_NOT_FINISH_COUNT").toString()) + 1));
					// Month keys are unique, so the search stops at the first match.
					break;
				}

			}
		}
		// 寻找归档的流程实例
		List procEndList = DaoFactory.getProcessEndDao().queryAllByWhereSql(
				sql.toString(), startedTimeS, startedTimeE);
		// Archived instances are matched on both their start time and their last state time.
		for (int i = 0; i < procEndList.size(); i++) {
			ProcessEnd p = (ProcessEnd) procEndList.get(i);

			Calendar cS = Calendar.getInstance();
			cS.setTime(new Date(p.getStartedTime()));
			int monthS = cS.get(Calendar.MONTH) + 1;
			String tmpMonthS = "";
			if (monthS < 10) {
				tmpMonthS = "0" + monthS;
			} else {
				tmpMonthS = "" + monthS;
			}

			Calendar cE = Calendar.getInstance();
			cE.setTime(new Date(p.getLastStateTime()));
			int monthE = cE.get(Calendar.MONTH) + 1;
			String tmpMonthE = "";
			if (monthE < 10) {
				tmpMonthE = "0" + monthE;
			} else {
				tmpMonthE = "" + monthE;
			}
			// An end in a different calendar year from the start blanks the end month so it
			// matches no bucket; an instance started in November and ended the next February adds
			// only CREATE_COUNT to bucket 11.
			if (cE.get(Calendar.YEAR) != cS.get(Calendar.YEAR)) {
				tmpMonthE = "";
			}
			for (int j = 0; j < returnList.size(); j++) {
				Map returnMap = (Map) returnList.get(j);
				String retMonth = (String) returnMap.get("MONTH");

				if (tmpMonthS.equals(retMonth)) {
					returnMap.put("CREATE_COUNT", String.valueOf(Integer
							.parseInt(returnMap.get("CREATE_COUNT").toString()) + 1));
					// Created-and-finished is counted only when the start and end months coincide.
					if (tmpMonthE.equals(retMonth)) {
						returnMap
								.put("CREATE_AND_FINISH_COUNT", String
										.valueOf(Integer
												.parseInt(returnMap.get(
														"CREATE_AND_FINISH_COUNT").toString()) + 1));
					}
				}
				// The finish check runs on every bucket with no break, since the end bucket may
				// differ from the start bucket.
				if (tmpMonthE.equals(retMonth)) {
					returnMap.put("FINISH_COUNT", String.valueOf(Integer
							.parseInt(returnMap.get("FINISH_COUNT").toString()) + 1));

				}
			}
		}
		return returnList;
	}
	
	/**
	 * {@link AnalyzePortfolioInterface#getProcessesByMonth(Map)}
	 */
	@SuppressWarnings("unchecked")
	public List getProcessesByMonth(Map parmsMap) {
		String month = (String) parmsMap.get("MONTH");
		String processtype = (String) parmsMap.get("PROCESS_TYPE");
		String procDefId = (String) parmsMap.get("PROC_DEF_ID");
		String resourceid = (String) parmsMap.get("RESOURCE_REQ_ID");

		StringBuffer sql = new StringBuffer("");
		sql.append(" 1=1 ");
		if (procDefId != null && !procDefId.trim().equals("")) {
			sql.append(" and DEFINITION_ID='");
			sql.append(procDefId.replace("'", "''"));
			sql.append("' ");
		}
		if (processtype != null && !processtype.trim().equals("")) {
			sql.append(" and PROCESS_TYPE='");
			sql.append(processtype.replace("'", "''"));
			sql.append("' ");
		}
		if (resourceid != null && !resourceid.trim().equals("")) {
			sql.append("and RESOURCE_REQ_ID in");
			sql.append(resourceid);

		}
		Calendar c2 = Calendar.getInstance();
		// MONTH is read as yyyy-MM, with characters 0 to 3 giving the year and 5 to 6 the month,
		// and the calendar moves to day 1 of that month; with no MONTH the calendar keeps today
		// and month is rebuilt as year, dash and zero-padded month, so month 2 becomes 02.
		if (month != null && !month.trim().equals("")) {
			c2.set(Integer.parseInt(month.substring(0, 4)), Integer
					.parseInt(month.substring(5, 7)) - 1, 1);
		} else {
			// 如果没有设置日期就默认本月
			int mon = c2.get(Calendar.MONTH) + 1;
			month = c2.get(Calendar.YEAR) + "-";
			if (mon < 10) {
				month = month + "0";
			}
			month = month + mon;
		}
		// getActualMinimum of DATE is 1, so the range starts on day 01; the end uses the month's
		// length, so a 30-day month ends at day 30 23:59:59.
		Timestamp startedTimeS = UtilDateTime.toTimestamp(month + "-0"
				+ c2.getActualMinimum(Calendar.DATE) + " 00:00:00");
		Timestamp startedTimeE = UtilDateTime.toTimestamp(month + "-"
				+ c2.getActualMaximum(Calendar.DATE) + " 23:59:59");
		// One bucket per day of the month, keyed from 01 up to the last day.
		int days = c2.getActualMaximum(Calendar.DATE);
		List returnList = new ArrayList();

		for (int i = 1; i <= days; i++) {
			Map map = new HashMap();
			if (i < 10) {
				map.put("DATE", "0" + i);
			} else {
				map.put("DATE", "" + i);
			}
			map.put("CREATE_COUNT", "0");
			map.put("FINISH_COUNT", "0");
			map.put("CREATE_AND_NOT_FINISH_COUNT", "0");
			map.put("CREATE_AND_FINISH_COUNT", "0");

			returnList.add(map);
		}

		List procList = DaoFactory.getProcessDao().queryAllByWhereSql(
				sql.toString(), startedTimeS, startedTimeE);
		for (int i = 0; i < procList.size(); i++) {
			net.privatra.workflow.instance.Process p = (net.privatra.workflow.instance.Process) procList
					.get(i);

			Calendar c1 = Calendar.getInstance();
			c1.setTime(new Date(p.getStartedTime()));
			// Only the day of month of the start time is compared against the bucket keys.
			int date = c1.get(Calendar.DATE);
			String tmpDate = "";
			if (date < 10) {
				tmpDate = "0" + date;
			} else {
				tmpDate = "" + date;
			}
			for (int j = 0; j < returnList.size(); j++) {
				Map returnMap = (Map) returnList.get(j);
				String retDate = (String) returnMap.get("DATE");

				if (tmpDate.equals(retDate)) {
					returnMap.put("CREATE_COUNT", String.valueOf(Integer
							.parseInt(returnMap.get("CREATE_COUNT").toString()) + 1));
					returnMap
							.put("CREATE_AND_NOT_FINISH_COUNT", String
									.valueOf(Integer
											.parseInt(returnMap.get(
													"CREATE_AND_NOT_FINISH_COUNT").toString()) + 1));

					break;
				}

			}
		}
		// 寻找归档的流程实例
		List procEndList = DaoFactory.getProcessEndDao().queryAllByWhereSql(
				sql.toString(), startedTimeS, startedTimeE);
		for (int i = 0; i < procEndList.size(); i++) {
			ProcessEnd p = (ProcessEnd) procEndList.get(i);

			Calendar cS = Calendar.getInstance();
			cS.setTime(new Date(p.getStartedTime()));
			int dateS = cS.get(Calendar.DATE);
			String tmpDateS = "";
			if (dateS < 10) {
				tmpDateS = "0" + dateS;
			} else {
				tmpDateS = "" + dateS;
			}

			Calendar cE = Calendar.getInstance();
			cE.setTime(new Date(p.getLastStateTime()));
			int dateE = cE.get(Calendar.DATE);
			String tmpDateE = "";
			if (dateE < 10) {
				tmpDateE = "0" + dateE;
			} else {
				tmpDateE = "" + dateE;
			}
			// The end day is kept only when the end falls in the same year and month as the start;
			// otherwise the empty string matches no day and the instance adds no finish count.
			if (cE.get(Calendar.YEAR) != cS.get(Calendar.YEAR)
					|| cE.get(Calendar.MONTH) != cS.get(Calendar.MONTH)) {
				tmpDateE = "";
			}
			for (int j = 0; j < returnList.size(); j++) {
				Map returnMap = (Map) returnList.get(j);
				String retDate = (String) returnMap.get("DATE");

				if (tmpDateS.equals(retDate)) {
					returnMap.put("CREATE_COUNT", String.valueOf(Integer
							.parseInt(returnMap.get("CREATE_COUNT").toString()) + 1));
					if (tmpDateE.equals(retDate)) {
						returnMap.put(
								"CREATE_AND_FINISH_COUNT",
								String.valueOf(Integer
										.parseInt(returnMap.get(
												"CREATE_AND_FINISH_COUNT")
												.toString()) + 1));
					}
				}
				if (tmpDateE.equals(retDate)) {
					returnMap.put("FINISH_COUNT", String.valueOf(Integer
							.parseInt(returnMap.get("FINISH_COUNT").toString()) + 1));
				}
			}
		}

		return returnList;
	}

}
