/*
 * Classifies the device's current connection into a numeric type and a subtype name, returned
 * together in a new KsyunNetworkInfo. GetNetworkType asks ConnectivityManager for the active
 * network. Only for mobile connections does it also ask TelephonyManager for the SIM operator
 * code, which chooses among the mobile types; nothing is kept between calls.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ksyun.android.ddlive.bean.util.KsyunNetworkInfo;

public class NetworkUtil {

    public static KsyunNetworkInfo GetNetworkType(Context context)
    {
        KsyunNetworkInfo ksyunNetworkInfo = new KsyunNetworkInfo();
        // Stays -1 when the device is connected through a type that is neither wifi nor mobile, or
        // on mobile when the telephony service or the operator code is null.
        int netType = -1;
        String tempStadard = null;
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if( networkInfo != null && networkInfo.isConnected())
        {
            if( networkInfo.getType() ==  ConnectivityManager.TYPE_WIFI)
            {
                netType = 1;
            }
            else if( networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                if( telManager != null)
                {
                    String operatorType = telManager.getSimOperator();
                    if( operatorType != null)
                    {
                        // Fixed operator-code strings map to types 2, 3 and 4, and any other
                        // non-null code gives 5.
                        if( operatorType.equals("46000") ||
                                operatorType.equals("46002") ||
                                operatorType.equals("46007"))
                        {
                            netType = 2;
                        }
                        else if( operatorType.equals("46001"))
                        {
                            netType = 3;
                        }
                        else if( operatorType.equals("46003"))
                        {
                            netType = 4;
                        }
                        else
                        {
                            netType = 5;
                        }
                    }
                }

                // Set for every mobile connection, even when the operator lookup was skipped; wifi
                // and disconnected results keep a null standard.
                tempStadard = networkInfo.getSubtypeName();
            }
        }
        else
        {
            netType = 6;
        }
        ksyunNetworkInfo.setType(netType);
        ksyunNetworkInfo.setStandard(tempStadard);
        return ksyunNetworkInfo;

    }
}
