/*
 * Holds the reply to a sent mail: a client message id, a send timestamp as a long and a hint
 * string. The only constructor takes all three values, so no empty instance can be built, and the
 * setters overwrite single fields afterwards.
 */
package com.ksyun.android.ddlive.bean.message;

public class STSendMailRsp {
    public int  ClientMsgId;
    public long SendTimestamp;
    public String Hint;

    public STSendMailRsp(int clientMsgId,long sendTimestamp,String hint){
        this.ClientMsgId = clientMsgId;
        this.SendTimestamp = sendTimestamp;
        this.Hint = hint;
    }

    public int getClientMsgId() {
        return ClientMsgId;
    }

    public void setClientMsgId(int clientMsgId) {
        ClientMsgId = clientMsgId;
    }

    public long getSendTimestamp() {
        return SendTimestamp;
    }

    public void setSendTimestamp(long sendTimestamp) {
        SendTimestamp = sendTimestamp;
    }

    public String getHint() {
        return Hint;
    }

    public void setHint(String hint) {
        Hint = hint;
    }
}
