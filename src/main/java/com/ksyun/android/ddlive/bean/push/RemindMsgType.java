/*
 * Collects the names and codes for reminder messages: string keys naming each message kind, four
 * small int event codes, and int type codes. String comparison is case-sensitive, so each key must
 * be matched exactly as spelled, for example AnchorManLevelMsg but AnchormanRightMsg.
 */
package com.ksyun.android.ddlive.bean.push;

public class RemindMsgType {

    /**
     * Same string as STPushMessage.KEY_STSTEM_MSG, so the two constants are interchangeable
     * wherever the value is compared.
     */
    public static final String KEY_SYSTEM_MSG = "SystemMsg";
    public static final String KEY_HTML_ADVERTISE = "HtmlAdvertiseMsg";
    public static final String KEY_PICTURE_ADVERTISE = "PictureAdvertiseMsg";
    public static final String KEY_ANCHOR_MAN_LEVEL_MSG = "AnchorManLevelMsg";
    public static final String KEY_ANCHOR_MAN_RIGHT_MSG = "AnchormanRightMsg";
    public static final String KEY_ANCHOR_MAN_BLACK_LIST_MSG = "AnchormanBlacklistMsg";
    public static final String KEY_RELATION_MSG = "RelationMsg";
    public static final String KEY_SIMPLE_REMIND_MSG = "SimpleRemindMsg";
    public static final String KEY_START_LIVE_REMIND_MSG= "StartLiveRemindMsg";


    /**
     * These event codes use 1 to 4, and the type codes TYPE_CLICK_LIKE_MSG, TYPE_GIFT_MSG and
     * TYPE_ANCHOR_MAN_LEVEL_MSG reuse 2, 3 and 4, so the two groups can only be told apart by
     * where a value is read.
     */
    public static final int EAS_CHECK_REJECTED = 1;
    public static final int EAS_CHECK_PASSED = 2;
    public static final int ESBS_BLACKLIST_ON = 3;
    public static final int ESBS_BLACKLIST_OFF = 4;
    /**
     * 单纯的提醒消息
     */
    public static final int TYPE_SIMPLE_REMIND_MSG = 13;
    /**
     * 开播提醒消息
     */
    public static final int TYPE_START_LIVE_REMIND_MSG = 14;
    /**
     * 主播权限信息
     */
    public static final int TYPE_ANCHORMAN_RIGHT_MSG = 15;
    /**
     * 主播黑名单消息
     */
    public static final int TYPE_ANCHORMAN_BLACK_LIST_MSG = 16;
    /**
     * 图文广告消息
     */
    public static final int TYPE_HTML_ADVERTISE = 17;
    /**
     * 图片广告消息
     */
    public static final int TYPE_PICTURE_ADVERTISE = 18;
    /**
	 * 点赞的消息
	 */
	public static final int TYPE_CLICK_LIKE_MSG = 2;
	/**
	 * 礼物消息
	 */
	public static final int TYPE_GIFT_MSG = 3;
	/**
	 * 主播等级消息
	 */
	public static final int TYPE_ANCHOR_MAN_LEVEL_MSG = 4;
	/**
	 * 钻石榜增加的消息
	 */
	public static final int TYPE_GAIN_NUM_MSG = 7;
    /**
     * 规则消息
     */
    public static final int TYPE_RMT_SYSTEM = 8;
    /**
     * 关注相关消息
     */
    public static final int TYPE_RELATION_MSG = 9;
}
