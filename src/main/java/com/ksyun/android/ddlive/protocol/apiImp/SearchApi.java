/*
 * Sends a paged user search: doSearchUserList packs the search key, offset and page size into
 * STSearchUserListReq and posts it through exeRequestWithCookie, and the result arrives through
 * the callback.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.STSearchUserListReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.ISearchApi;

public class SearchApi extends BaseModelApi implements ISearchApi {

    @Override
    public void doSearchUserList(String key, int offSet, int pageSize,
                                 KsvcHttpCallback callback) {
        exeRequestWithCookie("/search/searchuserlist", new STSearchUserListReq(key, offSet, pageSize), callback);
    }
}
