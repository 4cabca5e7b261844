/*
 * Contract for a pluggable HTTP backend: initProvider prepares it, asyncExec returns a Volley
 * JsonRequest, and syncExec reports only through the callback.
 */
package com.ksyun.android.ddlive.net.provider;

import com.android.volley.toolbox.JsonRequest;
import com.ksyun.android.ddlive.net.request.KsvcHttpRequest;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

import org.json.JSONObject;

public interface KsvcNetworkProvider {


    void initProvider();

    JsonRequest<JSONObject> asyncExec(KsvcHttpRequest request, KsvcHttpCallback callback);

    void syncExec(KsvcHttpRequest request, KsvcHttpCallback callback);
}
