/*
 * Wraps one STClickLikeMsg in a private field that the constructor sets and that getClickLike and
 * setClickLike exchange. The message object is held by reference.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;

public class STClickLikeReq {
    private STClickLikeMsg ClickLike;

    public STClickLikeReq(STClickLikeMsg msg){this.ClickLike = msg;}

    public STClickLikeMsg getClickLike() {
        return ClickLike;
    }

    public void setClickLike(STClickLikeMsg clickLike) {
        ClickLike = clickLike;
    }
}
