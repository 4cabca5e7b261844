/*
 * Request subtype whose getMethod always returns the fixed string GET.
 */
package com.ksyun.android.ddlive.net.request;

public class KsvcHttpGetRequest extends KsvcHttpRequest {


    @Override
    public String getMethod() {
        return "GET";
    }
}
