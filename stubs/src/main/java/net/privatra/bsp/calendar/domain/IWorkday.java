// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.calendar.domain;

import net.privatra.bsp.calendar.data.Workday;

/**
 * The working-day calendar.
 */
public interface IWorkday {
	/**
	 * The working day that lies the given number of working days after a date (yyyyMMdd).
	 */
	Workday getWorkDayAfterPeriod(String calendarType, String solarDate, String period);
}
