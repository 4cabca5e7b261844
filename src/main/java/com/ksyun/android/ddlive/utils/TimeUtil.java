/*
 * Formats a timestamp with the caller's SimpleDateFormat pattern; when ifMilliSecond is false, the
 * value is read as seconds and multiplied by 1000 first.
 */
package com.ksyun.android.ddlive.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static String formatTime( long timeStamp, String TYPE, boolean ifMilliSecond)
    {
        Date date;
        if( ifMilliSecond)
        {
            date = new Date( timeStamp);
        }
        else
        {
            date = new Date(1000*timeStamp);
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat( TYPE);
        return dateFormat.format(date);
    }
}
