/*
 * Builder capability to set a raw string body, returning a builder for chaining.
 */
package com.ksyun.android.ddlive.net.request;

public interface Contentable {

    KsvcHttpRequestBuilder content(String content);
}
