package com.selvovel.lv.yang.utils.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * time is in epoch seconds.
     */
    public static String longToTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000));
    }

    public static String longToTime(long time) {
        return longToTime(time, "yyyy-MM-dd HH:mm");
    }
}
