/*
 * Obtains the user's position once through the Baidu location SDK and stores it as a place name.
 * startLocation builds a new client and listener in shared static fields, then starts scanning or
 * asks for a fix. On a GPS, network or offline result, the listener saves the city or the country
 * name to UserInfoManager and preferences, then calls stopLocation to stop the client and
 * unregister itself. All three methods share the static client and listener, so stopLocation acts
 * on whichever pair initLocation built last.
 */
package com.ksyun.android.ddlive.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

public class MyBdLocation {

    private static final String TAG = "MyBdLocation";

    private static LocationClient mLocationClient = null;
    private static MyBdLocationListener mBdLocationListener = null;
    /**
     * Scan interval passed to setScanSpan, in milliseconds, so a fix is attempted every 30 seconds
     * until a usable result stops the client.
     */
    private static final int SPAN = 30000;

    public static void startLocation(Context context) {
        initLocation(context);
        // initLocation has just assigned mLocationClient, so it is non-null here. A started client
        // gets a one-off request, and otherwise start begins periodic scanning.
        if (mLocationClient.isStarted()) {
            LogUtil.d(TAG, "mLocationClient started");
            mLocationClient.requestLocation();
        } else {
            LogUtil.d(TAG, "startLocation");
            mLocationClient.start();
        }

    }

    public static void stopLocation() {
        // The null check lets this run before any startLocation call without failing.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mBdLocationListener);
            LogUtil.d(TAG, "stopLocation");
        }
    }

    private static void initLocation(Context context) {

        mLocationClient = new LocationClient(context);
        mBdLocationListener = new MyBdLocationListener();

        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 默认gcj02，设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        // 设置扫描间隔
        option.setScanSpan(SPAN);
        // 设置是否返回地址信息
        option.setIsNeedAddress(true);
        // 设置是否打开 GPS
        option.setOpenGps(true);
        // 设置 GPS 有效时是否按频率输出结果
        option.setLocationNotify(false);
        // 设置是否返回语义化位置描述
        option.setIsNeedLocationDescribe(false);
        // 设置是否返回周边兴趣点信息
        option.setIsNeedLocationPoiList(false);
        // 设置 stop 时是否不杀死定位服务进程
        option.setIgnoreKillProcess(false);
        // 设置是否收集 crash 信息
        option.SetIgnoreCacheException(false);
        // 设置是否允许模拟 GPS 结果
        option.setEnableSimulateGps(false);
        // 设置选项至 LocationClient
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mBdLocationListener);
    }

    private static class MyBdLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            LogUtil.d(TAG, bdLocation.getTime() + ";定位结果--->>LocType:" + bdLocation.getLocType() + ";纬度：" + bdLocation.getLatitude() + ";经度：" + bdLocation.getLongitude() + "；位置：" + bdLocation.getAddrStr() + "；城市：" + bdLocation.getCity());
            // GPS, network and offline fixes fall through to the same block. Any other type is
            // ignored and scanning continues every SPAN.
            switch (bdLocation.getLocType()) {
                case BDLocation.TypeGpsLocation:
                    // GPS定位结果
                case BDLocation.TypeNetWorkLocation:
                    // 网络定位结果
                    // 获得位置之后停止扫描，达到省电的目的
                case BDLocation.TypeOffLineLocation: {
                    String str = bdLocation.getCountryCode();
                    // A country code of "0" stores the city name, and any other code stores the
                    // country name instead, under the same preference key.
                    if (str.equals("0")) {
                        UserInfoManager.setUserPosition(bdLocation.getCity());
                        PreferencesUtil.putString("user_location", bdLocation.getCity());
                    } else {
                        // 国外
                        UserInfoManager.setUserPosition(bdLocation.getCountry());
                        PreferencesUtil.putString("user_location", bdLocation.getCountry());
                    }
                    stopLocation();
                }
            }
        }
    }
}
