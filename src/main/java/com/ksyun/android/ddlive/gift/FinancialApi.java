/*
 * Wrappers that send the financial requests through BaseModelApi.exeRequestWithCookie, each
 * pairing a fixed endpoint path with a request bean and handing the raw JSON reply to the caller's
 * KsvcHttpCallback.
 */
package com.ksyun.android.ddlive.gift;

import com.ksyun.android.ddlive.bean.protocol.request.ChecktransactionstatusReq;
import com.ksyun.android.ddlive.bean.protocol.request.CreateTransactionReq;
import com.ksyun.android.ddlive.bean.protocol.request.GetRechargeInfoReq;
import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;

public class FinancialApi extends BaseModelApi {
    // 充值提现交易
    public static void createTransaction(GetRechargeInfoResponse.PriceListBean itemInfo,int TransactionType, int TradeWay, int clientType, KsvcHttpCallback callback) {
        // FinancialManager.chargeAccount calls this and reads the WeChat PayReq fields from the
        // parsed reply.
        exeRequestWithCookie("/financial/createtransaction", new CreateTransactionReq(itemInfo,TransactionType, TradeWay,clientType), callback);
    }
    // 查询交易状态
    public static void checkTransaction(String transactionId, KsvcHttpCallback callback){
        exeRequestWithCookie("/financial/checktransactionstatus", new ChecktransactionstatusReq(transactionId), callback);
    }
    // 获取充值信息
    public void getRechargeInfo(KsvcHttpCallback callback){
        exeRequestWithCookie("/financial/getrechargeinfo", new GetRechargeInfoReq(), callback);
    }
}
