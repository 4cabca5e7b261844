package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.SetUserAttrReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * Requests of the profile-editing screen: set profile attributes, avatar review state, agent.
 */
public class MyInfoApi extends BaseModelApi {

    /**
     * Sets the attributes listed in the request for the cookie's user.
     */
    public void doSetUserAttrAction(SetUserAttrReq req, KsvcHttpCallback cb) {
        // The fields set in the request decide which attributes change.
        exeRequestWithCookie(SetUserAttr, req, cb);
    }

    /**
     * Review state of the user's new avatar.
     */
    public void doQueryAvatarAuditAction(KsvcHttpCallback cb) {
        // No body is sent; the cookie identifies the user.
        exeRequestWithCookie(QueryAvatarAudit, cb);
    }

    /**
     * The agent the user belongs to.
     */
    public void doQueryAgentIdAction(KsvcHttpCallback cb) {
        // No body is sent; the cookie identifies the user.
        exeRequestWithCookie(QueryAgentIdAndNickName, cb);
    }
}
