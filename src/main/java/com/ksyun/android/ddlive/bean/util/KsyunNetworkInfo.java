package com.ksyun.android.ddlive.bean.util;

/**
 * The network in use: its type code and its standard's name (e.g. "LTE").
 */
public class KsyunNetworkInfo {

    private int type;
    /**
     * Null until setStandard is called; check it before display.
     */
    private String standard;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }
}
