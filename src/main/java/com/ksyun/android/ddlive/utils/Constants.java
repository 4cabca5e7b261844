/*
 * Shared fixed values for the app. They include integer codes for jumps, request codes, topic
 * choices, live and push states, profile edits, network types, message types and user room states.
 * There are also string keys for passing or looking up data, a database file name, and date-time
 * patterns. Nothing here runs: other code compares against or passes these values, so changing a
 * number or string changes what that code matches. Many groups reuse small integers from 1 up, so
 * a value is meaningful only within its own group.
 */
package com.ksyun.android.ddlive.utils;

public class Constants {
    public static final int JUMP_LIVE_MAIN_ACTIVITY = 1;
    public static final int JUMP_LOGIN_ACTIVITY = 2;
    /**
     * 101 keeps this request code apart from the small 1–3 codes used by the other groups.
     */
    public static final int REQUEST_CODE_ADD_TOPIC = 101;


    public static final int ANIMATION_END_TYPE_REMOVE = 1;
    public static final int ANIMATION_END_TYPE_SUCCESS = 2;

    /**
     * Recommend-list images use a larger width (480) than newest-list images (320).
     */
    public static final int IMAGE_WIDTH_RECOMMEND_LIST = 480;

    public static final int IMAGE_WIDTH_NEWEST_LIST = 320;

    public static final String PICK_IMAGE_TYPE = "image/jpg";

    /**
     * EDIT_NOT_NULL is 2 and EDIT_IS_NULL is 1, the reverse of their order here, so compare by
     * name rather than by assumed order.
     */
    public static final int EDIT_NOT_NULL = 2;

    public static final int EDIT_IS_NULL = 1;

    /**
     * The layout codes run 1 to 3 in declaration order.
     */
    public static final int LAYOUT_LINEAR_VERTICAL = 1;

    public static final int LAYOUT_GRID = 2;

    public static final int LAYOUT_STARG = 3;
    public static final String ACTIVITY_USER_BUNDLE_FLAG = "activity_bundle";
    //是否关联直播间粉丝
    public static final String KEY_IS_RELATED = "KEY_IS_RELATED";
    //直播间ID
    public static final String KEY_ROOM_ID = "KEY_ROOM_ID";
    //主播用户ID
    public static final String KEY_OPEN_ID = "KEY_OPEN_ID";
    //直播标题描述
    public static final String KEY_ROOM_INFO = "KEY_ROOM_INFO";
    //房间在线用户数
    public static final String KEY_ROOM_USER_NUM = "KEY_ROOM_USER_NUM";
    //累计观看人数
    public static final String KEY_ALL_PEOPLE_NUM = "KEY_ALL_PEOPLE_NUM";
    //主播推送地址
    public static final String KEY_PUSH_STREAM_URL = "KEY_PUSH_STREAM_URL";
    //是否结束时候展示下一场
    public static final String KEY_END_WITHOUT_DATA = "KEY_END_WITHOUT_DATA";
    //直播ID
    public static final String KEY_LIVE_ID = "KEY_LIVE_ID";
    //主播主页url
    public static final String KEY_ANCHOR_URL = "KEY_ANCHOR_URL";
    //主播昵称
    public static final String KEY_ANCHOR_NAME = "KEY_ANCHOR_NAME";
    //主播等级
    public static final String KEY_ANCHOR_LEVEL = "KEY_ANCHOR_LEVEL";
    //主播性别
    public static final String KEY_ANCHOR_SEX = "KEY_ANCHOR_SEX";
    //主播信息
    public static final String KEY_ANCHOR_INFO = "KEY_ANCHOR_INFO";
    //主播openId
    public static final String KEY_ANCHOR_OPEN_ID = "KEY_ANCHOR_OPEN_ID";
    /**
     * Unlike the KEY_ strings, this value is lower-case and differs from the field name, so the
     * string itself is what must match.
     */
    public static final String ANCHOR_ROOMID = "anchor_roomid";
    //主播回放结束方式
    public static final String KEY_END_TYPE = "KEY_END_TYPE";
    //直播回放时间String方式
    public static final String KEY_DURTION_TIME = "KEY_DURTION_TIME";

    //是否可以回切回去
    public static final String KEY_CAN_RESUME = "KEY_CAN_RESUME";
    //切换话题结果
    public static final String KEY_TOPIC_RESULT_TYPE = "KEY_TOPIC_RESULT_TYPE";
    //选择话题操作
    public static final int CHOOSE_TOPIC_CANCEL = 1;

    /**
     * Continues from CHOOSE_TOPIC_CANCEL = 1, so add is 2 and choose is 3.
     */
    public static final int CHOOSE_TOPIC_ADD = 2;

    public static final int CHOOSE_TOPIC_CHOOSE = 3;


    public static final String STREAMER_TAG = "streamer";
    /**
     * 直播前公共事件
     */
    //默认状态  一切正常
    public static final int ENUM_LIVE_EVENT_DEFAULT = 0;
    //已经展示
    public static final int ENUM_LIVE_EVENT_SHOW = 1;
    //未展示
    public static final int ENUM_LIVE_EVENT_NO_SHOW = 2;
    //退出进程
    public static final int ENUM_LIVE_EVENT_KILL_PROCESS = 3;
    /**
     * 推流状态
     */
    public static final int ENUM_PUSH_STREAM_DEFAULT = 0;
    /**
     * Push states rise from default 0 to running 4, with DISMISS at -1 outside that range.
     */
    public static final int ENUM_PUSH_STREAM_SUCCESS = 1;
    public static final int ENUM_PUSH_STREAM_END = 2;
    public static final int ENUM_PUSH_STREAM_CONNECTING = 3;
    public static final int ENUM_PUSH_STREAM_RUNNING = 4;
    public static final int ENUM_PUSH_STREAM_DISMISS = -1;

    //主播完善性别
    public static final int ENUM_UPLOAD_SEX = 1;
    //主播完善城市
    public static final int ENUM_UPLOAD_CITY = 2;
    //主播完善生日
    public static final int ENUM_UPLOAD_BIRTH = 3;
    //主播完善星座
    public static final int ENUM_UPLOAD_STAR = 4;
    //主播完善头像
    public static final int ENUM_UPLOAD_AVARTAR = 5;
    //主播修改昵称
    public static final int ENUM_UPLOAD_NAME = 6;
    //主播修改简介
    public static final int ENUM_UPLOAD_DISCRIPTION = 7;
    public static final String TAB_RELATION = "TAB_RELATION";

    /**
     * 网络类型
     */
    public static final int ENUM_NETWORK_DEFAULT = -1;
    //无网络服务
    public static final int ENUM_NETWORK_NO_SERVICE = 6;
    //WIFI
    public static final int ENUM_NETWORK_WIFI = 1;
    //中国移动
    public static final int ENUM_NETWORK_CHINA_MOBILE = 2;
    //中国联通
    public static final int ENUM_NETWORK_CHINA_UNICOM = 3;
    //中国电信
    public static final int ENUM_NETWORK_CHINA_TELECOM = 4;
    //其他网络
    public static final int ENUM_NETWORK_OTHER = 5;


    /**
     * 数据库名
     */
    public static final String DB_NAME = "info.db";
    /*
    * 返回选择话题结果的key
    * */
    public static final String KEY_ADD_TOPIC_RESULT = "KEY_ADD_TOPIC_RESULT";
    /**
     * topic_id 取消话题标识
     */
    public static final long TOPIC_ID_CANCEL = 0;

    /**
     * 系统消息类型
     */
    public static final int SYSTEM_MESSAGE_TYPE = 1;
    //点赞显示用户名字
    public static final String KEY_SEND_NAME = "KEY_SEND_NAME";
    //封面图url
    public static final String KEY_THUMBNAIL = "KEY_THUMBNAIL";
    //头像url
    public static final String KEY_AVATARURL = "KEY_AVATAR_URL";
    public static final String KEY_OVER_LIVE = "KEY_OVER_LIVE";
    public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";
    /**
     * Equals TOPIC_ID_CANCEL (both 0), so a topic id of 0 cannot tell the default from a cancelled
     * choice.
     */
    public static final long DEFAULT_TOPIC_ID = 0;
    /**
     * 获取消息条数
     */
    public static final int MESSAGE_COUNT = 20;

    public static final int DEFAULT_COMMENT_STAY_NUM = 1;
    public static final int DEFAULT_COMMENT_STAY_NUM_TWO = 2;

    public static final int NICKNAME_DIALOG = 1;
    public static final int BRIEF_DIALOG = 2;

    /**
     * 未读数处理
     */
    public static final int IGNORE_NOT_READ = 1;
    /**
     * REPLAY_TYPE is 3 and PRIVATE_LETTER_TYPE is 6; IGNORE_NOT_READ shares 1 with
     * SYSTEM_MESSAGE_TYPE.
     */
    public static final int REPLAY_TYPE = 3;
    public static final int PRIVATE_LETTER_TYPE = 6;

    /**
     * Shares the value 1 with SEND_FAILED_REASON_NO_MONEY.
     */
    public static final int REFRESH_NOT_ENOUGH_MONEY = 1;

    /**
     * 发送失败原因
     */
    public static final int SEND_FAILED_REASON_NO_MONEY = 1;
    public static final int SEND_FAILED_REASON_NETWORK = 2;
    /**
     * 用户状态
     */
    //默认
    public static final int USERSTATE_NOT_IN_OR_OUT_ROOM = -1;
    //用户离开
    public static final int USERSTATE_OUT_ROOM = 1;
    //用户加入
    public static final int USERSTATE_IN_ROOM = 2;

    /**
     * 时间格式
     */
    public static final String CHAT_TYPE_WITH_YEAR = "yyyy-MM-dd HH:mm";
    /**
     * In Java date pattern letters, MM is month, mm is minutes and HH is the 24-hour clock, so
     * this pattern drops the year and the next one keeps only the time of day.
     */
    public static final String CHAT_TYPE_WITHOUT_YEAR = "MM-dd HH:mm";
    public static final String CHAT_TYPE_WITHOUT_YEAR_AND_MONTH = "HH:mm";

    /**
     * Same fields as CHAT_TYPE_WITH_YEAR but with slashes for dashes, so the two give different
     * strings for the same time.
     */
    public static final String TYPE_DEFAULT = "yyyy/MM/dd HH:mm";
}
