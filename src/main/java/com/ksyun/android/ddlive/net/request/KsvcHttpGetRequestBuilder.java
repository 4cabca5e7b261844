package com.ksyun.android.ddlive.net.request;

import com.ksyun.android.ddlive.net.provider.KsvcNetworkProvider;

/**
 * Builds a KsvcHttpGetRequest; its parameters go into the query string.
 */
public class KsvcHttpGetRequestBuilder extends KsvcHttpRequestBuilder {

    public KsvcHttpGetRequestBuilder(KsvcNetworkProvider provider) {
        // Each builder fills one new request of its own, and build() returns that same object.
        super(provider, new KsvcHttpGetRequest());
    }
}
