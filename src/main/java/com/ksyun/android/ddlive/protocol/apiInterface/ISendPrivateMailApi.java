/*
 * Declares one request that sends an STSendMail private message with a sequence number and a
 * KsvcHttpCallback.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.bean.message.STSendMail;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 *  发送私信
 */
public interface ISendPrivateMailApi {
    void sendPrivateMail(int sequence, STSendMail sendMail ,KsvcHttpCallback callback);
}
