/*
 * Registration request body carrying the account, password, captcha, device id and client system
 * type.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

public class UserRegisterReq {

	/**
	 * Taken from UserInfoManager at construction time, before the constructor body runs.
	 */
	public int BusinessId= UserInfoManager.getBusinessId();
	public  String UserAccount;
	public String UserPassword;
	public String Captcha;
	public int ClientSysType;
	public String DeviceId;


	/**
	 * The constructor sets every field except BusinessId, and its parameter order differs from the
	 * field order: deviceid comes before sysType.
	 */
	public UserRegisterReq(String account,String password,String captcha,String deviceid,int sysType){
		UserAccount = account;
		UserPassword = password;
		Captcha =captcha;
		ClientSysType = sysType;
		DeviceId = deviceid;
	}

	public int getBusinessId() {
		return BusinessId;
	}

	public void setBusinessId(int businessId) {
		BusinessId = businessId;
	}

	public String getUserAccount() {
		return UserAccount;
	}

	public void setUserAccount(String userAccount) {
		UserAccount = userAccount;
	}

	public String getUserPassword() {
		return UserPassword;
	}

	public void setUserPassword(String userPassword) {
		UserPassword = userPassword;
	}

	public String getCaptcha() {
		return Captcha;
	}

	public void setCaptcha(String captcha) {
		Captcha = captcha;
	}

	public int getClientSysType() {
		return ClientSysType;
	}

	public void setClientSysType(int clientSysType) {
		ClientSysType = clientSysType;
	}

	public String getDeviceId() {
		return DeviceId;
	}

	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}
}
