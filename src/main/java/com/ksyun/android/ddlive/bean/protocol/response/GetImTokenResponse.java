/*
 * Response body for an IM token request: a vender code, the token string and an expiry value, each
 * with plain accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class GetImTokenResponse {

	public int Vender;
	public String Token;
	public int ExpiredTime;

	public int getVender() {
		return Vender;
	}

	public void setVender(int Vender) {
		this.Vender = Vender;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String Token) {
		this.Token = Token;
	}

	public int getExpiredTime() {
		return ExpiredTime;
	}

	public void setExpiredTime(int ExpiredTime) {
		this.ExpiredTime = ExpiredTime;
	}

}
