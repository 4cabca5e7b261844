/*
 * Wraps an STMailMsg with a message type from the nested ERoomMsgType enum, a number, a
 * destination open id and two timestamps, an int Time and a long TimeMs. The only constructor
 * takes all six values, so no no-argument instance can be created. ERoomMsgType maps int codes to
 * constants through setValue and falls back to PRIVATE.
 */
package com.ksyun.android.ddlive.bean.message;

public class STPublishPrivateMsg {


    public int Time;
    public ERoomMsgType MsgType;
    public long No;
    public STMailMsg MailMsg;
    public long DestOpenId;
    public long TimeMs;

    public long getDestOpenId() {
        return DestOpenId;
    }

    public void setDestOpenId(long destOpenId) {
        DestOpenId = destOpenId;
    }

    public long getTimeMs() {
        return TimeMs;
    }

    public void setTimeMs(long timeMs) {
        TimeMs = timeMs;
    }

    // 私聊
    public STPublishPrivateMsg(int time, ERoomMsgType msgType, long no, STMailMsg mailMsg,long destOpenId,long timeMs) {
        Time = time;
        MsgType = msgType;
        No = no;
        MailMsg = mailMsg;
        DestOpenId = destOpenId;
        TimeMs = timeMs;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
    }

    public ERoomMsgType getMsgType() {
        return MsgType;
    }

    public void setMsgType(ERoomMsgType msgType) {
        MsgType = msgType;
    }

    public long getNo() {
        return No;
    }

    public void setNo(long no) {
        No = no;
    }

    public STMailMsg getMailMsg() {
        return MailMsg;
    }

    public void setMailMsg(STMailMsg mailMsg) {
        MailMsg = mailMsg;
    }

    public enum ERoomMsgType {
        NONE(0x0,"none"), PRIVATE(0x1, "private"),
        DISCUSSION(0x2,"discussion"),
        GROUP(0x3,"group"),
        CHATROOM(0x4,"chatroom"),
        CUSTOMER_SERVICE(0x5,"customer_service"),
        SYSTEM(0x6,"system"),
        APP_PUBLIC_SERVICE(0x7,"app_public_service"),
        PUBLIC_SERVICE(0x8,"public_service"),
        PUSH_SERVICE(0x9,"push_service");

        /**
         * Field initializers run before this body, so value and name always end up as the
         * arguments passed, not 0x01 and the empty string.
         */
        private ERoomMsgType(int value, String name)
        {
            this.value = value;
            this.name = name;
        }
        private int value = 0x01;

        private String name = "";

        public int getValue() {
            return value;
        }

        /**
         * Returns the lower-case label, which differs from Enum.name(): CUSTOMER_SERVICE gives
         * "customer_service" here but "CUSTOMER_SERVICE" from name().
         */
        public String getName() {
            return name;
        }

        // 未知的值按私聊处理
        public static ERoomMsgType setValue(int code) {
            // Scans all ten constants in order. For example, 4 returns CHATROOM, while 42 or -1
            // match nothing and fall through to PRIVATE, the same result as code 1.
            for (ERoomMsgType c : ERoomMsgType.values()) {
                if (code == c.getValue()) {
                    return c;
                }
            }
            return ERoomMsgType.PRIVATE;
        }
    }
}
