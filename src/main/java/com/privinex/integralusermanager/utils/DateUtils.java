/*
 * Parses and compares dates in the device's default time zone and locale, mostly as yyyy-MM-dd
 * text, to answer expiry questions against the current time: the nearest upcoming date, whether a
 * date is today, month lengths and bounds, a remaining-time label, and more-than-five-days or
 * more-than-24-hours checks. Each method builds its own SimpleDateFormat or Calendar per call, so
 * the methods share no state. A ParseException is never thrown to the caller; it becomes null or
 * false.
 */
package com.privinex.integralusermanager.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Returns null for empty input or text that does not start with a yyyy-MM-dd date; the
     * formatter is lenient, so trailing text such as a time is ignored and out-of-range fields
     * roll over, e.g. month 13 becomes January of the next year.
     */
    public static Date date(String dateStr){
        if(Utils.isEmpty(dateStr)){
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the earliest date falling on or after today, or null when the list is empty or every
     * date is in the past; time of day only matters for the final ordering.
     */
    public static Date findNearestExpiryDate(List<Date> dateTimes) {

        // Midnight today is the cutoff, and each candidate is also truncated to midnight, so a
        // date earlier today still counts as not before today.
        Calendar calendar_ = Calendar.getInstance();
        calendar_.set(Calendar.HOUR_OF_DAY,0);
        calendar_.set(Calendar.MINUTE,0);
        calendar_.set(Calendar.SECOND,0);
        calendar_.set(Calendar.MILLISECOND,0);

        // 创建一个新的列表，只包含不早于今天的日期
        List<Date> futureDates = new ArrayList<>();

// 对于源列表中的每个日期
        for (Date date : dateTimes) {
            // 如果日期不早于今天，那么添加到新的列表中

            Calendar calendar = Calendar.getInstance();
            // The truncated Calendar is only used for the comparison; the original Date, time
            // included, is what gets added and sorted.
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY,0);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MILLISECOND,0);

            // With today being the 10th, a date on the 10th at 08:00 is kept and one on the 9th at
            // 23:59 is dropped.
            if (!calendar.before(calendar_)) {
                futureDates.add(date);
            }
        }

// 对新的列表进行排序
        Collections.sort(futureDates);

// 如果新的列表中没有日期，返回null，否则返回新的列表中的最接近今天的日期
          return futureDates.isEmpty() ? null : futureDates.get(0);
    }


    /**
     * 判断指定日期是否是今天
     *
     * @param date 指定的日期
     * @return 如果是今天，则返回true；否则返回false
     */
    public static boolean isSameDay(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter.setLenient(false); // 设置解析日期时的容错级别为严格模式

        try {
            Date specifiedDate = formatter.parse(date); // 将指定日期字符串转换为Date对象
            Calendar specifiedCalendar = Calendar.getInstance();
            specifiedCalendar.setTime(specifiedDate);

            Date currentDate = new Date(); // 获取当前日期
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(currentDate);

            // Comparing YEAR and DAY_OF_YEAR rather than the Date values ignores the time of day.
            return specifiedCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                    && specifiedCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR);
        } catch (ParseException e) {
            return false; // 解析日期出错时，默认返回false
        }
    }

    /**
     * 获取指定年份和月份的总天数
     *
     * @param year  年份
     * @param month 月份（从 0 开始，0 表示一月，11 表示十二月）
     * @return 指定年份和月份的总天数
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // 先设为1号，避免当前日期超出目标月份天数时滚动到下个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // getActualMaximum accounts for leap years: year 2024, month 1 gives 29 and year 2023,
        // month 1 gives 28. A month outside 0–11 is not rejected; the lenient Calendar rolls it,
        // so month 12 measures January of year + 1 and gives 31.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


    /**
     * 获取指定年份和月份的最小日期和最大日期
     *
     * @param year  年份
     * @param month 月份（从 0 开始，0 表示一月，11 表示十二月）
     * @return 包含最小日期和最大日期的数组，格式为 ["yyyy-MM-dd", "yyyy-MM-dd"]
     */
    public static String[] getMinMaxDateForMonth1(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Setting day 1 first means getActualMaximum on the next line measures the requested
        // month.
        calendar.set(year, month, 1);
        // month + 1 converts the zero-based Calendar month for display, so month 0 is printed as
        // 01.
        String minDate = String.format("%d-%02d-%02d", year, month + 1, 1);

        calendar.set(year, month, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        int maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        return new String[]
                {
                        minDate,
                        String.format("%d-%02d-%02d", year, month + 1, maxDay)
                };
    }


    /**
     * 用于计算指定日期与当前时间相差的时间
     * @param date 要传入的日期
     * @return 相差时间的描述
     */
    public static String dateDiff(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");
        String current = sdf.format(new Date(System.currentTimeMillis()));
        try {
            Date expireDate = sdf.parse(date);
            Date sysDate = sdf.parse(current);
            String str ;
            // diff is split into whole days, then leftover hours, minutes and seconds. For
            // example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
            long diff = expireDate.getTime() - sysDate.getTime();
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long ms = (diff/1000-day*24*60*60-hour*60*60-min*60);
            // One day or more shows days and hours, under a day adds minutes, and under an hour
            // adds seconds. Because long division truncates toward zero, a past date makes every
            // part zero or negative and gives the fixed text.
            if(day >= 1) {
                str = day + "天" + "" + hour + "时";
            }else{
                if(hour >= 1)
                    str = day + "天" + "" + hour + "时" + "" + min + "分";
                else {
                    if(min >= 1 || ms >= 1)
                        str = day + "天" + "" + hour + "时" + "" + min + "分"+ms+"秒";
                    else
                        str = "显示即将到期";
                }
            }
            return str;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * 正负数差几天
     * @return 距到期是否超过5天
     */
    public static boolean isDateDiff(Long expiredTime){
        // A null expiry counts as not more than five days away.
        if(expiredTime == null){
            return false;
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String current = sdf.format(new Date(System.currentTimeMillis()));
            try {
                // Now and the expiry are each formatted to yyyy-MM-dd and parsed back, which
                // truncates both to local midnight so diff counts calendar days.
                String end = sdf.format(new Date(expiredTime));

                Date expireDate = sdf.parse(end);
                Date sysDate = sdf.parse(current);
                long diff = expireDate.getTime() - sysDate.getTime();
                long day = diff / (24 * 60 * 60 * 1000);
                long hour = (diff / (60 * 60 * 1000) - day * 24);
                // Six days ahead gives 6 > 5 and true; exactly five days ahead, or any past date,
                // gives false.
                return day > 5;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 计算结束时间相比较当前时间差几天
     */
    public static boolean isDateDiff(String date){
        if(Utils.isEmpty(date)){
            return false;
        }
        // Dots become dashes, so yyyy.MM.dd input parses with the same pattern.
        if(date.contains(".")){
            date = date.replace(".","-");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String current = sdf.format(new Date(System.currentTimeMillis()));
        try {
            Date expireDate = sdf.parse(date);
            Date sysDate = sdf.parse(current);
            long diff = expireDate.getTime() - sysDate.getTime();
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            if(day > 5){
                return true;
            }
        } catch (ParseException e) {
        }
        // Reached for five days or fewer, past dates and unparseable text.
        return false;
    }

    public static boolean isDateComparison(String date){
        if(Utils.isEmpty(date)){
            return false;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date d2 = Calendar.getInstance().getTime();
        try {
            Date d1 = formatter.parse(date);
            // True while now is at or before midnight starting the given date, so the result turns
            // false as soon as that day begins, not when it ends.
            return !d2.after(d1);
        } catch (ParseException e) {
            Log.e("时间转换失败",e.getMessage());
        }
        return false;
    }

    public static boolean isMoreThan24Hours(String dateString) {
        if (Utils.isEmpty(dateString)) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault()); // 使用设备默认时区

        try {
            Date givenDate = sdf.parse(dateString);
            Date currentDate = new Date(); // 获取系统当前时间（毫秒）

            // Math.abs makes the check two-sided: a time 25 hours in the past or 25 hours in the
            // future both give true, and exactly 24 hours gives false.
            long differenceInMillis = Math.abs(currentDate.getTime() - givenDate.getTime());
            // 86,400,000 fits in an int, so the int multiplication cannot overflow before it is
            // widened to long.
            long oneDayInMillis = 24 * 60 * 60 * 1000;

            return differenceInMillis > oneDayInMillis;
        } catch (ParseException e) {
        }

        return false;
    }

}
