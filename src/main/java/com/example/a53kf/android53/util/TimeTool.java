/*
 * Turns a timestamp string into a chat-style label judged against the start of today on the device
 * clock. Today or later gets a clock time, yesterday gets a yesterday label, the days two to six
 * back get a weekday name, and anything older gets a full date. getTime gives short labels and
 * getDetailTime adds seconds; the last two methods format without any relative logic.
 */
package com.example.a53kf.android53.util;

import android.content.ContentResolver;

import com.example.a53kf.android53.GlobalApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTool {
    /**
     * Every test uses diff = midnight minus timestamp, in seconds. Example: a timestamp 3600 s
     * before midnight gives diff 3600, which is under 86400, so the yesterday label. A diff of
     * exactly 0, Day or Week matches no branch, and the empty string is returned.
     */
    public static String getTime(String time_){
        String time = "";
        int Day = 24 * 60 * 60;
        // Six days (518400 s) keeps weekday names to dates whose name differs from today's and
        // yesterday's.
        int Week = 24 * 60 * 60 * 6;
        long time_s = 0;
        // Exactly 10 characters means seconds; any other length is taken as milliseconds and
        // divided down to seconds. Non-numeric input throws NumberFormatException.
        if(time_.length()==10){
            time_s = Long.parseLong(time_);
        }else {
            time_s = Long.parseLong(time_) / 1000;
        }
        // This is local midnight at the start of today. Milliseconds are not cleared, so the
        // reference sits up to a second past midnight.
        Date date = new Date();
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);

        if((date.getTime() / 1000) - time_s < Day && (date.getTime() / 1000) - time_s > 0){
            time = "昨天";
        }else if((date.getTime() / 1000) - time_s < 0){
            ContentResolver cv = GlobalApplication.getContext().getContentResolver();
            String strTimeFormat = null;

            try {
                // A null result, when the setting was never stored, falls to the 12-hour branch.
                // is24HourFormat is consulted only if this lookup throws.
                strTimeFormat = android.provider.Settings.System.getString(cv, android.provider.Settings.System.TIME_12_24);
            } catch (Exception e) {
                if (android.text.format.DateFormat.is24HourFormat(GlobalApplication.getContext())) {
                    strTimeFormat = "24";
                } else {
                    strTimeFormat = "12";
                }
            }
            if (strTimeFormat != null && strTimeFormat.equals("24")) {
                SimpleDateFormat sdr = new SimpleDateFormat("HH:mm");
                time = sdr.format(new Long(time_s * 1000L));
            } else {
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(time_s * 1000L);

                // Picks the morning or afternoon prefix. hh is a 12-hour clock, so 13:05 shows as
                // the afternoon prefix plus 01:05.
                int amPmValue = mCalendar.get(Calendar.AM_PM);
                if (amPmValue == Calendar.AM) {
                    SimpleDateFormat sdr = new SimpleDateFormat("hh:mm");
                    time = "上午" + sdr.format(new Long(time_s * 1000L));
                } else if (amPmValue == Calendar.PM) {
                    SimpleDateFormat sdr = new SimpleDateFormat("hh:mm");
                    time = "下午" + sdr.format(new Long(time_s * 1000L));
                }
            }
        }else if((date.getTime() / 1000) - time_s > Week){
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy/MM/dd");
            time = sdr.format(new Long(time_s * 1000L));
        }else if((date.getTime() / 1000) - time_s < Week && (date.getTime() / 1000) - time_s > Day){
            SimpleDateFormat sdr = new SimpleDateFormat("EEEE");
            time = sdr.format(new Long(time_s * 1000L));
        }
        return time;
    }

    /**
     * Uses the same ranges as getTime, but the input must be milliseconds, and Day and Week are in
     * milliseconds (86400000 and 518400000, both within int range). Today's entries omit seconds,
     * while the yesterday, weekday and date labels add HH:mm:ss.
     */
    public static String getDetailTime(String time_){
        String time = "";
        int Day = 24 * 60 * 60 * 1000;
        int Week = 24 * 60 * 60 * 1000 * 6;
        long time_s = Long.parseLong(time_);
        Date date = new Date();
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);

        if(date.getTime() - time_s < Day && date.getTime() - time_s > 0){
            time = "昨天 ";
            SimpleDateFormat sdr = new SimpleDateFormat("HH:mm:ss");
            time+=sdr.format(new Long(time_s));
        }else if(date.getTime() - time_s < 0){
            ContentResolver cv = GlobalApplication.getContext().getContentResolver();
            String strTimeFormat = null;

            try {
                strTimeFormat = android.provider.Settings.System.getString(cv, android.provider.Settings.System.TIME_12_24);
            } catch (Exception e) {
                if (android.text.format.DateFormat.is24HourFormat(GlobalApplication.getContext())) {
                    strTimeFormat = "24";
                } else {
                    strTimeFormat = "12";
                }
            }
            if (strTimeFormat != null && strTimeFormat.equals("24")) {
                SimpleDateFormat sdr = new SimpleDateFormat("HH:mm");
                time = sdr.format(new Long(time_s));
            } else {
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(Long.valueOf(time_));

                int amPmValue = mCalendar.get(Calendar.AM_PM);
                if (amPmValue == Calendar.AM) {
                    SimpleDateFormat sdr = new SimpleDateFormat("hh:mm");
                    time = "上午 " + sdr.format(new Long(time_s));
                } else if (amPmValue == Calendar.PM) {
                    SimpleDateFormat sdr = new SimpleDateFormat("hh:mm");
                    time = "下午 "+ sdr.format(new Long(time_s));
                }
            }
        }else if(date.getTime() - time_s > Week) {
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            time = sdr.format(new Long(time_s));
        }else if(date.getTime() - time_s < Week && date.getTime() - time_s > Day){
            SimpleDateFormat sdr = new SimpleDateFormat("EEEE HH:mm:ss");
            time = sdr.format(new Long(time_s));
        }
        return time;
    }

    /**
     * 统一时间
     */
    public static String getYearTime(String time) {
        // Normalises seconds or milliseconds as getTime does, then shows only the four-digit year
        // and two-digit month, each followed by its unit character.
        long time_s = 0;
        if (time.length() == 10) {
            time_s = Long.parseLong(time);
        } else {
            time_s = Long.parseLong(time) / 1000;
        }

        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月");
        return sdr.format(new Long(time_s * 1000L));
    }

    /**
     * 把安卓系统时间转化为统一的时间格式(yyyy—MM—dd)
     *
     * @param time 毫秒数
     */
    public static String getdataTime(String time) {
        // There is no length check, so a 10-digit seconds string would be read as milliseconds and
        // land within the first weeks after the epoch.
        long time_s = Long.parseLong(time);
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy—MM—dd");
        return sdr.format(new Long(time_s));
    }
}
