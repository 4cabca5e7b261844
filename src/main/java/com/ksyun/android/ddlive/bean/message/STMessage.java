/*
 * Collects the shared vocabulary for room messages: int codes for each message type, codes for
 * bullet-comment presentation and screen anchors, and string keys that name message fields and
 * payloads. An instance carries only a type code and a time, set and read through accessors; both
 * are protected, so subclasses can reach them directly. The string keys match the public field
 * names of the beans in this package, so ROOMID is "RoomId", the same name as STGainNumMsg.RoomId.
 * Payload keys such as GIFT_MSG follow the bean class names without the ST prefix.
 */
package com.ksyun.android.ddlive.bean.message;

public class STMessage {


    // 消息类型MsgType
    public static final int COMMENT = 1;    // 弹幕消息
    /**
     * Type codes are neither contiguous nor grouped by topic: RELATION is 9 while RELATION_EX is
     * 29. Any new code has to be checked against every constant here for clashes.
     */
    public static final int CLICK_LIKE = 2; // 点赞消息
    public static final int GIFT = 3;       // 礼物消息
    public static final int ANCHORMAN_LEVEL = 4; // 主播等级变化
    public static final int AUDIENCE_LIST = 5;  // 房间用户列表
    public static final int AUDIENCE_NUM = 6;   // 观众人数
    public static final int GAIN_NUM = 7;   // 点赞数量
    public static final int SYSTEM = 8;     // 房间系统消息
    public static final int RELATION = 9;  // 用户关注/取消关注消息
    public static final int RELATION_EX = 29;  // 用户关注/取消关注消息, 发给观众的
    public static final int ROOM_BROADCAST = 10;    // 管理员的广播消息
    public static final int ROOM_IN_OUT = 11;   // 观众进入/离开房间
    public static final int END_LIVE = 12;
    public static final int FORBID = 26;


    public static final int LIVE_STATE = 23;    // 直播状态消息
    public static final int OUT_ROOM = 24;  // 被踢出房间
    public static final int RECHARGE = 25;  // 充值
    public static final int USER_LEVEL_UP = 18; // 用户升级
    public static final int CHAT_TYPE_ROOM_USER_LEVEL_UP = 19; // 房间内消息为用户升级消息
    public static final int SHARE_ROOM = 28;    // 分享房间
    public static final int WARNING = 27;   // 直播警告消息
    public static final int ROOM_MANAGER = 22;

    /**
     * USER_COMMENT_FORBIDDEN (20) and FORBID (26) are distinct codes, so a handler that matches
     * one will not see the other.
     */
    public static final int USER_COMMENT_FORBIDDEN = 20;    // 禁言

    // 弹幕展示方式
    public static final int VERTICAL_SLIP = 1;
    /**
     * These have the same values as the copies in STCommentMsg, so keep both sets in step.
     */
    public static final int HORIZENTAL_SLIP = 2;
    public static final int CONTINIOUS = 3;

    /**
     * X and Y codes both reuse 1 to 3, so a value alone does not say which axis it belongs to; for
     * example, 1 is both X_LEFT and Y_BOTTOM.
     */
    public static final int X_LEFT = 1; //X坐标, 左
    public static final int X_MIDDILE = 2; //X坐标, 中间
    public static final int X_RIGHT = 3;//X坐标, 右
    public static final int Y_BOTTOM = 1;//Y坐标, 底部
    public static final int Y_MIDDLE = 2;//Y坐标, 中部
    public static final int Y_TOP = 3;//Y坐标, 顶部

    protected int msgType;
    /**
     * An int, unlike the long STPublishPrivateMsg.TimeMs.
     */
    protected int msgTime;


    public int getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(int time) {
        this.msgTime = time;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int type) {
        this.msgType = type;
    }


    public static final String MSG_TYPE = "MsgType";
    public static final String TIME = "Time";
    public static final String NO = "No";
    public static final String OMIT_LOWER_VERSION_NO = "OmitLowerVersionNo";


    // 用户相关字段
    public static final String OPEN_ID = "OpenId";
    public static final String ROOMID = "RoomId";
    public static final String NAME = "Name";
    public static final String LEVEL = "Level";
    public static final String BUSINESS_ID = "BusinessId";
    public static final String CHARMVALUE = "CharmValue";
    public static final String TOTAL = "Total";

    // 消息字段
    public static final String COMMENT_MSG = "CommentMsg";
    public static final String POS_TYPE = "PosType";
    public static final String CLICK_LIKE_MSG = "ClickLikeMsg";
    public static final String NUM = "Num";
    public static final String PEOPLE_NUM = "PeopleNum";
    public static final String GIFT_MSG = "GiftMsg";
    public static final String RELATION_MSG = "RelationMsg";
    public static final String RELATION_MSG_EX = "RelationMsgEx";
    public static final String ROOM_BROAD_CAST_MSG = "RoomBroadCastMsg";

    public static final String SYSTEM_MSG = "SystemMsg";
    public static final String ANCHOR_MAN_LEVEL_MSG = "AnchorManLevelMsg";
    public static final String AUDIENCE_LIST_MSG = "AudienceListMsg";
    public static final String AUDIENCE_NUM_MSG = "AudienceNumMsg";
    public static final String GAIN_NUM_MSG = "GainNumMsg";
    public static final String ROOM_IN_OUT_MSG = "RoomInOutMsg";
    public static final String END_LIVE_MSG = "EndLiveMsg";
    public static final String FORBID_MSG = "ForbidMsg";

    public static final String LIVE_STATE_MSG = "LiveStateMsg";
    public static final String OUT_ROOM_MSG = "OutRoomMsg";
    public static final String RECHARGE_MSG = "RechargeMsg";
    public static final String SHARE_ROOM_MSG = "ShareRoomMsg";
    public static final String WARN_MSG = "WarnMsg";
    public static final String ROOM_MANAGER_MSG = "RoomManagerMsg";
    public static final String AUDIENCE_LIST_ROOM_LIST = "RoomUserList";
    public static final String USER_COMMENT_FORBIDEN = "UserCommentForbiddenMsg";
    public static final String ROOM_USER_LEVELUP_MSG = "RoomUserLevelupMsg";
    public static final String UserLevelupMsg = "UserLevelupMsg";


    public static final String EFFECT_TYPE = "EffectType";
    public static final String EFFECT_PARAM = "EffectParam" ;
}
