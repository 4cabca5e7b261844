/*
 * Declares a banner-list query by user id and group id, answered through a KsvcHttpCallback.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

public interface IBannerApi {
    // 查询广告
    void queryBannerListReq(int userId,int groupId, KsvcHttpCallback callback);
}
