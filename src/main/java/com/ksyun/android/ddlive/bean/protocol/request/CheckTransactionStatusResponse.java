/*
 * Holds a transaction status result text, alongside the constant SUCCESS for comparing that text.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class CheckTransactionStatusResponse {
    String ResultInfo;
    public static final String SUCCESS = "SUCCESS";

    public String getResultInfo() {
        return ResultInfo;
    }

    public void setResultInfo(String resultInfo) {
        ResultInfo = resultInfo;
    }
}
