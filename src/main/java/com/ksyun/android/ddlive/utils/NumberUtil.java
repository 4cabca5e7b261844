/*
 * Formats counts for display: values under 10000 are printed as they are, while larger ones are
 * divided by 10^4 or 10^8, cut to one decimal digit and given the 万 or 亿 suffix. The int and long
 * overloads share the same thresholds and steps.
 */
package com.ksyun.android.ddlive.utils;

import java.math.BigDecimal;

public class NumberUtil {

    public static String changeNumberToWan( int number)
    {
        String temp;
        if( number < 10000)
        {
            temp = String.valueOf(number);
        }
        else if( number >= 10000 && number < 100000000)
        {//万级
            BigDecimal testNumber = new BigDecimal(number);
            BigDecimal divideNumber = new BigDecimal( 10000);
            // Division by a power of ten always terminates, so the exact divide needs no rounding
            // mode; 123456 gives 12.3456, and 150000 gives 15 with no decimal point.
            temp = testNumber.divide( divideNumber).toString();
            if( temp.contains( "."))
                temp = temp.substring( 0, temp.indexOf( ".") + 2);
            temp += "万";
        }
        else
        {
            BigDecimal testNumber = new BigDecimal(number);
            BigDecimal divideNumber = new BigDecimal( 100000000);
            temp = testNumber.divide( divideNumber).toString();
            if( temp.contains( "."))
                temp = temp.substring( 0, temp.indexOf( ".") + 2);
            temp += "亿";
        }
        return temp;

    }

    public static String changeNumberToWan( long number)
    {
        String temp;

        // Negative values also fall here and are printed unchanged.
        if( number < 10000)
        {
            temp = String.valueOf(number);
        }
        else if( number >= 10000 && number < 100000000)
        {//万级
            BigDecimal testNumber = new BigDecimal(number);
            BigDecimal divideNumber = new BigDecimal( 10000);
            temp = testNumber.divide( divideNumber).toString();
            if( temp.contains( "."))
                temp = temp.substring( 0, temp.indexOf( ".") + 2);
            temp += "万";
        }
        else
        {
            BigDecimal testNumber = new BigDecimal(number);
            BigDecimal divideNumber = new BigDecimal( 100000000);
            temp = testNumber.divide( divideNumber).toString();
            if( temp.contains( "."))
                temp = temp.substring( 0, temp.indexOf( ".") + 2);
            temp += "亿";
        }
        return temp;

    }
}
