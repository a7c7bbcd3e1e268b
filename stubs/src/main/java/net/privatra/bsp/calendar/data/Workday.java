// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.calendar.data;

/**
 * A working day of the calendar.
 */
public class Workday {
	private String solarDate;

	public Workday(String solarDate) {
		this.solarDate = solarDate;
	}

	/** the date as yyyyMMdd */
	public String getSolarDate() {
		return solarDate;
	}
}
