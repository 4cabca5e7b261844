/*
 * Describes one synced message: a long number, an int type code, an int time and a list of
 * SyncMessageContent entries.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.ArrayList;

public class SyncMessageList {

	/**
	 * 消息ID
	 */
	public long No;
	/**
	 * 消息类型
	 */
	public int MessageType;
	/**
	 * 时间戳
	 */
	public int Time;
	/**
	 * Starts null; setRuleList keeps the caller's list itself and getRuleList returns that same
	 * reference, so changes on either side are shared.
	 */
	public ArrayList<SyncMessageContent> RuleList;

	public void setRuleList(ArrayList<SyncMessageContent> ruleList){
		this.RuleList = ruleList;
	}

	public ArrayList<SyncMessageContent> getRuleList(){
		return RuleList;
	}
	public int getTime() {
		return Time;
	}

	public void setTime(int time) {
		Time = time;
	}

	public int getMessageType() {
		return MessageType;
	}

	public void setMessageType(int messageType) {
		MessageType = messageType;
	}

	public long getNo() {
		return No;
	}

	public void setNo(long no) {
		No = no;
	}

}
