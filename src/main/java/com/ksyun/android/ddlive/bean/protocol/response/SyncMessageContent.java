/*
 * Pairs a notice text with its link; both public fields start null and are also reachable through
 * getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class SyncMessageContent {

	/**
	 * 公告信息
	 */
	public String Content;

	/**
	 * 跳转链接
	 */
	public String Href;


	public String getContent() {
		return Content;
	}

	public String getHref() {
		return Href;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setHref(String href) {
		Href = href;
	}

}
