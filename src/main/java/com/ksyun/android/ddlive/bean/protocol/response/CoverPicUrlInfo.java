/*
 * Pairs a cover picture URL with an integer default-type flag, both set through the constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class CoverPicUrlInfo {

	public String CoverPicUrl;
	public int DefaultType;

	public CoverPicUrlInfo(String url,int defaultYype){
		CoverPicUrl = url;
		DefaultType = defaultYype;
	}
	public String getCoverPicUrl() {
		return CoverPicUrl;
	}

	public void setCoverPicUrl(String coverPicUrl) {
		CoverPicUrl = coverPicUrl;
	}

	public int getDefaultType() {
		return DefaultType;
	}

	public void setDefaultType(int defaultType) {
		DefaultType = defaultType;
	}

}
