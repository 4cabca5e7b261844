/*
 * Declares a paged user search by a text parameter, page number and page size.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

public interface ISearchApi {
    void doSearchUserList(String param, int startPageNum, int numberPerPage, KsvcHttpCallback callback);
}
