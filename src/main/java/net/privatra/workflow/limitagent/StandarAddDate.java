package net.privatra.workflow.limitagent;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Turns a limit (or warning) count in the process's DurationUnit into a point in time:
 * nowTime plus the count in years (Y), months (M), days (D), hours (h), minutes (m) or seconds (s).
 * Subclasses may count in working days.
 */
public class StandarAddDate {

	/**
	 * The due time in milliseconds; 0 (no limit) when limitTime is below 1 or the unit is unknown.
	 * processId, activityId, dataTable and variablesNamesToDel are for subclasses.
	 */
	public long getDateTime(String durationUnit, Date nowTime, String processId, String activityId,
			Map dataTable, Set variablesNamesToDel, int limitTime) {
		if (limitTime < 1) {
			return 0;
		}
		int field;
		if ("Y".equals(durationUnit)) {
			field = Calendar.YEAR;
		} else if ("M".equals(durationUnit)) {
			field = Calendar.MONTH;
		} else if ("D".equals(durationUnit)) {
			field = Calendar.DAY_OF_MONTH;
		} else if ("h".equals(durationUnit)) {
			field = Calendar.HOUR_OF_DAY;
		} else if ("m".equals(durationUnit)) {
			field = Calendar.MINUTE;
		} else if ("s".equals(durationUnit)) {
			field = Calendar.SECOND;
		} else {
			return 0;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(nowTime);
		c.add(field, limitTime);
		return c.getTimeInMillis();
	}

	/**
	 * The warning time, counted from nowTime like the limit.
	 */
	public long getWarnDateTime(String durationUnit, Date nowTime, String processId, String activityId,
			Map dataTable, Set variablesNamesToDel, int warnTime) {
		return getDateTime(durationUnit, nowTime, processId, activityId, dataTable, variablesNamesToDel, warnTime);
	}
}
