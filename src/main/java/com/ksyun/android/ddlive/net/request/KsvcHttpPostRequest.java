package com.ksyun.android.ddlive.net.request;

/**
 * The method is fixed as POST, whatever the builder sets.
 */
public class KsvcHttpPostRequest extends KsvcHttpRequest {

    @Override
    public String getMethod() {
        // This overrides the method field, so calling method() on the builder has no effect on a
        // POST request.
        return "POST";
    }
}
