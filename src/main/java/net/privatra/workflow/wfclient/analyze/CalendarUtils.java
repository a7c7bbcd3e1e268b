/*
 * Static date helpers that snap a Date to week or month boundaries and step a calendar view
 * forward or back by a month, a week or a day. Each method copies the input into a new
 * GregorianCalendar, clears and resets the fields it changes, and returns a new Date; milliseconds
 * and any fields it does not touch carry over from the input.
 */
package net.privatra.workflow.wfclient.analyze;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * @简要描述：Calendar工具类
 * 
 */
public class CalendarUtils {

	/**
	 * 
	 * <b>方法描述:</b> 获取日期所在周的第一天
	 * 
	 * @param date：日期
	 * @return Date
	 */
	public static Date getFirstDayOfWeek(Date date) {
		// 创建一个日历
		Calendar calendar = new GregorianCalendar();
		// 设置当前时间
		calendar.setTime(date);
		// 取得date的DAY_OF_WEEK
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// A Sunday (DAY_OF_WEEK 1) is first moved into the previous week, so setting MONDAY then
		// yields the Monday before it; weeks are thus treated as running from Monday to Sunday.
		if (dayOfWeek == 1) {
			// 取得date是当月第几周
			int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
			// 清除WEEK_OF_MONTH的set信息
			calendar.clear(Calendar.WEEK_OF_MONTH);
			// 周数减一
			calendar.set(Calendar.WEEK_OF_MONTH, weekOfMonth - 1);
		}
		// 清除DAY_OF_WEEK的set信息
		calendar.clear(Calendar.DAY_OF_WEEK);
		// 设置DAY_OF_WEEK为星期一
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		// 清除HOUR_OF_DAY的set信息
		calendar.clear(Calendar.HOUR_OF_DAY);
		// 设置HOUR_OF_DAY为0
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		// 清除MINUTE的set信息
		calendar.clear(Calendar.MINUTE);
		// 设置MINUTE为0
		calendar.set(Calendar.MINUTE, 0);
		// 清除SECOND的set信息
		calendar.clear(Calendar.SECOND);
		// 设置SECOND为0
		calendar.set(Calendar.SECOND, 0);
		// 返回重置后的date
		return calendar.getTime();
	}

	/**
	 * 
	 * <b>方法描述:</b> 获取日期所在周的最后一天
	 * 
	 * @param date：日期
	 * @return Date
	 */
	public static Date getLastDayOfWeek(Date date) {

		// 创建一个日历
		Calendar calendar = new GregorianCalendar();
		// 设置当前时间
		calendar.setTime(date);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		// Any day except Sunday is moved into the next week, so setting SUNDAY gives the Sunday on
		// or after the date when the calendar's weeks start on Sunday; a Sunday keeps its own day.
		if (dayOfWeek != 1) {
			// 取得date是当月第几周
			int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
			// 清除WEEK_OF_MONTH的set信息
			calendar.clear(Calendar.WEEK_OF_MONTH);
			// 周数加一
			calendar.set(Calendar.WEEK_OF_MONTH, weekOfMonth + 1);
		}

		// 清除DAY_OF_WEEK的set信息
		calendar.clear(Calendar.DAY_OF_WEEK);
		// 设置DAY_OF_WEEK为星期日
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		// 清除HOUR_OF_DAY的set信息
		calendar.clear(Calendar.HOUR_OF_DAY);
		// 设置HOUR_OF_DAY为23
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		// 清除MINUTE的set信息
		calendar.clear(Calendar.MINUTE);
		// 设置MINUTE为59
		calendar.set(Calendar.MINUTE, 59);
		// 清除SECOND的set信息
		calendar.clear(Calendar.SECOND);
		// 设置SECOND为59
		calendar.set(Calendar.SECOND, 59);
		// 返回重置后的date
		return calendar.getTime();

	}

	/**
	 * 
	 * <b>方法描述:</b> 获取日期所在月的最后一天
	 * 
	 * @param date：日期
	 * @return Date
	 */
	public static Date getLastDayOfMonth(Date date) {
		// 创建一个日历
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);

		// MONTH is zero-based, hence the +1, so 1 to 12 can be compared directly in the table
		// below.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = 1;
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
				|| month == 10 || month == 12) {
			day = 31;
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			day = 30;
		} else if (month == 2) {
			// February gets 29 days only when GregorianCalendar.isLeapYear reports a leap year.
			if (calendar.isLeapYear(year)) {
				day = 29;
			} else {
				day = 28;
			}
		} else {
			day = 29;
		}
		// 清除DAY_OF_MONTH的set信息
		calendar.clear(Calendar.DAY_OF_MONTH);
		// 设置DAY_OF_MONTH为该月最后一天
		calendar.set(Calendar.DAY_OF_MONTH, day);
		// 清除HOUR_OF_DAY的set信息
		calendar.clear(Calendar.HOUR_OF_DAY);
		// 设置HOUR_OF_DAY为23
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		// 清除MINUTE的set信息
		calendar.clear(Calendar.MINUTE);
		// 设置MINUTE为59
		calendar.set(Calendar.MINUTE, 59);
		// 清除SECOND的set信息
		calendar.clear(Calendar.SECOND);
		// 设置SECOND为59
		calendar.set(Calendar.SECOND, 59);
		// 返回重置后的date
		return calendar.getTime();
	}

	/**
	 * 
	 * <b>方法描述:</b> 获取日期所在月的第一天
	 * 
	 * @param date：日期
	 * @return Date
	 */
	public static Date getFirstDayOfMonth(Date date) {

		// 创建一个日历
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// 清除DAY_OF_MONTH的set信息
		calendar.clear(Calendar.DAY_OF_MONTH);
		// 设置DAY_OF_MONTH为1
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// 清除HOUR_OF_DAY的set信息
		calendar.clear(Calendar.HOUR_OF_DAY);
		// 设置HOUR_OF_DAY为0
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		// 清除MINUTE的set信息
		calendar.clear(Calendar.MINUTE);
		// 设置MINUTE为0
		calendar.set(Calendar.MINUTE, 0);
		// 清除SECOND的set信息
		calendar.clear(Calendar.SECOND);
		// 设置SECOND为0
		calendar.set(Calendar.SECOND, 0);
		// 返回重置后的date
		return calendar.getTime();
	}

	/**
	 * 
	 * <b>方法描述:</b> 获取下一个月的第一天
	 * 
	 * @param date：日期
	 * @return Date
	 */
	public static Date getNextMonth(Date date) {
		// Setting MONTH to month + 1 relies on lenient rollover: December (11) becomes 12, which
		// resolves to January of the next year. Day becomes 1, but the time of day is kept.
		Calendar calendar = new GregorianCalendar();
		// 设置当前时间
		calendar.setTime(date);
		// 取得date是哪一个月
		int month = calendar.get(Calendar.MONTH);
		// 清除Month的set信息
		calendar.clear(Calendar.MONTH);
		// 设置月数＋1
		calendar.set(Calendar.MONTH, month + 1);
		// 清除DAY_OF_MONTH的set信息
		calendar.clear(Calendar.DAY_OF_MONTH);
		// 设置DAY_OF_MONTH为1
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	/**
	 * 
	 * <b>方法描述:</b> 获取上一个月的第一天
	 * 
	 * @param date：日期
	 * @return Date
	 */
	public static Date getProMonth(Date date) {
		// January (0) minus one is -1, which lenient rollover resolves to December of the previous
		// year; the time of day is kept.
		Calendar calendar = new GregorianCalendar();
		// 设置当前时间
		calendar.setTime(date);
		// 取得date是哪一个月
		int month = calendar.get(Calendar.MONTH);
		// 清除Month的set信息
		calendar.clear(Calendar.MONTH);
		// 设置月数－1
		calendar.set(Calendar.MONTH, month - 1);
		// 清除DAY_OF_MONTH的set信息
		calendar.clear(Calendar.DAY_OF_MONTH);
		// 设置DAY_OF_MONTH为1
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	/**
	 * 
	 * <b>方法描述:</b> 切换日历页面
	 * 
	 * @param date：日期
	 * @return Date
	 */
	public static Date getResultDate(String viewType, String dateMove,
			Date date) {
		Date newDate = date;
		// An unknown view type or move, or a null one, returns the input date unchanged.
		if ("monthview".equals(viewType)) {
			if ("next".equals(dateMove)) {
				newDate = getNextMonth(date);

			} else if ("pro".equals(dateMove)) {
				newDate = getProMonth(date);
			}
		} else if ("weekview".equals(viewType)) {
			if ("next".equals(dateMove)) {
				// Steps exactly 7 × 86,400,000 ms from the Monday of the current week, so the
				// result lands on the next or previous Monday at 00:00:00 (with the input's
				// milliseconds).
				newDate = new Date(getFirstDayOfWeek(date).getTime()
						+ 1000 * 60 * 60 * 24 * 7);
			} else if ("pro".equals(dateMove)) {
				newDate = new Date(getFirstDayOfWeek(date).getTime()
						- 1000 * 60 * 60 * 24 * 7);
			}
		} else if ("dayview".equals(viewType)) {
			if ("next".equals(dateMove)) {
				// Moves by 86,400,000 ms, one 24-hour day, keeping the time of day.
				newDate = new Date(date.getTime() + 1000 * 60 * 60 * 24);
			} else if ("pro".equals(dateMove)) {
				newDate = new Date(date.getTime() - 1000 * 60 * 60 * 24);
			}
		}
		return newDate;
	}
}
