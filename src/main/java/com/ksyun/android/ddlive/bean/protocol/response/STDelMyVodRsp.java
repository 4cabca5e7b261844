package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * Reply of deleting a replay; callers read only the header.
 */
public class STDelMyVodRsp {
}
