/*
 * Holds a phone number, a business id and a type code in public fields set by the constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

/**
 * 重新获取验证码
 */
public class SendReCaptchaReq {
    public String Phone;
    /**
     * Java runs this initializer before the constructor body, which then overwrites BusinessId
     * with the businessId argument, so the stored value is always the argument.
     * UserInfoManager.getBusinessId() is still called on every construction.
     */
    public int BusinessId = UserInfoManager.getBusinessId();
    public int Type;
    public SendReCaptchaReq(String mPhone,int businessId,int type){
        this.Phone = mPhone;
        this.BusinessId = businessId;
        this.Type = type;
    }


    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
