package com.ksyun.android.ddlive.net.request;

import java.util.HashMap;
import java.util.Map;

/**
 * What a request carries: method, url, query or body parameters, headers and a raw body.
 */
public class KsvcHttpRequest {

    protected String method;
    protected String url;
    /**
     * Both maps start empty and the getters return them directly, so whoever holds the request
     * reads and changes these very entries.
     */
    protected Map<String, String> params = new HashMap<String, String>();
    protected Map<String, String> headers = new HashMap<String, String>();
    /**
     * Stays null unless the builder's content() sets it.
     */
    protected String content;

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getContent() {
        return content;
    }
}
