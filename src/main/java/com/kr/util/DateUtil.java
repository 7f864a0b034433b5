/*
 * Static date helpers that turn millisecond timestamps, Date objects and date strings into display
 * text, numbers, ages and zodiac sign names. Fixed patterns live in shared static SimpleDateFormat
 * fields reused across calls, while other methods build a new formatter on each call. Several
 * helpers read fixed character positions and so expect strings shaped like yyyy-MM-dd. The age
 * helpers compare against the current Calendar time, and the sign name array backs both sign
 * lookups by index.
 */
package com.kr.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

    public static final String TAG = DateUtil.class.getSimpleName();
    /**
     * Shared formatters used by the format and parse helpers below; each takes the default locale
     * and time zone when created.
     */
    public static SimpleDateFormat dateTimeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat dateformatnew = new SimpleDateFormat(
            "yyyy/MM/dd");
    public static SimpleDateFormat dateformatdian = new SimpleDateFormat(
            "yyyy.MM.dd");

    private static List<String> constellationList;
    /**
     * Twelve sign names in fixed order; position i is reported as index i+1 by
     * getIndexConstellation and read back by getConstellation(String).
     */
    public static String[] arrConstellation = new String[]{"水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    public static String formatDateTime(Date date) {
        return dateTimeformat.format(date);
    }

    public static String formatDate(long timeStamp) {
        Date date = new Date(timeStamp);
        String time = dateTimeformat.format(date);
        return time;
    }

    public static String formatDateTime(long time) {
        return dateTimeformat.format(new Date(time));
    }

    public static String formatDateTimeNosecend(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String formatDate = sdf.format(new Date(time));
        return formatDate;
    }

    public static String formatDateTimeNosecend2(long time) {
        // The pattern puts a slash after the day and before the time, so the day reads like "05/
        // 14:30".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/ HH:mm");
        String formatDate = sdf.format(new Date(time));
        return formatDate;
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        return dateformat.format(date);
    }

    /**
     * t must be a decimal millisecond count; non-numeric text throws NumberFormatException instead
     * of giving a default.
     */
    public static String formatDatenew(String t) {
        long timeStamp = Long.parseLong(t);
        Date date = new Date(timeStamp);
        String time = dateformatnew.format(date);
        return time;
    }

    public static String formatDatedian(String t) {
        long timeStamp = Long.parseLong(t);
        Date date = new Date(timeStamp);
        String time = dateformatdian.format(date);
        return time;
    }

    public static String formatDate(Date date) {
        return dateformat.format(date);
    }

    public static Date parseDate(String date) {
        Date date1 = null;
        if (!StringUtil.isEmpty(date)) {
            try {
                // Appending three zeros turns a seconds count into milliseconds, e.g. "1500000000"
                // becomes 1500000000000; empty or non-numeric input leaves the result null.
                String s = date + "000";
                date1 = new Date(Long.parseLong(s));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return date1;
    }

    public static Date parseDatetime(String datetime) {
        Date date = null;
        try {
            // Text that does not match yyyy-MM-dd HH:mm:ss yields null rather than an exception.
            date = dateTimeformat.parse(datetime);
        } catch (ParseException e) {

        }
        return date;
    }

    public static String getFormatDate(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String formatDate = sdf.format(new Date(date));
        return formatDate;
    }

    public static int getIntMonth(Long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月");
        // The formatted text begins with the two-digit month, e.g. "03月", so its first two
        // characters parse as 3; the year and day helpers below work the same way.
        String monthS = sdf.format(new Date(date)).substring(0, 2);
        int month = Integer.parseInt(monthS);
        return month;
    }

    public static int getIntYear(Long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
        String dateS = sdf.format(new Date(date)).substring(0, 4);
        int year = Integer.parseInt(dateS);
        return year;
    }

    public static int getIntDay(Long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd日");
        String dayS = sdf.format(new Date(date)).substring(0, 2);
        int day = Integer.parseInt(dayS);
        return day;
    }

    public static String getEnWeekName(int dayOfWeek, boolean isShortName) {
        String shortNames[] = new String[]{"SUN", "MON", "TUES", "WED", "THUR", "FRI", "SAT"};
        String fullNames[] = new String[]{"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

        // dayOfWeek follows Calendar numbering, 1 for Sunday through 7 for Saturday; any other
        // value gives an empty string.
        return dayOfWeek >= 1 && dayOfWeek <= 7 ? (isShortName ? shortNames[dayOfWeek - 1] : fullNames[dayOfWeek - 1]) : "";
    }

    public static String getFormatYear(String date) {
        // Takes characters 2 and 3, so a string starting "2015" gives "15".
        String s = date.substring(2, 4);
        return s;
    }

    public static String getFormatMonth(String date) {
        // Reads the two month digits of a yyyy-MM-dd string; a number outside 1 to 12 falls
        // through and the digits themselves are returned, while non-digits throw.
        String s = date.substring(5, 7);
        int num = Integer.parseInt(s);
        switch (num) {
            case 1:
                s = "一月";
                break;
            case 2:
                s = "二月";
                break;
            case 3:
                s = "三月";
                break;
            case 4:
                s = "四月";
                break;
            case 5:
                s = "五月";
                break;
            case 6:
                s = "六月";
                break;
            case 7:
                s = "七月";
                break;
            case 8:
                s = "八月";
                break;
            case 9:
                s = "九月";
                break;
            case 10:
                s = "十月";
                break;
            case 11:
                s = "十一月";
                break;
            case 12:
                s = "十二月";
                break;
            default:
                break;
        }

        return s;
    }

    /**
     * 获取月份
     *
     * @param formatDate
     * @return JAN    <br>FEB    <br>MAR    <br>APR
     * <br>MAY    <br>JUN    <br>JUL    <br>AUG
     * <br>SEP    <br>OCT    <br>NOV    <br>DEC
     */
    public static String getMonth(long formatDate) {
        // Calendar.MONTH is zero-based, so 0 maps to JAN and 11 to DEC.
        String s = "FEB";
        Calendar c = Calendar.getInstance();
        Date date = new Date(formatDate);
        c.setTime(date);
        int month = c.get(Calendar.MONTH);
        switch (month) {
            case 0:
                s = "JAN";
                break;
            case 1:
                s = "FEB";
                break;
            case 2:
                s = "MAR";
                break;
            case 3:
                s = "APR";
                break;
            case 4:
                s = "MAY";
                break;
            case 5:
                s = "JUN";
                break;
            case 6:
                s = "JUL";
                break;
            case 7:
                s = "AUG";
                break;
            case 8:
                s = "SEP";
                break;
            case 9:
                s = "OCT";
                break;
            case 10:
                s = "NOV";
                break;
            case 11:
                s = "DEC";
                break;
            case 12:
                s = "UND";
                break;
        }
        return s;
    }

    /**
     * 获取日期
     *
     * @param formatDate
     * @return ：如28,1 ,2等
     */
    public static int getDayForMonth(long formatDate) {
        Calendar c = Calendar.getInstance();
        Date date = new Date(formatDate);
        c.setTime(date);
        // Calendar.DATE is the day of the month in the default time zone.
        int day = c.get(Calendar.DATE);
        return day;
    }

    /**
     * 获取年份
     *
     * @param formatDate
     * @return ：如2015，1996等
     */
    public static int getYear(long formatDate) {
        Calendar c = Calendar.getInstance();
        Date date = new Date(formatDate);
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        return year;
    }


    /**
     * Positive when dt2 is later than dt1; the long result is cast to int, which holds spans up to
     * roughly 68 years of seconds.
     */
    public static int dateDiff(Date dt1, Date dt2) {


        // Returns the full time span between the two dates in seconds.
        return (int) ((dt2.getTime() - dt1.getTime()) / 1000);

    }

    /**
     * 计算年龄
     *
     * @param returnVal 出生日期
     * @param sufix     追加后缀
     * @return 年龄
     */
    public static String getAge(String returnVal, String sufix) {
        if (returnVal != null && returnVal.length() >= 10) {
            // Expects yyyy-MM-dd: month from characters 5 and 6, day from index 8 on. One year is
            // taken off while the birthday is still ahead this year; e.g. birth month 08, day 15,
            // checked in month 8 on day 10: same month and 10 < 15, so the year difference minus
            // one is returned.
            if ((Calendar.getInstance().get(Calendar.MONTH) <= (Integer.valueOf(returnVal.substring(5, 7)) - 1)) && ((Calendar.getInstance().get(Calendar.MONTH) != (Integer.valueOf(returnVal.substring(5, 7)) - 1)) || (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < Integer.valueOf(returnVal.substring(8))))) {
                returnVal = (Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(returnVal.substring(0, 4)) - 1) + sufix;
            } else {
                returnVal = (Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(returnVal.substring(0, 4))) + sufix;
            }
        } else {
            // Null or strings shorter than ten characters give an empty string, without the
            // suffix.
            returnVal = "";
        }
        return returnVal;
    }

    public static int getAge(int year, int month, int day) {
        int age = 0;
        // Here month is 1-based, so the zero-based Calendar month is shifted by one before the
        // same birthday-passed test as the string version.
        if ((Calendar.getInstance().get(Calendar.MONTH)+1 <= month) && ((Calendar.getInstance().get(Calendar.MONTH)+1 != month) || (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < day))) {
            age = (Calendar.getInstance().get(Calendar.YEAR) - year - 1);
        } else {
            age = (Calendar.getInstance().get(Calendar.YEAR) - year);
        }
        return  age;
    }

    /**
     * 计算年龄
     *
     * @param returnVal 出生日期
     * @return 年龄
     */
    public static int getintAge(String returnVal) {
        int returnnum = 0;
        // Same rule as getAge(String, String) but returns the number, and 0 for null or short
        // input.
        if (returnVal != null && returnVal.length() >= 10) {
            if ((Calendar.getInstance().get(Calendar.MONTH) <= (Integer.valueOf(returnVal.substring(5, 7)) - 1)) && ((Calendar.getInstance().get(Calendar.MONTH) != (Integer.valueOf(returnVal.substring(5, 7)) - 1)) || (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < Integer.valueOf(returnVal.substring(8))))) {
                returnnum = (Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(returnVal.substring(0, 4)) - 1);
            } else {
                returnnum = (Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(returnVal.substring(0, 4)));
            }
        } else {
            returnnum = 0;
        }
        return returnnum;
    }

    /*
  *  得到星座的索引
  * */
    public static String getIndexConstellation(String indexStr) {
        String returnStr = "0";
        // Returns the 1-based position as text, so the first name gives "1"; a name not in the
        // array gives "0".
        for (int i = 0; i < arrConstellation.length; i++) {
            if (arrConstellation[i].equals(indexStr)) {
                returnStr = (i + 1) + "";
                return returnStr;
            }
        }
        return returnStr;
    }

    public static String getConstellation(String sign) {
        int signs = 0;
        String result = "";
        try {
            // Non-numeric input and numbers outside 1 to 12 both fall back to the name at position
            // 1, the second entry.
            signs = Integer.parseInt(sign);
        } catch (NumberFormatException e) {
            result = arrConstellation[1];
            return result;
        }
        if (signs > 0 && signs <= 12) {
            result = arrConstellation[signs - 1];
        } else {
            result = arrConstellation[1];
        }
        return result;
    }

    public static String getConstellation(Integer month, Integer day) {
        String constellationStr = "魔羯水瓶双鱼牡羊金牛双子巨蟹狮子处女天秤天蝎射手魔羯";
        Integer arr[] = new Integer[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};//星座分割日
        // The string holds 13 two-character names, the first repeated at the end, and arr gives
        // the day each month's later sign starts. For month 3, day 10: 10 < 21, so 3*2-2 = 4 and
        // characters 4 and 5 are read; month 12, day 25 gives offset 24, the trailing copy. Month
        // must be 1 to 12.
        Integer constellationNum = month * 2 - (day < arr[month - 1] ? 2 : 0);
        return ("" + constellationStr.substring(constellationNum, constellationNum + 2));
    }

    public static String getFormatAM(Long timestamp) {
        Date date = new Date(timestamp);
        // The a marker adds AM/PM text beside a 24-hour HH field.
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy - MM - dd   a   HH : mm : ss ");
        String LgTime = sdformat.format(date);
        return LgTime;
    }

    public static String getWeekOfDate() {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes weekDays directly.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    public static String getYYYYMMDD() {

        Calendar c = Calendar.getInstance();
        String year = c.get(Calendar.YEAR) + "";
        String month;
        // Month and day below 10 get a leading zero so each takes two digits, e.g. month 3 and day
        // 5 end the result with 0305.
        if ((c.get(Calendar.MONTH) + 1) >= 10) {
            month = (c.get(Calendar.MONTH) + 1) + "";
        } else {
            month = "0" + (c.get(Calendar.MONTH) + 1);
        }
        ;
        String day;
        if ((c.get(Calendar.DAY_OF_MONTH)) >= 10) {
            day = (c.get(Calendar.DAY_OF_MONTH)) + "";
        } else {
            day = "0" + (c.get(Calendar.DAY_OF_MONTH));
        }
        ;
        return year + month + day;
    }

    public static String getDate() {
        Calendar c = Calendar.getInstance();
        int yeah = c.get(Calendar.YEAR);
        int mou = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        // No zero padding here: month 3, day 5 appear as 3月5日.
        return yeah + "年" + mou + "月" + day + "日";

    }
}
