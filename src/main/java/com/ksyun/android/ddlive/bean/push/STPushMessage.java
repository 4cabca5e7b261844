/*
 * Gathers int codes for four top-level push message kinds, numbered 1 to 4. It also holds the
 * string keys that name message fields such as No, MessageType, Time, RemindMsgType and MsgList,
 * along with the response keys RspJson, RspHeader and ErrNo.
 */
package com.ksyun.android.ddlive.bean.push;

public class STPushMessage {
    public static final int TYPE_SYSTEM = 1;       //系统消息
    public static final int TYPE_MAIL = 2;         //私信消息
    public static final int TYPE_REMIND = 3;       //提醒消息
    public static final int TYPE_CHAT_ROOM_RULE = 4;       //房间规则消息

    public static final String KEY_NO = "No";       //消息编号Id
    public static final String KEY_MESSAGE_TYPE = "MessageType";       //消息类型
    public static final String KEY_TIME = "Time";       //消息时间
    /**
     * Same string as RemindMsgType.KEY_SYSTEM_MSG; the constant is spelled STSTEM, so search for
     * it under that spelling.
     */
    public static final String KEY_STSTEM_MSG = "SystemMsg";       //系统广播消息
    public static final String KEY_MAIL_MSG = "MailMsg";       //私信消息
    public static final String KEY_REMIND_MSG = "RemindMsg";       //提醒消息
    public static final String KEY_REMIND_MSG_TYPE = "RemindMsgType";    //提醒消息类型
    public static final String KEY_REMIND_ALERT = "Alert";          //提醒内容
    public static final String KEY_REMIND_MOREMSG = "MoreMsg";          //多个提醒内容
    public static final String KEY_REMIND_SNAPSHOT = "Snapshot";          //主播截图
    public static final String KEY_REMIND_MSGLIST = "MsgList";     //公告消息
    public static final String KEY_RSPJSON = "RspJson";      //返回的json串
    public static final String KEY_RESHEADER = "RspHeader";      //返回packet的header
    public static final String KEY_ERRNO = "ErrNo";      //返回packet的errno

}
