/*
 * Response body holding the list of cover pictures, each as a URL plus default-type flag.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class GetMyCoverPicResponse {

    public List<CoverPicUrlInfo> CoverPicUrlList;


    public List<CoverPicUrlInfo> getCoverPicUrlList() {
        return CoverPicUrlList;
    }

    public void setCoverPicUrlList(List<CoverPicUrlInfo> coverPicUrlList) {
        CoverPicUrlList = coverPicUrlList;
    }
}
