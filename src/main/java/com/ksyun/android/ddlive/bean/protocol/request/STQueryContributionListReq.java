/*
 * Holds an OpenId, a paging window of start position and count, and a ContributionType code, all
 * set together by the constructor. A getter and setter covers each field.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STQueryContributionListReq {
    /**
     * The fields are package-private, so classes in the same package may read and write them
     * without going through the accessors.
     */
    int OpenId;
    int QueryStartPos;
    int QueryNumber;
    /**
     * ContributionType is a bare int code. The class gives no named values for it, so its meaning
     * lies with the caller.
     */
    int ContributionType;

    public STQueryContributionListReq(int openId, int queryStartPos, int queryNumber, int contributionType) {
        OpenId = openId;
        QueryStartPos = queryStartPos;
        QueryNumber = queryNumber;
        ContributionType = contributionType;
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

    public int getContributionType() {
        return ContributionType;
    }

    public void setContributionType(int contributionType) {
        ContributionType = contributionType;
    }
}
