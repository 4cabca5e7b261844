/*
 * Holds a push message number and type as boxed Long and Integer, so either may be null; the
 * shorter constructors leave unset fields null.
 */
package com.ksyun.android.ddlive.bean.business;

public class PushMsg {

    private Long No;

    private Integer Type;

    public PushMsg() {
    }

    public PushMsg(Long no) {
        No = no;
    }

    public PushMsg(Long no, Integer type) {
        No = no;
        Type = type;
    }

    public Long getNo() {
        return No;
    }

    public void setNo(Long no) {
        No = no;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer type) {
        Type = type;
    }
}
