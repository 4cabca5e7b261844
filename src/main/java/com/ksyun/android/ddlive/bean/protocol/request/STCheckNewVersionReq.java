/*
 * Holds one BusinessId, which the constructor stores in a public field.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STCheckNewVersionReq {
    public int BusinessId;
    public STCheckNewVersionReq(int BusinessId){
        this.BusinessId = BusinessId;
    }
}
