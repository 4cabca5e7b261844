/*
 * Carries a server reply naming a newly created transaction and the fields a client needs to start
 * a WeChat payment for it; each field is a public string with a plain getter and setter.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * A newly created (pending) transaction and the parameters of the WeChat pay request for it.
 */
public class CreateTransactionResponse {
    public String TransactionId;
    public String AppId;
    public String PartnerId;
    public String PrepayId;
    /**
     * The setter parameter is named aPackage because package is a Java keyword.
     */
    public String Package;
    public String Noncestr;
    /**
     * TimeStamp is held as a string, not a number, like every other field here.
     */
    public String TimeStamp;
    public String Sign;

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getPartnerId() {
        return PartnerId;
    }

    public void setPartnerId(String partnerId) {
        PartnerId = partnerId;
    }

    public String getPrepayId() {
        return PrepayId;
    }

    public void setPrepayId(String prepayId) {
        PrepayId = prepayId;
    }

    public String getPackage() {
        return Package;
    }

    public void setPackage(String aPackage) {
        Package = aPackage;
    }

    public String getNoncestr() {
        return Noncestr;
    }

    public void setNoncestr(String noncestr) {
        Noncestr = noncestr;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }
}
