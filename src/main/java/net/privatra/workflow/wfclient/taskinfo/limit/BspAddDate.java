/*
 * Computes deadline and warning timestamps in epoch milliseconds for workflow activities.
 * getDateTime and getWarnDateTime first let a unit and amount held in the data map replace the
 * passed ones. They then hand off to getBspDateTime or getBspWarnDateTime. For unit "D", those ask
 * the workday domain for the work day that lies the given number of days after the current date
 * and keep the current clock time; other units, or no work day found, go to the inherited
 * calculation. The two public entry points log failures and return 0.
 */
package net.privatra.workflow.wfclient.taskinfo.limit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import net.privatra.bsp.calendar.data.Workday;
import net.privatra.bsp.calendar.domain.IWorkday;
import net.privatra.workflow.limitagent.StandarAddDate;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 单位为天(D)时按工作日历计算期限时间，其余单位交给父类计算。
 * 业务数据中的单位和期限(大于0时)优先于流程定义中的配置。
 */
public class BspAddDate extends StandarAddDate {

    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    protected Log logger = LogFactory.getLog(getClass());

    /**
     * The data map wins only when both keys hold non-blank text and the limit parses to more than
     * 0; the unit is never replaced without the limit. For example, unit "D" with limit "3" gives
     * D and 3, while limit "0" keeps the passed unit and limitTime.
     */
    @Override
    public long getDateTime(String durationUnit,
                            Date nowTime,
                            String processId,
                            String activityId,
                            Map dataTable,
                            Set variablesNamesToDel,
                            int limitTime) {

        String ext_durationUnit = durationUnit;
        int ext_limit = limitTime;
        // These reads sit outside the try, so a null dataTable or a non-String value under either
        // key throws instead of yielding 0.
        String temp_durationUnit =
            (String)dataTable.get("DCWORK_ACTIVITY_DURATION_UNIT");
        String temp_limit =
            (String)dataTable.get("DCWORK_ACTIVITY_LIMIT_TIME");
        try {
            if (temp_durationUnit != null && !temp_durationUnit.trim().equals("") &&
                temp_limit != null && !temp_limit.trim().equals("")) {
                // A limit that is not a plain integer, including one with surrounding spaces,
                // is logged and the configured limit is used.
                int parsed_limit = 0;
                try {
                    parsed_limit = Integer.parseInt(temp_limit);
                } catch (NumberFormatException nfe) {
                    logger.warn("DCWORK_ACTIVITY_LIMIT_TIME is not an integer: " + temp_limit);
                }
                // parsed_limit stays 0 when parsing fails, so this test also covers the unparsable
                // case.
                if (parsed_limit > 0) {
                    ext_durationUnit = temp_durationUnit;
                    ext_limit = parsed_limit;
                }
            }
            return getBspDateTime(ext_durationUnit, nowTime, processId,
                                  activityId, dataTable,
                                  variablesNamesToDel,ext_limit);
        } catch (Throwable e) {
            // Every Throwable is logged at error level and turned into 0. This includes the
            // RuntimeException from getBspDateTime.
            logger.error(e.getMessage(), e);
            return 0;
        }
    }

    /**
     * Same override as getDateTime, but reads DCWORK_ACTIVITY_WARN_TIME. Its parse has no local
     * catch, so a non-integer warn time reaches the outer catch and gives 0, rather than falling
     * back to warnTime.
     */
    public long getWarnDateTime(String durationUnit,
                            Date nowTime,
                            String processId,
                            String activityId,
                            Map dataTable,
                            Set variablesNamesToDel,
                            int warnTime) {

        String ext_durationUnit = durationUnit;
        int ext_limit = warnTime;
        String temp_durationUnit =
            (String)dataTable.get("DCWORK_ACTIVITY_DURATION_UNIT");
        String temp_limit =
            (String)dataTable.get("DCWORK_ACTIVITY_WARN_TIME");
        try {
            if (temp_durationUnit != null && !temp_durationUnit.trim().equals("") &&
                temp_limit != null && !temp_limit.trim().equals("")) {
                if (Integer.parseInt(temp_limit) > 0) {
                    ext_durationUnit = temp_durationUnit;
                    ext_limit = Integer.parseInt(temp_limit);
                }
            }
            return getBspWarnDateTime(ext_durationUnit, nowTime, processId,
                                  activityId, dataTable,
                                  variablesNamesToDel,ext_limit);
        } catch (Throwable e) {
            // Only the message is logged, at debug level, without the stack trace.
            logger.debug(e.getMessage());
            return 0;
        }
    }


    /**
     * Moves nowTime forward by limitTime units and returns the result in milliseconds. Both
     * overrides reach this method, and any Exception inside leaves it as a RuntimeException.
     */
    public long getBspDateTime(String durationUnit,
                               Date nowTime,
                               String processId,
                               String activityId,
                               Map dataTable,
                               Set variablesNamesToDel,
                               int limitTime) {
        // Values below 1 return 0 before any calendar lookup or inherited call.
        if (limitTime < 1) {
            return 0;
        }
        try {
            if ("D".equals(durationUnit)) {
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                String startDate = df.format(nowTime);
                IWorkday workdayDomain = DaoFactory.getWorkdayDomain();
                // The start date goes in as yyyyMMdd text and the period as a decimal string, so
                // limitTime 5 becomes "5".
                Workday workday = workdayDomain.getWorkDayAfterPeriod("1",
                    startDate,String.valueOf(limitTime));
                if (workday != null){
                    startDate = workday.getSolarDate();
                }
                // With no matching work day, the inherited calculation runs with the same
                // arguments, unit "D" included.
                if(workday == null) {
                    return super.getDateTime(durationUnit,nowTime,processId,activityId,dataTable,variablesNamesToDel,limitTime);
                }
                String solarDate = workday.getSolarDate();
                // The solar date must be yyyyMMdd with at least 8 characters. Calendar months are
                // zero-based, so month digits "03" become 2. A shorter string throws
                // StringIndexOutOfBoundsException, which is wrapped below.
                int year = Integer.parseInt(solarDate.substring(0, 4));
                int month = Integer.parseInt(solarDate.substring(4, 6)) - 1;
                int day = Integer.parseInt(solarDate.substring(6, 8));
                Calendar cal = Calendar.getInstance();
                cal.setTime(nowTime);
                // The hour, minute and second of nowTime carry over, so the deadline falls at the
                // same clock time on the target work day.
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                int second = cal.get(Calendar.SECOND);
                // set does not touch MILLISECOND, so the result keeps the milliseconds of the
                // moment getInstance runs, not those of nowTime. Formatting and Calendar both use
                // the default time zone.
                Calendar c = Calendar.getInstance();
                c.set(year, month, day, hour, minute, second);
                return c.getTime().getTime();

            } else {
                return super.getDateTime(durationUnit, nowTime, processId,
                                         activityId, dataTable,
                                         variablesNamesToDel, limitTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Mirrors getBspDateTime for warnTime. Its fallback calls the inherited getDateTime, so non-D
     * warnings and missing work days are computed the same way as limits.
     */
    public long getBspWarnDateTime(String durationUnit,
                               Date nowTime,
                               String processId,
                               String activityId,
                               Map dataTable,
                               Set variablesNamesToDel,
                               int warnTime) {
        if (warnTime < 1) {
            return 0;
        }
        try {
            if ("D".equals(durationUnit)) {
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                String startDate = df.format(nowTime);
                IWorkday workdayDomain = DaoFactory.getWorkdayDomain();
                Workday workday = workdayDomain.getWorkDayAfterPeriod("1",
                    startDate,String.valueOf(warnTime));
                if (workday != null){
                    startDate = workday.getSolarDate();
                }
                if(workday == null) {
                    return super.getDateTime(durationUnit,nowTime,processId,activityId,dataTable,variablesNamesToDel,warnTime);
                }
                String solarDate = workday.getSolarDate();
                int year = Integer.parseInt(solarDate.substring(0, 4));
                int month = Integer.parseInt(solarDate.substring(4, 6)) - 1;
                int day = Integer.parseInt(solarDate.substring(6, 8));
                Calendar cal = Calendar.getInstance();
                cal.setTime(nowTime);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                int second = cal.get(Calendar.SECOND);
                Calendar c = Calendar.getInstance();
                c.set(year, month, day, hour, minute, second);
                return c.getTime().getTime();

            } else {
                return super.getDateTime(durationUnit, nowTime, processId,
                                         activityId, dataTable,
                                         variablesNamesToDel, warnTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
