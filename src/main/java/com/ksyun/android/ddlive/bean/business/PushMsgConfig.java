/*
 * Pairs an OpenId with an isRemind flag, both boxed so unset values stay null; getIsRemind can
 * therefore return null, and unboxing it to boolean without a check would throw.
 */
package com.ksyun.android.ddlive.bean.business;

public class PushMsgConfig {

    private Long OpenId;


    private Boolean isRemind;

    public PushMsgConfig() {

    }

    public PushMsgConfig(Long openId) {
        OpenId = openId;
    }

    public PushMsgConfig(Long openId, Boolean isRemind) {
        OpenId = openId;
        this.isRemind = isRemind;
    }

    public Long getOpenId() {
        return OpenId;
    }

    public void setOpenId(Long openId) {
        OpenId = openId;
    }

    public Boolean getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(Boolean remind) {
        isRemind = remind;
    }
}
