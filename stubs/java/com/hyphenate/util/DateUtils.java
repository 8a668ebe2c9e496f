// Stand-in for the Hyphenate chat SDK (com.hyphenate.util.DateUtils): in-memory, no chat server.
package com.hyphenate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** The time alone for a date of today, else the date and the time. */
    public static String getTimestampString(Date date) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String full = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        return full.startsWith(today) ? full.substring(11) : full;
    }
}
