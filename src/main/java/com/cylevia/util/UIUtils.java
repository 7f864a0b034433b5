package com.cylevia.util;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.kr.util.DateUtil;

import java.util.Date;

/**
 * Static UI helpers: dp to px with the system density, a main-thread Handler, the countdown
 * "HH:mm:ss" text and back, and server timestamps (epoch seconds) formatted with a pattern.
 */
public class UIUtils {

    private static Handler handler;

    public static int dip2px(int dip) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to nearest. For example, 3 dp at density
        // 1.5 is 4.5 and gives 5.
        return (int) (dip * density + 0.5f);
    }

    /**
     * A Handler on the main looper, so posted Runnables may touch views.
     */
    public static Handler getHandler() {
        if (handler == null) {
            // Created on the first call; every later call returns the same Handler.
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * 将秒数转成时分秒字符串, e.g. 19151 gives "05:19:11"; hours are not capped at 24.
     */
    public static String getTime(int second) {
        return pad(second / 60 / 60) + ":" + pad(second / 60 % 60) + ":" + pad(second % 60);
    }

    private static String pad(int n) {
        return n >= 10 ? String.valueOf(n) : "0" + n;
    }

    /**
     * 将时分秒转成秒数, e.g. "04:45:08" gives 16808. A null or short text, or a non-digit at one of
     * the digit positions 0,1,3,4,6,7, gives 0.
     */
    public static int getTimes(String time) {
        if (time == null || time.length() < 8) {
            return 0;
        }
        // The colons at positions 2 and 5 are not checked, so any character may separate the
        // fields.
        int[] pos = {0, 1, 3, 4, 6, 7};
        for (int p : pos) {
            if (time.charAt(p) < '0' || time.charAt(p) > '9') {
                return 0;
            }
        }
        int h = (time.charAt(0) - '0') * 10 + (time.charAt(1) - '0');
        int m = (time.charAt(3) - '0') * 10 + (time.charAt(4) - '0');
        int s = (time.charAt(6) - '0') * 10 + (time.charAt(7) - '0');
        // Minutes and seconds are not range-checked, so "00:99:99" gives 5940 + 99 = 6039.
        return h * 3600 + m * 60 + s;
    }

    /**
     * Formats a server time (epoch seconds) with the pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTime(String pattern, long time) {
        // The server sends seconds while Date takes milliseconds, hence the factor 1000.
        return DateUtil.formatDate(new Date(time * 1000), pattern);
    }

    /**
     * Same as getTime(pattern, time): the opening time of a round, in epoch seconds.
     */
    public static String getTimes(String pattern, long time) {
        return getTime(pattern, time);
    }
}
