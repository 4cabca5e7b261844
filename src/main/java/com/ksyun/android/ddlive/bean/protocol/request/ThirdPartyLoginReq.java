/*
 * Builds the third-party login request from a social-login user bundle. It maps the platform name
 * to a channel id and copies the identity fields. The timestamp is taken in seconds. The final
 * step signs the request with HMAC-SHA1, and the signature is kept Base64-encoded in Sign.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.utils.AuthUtils;

public class ThirdPartyLoginReq {

	public static final String WEICHAT = "wechat";
	public static final String QQ = "qq";
	public static final String SINAWEIBO = "sinaweibo";

	public int QuDaoId;//渠道 2(微信),3(QQ),4(新浪微博)
	/**
	 * Read from UserInfoManager once, when the object is created.
	 */
	public int BusinessId = UserInfoManager.getBusinessId();
	public String Uuid;
	public String NickName;
	public String Url;
	/**
	 * The constructor always overwrites this: 1 for a MALE bundle gender, 2 for any other value.
	 */
	public int Sex = 6;//1代表男，2代表女
	public long CurTime;
	public String Sign;
	public int ClientSysType;


	/**
	 * Fills every signed field first, because calSign reads them all and must run last.
	 */
	public ThirdPartyLoginReq(UserInfoBundle userInfoBundle) {
		// Matching ignores case, so "QQ" and "qq" both map to 3. An unmatched platform leaves
		// QuDaoId at 0, and a null platform throws when toLowerCase is called.
		switch (userInfoBundle.getPlatform().toLowerCase()) {
			case QQ:
				QuDaoId = 3;
				break;
			case WEICHAT:
				QuDaoId = 2;
				break;
			case SINAWEIBO:
				QuDaoId = 4;
				break;
		}

		Uuid = userInfoBundle.getUserPlatOpenId();
		NickName = userInfoBundle.getUserName();
		Url = userInfoBundle.getUserIcon();
		// Unix time in whole seconds, for example 1700000000 rather than milliseconds.
		CurTime = System.currentTimeMillis() / 1000;
		if (userInfoBundle.getUserGender()== UserInfoBundle.Gender.MALE) {
			Sex = 1;
		} else {
			Sex = 2;
		}
		ClientSysType = 2;//2.android
		calSign();
	}

	/**
	 * KSC=HMAC-SHA1(SK,渠道Id+,+业务Id+,+uuid+,+nickname+,+url+,+sex+,+cur_time+)
	 */
	private void calSign(){
		try {
			// The fields are joined with commas in a fixed order, for example
			// "3,<BusinessId>,<Uuid>,<NickName>,<Url>,1,<CurTime>". Null strings appear as "null".
			StringBuffer sb = new StringBuffer();
			sb.append(QuDaoId).append(",").append(BusinessId).append(",").append(Uuid).append(",")
					.append(NickName).append(",").append(Url).append(",").append(Sex).append(",").append(CurTime);

			 // The HMAC bytes are Base64-encoded to give the Sign text.
			 byte[] raw = AuthUtils.HmacSHA1Encrypt("YOUR_SIGN_SECRET_KEY",sb.toString());
				Sign = AuthUtils.base64(raw);
		} catch (Exception e) {
			// On any exception, Sign stays null and the request is still built.
			e.printStackTrace();
		}

	}

	public int getQuDaoId() {
		return QuDaoId;
	}

	/**
	 * None of the setters recompute Sign, so changing a signed field after construction leaves the
	 * old signature in place.
	 */
	public void setQuDaoId(int quDaoId) {
		QuDaoId = quDaoId;
	}

	public int getBusinessId() {
		return BusinessId;
	}

	public void setBusinessId(int businessId) {
		BusinessId = businessId;
	}

	public String getUuid() {
		return Uuid;
	}

	public void setUuid(String uuid) {
		Uuid = uuid;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public long getCurTime() {
		return CurTime;
	}

	public void setCurTime(long curTime) {
		CurTime = curTime;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public int getClientSysType() {
		return ClientSysType;
	}

	public void setClientSysType(int clientSysType) {
		ClientSysType = clientSysType;
	}

}
