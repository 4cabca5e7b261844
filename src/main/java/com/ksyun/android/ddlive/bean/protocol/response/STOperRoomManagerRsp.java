package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * Reply of setting or revoking a room manager; callers read only the header.
 */
public class STOperRoomManagerRsp {
}
