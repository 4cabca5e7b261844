/*
 * Integer codes sent in transaction requests (transaction type, trade way, client system), plus
 * the failure reasons that FinancialManager passes to ChargeCallback.onFailed.
 */
package com.ksyun.android.ddlive.gift;

public class FinancialConstant {
    public final static String WECHAT_ID = "WECHAT_APP_ID_PLACEHOLDER";
    public final static int ENUM_TRANSACTYPE_RECHARGE = 1;//充值
    public final static int ENUM_TRANSACTYPE_WITHDRAW = 2;//提现
    public final static int ENUM_ClientSysType = 2;//android
    public final static int ENUM_TRADEWAY_WEIXIN = 1; //微信
    public final static int ENUM_TRADEWAY_ALIPAY = 2; //支付宝
    public final static int ENUM_TRADEWAY_BANK = 4;   //银行卡

    /**
     * FinancialManager reports 1 when creating or launching the transaction fails, and 4 for any
     * failure after the WeChat payment response.
     */
    public final static int FAIL_REASON_CREATE_TRANSACTION = 1;
    public final static int FAIL_REASON_USER_CANCEL = 2;
    public final static int FAIL_REASON_QUERY_FAIL = 3;
    public final static int FAIL_REASON_WAITING_FOR_RESULT = 4;
}
