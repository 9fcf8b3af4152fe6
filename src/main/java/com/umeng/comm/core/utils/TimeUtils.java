package com.umeng.comm.core.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A class to perform time calculations. For example, how much time has elapsed
 * given a timestamp.
 */
public class TimeUtils {
	public static final long ONE_SECOND = 1000;
	public static final long ONE_MINUTE = ONE_SECOND * 60;
	public static final long ONE_HOUR = ONE_MINUTE * 60;
	public static final long ONE_DAY = ONE_HOUR * 24;
	public static final int ONE_YEAR_DAYS = 365;
	public static final String JUST_NOW = "刚刚";
	public static final String MINUTE_AGO = "分钟前";
	public static final String HOUR_AGO = "小时前";
	public static final String YESTERDAY = "昨天 ";
	public static final String THE_DAY_BEFORE_YESTERDAY = "前天 ";
	public static final String YEAR_AGO = "年前";

	/**
	 * Shared by format(String) and getTime; both expect strings like "2015-03-04 12:30:00".
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Format the date string based on time elapsed. If the date is today,
	 * return based on {@link #formatElapsed(long)}. Otherwise if
	 * the date is 1 or 2 days ago, display the date as "Yesterday at {@link #formatClock(Date)}"
	 * or "The day before yesterday at {@link #formatClock(Date)}"
	 * 
	 * @param strOfDate
	 *            Date string
	 * @return Formatted date
	 */
	public static String format(String strOfDate) {
		if (!TextUtils.isEmpty(strOfDate)) {
			try {
				Date date = DATE_FORMAT.parse(strOfDate);
				return format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// An empty or unparseable string is returned unchanged.
		return strOfDate;
	}

	public static long getTime(String strOfDate) {
		// An empty or unparseable string yields 0.
		if (TextUtils.isEmpty(strOfDate)) {
			return 0;
		}

		try {
			return DATE_FORMAT.parse(strOfDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Format the {@link Date} based on time elapsed. If the date is today,
	 * return based on {@link #formatElapsed(long)}. Otherwise
	 * if the date is 1 or 2 days ago, display the date as "Yesterday at {@link #formatClock(Date)}" or "The day
	 * before yesterday at {@link #formatClock(Date)}"
	 * 
	 * @param date
	 */
	public static String format(final Date date) {
		// Calendar days are used to pick the branch, and the elapsed milliseconds only for
		// same-day output.
		int daysAgo = getDayDiff(date);
		long elapsedTime = getElapsedMillis(date);

		if (daysAgo == 0) {
			// Same day
			return formatElapsed(elapsedTime);
		}
		if (daysAgo == 1) {
			// Yesterday
			return YESTERDAY + formatClock(date);
		}
		if (daysAgo == 2) {
			// The day before yesterday
			return THE_DAY_BEFORE_YESTERDAY + formatClock(date);
		}
		return formatRelativeDate(date);
	}

	private static long getElapsedMillis(Date date) {
		long now = new Date().getTime();
		return now - date.getTime();
	}

	/**
	 * Return a human readable representation of the elapsed time in minutes,
	 * hours up to a day.
	 * 
	 * @param elapsedTime
	 */
	private static String formatElapsed(long elapsedTime) {
		String strDate = "";
		// For example, 59,999 ms gives JUST_NOW; exactly 3,600,000 ms gives "60分钟前"; 7,200,000 ms
		// gives "2小时前".
		if (elapsedTime < ONE_MINUTE) {
			strDate = JUST_NOW;
		} else if (elapsedTime <= ONE_HOUR) {
			// An hour ago
			strDate = elapsedTime / ONE_MINUTE + MINUTE_AGO;
		} else {
			// Less than 1 day
			strDate = elapsedTime / ONE_HOUR + HOUR_AGO;
		}
		return strDate;
	}

	/**
	 * Return the difference in days between the current time and {@link Date}
	 * 
	 * @param date
	 */
	private static int getDayDiff(Date date) {
		Calendar currentCal = Calendar.getInstance();
		int currentDay = currentCal.get(Calendar.DAY_OF_YEAR);
		int currentYear = currentCal.get(Calendar.YEAR);

		Calendar dateCal = Calendar.getInstance();
		dateCal.setTime(date);
		int givenDay = dateCal.get(Calendar.DAY_OF_YEAR);
		int givenTimeYear = dateCal.get(Calendar.YEAR);

		// Each year counts as 365 days, and a leap year one more. For example, Jan 1 against Dec 31
		// of a leap previous year gives 1 - 366 + 365 + 1 = 1.
		int dayDiff = currentDay - givenDay + (currentYear - givenTimeYear) * ONE_YEAR_DAYS;
		GregorianCalendar calendar = new GregorianCalendar();
		for (int year = givenTimeYear; year < currentYear; year++) {
			if (calendar.isLeapYear(year)) {
				dayDiff++;
			}
		}
		return dayDiff;
	}

	/**
	 * Format the date as hour and minutes.
	 * 
	 * @param date
	 */
	private static String formatClock(Date date) {
		// A fresh formatter is made on each call, so the pattern change does not leak between
		// callers.
		SimpleDateFormat df = (SimpleDateFormat) SimpleDateFormat.getInstance();
		df.applyPattern("HH:mm");
		return df.format(date);
	}

	/**
	 * Formats the date as month and day with "-" delimiters, e.g. 01-02 12:45.
	 * For dates that are a year old or longer, prepend the years ago in Chinese,
	 * e.g. 2年前
	 * 
	 * @param date
	 */
	private static String formatRelativeDate(Date date) {
		SimpleDateFormat df = (SimpleDateFormat) SimpleDateFormat.getInstance();
		String strDate = "";
		int dayDiff = getDayDiff(date);
		// Format
		if (dayDiff >= ONE_YEAR_DAYS) {
			df.applyPattern("MM-dd");
			int yearsAgo = dayDiff / ONE_YEAR_DAYS;
			strDate += yearsAgo + YEAR_AGO;
		} else {
			df.applyPattern("MM-dd HH:mm");
		}
		strDate += df.format(date);
		return strDate;
	}

}
