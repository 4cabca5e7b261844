/*
 * Holds an anchor's review state as an integer type plus a rejection reason text.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import android.text.TextUtils;

/**
 * 功能描述：主播相关信息类<br>
 */
public class EAnchorAuditType {

    public int Type;//主播审核状态
    public String Reason;//拒绝原因	身份信息审核被拒绝的原因

    public String getReason() {
        // Turns a null or empty reason into "", so callers never receive null.
        return TextUtils.isEmpty(Reason) ? "" : Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
