/*
 * Holds the result of ending a live session: viewer count, charm value gained, duration and a
 * location description. It implements Parcelable so it can travel between Android components.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

public class EndLiveResponse implements Parcelable {

	public String LiveDesc;//这场直播当时地理位置描述

	public int ViewerNum;	//该场直播在线用户数

	//获得的魅力值
	public int CharmValue;
	//本次直播的时长

	public int LiveTime;

	public int getViewerNum() {
		return ViewerNum;
	}


	public void setViewerNum(int viewerNum) {
		ViewerNum = viewerNum;
	}

	public int getCharmValue() {
		return CharmValue;
	}

	public void setCharmValue(int charmValue) {
		CharmValue = charmValue;
	}

	public int getLiveTime() {
		return LiveTime;
	}

	public void setLiveTime(int liveTime) {
		LiveTime = liveTime;
	}

	public String getLiveDesc() {
		return LiveDesc;
	}

	public void setLiveDesc(String liveDesc) {
		LiveDesc = liveDesc;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All four fields are written in the order ViewerNum, CharmValue, LiveTime, LiveDesc. The
		// constructor below must read them in the same order, or the values shift.
		dest.writeInt(this.ViewerNum);
		dest.writeInt(this.CharmValue);
		dest.writeInt(this.LiveTime);
		dest.writeString(this.LiveDesc);
	}

	public EndLiveResponse() {
	}

	/**
	 * Mirrors writeToParcel field for field, so a round trip keeps every value.
	 */
	protected EndLiveResponse(Parcel in) {
		this.ViewerNum = in.readInt();
		this.CharmValue = in.readInt();
		this.LiveTime = in.readInt();
		this.LiveDesc = in.readString();
	}

	/**
	 * Android finds this creator by name when unparcelling.
	 */
	public static final Creator<EndLiveResponse> CREATOR = new Creator<EndLiveResponse>() {
		@Override
		public EndLiveResponse createFromParcel(Parcel source) {
			return new EndLiveResponse(source);
		}

		@Override
		public EndLiveResponse[] newArray(int size) {
			return new EndLiveResponse[size];
		}
	};
}
