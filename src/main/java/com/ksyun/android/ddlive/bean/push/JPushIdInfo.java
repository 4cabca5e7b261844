/*
 * Holds a registration id, set by the constructor and replaceable through the public field or
 * setter.
 */
package com.ksyun.android.ddlive.bean.push;

public class JPushIdInfo {
	public JPushIdInfo(String registerId){
		this.RegId = registerId;
	}
	public String getRegId() {
		return RegId;
	}

	public void setRegId(String regId) {
		RegId = regId;
	}

	public String RegId;
}
