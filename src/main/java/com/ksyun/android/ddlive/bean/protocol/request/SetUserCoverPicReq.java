/*
 * Request body that carries a cover picture URL together with an integer URL type, both set at
 * construction.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class SetUserCoverPicReq {
	public String CoverPicUrl;
	public int UrlType;
	public SetUserCoverPicReq(String url,int type){
		CoverPicUrl = url;
		UrlType = type;
	}
	public String getCoverPicUrl() {
		return CoverPicUrl;
	}
	public void setCoverPicUrl(String coverPicUrl) {
		CoverPicUrl = coverPicUrl;
	}
	public int getUrlType() {
		return UrlType;
	}
	public void setUrlType(int urlType) {
		UrlType = urlType;
	}

}
