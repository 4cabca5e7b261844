package com.ksyun.android.ddlive.bean.protocol.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for attributes of several users at once, with one list of open ids and one list of
 * attribute ids.
 */
public class QueryUserAttrReq {
    /**
     * These empty ArrayList initializers are replaced by the constructor's arguments, so a null
     * list passed in stays null; the getters return the stored lists themselves, not copies.
     */
    List<Integer> OpenIdList = new ArrayList<>();
    List<Integer> AttrIdList = new ArrayList<>();

    public QueryUserAttrReq(List<Integer> openIdList, List<Integer> attrIdList) {
        OpenIdList = openIdList;
        AttrIdList = attrIdList;
    }

    public List<Integer> getOpenIdList() {
        return OpenIdList;
    }

    public void setOpenIdList(List<Integer> openIdList) {
        OpenIdList = openIdList;
    }

    public List<Integer> getAttrIdList() {
        return AttrIdList;
    }

    public void setAttrIdList(List<Integer> attrIdList) {
        AttrIdList = attrIdList;
    }
}
