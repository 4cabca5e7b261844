/*
 * Holds one reminder message as nine nullable fields, filled through a constructor or the setters
 * and read back through matching getters. Nothing is validated or derived; each getter returns
 * exactly what was last stored, or null if nothing was.
 */
package com.ksyun.android.ddlive.bean.business;

/**
 * 提醒消息
 */
public class RemindMsg {

    /**
     * Every field uses a wrapper type, so a field that was never set reads as null, and unboxing
     * it into a primitive throws NullPointerException.
     */
    private Long no;

    private Integer time;

    private Integer remind_type;

    private String alert;

    private String remind_json;

    private String content;

    private String url;

    private Boolean is_new;

    private Boolean has_read;

    public RemindMsg() {

    }

    /**
     * Sets only no; the other eight fields stay null.
     */
    public RemindMsg(Long no) {
        this.no = no;
    }

    /**
     * Arguments are assigned by position, and alert, remind_json, content and url are four Strings
     * in a row, so swapping two of them still compiles but stores the values in the wrong fields.
     */
    public RemindMsg(Long no, Integer time, Integer remind_type, String alert, String remind_json, String content, String url, Boolean is_new, Boolean has_read) {
        this.no = no;
        this.time = time;
        this.remind_type = remind_type;
        this.alert = alert;
        this.remind_json = remind_json;
        this.content = content;
        this.url = url;
        this.is_new = is_new;
        this.has_read = has_read;
    }

    public Long getNo() {
        return no;
    }

    public void setNo(Long no) {
        this.no = no;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getRemind_type() {
        return remind_type;
    }

    public void setRemind_type(Integer remind_type) {
        this.remind_type = remind_type;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getRemind_json() {
        return remind_json;
    }

    public void setRemind_json(String remind_json) {
        this.remind_json = remind_json;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getIs_new() {
        return is_new;
    }

    public void setIs_new(Boolean is_new) {
        this.is_new = is_new;
    }

    public Boolean getHas_read() {
        return has_read;
    }

    public void setHas_read(Boolean has_read) {
        this.has_read = has_read;
    }
}
