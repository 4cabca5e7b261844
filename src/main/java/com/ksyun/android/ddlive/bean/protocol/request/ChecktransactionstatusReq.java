/*
 * Carries one transaction id for a status check; the constructor requires it and the setter can
 * replace it later.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class ChecktransactionstatusReq {
    public String TransactionId;

    public ChecktransactionstatusReq(String transactionId) {
        TransactionId = transactionId;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }
}
