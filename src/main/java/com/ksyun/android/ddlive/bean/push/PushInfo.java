/*
 * Bundles vendor and platform codes with one id holder per push service; the constructor stores
 * all four unchecked, so either holder may be null.
 */
package com.ksyun.android.ddlive.bean.push;

public class PushInfo {
    public int Vender;
    public int Platform;
    public BaiduPushIdInfo BaiduPushIdInfo;
    public JPushIdInfo JPushIdInfo;


	public PushInfo(int vender, int platform ,BaiduPushIdInfo baiduPushIdInfo,JPushIdInfo jPushIdInfo){
		this.Vender = vender;
		this.Platform = platform;
		this.BaiduPushIdInfo = baiduPushIdInfo;
		this.JPushIdInfo = jPushIdInfo;
	}
}
