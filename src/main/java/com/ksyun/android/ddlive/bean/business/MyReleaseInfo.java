/*
 * Carries the details of one live broadcast as plain private fields, each with a getter and a
 * setter, and no logic, validation or derived values. String fields start as null and numeric
 * fields as 0 until a setter runs.
 */
package com.ksyun.android.ddlive.bean.business;

public class MyReleaseInfo {
	/**
	 * Field names are capitalised while the accessors use the usual getX/setX form, so reflection
	 * over the fields sees names such as HeadUrl and M3u8Url.
	 */
	private String HeadUrl;

	private String AnchorPos;

	private String TopicName;

	private int TopicId;

	private int ViewerNum;

	private String LiveName;

	private int LiveId;

	private String M3u8Url;

	private int OpenId;

	/**
	 * Held as a long, unlike the int ids and counts; the class itself attaches no unit to it.
	 */
	private long BeginLiveTime;

	private String Thumbnail;

	private String NickName;

	public String getHeadUrl() {
		return HeadUrl;
	}

	public void setHeadUrl(String headUrl) {
		HeadUrl = headUrl;
	}

	public String getAnchorPos() {
		return AnchorPos;
	}

	public void setAnchorPos(String anchorPos) {
		AnchorPos = anchorPos;
	}

	public String getTopicName() {
		return TopicName;
	}

	public void setTopicName(String topicName) {
		TopicName = topicName;
	}

	public int getTopicId() {
		return TopicId;
	}

	public void setTopicId(int topicId) {
		TopicId = topicId;
	}

	public int getViewerNum() {
		return ViewerNum;
	}

	public void setViewerNum(int viewerNum) {
		ViewerNum = viewerNum;
	}

	public String getLiveName() {
		return LiveName;
	}

	public void setLiveName(String liveName) {
		LiveName = liveName;
	}

	public int getLiveId() {
		return LiveId;
	}

	public void setLiveId(int liveId) {
		LiveId = liveId;
	}

	public String getM3u8Url() {
		return M3u8Url;
	}

	public void setM3u8Url(String m3u8Url) {
		M3u8Url = m3u8Url;
	}

	public int getOpenId() {
		return OpenId;
	}

	public void setOpenId(int openId) {
		OpenId = openId;
	}

	public long getBeginLiveTime() {
		return BeginLiveTime;
	}

	public void setBeginLiveTime(long beginLiveTime) {
		BeginLiveTime = beginLiveTime;
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

}
