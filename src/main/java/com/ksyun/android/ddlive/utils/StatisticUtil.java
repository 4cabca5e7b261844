/*
 * Builds a JSON header string describing the app, OS, device, network, channel and business id,
 * and caches it in static fields. init stores the context and builds the first header. getHeader
 * rebuilds the header whenever it is empty or the connection type from getConnectedType differs
 * from the one recorded at the last build.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;

/**
 * android统计工具类
 */

public class StatisticUtil {

    /**
     * Must be set through init before a real header can be built; while it is null,
     * setHeaderString leaves the header empty, so each getHeader call tries again.
     */
    public static Context context;

    private static final String UUID = "uuid";
    private static final String OS = "os";
    private static final String OSV = "osv";
    private static final String NET = "net";
    private static final String PHONE = "phone";
    private static final String CV = "cv";
    private static final String CHANNEL = "channel";
    private static final String BUSINESSID = "businessid";

    private static String headerString = "";
    /**
     * Connection type recorded at the last build; a switch such as wifi (1) to mobile (2) makes
     * the next getHeader rebuild the header.
     */
    private static int mNetWorkType;

    public static String getHeader() {
        if(headerString == null || headerString.equals("") || mNetWorkType != getConnectedType(context))
        {
            synchronized(headerString)
            {
                setHeaderString();
            }
        }
        return headerString;
    }

    /**
     * 统计工具类初始化
     * @param context
     */
    public static void init(Context context) {
        StatisticUtil.context = context ;
        getHeader();
    }


    private static void setHeaderString() {
        if(context == null)
        {
            headerString = "";
            return;
        }
        // Recorded before building, so the comparison in getHeader matches until the connection
        // changes again.
        mNetWorkType = getConnectedType(context);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(CV, "2.1.5");
        jsonObject.addProperty(OSV, Build.VERSION.RELEASE);
        jsonObject.addProperty(OS, 2);
        jsonObject.addProperty(NET, mNetWorkType);
        jsonObject.addProperty(UUID, DeviceIdUtil.getUniquePsuedoID());
        jsonObject.addProperty(PHONE, Build.MODEL);
        jsonObject.addProperty(CHANNEL, BaseModelApi.CHANNEL);
        jsonObject.addProperty(BUSINESSID, UserInfoManager.getBusinessId());

        headerString = jsonObject.toString();

    }

    // 1 = wifi, 2 = other available network, 3 = no network
    private static int getConnectedType(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // Uses isAvailable rather than isConnected, so an available but not yet connected
            // network still counts as 1 or 2.
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()){
                switch (mNetworkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        return 1;
                    default:
                        return 2;
                }
            }
        }
        return 3;
    }


}
