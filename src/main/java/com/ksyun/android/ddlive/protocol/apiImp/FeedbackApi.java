/*
 * Sends user feedback and reports about an anchor. Each method wraps its arguments in a request
 * bean and passes the path, the bean and the callback to exeRequestWithCookie from BaseModelApi,
 * and the result comes back only through the callback.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.CreateFeedbackReq;
import com.ksyun.android.ddlive.bean.protocol.request.CreateReportReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IFeedbackApi;

/**
 * <p/>
 * 反馈API
 */
public class FeedbackApi extends BaseModelApi implements IFeedbackApi {
    /**
     * 创建反馈
     *
     * @param Content
     * @param Cellphone
     * @param PhoneModel
     * @param SystemVersion
     * @param ksvcHttpCallback
     */
    @Override
    public void CreateFeedback(String Content, String Cellphone, String PhoneModel, String SystemVersion, KsvcHttpCallback ksvcHttpCallback) {
        // Phone model and system version are sent exactly as the caller supplies them; nothing
        // here collects them.
        exeRequestWithCookie("/feedback/createfeedback", new CreateFeedbackReq(Content, Cellphone, PhoneModel, SystemVersion), ksvcHttpCallback);
    }

    /**
     * 创建举报
     *
     * @param Content
     * @param AnchorId
     * @param AnchorNickName
     * @param ReportNickName
     * @param ksvcHttpCallback
     */
    @Override
    public void CreateReport(String Content, int AnchorId, String AnchorNickName, String ReportNickName, KsvcHttpCallback ksvcHttpCallback) {
        // The report carries the anchor id and both nicknames as given, in constructor order.
        exeRequestWithCookie("/feedback/createreport", new CreateReportReq(Content, AnchorId, AnchorNickName, ReportNickName), ksvcHttpCallback);
    }
}
