/*
 * Static helpers built on Calendar and SimpleDateFormat: durations as hh:mm:ss, the current moment
 * shifted by a number of days in several layouts, weekday names, validation and parsing of date
 * strings, and month lengths. Methods that parse first validate the text with isDate, a strict
 * parse check. When the input does not match, they return 0, an empty string or "-1" instead of
 * throwing. Every day-offset method reads the clock through its own Calendar.getInstance, so
 * results follow the default time zone.
 */
package com.evmevik.search.tool;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化类，主要用于处理日期时间，方法中的各个数字，具体说明看方法注释
 */
public class DateUtils {
    /**
     * 将毫秒转换为时分秒(00:00:00)
     *
     * @param time 毫秒
     */
    public static String timeMinSecond(int time) {
        // Milliseconds are cut to whole seconds, and the prefix is chosen by size: under a minute
        // gives "00:00:", under an hour gives "00:", otherwise the padded hour. For example,
        // 3725000 ms gives 3725 s, hour 1 → "01:", remainder 125 → "02:", seconds "05", so the
        // result is "01:02:05". An hour count of 100 or more is printed with all its digits.
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int temp = time / 1000;
        if (temp < 60) {
            timeStr = "00:00:";
        }
        if (temp < 60 * 60 && temp >= 60) {
            timeStr = "00:";
        }

        if (temp >= 60 * 60) {
            hour = temp / 3600;

            if (hour < 10) {
                timeStr = "" + "0" + String.valueOf(hour) + ":";
            } else {
                timeStr = "" + String.valueOf(hour) + ":";
            }

            temp = temp % 3600;
        }
        // hour > 0 forces a minutes field even when less than a minute remains. For example, 3605
        // s gives "01:" plus "00:" plus "05".
        if (temp >= 60 || hour > 0) {
            minute = temp / 60;

            if (minute < 10) {
                timeStr += "0" + String.valueOf(minute) + ":";
            } else {
                timeStr += String.valueOf(minute) + ":";
            }

            temp = temp % 60;
        }
        if (temp < 10) {
            timeStr += "0" + String.valueOf(temp);
        } else {
            timeStr += String.valueOf(temp);
        }

        return timeStr;
    }

    /**
     * @return 返回当前时间的毫秒数，可用来构造Date
     */
    public static long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * @param s yyyy-MM-dd HH:mm:ss
     * @return 将日期时间转换为毫秒，可用来构造DAte
     */
    public static long getTime(String s) {
        // Invalid text yields 0. The parse below is lenient, but it only runs after the strict
        // isDate check has passed.
        long time = 0;
        if (isDate(s, "yyyy-MM-dd HH:mm:ss")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date;
            try {
                date = format.parse(s);
                time = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            time = 0;
        }
        return time;
    }

    /**
     * @param i 相隔天数
     * @return 得到当前日期往后为零前为复数的的日期参数(yyyy/MM/dd)
     */
    public static String getYMD(int i) {
        Calendar cal = Calendar.getInstance();

        // Negative i moves back and positive i moves forward. Calendar.add carries over, so i = 1
        // on a month's last day lands in the next month, and year ends are handled the same way.
        cal.add(Calendar.DATE, i);

        int y = cal.get(Calendar.YEAR);

        // Calendar months are 0-based, so +1 gives 1–12. The year is appended unpadded.
        int m = cal.get(Calendar.MONTH) + 1;

        int d = cal.get(Calendar.DATE);

        String str = Integer.toString(y);
        if (m < 10) {
            str += "/0" + m;
        } else {
            str += "/" + m;
        }

        if (d < 10) {
            str += "/0" + d;
        } else {
            str += "/" + d;

        }
        return str;
    }

    /**
     * @param i 相隔天数
     * @return 得到当前日期往后为零前为复数的的日期参数(dd/MM/yyyy)
     */
    public static String getDMY(int i) {
        // Same day shifting as getYMD(int), but the day comes first and the year last.
        Calendar cal = Calendar.getInstance();

        cal.add(Calendar.DATE, i);

        int y = cal.get(Calendar.YEAR);

        int m = cal.get(Calendar.MONTH) + 1;

        int d = cal.get(Calendar.DATE);

        String str = "";
        if (d < 10) {
            str += "0" + d;
        } else {
            str += "" + d;
        }

        if (m < 10) {
            str += "/0" + m;
        } else {
            str += "/" + m;

        }
        str += "/" + y;
        return str;
    }

    /**
     * @param i 相隔天数
     * @return 得到当前日期往后为零前为复数的的时间参数(HH:mm:ss)
     */
    public static String getHMS(int i) {
        Calendar cal = Calendar.getInstance();

        // Adding whole days normally keeps the hour, minute and second fields, so the result is
        // the current time of day for any i.
        cal.add(Calendar.DATE, i);

        int h = cal.get(Calendar.HOUR_OF_DAY);

        int m = cal.get(Calendar.MINUTE);

        int s = cal.get(Calendar.SECOND);

        String str = "";
        if (h < 10) {
            str += "0" + h;
        } else {
            str += "" + h;
        }

        if (m < 10) {
            str += ":0" + m;
        } else {
            str += ":" + m;

        }
        if (s < 10) {
            str += ":0" + s;
        } else {
            str += ":" + s;

        }
        return str;
    }

    /**
     * @param i 相隔天数
     * @return 得到当前日期往后为零前为复数的的日期时间参数(yyyy/MM/dd/HH/mm/ss)
     */
    public static String getModifyTime(int i) {
        Calendar cal = Calendar.getInstance();

        cal.add(Calendar.DATE, i);

        int h = cal.get(Calendar.HOUR_OF_DAY);

        int m = cal.get(Calendar.MINUTE);

        int s = cal.get(Calendar.SECOND);

        // getYMD(i) reads the clock again, so the date part and the time part come from two
        // separate Calendar instances. All six fields are joined with "/".
        String str = getYMD(i) + "/";
        if (h < 10) {

            str += "0" + h;
        } else {
            str += h;
        }

        if (m < 10) {
            str += "/0" + m;
        } else {
            str += "/" + m;

        }
        if (s < 10) {
            str += "/0" + s;
        } else {
            str += "/" + s;

        }
        return str;
    }

    /**
     * @param n 相隔天数
     * @return 得到当前日期往后为零前为复数的的日期时间参数(yyyy/MM/dd HH:mm:ss)
     */
    public static String getYMDHMS(int n) {
        Calendar cal = Calendar.getInstance();

        cal.add(Calendar.DATE, n);

        int y = cal.get(Calendar.YEAR);

        int m = cal.get(Calendar.MONTH) + 1;

        int d = cal.get(Calendar.DATE);

        // HOUR_OF_DAY gives 0–23. getYMD(String, int) reads the 12-hour HOUR field instead.
        int h = cal.get(Calendar.HOUR_OF_DAY);

        int mi = cal.get(Calendar.MINUTE);

        int s = cal.get(Calendar.SECOND);

        String str = "";

        str += String.valueOf(y);

        if (m < 10) {
            str += "/0" + m;
        } else {
            str += "/" + m;
        }
        if (d < 10) {
            str += "/0" + d;
        } else {
            str += "/" + d;
        }
        if (h < 10) {
            str += " 0" + h;
        } else {
            str += " " + h;
        }
        if (mi < 10) {
            str += ":0" + mi;
        } else {
            str += ":" + mi;
        }
        if (s < 10) {
            str += ":0" + s;
        } else {
            str += ":" + s;
        }
        return str;
    }

    /**
     * @param s (yyyy-MM-dd)
	 * @param n
     *            需要相隔的日期
     * @return 得到相隔日期后的日期时间(yyyy/MM/dd HH:mm:ss)
     */
    public static String getYMD(String s, int n) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        String str = "";
        // The parsed date is at midnight, and whole-day shifts keep it there, so the time part
        // prints as " 00:00:00". Text that fails isDate returns an empty string.
        if (isDate(s, "yyyy-MM-dd")) {
            Date date = null;
            try {
                date = formatter.parse(s);

                cal.setTime(date);
                cal.add(Calendar.DATE, n);

                int y = cal.get(Calendar.YEAR);

                int m = cal.get(Calendar.MONTH) + 1;

                int d = cal.get(Calendar.DATE);

                int h = cal.get(Calendar.HOUR);

                int mi = cal.get(Calendar.MINUTE);

                int sr = cal.get(Calendar.SECOND);

                str += String.valueOf(y);
                if (m < 10) {
                    str += "/0" + m;
                } else {
                    str += "/" + m;
                }
                if (d < 10) {
                    str += "/0" + d;
                } else {
                    str += "/" + d;
                }
                if (h < 10) {
                    str += " 0" + h;
                } else {
                    str += " " + h;
                }
                if (mi < 10) {
                    str += ":0" + mi;
                } else {
                    str += ":" + mi;
                }
                if (sr < 10) {
                    str += ":0" + sr;
                } else {
                    str += ":" + sr;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return str;

    }

    /**
     * @param i 相隔天数
     * @return 得到当前时间经过相隔日期后的星期
     */
    public static String getWeek(int i) {
        Calendar cal = Calendar.getInstance();

        cal.add(Calendar.DATE, i);

        String str = "";
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the seven cases cover every
        // value it returns.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                str = "星期日";
                break;
            case 2:
                str = "星期一";
                break;
            case 3:
                str = "星期二";
                break;
            case 4:
                str = "星期三";
                break;
            case 5:
                str = "星期四";
                break;
            case 6:
                str = "星期五";
                break;
            case 7:
                str = "星期六";
                break;
        }
        return str;
    }

    /**
     * @param s (yyyy-MM-dd)
     * @return 根据时间参数返回为星期
     */
    public static String getWeek(String s) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat weekFormat = new SimpleDateFormat("E");
        Date date = null;
        // The "E" pattern gives the short weekday name in the default locale, unlike the fixed
        // names returned by getWeek(int). Invalid text returns "".
        if (isDate(s, "yyyy-MM-dd")) {
            try {
                date = formatter.parse(s);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return weekFormat.format(date);
        } else {
            return "";
        }
    }

    /**
     * @param s 日期字符串
     * @param format 日期格式
     * @return 检查时间是否合法
     */
    public static boolean isDate(String s, String format) {
        // null returns false. Otherwise the text must parse with leniency off, so out-of-range
        // fields such as month 13 or day 32 fail. Any exception, including a ParseException for ""
        // or an error from a bad pattern, yields false.
        if (!isNull(s)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            try {
                dateFormat.setLenient(false);
                dateFormat.format(dateFormat.parse(s));
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * @param context 上下文对象
     * @param year    年
     * @param month   月
     * @param day     日
     * @return 自定义规则日期时间的自定义格式
     */
    public static String getDateStr(Context context, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();

        int y = cal.get(Calendar.YEAR);

        int m = cal.get(Calendar.MONTH) + 1;

        int d = cal.get(Calendar.DATE);

        // Compares the input with today's year, month (1-based) and day. A match gives "Today",
        // and one day earlier in the same month gives "yesterday". Because the check stays within
        // one month, the day before the 1st falls through to the numeric form. Everything else is
        // printed as yyyy-MM-dd with the month and day padded.
        if (y == year) {

            if (m == month) {

                if (d == day) {

                    return "Today";
                } else if ((d - 1) == day) {

                    return "yesterday";
                }
            }
        }
        String str = String.valueOf(year);
        if (month < 10) {
            str += "-0" + month;
        } else {
            str += "-" + month;

        }

        if (day < 10) {
            str += "-0" + day;
        } else {
            str += "-" + day;
        }
        return str;
    }


    public static String getDate() {
        // Produces a 17-digit stamp down to milliseconds (4+2+2+2+2+2+3). The fixed Locale.UK
        // keeps the digits Western whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.UK);
        return sdf.format(new Date());
    }


    /**
     * 获取某年某月的天数
     **/
    public static int getDaysByYearMonth(int year, int month) {

        // Month is 1-based. DATE is set to 1 so that a current day of 31 cannot push a short month
        // forward. Rolling the day back by one wraps within the same month to its last day, so
        // February gives 29 in a leap year and 28 otherwise.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);
        cal.roll(Calendar.DATE, -1);
        return cal.get(Calendar.DATE);
    }

    /**
     * 查看某天是周几
     *
     * @param dateString yyyyMMdd
     */
    public static String getDayOfWeekByDate(String dateString) {
        DateFormat formatDate = new SimpleDateFormat("yyyyMMdd");
        DateFormat formatDay = new SimpleDateFormat("E");
        // If parsing throws, a message is printed and "-1" is returned. Unlike the other parsers,
        // this one does not check with isDate first.
        String dayOfWeek = "-1";
        try {
            Date myDate = formatDate.parse(dateString);
            dayOfWeek = formatDay.format(myDate);
        } catch (Exception e) {
            System.out.println("错误!");
        }
        return dayOfWeek;
    }

    /**
     * 获取当前年份
     */
    public static int getCurYear() {
        Calendar cal = Calendar.getInstance();
        // Adding zero days leaves the calendar unchanged, so the result is just the current year.
        cal.add(Calendar.DATE, 0);
        return cal.get(Calendar.YEAR);
    }

    /**
     * 获取当前月份
     */
    public static int getCurMonth() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        // +1 converts the 0-based MONTH field to 1–12, matching what getDateStr and
        // getDaysByYearMonth expect.
        return cal.get(Calendar.MONTH) + 1;
    }

    public static int getCurDay() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isNull(String s) {
        // Only null counts. An empty string passes this check, and isDate then rejects it when the
        // parse throws.
        return s == null;
    }
}
