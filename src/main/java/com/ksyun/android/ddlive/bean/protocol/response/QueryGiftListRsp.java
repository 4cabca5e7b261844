/*
 * Wraps a list of GiftItem entries in GiftList. The getter returns the stored list itself, which
 * is null until set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.business.GiftItem;

import java.util.List;

public class QueryGiftListRsp {
    public List<GiftItem> GiftList;

    public List<GiftItem> getGiftList() {
        return GiftList;
    }

    public void setGiftList(List<GiftItem> giftList) {
        GiftList = giftList;
    }
}
