/*
 * Static helpers that turn a relative path, plus either parameters or a raw JSON body, into a
 * request through the GET or POST builder. Each request goes to the shared KsvcHttpClient for
 * asynchronous execution. Every method builds with the singleton's HTTP provider and prefixes the
 * path with the server host. It returns the JsonRequest from asyncExec, while results reach the
 * caller through the KsvcHttpCallback.
 */
package com.ksyun.android.ddlive.net.core;

import com.android.volley.toolbox.JsonRequest;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.request.KsvcHttpGetRequest;
import com.ksyun.android.ddlive.net.request.KsvcHttpGetRequestBuilder;
import com.ksyun.android.ddlive.net.request.KsvcHttpPostRequest;
import com.ksyun.android.ddlive.net.request.KsvcHttpPostRequestBuilder;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;

import java.util.Map;

import org.json.JSONObject;

public class KsvcHttpUtil {


    private static final String TAG = "KsvcHttpUtil";

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    /**
     * Read once at class initialization, so every URL uses that host; the path is appended
     * directly, e.g. "/a" becomes HOST + "/a" with no separator inserted.
     */
    private static final String HOST = BaseModelApi.getServerHost();

    public static JsonRequest<JSONObject> get(String url,
                                              Map<String, String> params,
                                              Map<String, String> headers,
                                              KsvcHttpCallback ksvcHttpCallback
    ) {
        // The build result is cast to the GET type, relying on KsvcHttpGetRequestBuilder producing
        // a KsvcHttpGetRequest; otherwise this throws ClassCastException.
        KsvcHttpGetRequest ksvcHttpGetRequest = (KsvcHttpGetRequest) new KsvcHttpGetRequestBuilder
                (KsvcHttpClient.getInstance().getHttpProvider())
                .method(METHOD_GET)
                .url(HOST + url)
                .params(params)
                .headers(headers)
                .build();

        return KsvcHttpClient.getInstance().asyncExec(ksvcHttpGetRequest, ksvcHttpCallback);
    }

    public static JsonRequest<JSONObject> post(String url,
                                               Map<String, String> params,
                                               Map<String, String> headers,
                                               KsvcHttpCallback ksvcHttpCallback
    ) {
        KsvcHttpPostRequest ksvcHttpPostRequest = (KsvcHttpPostRequest) new KsvcHttpPostRequestBuilder
                (KsvcHttpClient.getInstance().getHttpProvider())
                .method(METHOD_POST)
                .url(HOST + url)
                .params(params)
                .headers(headers)
                .build();
        return KsvcHttpClient.getInstance().asyncExec(ksvcHttpPostRequest, ksvcHttpCallback);
    }

    /**
     * Sends JSONString as the raw body through content instead of form params, and logs url, body
     * and headers before dispatch.
     */
    public static JsonRequest<JSONObject> post(String url,
                                               String JSONString,
                                               Map<String,String> headers,
                                               KsvcHttpCallback ksvcHttpCallback) {

        KsvcHttpPostRequest ksvcHttpPostRequest = (KsvcHttpPostRequest) new KsvcHttpPostRequestBuilder
                (KsvcHttpClient.getInstance().getHttpProvider())
                .method(METHOD_POST)
                .url(HOST + url)
                .content(JSONString)
                .headers(headers)
                .build();
        LogUtil.d(TAG,"url: "+HOST + url);
        LogUtil.d(TAG,"raw-content: "+JSONString);


        // Headers may be null here; null only skips the logging loop, and the same reference was
        // already passed to the builder.
        if(headers != null) {
            LogUtil.d(TAG,"headers: begin");
            for (Map.Entry<String, String> entry : headers.entrySet()) {

                LogUtil.d(TAG,"key:"+entry.getKey()+" value:"+entry.getValue());
            }
            LogUtil.d(TAG,"headers: end");
        }

        return KsvcHttpClient.getInstance().asyncExec(ksvcHttpPostRequest, ksvcHttpCallback);
    }
}
