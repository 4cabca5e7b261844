/*
 * Carries the four int results of sending a gift: the anchor's charm gain, the send time, the
 * diamonds left and the free gifts left. Each field has one plain getter and setter pair.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class SendGiftResponse {

	/**
	 * 主播获得该礼物所得魅力值
	 */
	private int CharmValue;

	/**
	 * 赠送礼物时间
	 */
	private int SendGiftTime;

	/**
	 * 赠送礼物后的剩余砖数
	 */
	private int LastDiamonds;

	/**
	 * 剩余免费礼物数量
	 */
	private int CurFreeGiftNum;

	public int getCharmValue() {
		return CharmValue;
	}

	public void setCharmValue(int charmValue) {
		this.CharmValue = charmValue;
	}

	public int getSendGiftTime() {
		return SendGiftTime;
	}

	public void setSendGiftTime(int sendGiftTime) {
		this.SendGiftTime = sendGiftTime;
	}

	/**
	 * Returns the stored count unchanged; a fresh instance reads 0 until setLastDiamonds runs.
	 */
	public int getLastDiamonds() {
		return LastDiamonds;
	}

	public void setLastDiamonds(int lastDiamonds) {
		this.LastDiamonds = lastDiamonds;
	}

    public int getCurFreeGiftNum() {
        return CurFreeGiftNum;
    }

    public void setCurFreeGiftNum(int curFreeGiftNum) {
        this.CurFreeGiftNum = curFreeGiftNum;
    }
}
