/*
 * Collects the eight values of a ReportUserStateReq through chained setters and then builds the
 * request. Each setter stores one field and returns the same builder, so calls can be chained in
 * any order, and any setter may be skipped. createReportUserStateReq reads the values as they
 * stand at that moment and hands them to the ReportUserStateReq constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class ReportUserStateReqBuilder {
    /**
     * A field whose setter is never called keeps the Java default and goes into the built request
     * as is: 0 for the int fields and for mClientTimestamp, null for mNetworkStandard and
     * mPushStreamUrl.
     */
    private int mUserState;
    private int mRoomId;
    private int mPushStreamStat;
    private int mNetworkType;
    private String mNetworkStandard;
    private int mLiveEventType;
    private String mPushStreamUrl;
    private long mClientTimestamp;

    public ReportUserStateReqBuilder() {

    }


    public ReportUserStateReqBuilder setUserState(int userState) {
        mUserState = userState;
        return this;
    }


    public ReportUserStateReqBuilder setRoomId(int roomId) {
        mRoomId = roomId;
        return this;
    }

    public ReportUserStateReqBuilder setPushStreamStat(int pushStreamStat) {

        mPushStreamStat = pushStreamStat;
        return this;
    }

    public ReportUserStateReqBuilder setNetworkType(int networkType) {

        mNetworkType = networkType;
        return this;
    }

    public ReportUserStateReqBuilder setNetworkStandard(String networkStandard) {

        mNetworkStandard = networkStandard;
        return this;
    }

    public ReportUserStateReqBuilder setLiveEventType(int liveEventType) {

        mLiveEventType = liveEventType;
        return this;
    }

    public ReportUserStateReqBuilder setPushStreamUrl(String pushStreamUrl) {

        mPushStreamUrl = pushStreamUrl;
        return this;
    }

    public ReportUserStateReqBuilder setClientTimestamp(long clientTimestamp) {

        mClientTimestamp = clientTimestamp;
        return this;
    }

    /**
     * The arguments are positional, so their order must match the ReportUserStateReq constructor's
     * parameter order. The builder keeps its values after this call, so calling it again yields
     * another request with the same values.
     */
    public ReportUserStateReq createReportUserStateReq() {
        return new ReportUserStateReq(mUserState,
                mRoomId,
                mPushStreamStat,
                mNetworkType,
                mNetworkStandard,
                mLiveEventType,
                mPushStreamUrl,
                mClientTimestamp);
    }

}
