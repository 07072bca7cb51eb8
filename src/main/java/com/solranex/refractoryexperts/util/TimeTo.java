/*
 * Formats durations given in whole seconds as zero-padded "mm:ss" when under an hour, or
 * "hh:mm:ss" otherwise.
 */
package com.solranex.refractoryexperts.util;

public class TimeTo {
    public static String unitFormat(int i){
        String retStr = null;
        // Only 0 to 9 are padded; negative values and values from 10 up are returned as plain
        // digits.
        if(i >= 0 && i < 10){
            retStr = "0" + Integer.toString(i);
        }else{
            retStr = "" + i;
        }
        return retStr;
    }

    public static String secToTime(int time){
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Zero or negative input gives "00:00".
        if(time<=0){
            return "00:00";
        }else{
            minute = time/60;
            if(minute<60){
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            }else{
                hour = minute/60;
                // From 100 hours (360000 seconds) upward the result is capped at "99:59:59".
                if(hour>99){
                    return "99:59:59";
                }
                minute = minute%60;
                // Example: 3725 seconds gives 62 minutes, so hour 1, minute 2 and second 3725 -
                // 3600 - 120 = 5, formatted as "01:02:05".
                second = time-hour*3600-minute*60;

                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }
}
