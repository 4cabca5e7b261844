/*
 * Builder capability to add parameters singly as a key/value pair or as a whole map.
 */
package com.ksyun.android.ddlive.net.request;

import java.util.Map;

public interface Paramable {

    KsvcHttpRequestBuilder addParams(String key, String value);

    KsvcHttpRequestBuilder params(Map<String, String> value);
}
