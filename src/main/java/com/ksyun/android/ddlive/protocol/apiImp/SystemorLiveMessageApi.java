/*
 * Implements the system-message and live-message list queries of its interface with empty bodies,
 * so neither method sends a request or calls its callback, whatever start position, count or type
 * is passed.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.ISystemorLiveMessageAPi;

public class SystemorLiveMessageApi extends BaseModelApi implements ISystemorLiveMessageAPi {

    @Override
    public void doQuerySystemMessageListAction(int querystartpos,
                                               int queryNumber, int queryType, KsvcHttpCallback ksvcHttpCallback) {
    }

    @Override
    public void doQueryLiveMessageListAction(int querystartpos,
                                             int queryNumber, int queryType, KsvcHttpCallback ksvcHttpCallback) {
    }
}
