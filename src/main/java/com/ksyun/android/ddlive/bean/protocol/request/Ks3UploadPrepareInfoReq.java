package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * Carries a single int upload type for preparing an upload; the only constructor requires it, so
 * there is no default.
 */
public class Ks3UploadPrepareInfoReq {

    public int UploadType;

    public Ks3UploadPrepareInfoReq(int type){
        this.UploadType = type;
    }

    public int getUploadType() {
        return UploadType;
    }

    public void setUploadType(int uploadType) {
        UploadType = uploadType;
    }
}
