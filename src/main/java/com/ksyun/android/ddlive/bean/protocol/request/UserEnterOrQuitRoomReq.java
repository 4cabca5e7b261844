/*
 * Request body naming a room id and an operation type, both supplied together at construction.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class UserEnterOrQuitRoomReq {

	public int RoomId;
	public int OperType;

	public UserEnterOrQuitRoomReq(int roomid,int opertype){
		RoomId = roomid;
		OperType = opertype;
	}
	public int getRoomId() {
		return RoomId;
	}

	public void setRoomId(int roomId) {
		RoomId = roomId;
	}

	public int getOperType() {
		return OperType;
	}

	public void setOperType(int operType) {
		OperType = operType;
	}

}
