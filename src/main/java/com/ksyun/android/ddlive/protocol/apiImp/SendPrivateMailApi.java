/*
 * Posts a private message by passing the caller's STSendMail bean and callback straight to
 * exeRequestWithCookie on the mail path, so that bean alone forms the request body.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.message.STSendMail;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.ISendPrivateMailApi;

/**
 * 发送私信
 *
 */
public class SendPrivateMailApi extends BaseModelApi implements ISendPrivateMailApi {
    @Override
    public void sendPrivateMail(int openId, STSendMail msg,
                                KsvcHttpCallback ksvcHttpCallback) {
        exeRequestWithCookie("/message/sendmail",msg,ksvcHttpCallback);
    }
}
