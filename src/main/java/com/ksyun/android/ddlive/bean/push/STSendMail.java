/*
 * Wraps a private message with a long client message id; getMailMsg returns the same STMailMsg
 * object that was set, or null until then.
 */
package com.ksyun.android.ddlive.bean.push;

public class STSendMail {
    public long ClientMsgId;
    public STMailMsg MailMsg;

    public long getClientMsgId() {
        return ClientMsgId;
    }

    public void setClientMsgId(long clientMsgId) {
        this.ClientMsgId = clientMsgId;
    }

    public STMailMsg getMailMsg() {
        return MailMsg;
    }

    public void setMailMsg(STMailMsg mailMsg) {
        this.MailMsg = mailMsg;
    }

}
