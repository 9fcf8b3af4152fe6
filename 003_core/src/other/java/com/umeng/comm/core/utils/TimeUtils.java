/*
 * Turns server time strings into timestamps and into short labels for display. Strings are parsed
 * with a space-separated pattern first and, if that fails, with a fallback pattern that has no
 * space. format(Date) picks a label by comparing calendar fields of the date with the current
 * clock: clock time for today, a fixed label for yesterday, month and day within the current year,
 * and a two-digit-year date otherwise. getTime parses through one SimpleDateFormat per thread,
 * held in mThreadLocal, and reapplies its pattern on each use.
 */
package com.umeng.comm.core.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * These are millisecond units. ONE_HOUR is 3,600,000 and ONE_DAY is 86,400,000, and
     * getTodaysDateString uses them as its thresholds.
     */
    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = ONE_SECOND * 60;
    public static final long ONE_HOUR = ONE_MINUTE * 60;
    public static final long ONE_DAY = ONE_HOUR * 24;
    
    public static final int ONE_YEAR_DAYS = 365;

    /**
     * The labels are public and non-final, so other code can reassign them, and they are read at
     * each call.
     */
    public static String JUST_NOW = "刚刚";
    public static String MINUTE_AGO = "分钟前";
    public static String HOUR_AGO = "小时前";
    /**
     * The day labels end with a space, and format(Date) returns YESTERDAY as it is, with no time
     * after it.
     */
    public static String YESTERDAY = "昨天 ";
    public static String THE_DAY_BEFORE_YESTERDAY = "前天 ";

    /**
     * The fallback pattern is the normal pattern without the space between date and time.
     */
    private static String mNormalFormatStr = "yyyy-MM-dd HH:mm:ss";
    private static String mExceptionFormatStr = "yyyy-MM-ddHH:mm:ss";
    /**
     * Holds one formatter per thread because SimpleDateFormat keeps mutable parse state; see
     * getDateFormat.
     */
    private static ThreadLocal<SimpleDateFormat> mThreadLocal = new ThreadLocal<SimpleDateFormat>();

    /**
     * UTC转化为习惯时间(年月日)
     */
    public static String format(String strPattern) {
        // Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(strPattern)) {
            Date date = null;
            try {
                // Uses a fresh formatter from getInstance, not the thread-local one, and any
                // exception, not only ParseException, sends control to the fallback pattern.
                SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat
                        .getInstance();
                sdf.applyPattern(mNormalFormatStr);
                date = sdf.parse(strPattern);
                return format(date);
            } catch (Exception e) {
                Log.d("time","time exception");
                // If the fallback pattern also fails, the original string is returned, so the
                // caller may get raw text instead of a label.
                date = parseExceptionDate(strPattern);
                if (date != null) {
                    return format(date);
                }
                return strPattern;
            }
        }
        return strPattern;
    }
    
    
    /*
     * 尝试用备用格式解析日期字符串，失败返回null
     */
    private static Date parseExceptionDate(String strPattern){
        try {
            // Reapplies the fallback pattern to this thread's shared formatter, which replaces
            // whatever pattern that formatter had before.
            return getExceptionDataFormat().parse(strPattern);
        } catch (ParseException e1) {
            return null;
        }
    }

    public static long getTime(String strPattern) {
        // Empty or null input yields 0, and so does text that matches neither pattern, so 0 means
        // no usable time.
        if (TextUtils.isEmpty(strPattern)) {
            return 0L;
        }
        try {
            return getNormalDateFormat().parse(strPattern).getTime();
        } catch (ParseException e) {
            Date date = parseExceptionDate(strPattern);
            if (date != null) {
                return date.getTime();
            }
            return 0L;
        }
    }
    
    /**
     * 获取date对应的时间字符串
     */
    public static String format(Date date) {
        int day = getDayWithToday(date);
        long timeGap = getTimeGap(date);
        String dateString;
        // The checks run from most recent to least recent, so a date from today never reaches the
        // yesterday or same-year branch.
        if (isToday(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String str = sdf.format(date);
            dateString = str;
        } else if (isYestoday(date)) {
            dateString = YESTERDAY;
        } else if (isYear(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            dateString = sdf.format(date);
        } else {
            // A date in any other year, including a future year, gets the two-digit-year form.
            SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
            dateString = sdf.format(date);
        }
        return dateString;
    }

    private static boolean isYear(Date date) {
        Date today = new Date(System.currentTimeMillis());
        // Only the year field is compared, so any date in the current calendar year passes.
        if(getDateYear(date)!=getDateYear(today)){
            return false;
        }
        
        
        return true;
    }

    /*
     * 是否是当天
     */
    private static boolean isToday(Date date) {
        Date today = new Date(System.currentTimeMillis());
        
        // Year, month and day must all match the current clock, using the default time zone of
        // Calendar.getInstance.
        if(getDateYear(date)!=getDateYear(today)){
            return false;
        }
        
        if(getDateMonth(date)!=getDateMonth(today)){
            return false;
        }
        if(getDateDay(date)!=getDateDay(today)){
            return false;
        }
        
        return true;
        }
    /*
     * 是否是昨天
     */
    private static boolean isYestoday(Date date) {
        Date today = new Date(System.currentTimeMillis());
        
        if(getDateYear(date)!=getDateYear(today)){
            
            // Across a change of year, only day 31 of month 11 against day 1 of month 0 in the
            // next year counts as yesterday.
            if((getDateYear(today)-getDateYear(date)==1)&&(getDateMonth(today)==0)&&(getDateMonth(date)==11)&&(getDateDay(today)==1)&&(getDateDay(date)==31)){
                return true;
            }else{
                return false;
            }
        }
        
        if(getDateMonth(date)!=getDateMonth(today)){
            
            // Across a change of month, the date must be the last day of its month (taken from
            // getmaxday) and today must be day 1. For example, day 30 of a 30-day month followed
            // by day 1 of the next month gives true.
            if((getDateMonth(today)-getDateMonth(date)==1)&&(getDateDay(today)==1)&&(getDateDay(date)==getmaxday(date))){
                return true;
            }else{
                return false;
            }
            
        }
        // Within the same month and year, a date on day 14 with today on day 15 gives true, while
        // day 15 against day 15 gives false.
        if(getDateDay(date)==getDateDay(today)-1){
            return true;
        }
        return false;
    }
    /*
     * 获取月份的最大天数 （如2014-02-01获取：28）
     */
    private static int getmaxday(Date date){
        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        // Uses the actual maximum, so short months and leap-year February are counted correctly.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
    /*
     * 获取月份的最小天数 （如2014-02-01获取：1）
     */
    private static int getminday(Date date){
        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        return cal.getActualMinimum(Calendar.DAY_OF_MONTH);
    }
    
    /*
     * 获取时间中的月份，从0开始 （如2014-02-01获取：1）
     */
    private static int getDateMonth(Date date){
        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        // The month tests in isYestoday rely on these zero-based values.
        return  cal.get(Calendar.MONTH);
    }
    
    /*
     * 获取时间中的年份 （如2014-02-01获取：2014）
     */
    private static int getDateYear(Date date){
        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        return  cal.get(Calendar.YEAR);
    }
    
    /*
     * 获取时间中的天（如2014-02-01获取：1）
     */
    private static int getDateDay(Date date){
        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        return  cal.get(Calendar.DATE);
    }
    
    /**
     * 返回与当前时间的差距
     * 
     * @param date Date
     * @return 时间差距
     */
    private static long getTimeGap(Date date) {
        long now = System.currentTimeMillis();
        // The result is positive for past dates and negative for future ones.
        return now - date.getTime();
    }

    /**
     * 返回今天的字符串描述
     *
     * @param timegap 和当前时间的时间差
     * @return 时间字符串
     */
    private static String getTodaysDateString(long timegap) {
        // A gap of 30 minutes gives 30 followed by MINUTE_AGO. Exactly one hour still takes the
        // minute branch and gives 60. A gap of 90 minutes gives 5,400,000 / 3,600,000 = 1 followed
        // by HOUR_AGO, because the quotient rounds down.
        if (timegap < ONE_MINUTE) {
            return JUST_NOW;
        } else if (timegap <= ONE_HOUR) {
            return timegap / ONE_MINUTE + MINUTE_AGO;
        } else {
            return timegap / ONE_HOUR + HOUR_AGO;
        }
    }

    /**
     * 返回对应当前的天数
     *
     * @param date
     * @return 返回天数
     */
    private static int getDayWithToday(Date date) {
        // Today's fields are read before setTime replaces the calendar's time with the date.
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        int createYear = calendar.get(Calendar.YEAR);
        int feedCreateDay = calendar.get(Calendar.DAY_OF_YEAR);
        // Each year of difference counts as 365 days, whether or not it is a leap year. Day 10 of
        // this year against day 360 of last year gives 10 - 360 + 365 = 15.
        return today - feedCreateDay + (year - createYear) * 365;
    }

    private static String getSimpleTimeStr(Date date) {
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat
                .getInstance();
        sdf.applyPattern("HH:mm");
        return sdf.format(date);
    }

    private static String getSimpleDateStr(Date date) {
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat
                .getInstance();
        // A positive gap (an earlier year) shows the full date, while the current year or a future
        // year shows month, day and time.
        int yearGap = getYearGap(date);
        if(yearGap>0){
            sdf.applyPattern("yyyy-MM-dd");
        }else{
            sdf.applyPattern("MM-dd HH:mm");
        }
        return sdf.format(date);
    }
    
    /**
     * 今年与该年相差多少年
     * 
     * @param date
     * @return
     */
    private static int getYearGap(Date date){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        int createYear = calendar.get(Calendar.YEAR);
        return year-createYear;
    }
    
    /**
     * 返回一个ThreadLocal保存的SimpleDateFormat对象
     *
     * @return SimpleDateFormat
     */
    private static SimpleDateFormat getDateFormat() {
        // The first call on each thread creates that thread's formatter, and later calls on the
        // same thread reuse it.
        SimpleDateFormat dateFormat = mThreadLocal.get();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat();
            mThreadLocal.set(dateFormat);
        }
        return dateFormat;
    }

    private static SimpleDateFormat getNormalDateFormat() {
        SimpleDateFormat dateFormat = getDateFormat();
        // The pattern must be reapplied on every call because the same instance also serves the
        // fallback pattern. A formatter obtained here must be used before the other getter is
        // called on the same thread.
        dateFormat.applyPattern(mNormalFormatStr);
        return dateFormat;
    }

    private static SimpleDateFormat getExceptionDataFormat() {
        SimpleDateFormat dateFormat = getDateFormat();
        dateFormat.applyPattern(mExceptionFormatStr);
        return dateFormat;
    }
}
