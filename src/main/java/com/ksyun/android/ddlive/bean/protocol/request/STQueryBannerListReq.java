package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 查询banner列表. The caller passes the business id first and the most banners it wants second.
 */
public class STQueryBannerListReq {
    public int BusinessId;
    public int PreLimitCount;

    /**
     * The first parameter is stored as BusinessId whatever its name says, so pass the business id,
     * not a user id.
     */
    public STQueryBannerListReq(int openId, int prelimitcount) {
        BusinessId = openId;
        PreLimitCount = prelimitcount;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public int getPreLimitCount() {
        return PreLimitCount;
    }

    public void setPreLimitCount(int preLimitCount) {
        PreLimitCount = preLimitCount;
    }
}
