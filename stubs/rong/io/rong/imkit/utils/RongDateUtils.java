// Stand-in for RongCloud IMKit's RongDateUtils (not served by any registry here): the conversation list's time label.
package io.rong.imkit.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RongDateUtils {
    /** "HH:mm" today, "昨天" yesterday, "M月d日" earlier this year, else "yyyy/M/d"; "" for 0. */
    public static String getConversationListFormatDate(long time, Context context) {
        if (time <= 0) return "";
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) pattern = "yyyy/M/d";
        else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) pattern = "HH:mm";
        else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) return "昨天";
        else pattern = "M月d日";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
