package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * Builds a paged query for a user's relation list: relation type, open id, start position and
 * count. It shares its first two fields with IsRelatedReq and adds the paging pair; the
 * constructor sets the four ints in that order, and the fields are package-private.
 */
public class QueryRelationListRsq {
    int RelationType;
    int OpenId;
    int QueryStartPos;
    int QueryNumber;

    public QueryRelationListRsq(int relation, int openId, int startPos, int number) {
        RelationType = relation;
        OpenId = openId;
        QueryStartPos = startPos;
        QueryNumber = number;
    }

    public int getRelationType() {
        return RelationType;
    }

    public void setRelationType(int relationType) {
        RelationType = relationType;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getQueryStartPos() {
        return QueryStartPos;
    }

    public void setQueryStartPos(int queryStartPos) {
        QueryStartPos = queryStartPos;
    }

    public int getQueryNumber() {
        return QueryNumber;
    }

    public void setQueryNumber(int queryNumber) {
        QueryNumber = queryNumber;
    }
}
