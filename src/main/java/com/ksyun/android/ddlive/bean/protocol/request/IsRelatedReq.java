package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * Asks whether a relation of a given type exists for a user id; the constructor takes the relation
 * type first and the open id second, both ints, so swapping them still compiles.
 */
public class IsRelatedReq {

    int RelationType;
    int OpenId;

    public IsRelatedReq(int relation, int openId) {
        RelationType = relation;
        OpenId = openId;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getRelationType() {
        return RelationType;
    }

    public void setRelationType(int relationType) {
        RelationType = relationType;
    }
}
