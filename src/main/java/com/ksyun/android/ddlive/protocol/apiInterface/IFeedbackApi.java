package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * Feedback and report requests. Parameter names keep the capitalised form as written, and each
 * call takes its own callback.
 */
public interface IFeedbackApi {

    /**
     * Feedback
     *
     * @param Desc
     * @param Contact
     * @param DeviceInfo
     * @param AppInfo
     * @param callback
     */
    void CreateFeedback(String Desc, String Contact, String DeviceInfo,
                        String AppInfo, KsvcHttpCallback callback);

    /**
     * CreateReport
     *
     * @param openId
     * @param type
     * @param desc
     * @param context
     * @param callback
     */
    void CreateReport(String openId, int type, String desc,
                      String context, KsvcHttpCallback callback);
}
