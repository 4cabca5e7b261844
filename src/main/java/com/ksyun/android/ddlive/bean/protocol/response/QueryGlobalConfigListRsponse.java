/*
 * Wraps a private list of GlobalConfigInfo entries, reachable only through its getter and setter.
 * The list stays null until set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class QueryGlobalConfigListRsponse {

    private List<GlobalConfigInfo> GlobalConfigList;

    public List<GlobalConfigInfo> getGlobalConfigList() {
        return GlobalConfigList;
    }

    public void setGlobalConfigList(List<GlobalConfigInfo> globalConfigList) {
        GlobalConfigList = globalConfigList;
    }
}
