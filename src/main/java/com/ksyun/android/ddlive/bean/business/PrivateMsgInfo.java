/*
 * Pairs a mail message with the other party's OtherInfo so both travel as one object; the
 * constructor and setters store the references they are given, null included, without copying.
 */
package com.ksyun.android.ddlive.bean.business;

import com.ksyun.android.ddlive.bean.message.STMailMsg;

/*
 * 私信：包含STMailMsg和OtherInfo
 * */
public class PrivateMsgInfo {
    public STMailMsg MailMsg;

    public OtherInfo otherInfo;

    public PrivateMsgInfo(STMailMsg mailMsg, OtherInfo otherInfo) {
        MailMsg = mailMsg;
        this.otherInfo = otherInfo;
    }

    public STMailMsg getMailMsg() {
        return MailMsg;
    }

    public void setMailMsg(STMailMsg mailMsg) {
        MailMsg = mailMsg;
    }

    public OtherInfo getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(OtherInfo otherInfo) {
        this.otherInfo = otherInfo;
    }
}
