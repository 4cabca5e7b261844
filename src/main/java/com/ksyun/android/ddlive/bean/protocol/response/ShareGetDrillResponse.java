/*
 * Holds the UserNum count, an int InviteCode and the InviteText string. The constructor sets all
 * three together, and the setters can replace each one later.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class ShareGetDrillResponse {

	/**
	 * 获取到的砖数
	 */
	private int UserNum;

	/**
	 * 邀请码
	 */
	private int InviteCode;

	/**
	 * 邀请文字
	 */
	private String InviteText;


	/**
	 * No no-arg constructor is declared, so code that creates an instance must pass all three
	 * values; nothing checks text for null.
	 */
	public ShareGetDrillResponse(int userNum,int inviteCode,String text){
		UserNum = userNum;
		InviteCode = inviteCode;
		InviteText  = text;
	}

	public int getUserNum() {
		return UserNum;
	}

	public void setUserNum(int userNum) {
		UserNum = userNum;
	}

	public int getInviteCode() {
		return InviteCode;
	}

	public void setInviteCode(int inviteCode) {
		InviteCode = inviteCode;
	}

	public String getInviteText() {
		return InviteText;
	}

	public void setInviteText(String inviteText) {
		InviteText = inviteText;
	}

}
