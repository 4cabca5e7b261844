package com.ksyun.android.ddlive.net.request;

import com.ksyun.android.ddlive.net.provider.KsvcNetworkProvider;

/**
 * Builds a KsvcHttpPostRequest, with either parameters or a raw body.
 */
public class KsvcHttpPostRequestBuilder extends KsvcHttpRequestBuilder {

    public KsvcHttpPostRequestBuilder(KsvcNetworkProvider provider) {
        // Each builder fills one new POST request of its own, and build() returns that same
        // object.
        super(provider, new KsvcHttpPostRequest());
    }
}
