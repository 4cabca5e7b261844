/*
 * Holds the result of starting a live session: room id, charm and follower counts, share and shop
 * URLs, the room user list and the live id. It implements Parcelable so it can be passed through
 * Android intents and bundles.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BeginLiveResponse implements Parcelable {

	public String DefaultShopUrl;//主播的购物链接
	public String ShopUrl; //主播购物链接


	public int RoomId = 0; //房间Id
	public int CharmValue = 0; //主播当前魅力值
	public int ConcernedNum = 0; //关注该主播的个数
	public String VideoShareUrl;//直播分享地址
	public int LiveId;	//开启后获取直播Id

	/**
	 * May stay null after deserialization if the server omits it, but an unparcelled copy always
	 * has a non-null list.
	 */
	public ArrayList<RoomUserInfo> RoomUserList = null; //当前房间用户列表


	public String getDefaultShopUrl() {
		return DefaultShopUrl;
	}

	public void setDefaultShopUrl(String defaultShopUrl) {
		DefaultShopUrl = defaultShopUrl;
	}

	public String getShopUrl() {
		return ShopUrl;
	}

	public void setShopUrl(String shopUrl) {
		ShopUrl = shopUrl;
	}

	public int getRoomId() {
		return RoomId;
	}

	public void setRoomId(int roomId) {
		RoomId = roomId;
	}

	public int getCharmValue() {
		return CharmValue;
	}

	public void setCharmValue(int charmValue) {
		CharmValue = charmValue;
	}

	public int getConcernedNum() {
		return ConcernedNum;
	}

	public void setConcernedNum(int concernedNum) {
		ConcernedNum = concernedNum;
	}

	public ArrayList<RoomUserInfo> getRoomUserList() {
		return RoomUserList;
	}

	public void setRoomUserList(ArrayList<RoomUserInfo> roomUserList) {
		RoomUserList = roomUserList;
	}

	public String getVideoShareUrl() {
		return VideoShareUrl;
	}

	public void setVideoShareUrl(String videoShareUrl) {
		VideoShareUrl = videoShareUrl;
	}

	public int getLiveId() {
		return LiveId;
	}

	public void setLiveId(int liveId) {
		LiveId = liveId;
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Only five values cross the parcel, in this order: RoomId, CharmValue, ConcernedNum,
		// RoomUserList, LiveId. The three URL fields are not written, so an unparcelled copy has
		// them null.
		dest.writeInt(this.RoomId);
		dest.writeInt(this.CharmValue);
		dest.writeInt(this.ConcernedNum);
		dest.writeList(this.RoomUserList);
		dest.writeInt(this.LiveId);
	}

	public BeginLiveResponse() {
	}

	// reads in the same order as writeToParcel
	protected BeginLiveResponse(Parcel in) {
		this.RoomId = in.readInt();
		this.CharmValue = in.readInt();
		this.ConcernedNum = in.readInt();
		// A fresh list is created because readList adds into an existing list. Elements are
		// resolved with the class loader of RoomUserInfo.
		this.RoomUserList = new ArrayList<RoomUserInfo>();
		in.readList(this.RoomUserList, RoomUserInfo.class.getClassLoader());
		this.LiveId = in.readInt();
	}

	/**
	 * Android looks up this field by name to rebuild instances from a parcel.
	 */
	public static final Creator<BeginLiveResponse> CREATOR = new Creator<BeginLiveResponse>() {
		@Override
		public BeginLiveResponse createFromParcel(Parcel source) {
			return new BeginLiveResponse(source);
		}

		@Override
		public BeginLiveResponse[] newArray(int size) {
			return new BeginLiveResponse[size];
		}
	};
}
