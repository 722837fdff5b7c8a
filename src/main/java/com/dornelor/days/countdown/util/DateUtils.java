/*
 * Date helpers for the countdown: the whole-day distance from today to a target date, the ordering
 * of two date strings, and English names for weekday and month numbers. The file also looks up a
 * mipmap resource id by name through reflection. Both date routines parse with the yyyy-MM-dd
 * pattern, so months count from 1.
 */
package com.dornelor.days.countdown.util;

import com.dornelor.days.countdown.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Looks up a public int field of R.mipmap by name; returns 0 if the field is
     * missing or not accessible.
     */
    public static int getFieldValue(String name) {
        try {
            Class mipmapClass = R.mipmap.class;
            Field resField = mipmapClass.getField(name);
            return resField.getInt(name);
        } catch (NoSuchFieldException e) {
            return 0;
        } catch (IllegalAccessException e) {
            return 0;
        }
    }
    
    public static int daysUntil(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence the +1, to match the 1-based month the caller passes
        // in.
        String today = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
                + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        String future = year + "-" + month + "-" + day;
        // Parsing is lenient by default, so single-digit months and days such as "5" still parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = format.parse(today);
            date2 = format.parse(future);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If either parse fails the stack trace is printed and the null Date throws here. Rounding
        // keeps whole days when a daylight-saving change lies between the two midnights.
        long days = Math.round((date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000.0));
        // Example: from today to tomorrow the difference is 86,400,000 ms, which divided by one
        // day's milliseconds is 1.0 and rounds to 1. Yesterday gives -1.
        return (int) days;
    }
    
    /**
     * 是否过期了
     * 
     * @return 1 前者大
     */
    public static int compareDates(String oldTime, String nowTime) {
        // Returns 1 when nowTime is earlier than oldTime, 2 when they are equal, 3 when nowTime is
        // later, and 0 if either string fails to parse.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = df.parse(oldTime);
            Date date2 = df.parse(nowTime);
            if (date2.getTime() < date1.getTime()) {
                return 1;
            } else if (date2.getTime() == date1.getTime()) {
                return 2;
            } else if (date2.getTime() > date1.getTime()) {
                return 3;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    /**
     * 返回给定星期的数字对应的日期名称
     * 
     * @param day 01=Sun,02=Mon......
     */
    public static String weekdayName(int day) {
        String weekday;
        // The cases use Calendar constants, where SUNDAY is 1 and SATURDAY is 7. Any other value
        // falls to the default and yields "Sunday".
        switch (day) {
            case Calendar.MONDAY:
                weekday = "Monday";
                break;
            case Calendar.TUESDAY:
                weekday = "Tuesday";
                break;
            case Calendar.WEDNESDAY:
                weekday = "Wednesday";
                break;
            case Calendar.THURSDAY:
                weekday = "Thursday";
                break;
            case Calendar.FRIDAY:
                weekday = "Friday";
                break;
            case Calendar.SATURDAY:
                weekday = "Saturday";
                break;
            case Calendar.SUNDAY:
                weekday = "Sunday";
                break;
            default:
                weekday = "Sunday";
                break;
        }
        return weekday;
    }
    
    /**
     * 返回给定月份的数字对应的月份名称
     * 
     * @param month 01=January,02=February......
     */
    public static String monthName(int month) {
        // Only the values 1 to 11 are checked. Every other value, including 0 and 13, yields
        // "December".
        return month == 1 ? "January" : month == 2 ? "February" : month == 3 ? "March" : month == 4 ? "April"
                : month == 5 ? "May" : month == 6 ? "June"
                        : month == 7 ? "July" : month == 8 ? "August" : month == 9 ? "September"
                                : month == 10 ? "October" : month == 11 ? "November" : "December";
    }
}
