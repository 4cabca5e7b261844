/*
 * Fills one request object, supplied by the subclass constructor, whose fields each setter writes
 * directly before returning this for chaining; a subclass request that overrides getMethod fixes
 * the method, so method() has no effect there.
 */
package com.ksyun.android.ddlive.net.request;

import com.ksyun.android.ddlive.net.provider.KsvcNetworkProvider;

import java.util.Map;

/**
 * Fills a request step by step; build() hands it over once.
 */
public abstract class KsvcHttpRequestBuilder implements Paramable, Contentable {

    protected final KsvcNetworkProvider provider;
    protected final KsvcHttpRequest request;

    protected KsvcHttpRequestBuilder(KsvcNetworkProvider provider, KsvcHttpRequest request) {
        this.provider = provider;
        this.request = request;
    }

    public KsvcHttpRequestBuilder method(String method) {
        request.method = method;
        return this;
    }

    public KsvcHttpRequestBuilder url(String url) {
        request.url = url;
        return this;
    }

    @Override
    public KsvcHttpRequestBuilder addParams(String key, String value) {
        // A repeated key replaces the earlier value.
        request.params.put(key, value);
        return this;
    }

    @Override
    public KsvcHttpRequestBuilder params(Map<String, String> value) {
        // Null adds nothing; given keys overwrite ones already set, others stay.
        if (value != null) {
            request.params.putAll(value);
        }
        return this;
    }

    @Override
    public KsvcHttpRequestBuilder content(String content) {
        request.content = content;
        return this;
    }

    public KsvcHttpRequestBuilder headers(Map<String, String> value) {
        if (value != null) {
            request.headers.putAll(value);
        }
        return this;
    }

    public KsvcHttpRequest build() {
        // The same object, not a copy: builder calls after this still change it.
        return request;
    }
}
