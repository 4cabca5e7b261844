package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

import java.util.List;

/**
 * Requests global config entries for a list of config ids under one business id.
 */
public class QueryGlobalConfigListReq {
    public List<Integer> ConfigIdList;
    /**
     * This initializer calls UserInfoManager.getBusinessId() on every construction, but the only
     * constructor then overwrites the field with its argument, so the stored value is always the
     * one passed in.
     */
    public int BusinessId = UserInfoManager.getBusinessId();

    public QueryGlobalConfigListReq(List<Integer> ConfigIdList, int BusinessId) {
        this.ConfigIdList = ConfigIdList;
        this.BusinessId = BusinessId;
    }

    public List<Integer> getConfigIdList() {
        return ConfigIdList;
    }

    public void setConfigIdList(List<Integer> configIdList) {
        ConfigIdList = configIdList;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }
}
