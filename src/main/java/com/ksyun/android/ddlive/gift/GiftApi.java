/*
 * Static wrappers that post gift requests through exeRequestWithCookie, either sending a number of
 * one gift to a destination user or fetching the gift list, and hand the raw JSON reply to the
 * callback.
 */
package com.ksyun.android.ddlive.gift;

import com.ksyun.android.ddlive.bean.protocol.request.QueryGiftListReq;
import com.ksyun.android.ddlive.bean.protocol.request.SendGiftReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;

public class GiftApi extends BaseModelApi{
    public static void sendGift(int GiftId, int GiftNum, int DestOpenId, KsvcHttpCallback callback) {
        exeRequestWithCookie("/gift/sendgift", new SendGiftReq(GiftId, GiftNum, DestOpenId), callback);
    }
    public static void queryGiftList(KsvcHttpCallback callback) {
        exeRequestWithCookie("/gift/querygiftlist", new QueryGiftListReq(), callback);
    }
}
