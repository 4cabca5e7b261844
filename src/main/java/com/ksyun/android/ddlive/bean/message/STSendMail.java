/*
 * Wraps a single mail message for sending; the no-argument constructor leaves MailMsg null until
 * setMailMsg is called.
 */
package com.ksyun.android.ddlive.bean.message;

public class STSendMail {
    public STMailMsg MailMsg;

    public STSendMail(){
    }

    public STSendMail(STMailMsg mailMsg) {
        this.MailMsg = mailMsg;
    }


    public STMailMsg getMailMsg() {
        return MailMsg;
    }

    public void setMailMsg(STMailMsg mailMsg) {
        this.MailMsg = mailMsg;
    }
}
