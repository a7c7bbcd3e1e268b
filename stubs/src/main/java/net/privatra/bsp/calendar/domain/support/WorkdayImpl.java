// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.calendar.domain.support;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.privatra.bsp.calendar.data.Workday;
import net.privatra.bsp.calendar.domain.IWorkday;

/**
 * A calendar in which Monday to Friday are working days and weekends are off (the workdayDomain bean).
 * It keeps no holidays, so every calendar type is counted the same way.
 */
public class WorkdayImpl implements IWorkday {

	public Workday getWorkDayAfterPeriod(String calendarType, String solarDate, String period) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(format.parse(solarDate));
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a yyyyMMdd date: " + solarDate, e);
		}
		int left = Integer.parseInt(period);
		while (left > 0) {
			day.add(Calendar.DATE, 1);
			int weekday = day.get(Calendar.DAY_OF_WEEK);
			if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY)
				left--;
		}
		return new Workday(format.format(day.getTime()));
	}
}
