/*
 * Turns timestamps, byte counts, percentages and second counts into display strings, and tests
 * whether a string is all digits. Date patterns are built per call with the default locale, while
 * the three DecimalFormat instances are shared static state used by the two file-size formatters.
 */
package com.elralio.focus.utils;

import android.text.format.DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils
{
    /**
     * Shows at most one decimal: 1536 bytes become 1.5K and 2048 become 2K.
     */
    private static DecimalFormat fileSizeFormat = new DecimalFormat("#0.#");
    private static DecimalFormat fileIntegerFormat = new DecimalFormat("#0");
    private static DecimalFormat fileDecimalFormat = new DecimalFormat("#0.0#");

    public static String formatDate(long time, String formatStr)
    {
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        Date date = new Date(time);
        return format.format(date);
    }

    public static String formatDateSecond(long time)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss");
        Date date = new Date(time);
        return format.format(date);
    }

    public static String formatDateDay(long time)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return format.format(date);
    }

    public static String getTodayDate()
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

        Date date = new Date(System.currentTimeMillis());

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is mapped below to the Chinese
        // weekday character appended after the date.
        String mWay = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay))
        {
            mWay = "日";
        }
        else if ("2".equals(mWay))
        {
            mWay = "一";
        }
        else if ("3".equals(mWay))
        {
            mWay = "二";
        }
        else if ("4".equals(mWay))
        {
            mWay = "三";
        }
        else if ("5".equals(mWay))
        {
            mWay = "四";
        }
        else if ("6".equals(mWay))
        {
            mWay = "五";
        }
        else if ("7".equals(mWay))
        {
            mWay = "六";
        }

        return format.format(date) + " 星期" + mWay;
    }

    /**
     * Today's date alone, e.g. 2015年09月01日.
     */
    public static String getTodayDate2()
    {
        return formatDate(System.currentTimeMillis(), "yyyy年MM月dd日");
    }

    /**
     * Format to filesize with unit
     */
    public static String formatFileSize(long size)
    {
        String fileSizeString;
        // Zero and negative sizes return the fixed string 0M rather than a byte count.
        if (size <= 0)
        {
            fileSizeString = "0M";
        }
        else if (size < 1024)
        {
            fileSizeString = fileSizeFormat.format((double)size) + "B";
        }
        else if (size < 1048576)
        {
            fileSizeString = fileSizeFormat.format((double)size / 1024) + "K";
        }
        else if (size < 1048576000)
        {
            fileSizeString = fileSizeFormat.format((double)size / (1024 * 1024)) + "M";
        }
        else if (size < 1073741824)
        {
            fileSizeString = "1G";
        }
        else
        {
            // 1024*1024*1024 still fits in an int; for example 1610612736 bytes gives 1.5G.
            fileSizeString = fileSizeFormat.format((double)size / (1024 * 1024 * 1024)) + "G";
        }

        return fileSizeString;
    }

    /**
     * Format to filesize with unit
     */
    public static String formatFileSize(long size, boolean isInteger)
    {
        DecimalFormat df;
        // With 1792 bytes the integer format rounds 1.75 to 2KB while the decimal format keeps
        // 1.75KB; negative sizes fall into the byte branch.
        if (isInteger)
            df = fileIntegerFormat;
        else
            df = fileDecimalFormat;
        String fileSizeString;
        if (size < 1024)
        {
            fileSizeString = df.format((double)size) + "B";
        }
        else if (size < 1048576)
        {
            fileSizeString = df.format((double)size / 1024) + "KB";
        }
        else if (size < 1073741824)
        {
            fileSizeString = df.format((double)size / (1024 * 1024)) + "MB";
        }
        else
        {
            fileSizeString = df.format((double)size / (1024 * 1024 * 1024)) + "GB";
        }
        return fileSizeString;
    }

    public static String formatDouble(double d)
    {

        // d is already a percentage: 12.34 gives 12.3%, and anything under 0.1, negatives
        // included, gives <0.1%.
        return d < 0.1 ? "<0.1%" : String.format("%1$.1f%%", d);
    }

    public static String getTimeInterval(long now)
    {
        // The absolute difference treats future timestamps like past ones; for example 90 minutes
        // gives 1小时前, 36 hours gives 昨天, and 48 hours or more falls back to the month and day of
        // now.
        long time = Math.abs(System.currentTimeMillis() - now);
        if (time < DateUtils.MINUTE_IN_MILLIS)
        {
            return "刚刚";
        }
        else if (time < DateUtils.HOUR_IN_MILLIS)
        {
            return time / DateUtils.MINUTE_IN_MILLIS + "分钟前";
        }
        else if (time < DateUtils.DAY_IN_MILLIS)
        {
            return time / DateUtils.HOUR_IN_MILLIS + "小时前";
        }
        else if (time < DateUtils.DAY_IN_MILLIS * 2)
        {
            return "昨天";
        }
        else
        {
            return formatDate(now, "MM月dd日");
        }
    }

    public static String formatVideoLength(int totalSeconds)
    {
        String s;
        if (totalSeconds <= 0)
            s = "00:00";
        else
        {
            // For example 3725 seconds gives 01:02:05 and 125 gives 02:05; Locale.US keeps the
            // digits ASCII.
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;
            if (hours > 0)
                s = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
            else
                s = String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
        return s;
    }


    /**
     * 判断输入的字符是否是数字类型，是数字返回true，不是数字返回false
     */
    public static boolean isNumber(String str)
    {
        // The * quantifier lets the empty string match, so isNumber("") returns true; signs and
        // decimal points make it false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }


}
