/*
 * Parses "yyyy-MM-dd HH:mm:ss" strings and turns dates into short relative labels in Chinese. The
 * calendar-day difference from now picks the branch. The same day uses elapsed milliseconds (just
 * now, minutes, hours); one and two days back use a fixed prefix plus HH:mm; anything else shows
 * month-day, with a year count once the gap reaches 365 days. The shared static dateFormat serves
 * both string entry points.
 */
package com.umeng.comm.core.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 显示时间的工具类
 */
public class TimeUtils {

	public static final long ONE_SECOND = 1000L;
	public static final long ONE_MINUTE = 60 * ONE_SECOND;
	public static final long ONE_HOUR = 60 * ONE_MINUTE;
	public static final long ONE_DAY = 24 * ONE_HOUR;
	public static final int ONE_YEAR_DAYS = 365;

	public static final String JUST_NOW = "刚刚";
	public static final String MINUTE_AGO = "分钟前";
	public static final String HOUR_AGO = "小时前";
	public static final String YESTERDAY = "昨天 ";
	public static final String THE_DAY_BEFORE_YESTERDAY = "前天 ";
	public static final String YEAR_AGO = "年前";

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 时间的格式化
	 */
	public static String format(String time)  {
		if (!TextUtils.isEmpty(time)) {
			try {
				// If parsing fails, the original string is returned unchanged instead of a label.
				return format(dateFormat.parse(time));
			} catch (Exception e) {
				e.printStackTrace();
				return time;
			}
		}
		return time;
	}

	/**
	 * 获取毫秒时间
	 */
	public static long getTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return 0;
		}
		try {
			// Empty or unparsable input yields 0 rather than an exception.
			return dateFormat.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
 
	/**
	 * 时间格式化
	 * <p/>
	 * 1. 一分钟以内，显示 刚刚 2. 一分钟以外且在一小时以内，显示 多少分钟前 3. 一小时以外且在当天之内，显示 多少小时前 4.
	 * 昨天 HH:mm 5. 前天 HH:mm 6. MM-dd HH:mm 7. 一年以外，显示 多少年前MM-dd
	 */
	public static String format(Date date) {
		int days = dayDiff(date);
		long elapsed = timeSince(date);
		// A future time on the same day gives a negative elapsed, which is below ONE_MINUTE and so
		// shows as "刚刚".
		if (days == 0) {
			return formatElapsed(elapsed);
		} else if (days == 1) {
			return YESTERDAY + formatHourMinute(date);
		} else if (days == 2) {
			return THE_DAY_BEFORE_YESTERDAY + formatHourMinute(date);
		} else {
			// Negative day counts (dates on a later day) also land here and show MM-dd HH:mm.
			return formatMonthDay(date);
		}

	}

	private static long timeSince(Date date) {
		return System.currentTimeMillis() - date.getTime();
	}

	private static String formatElapsed(long elapsed) {
		String ret = "";
		// Because the hour check uses <=, exactly 60 minutes gives "60分钟前". 90 minutes gives 1
		// hour, truncated, so "1小时前".
		if (elapsed < ONE_MINUTE) {
			ret = JUST_NOW;
		} else if (elapsed <= ONE_HOUR) {
			long minutes = elapsed / ONE_MINUTE;
			ret = minutes + MINUTE_AGO;
		} else {
			long hours = elapsed / ONE_HOUR;
			ret = hours + HOUR_AGO;
		}
		return ret;
	}

	/**
	 * Counts calendar days, not 24-hour spans: 23:59 yesterday against 00:01 now gives 1.
	 */
	private static int dayDiff(Date date) {
		Calendar f = Calendar.getInstance();
		int now_day_of_year = f.get(Calendar.DAY_OF_YEAR);
		int now_year = f.get(Calendar.YEAR);

		f.setTime(date);
		int target_day_of_year = f.get(Calendar.DAY_OF_YEAR);
		int target_year = f.get(Calendar.YEAR);
		// Every year counts as 365 days, and a leap year one more. Example: now is January 1 and the
		// target is December 31 of a leap year, so 1*365 + 1 + (1 - 366) = 1, shown as yesterday.
		int different = (now_year - target_year) * ONE_YEAR_DAYS + (now_day_of_year - target_day_of_year);
		GregorianCalendar calendar = new GregorianCalendar();
		// Adds one for each leap year from the target year up to, but not including, the current
		// year.
		for (int year = target_year; year < now_year; year++) {
			if (calendar.isLeapYear(year)) {
				different++;
			}
		}
		return different;
	}

	private static String formatHourMinute(Date date) {
		String ret = "";
		// getInstance returns a DateFormat; the cast allows applyPattern to replace its pattern. A
		// new formatter is made on each call.
		SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
		format.applyPattern("HH:mm");
		ret = format.format(date);
		return ret;

	}

	private static String formatMonthDay(Date date) {
		String ret = "";
		SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
		int days = dayDiff(date);
		String unit = "";
		// For example, 800 days gives 800 / 365 = 2, so "2年前" is put in front of MM-dd.
		if (days >= ONE_YEAR_DAYS) {
			format.applyPattern("MM-dd");
			unit += (days / ONE_YEAR_DAYS) + YEAR_AGO;
		} else {
			format.applyPattern("MM-dd HH:mm");
		}
		ret = unit + format.format(date);
		return ret;
	}
}
