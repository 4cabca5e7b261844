/*
 * Wraps one Volley RequestQueue behind KsvcNetworkProvider and turns each KsvcHttpRequest into a
 * JSON request. The singleton is created when the class loads, and creating it starts the queue,
 * which needs KsyunLiveClient.sApplicationContext already set. asyncExec answers through Volley's
 * listeners, while syncExec blocks on a RequestFuture for up to the timeout. Both paths turn
 * failures into KsvcHttpError holding the HTTP status, or -1 when no response came. Each response
 * body is inflated if it is gzip-encoded, decoded with the Content-Type charset and parsed as one
 * JSON object.
 */
package com.ksyun.android.ddlive.net.core;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.provider.KsvcNetworkProvider;
import com.ksyun.android.ddlive.net.request.KsvcHttpRequest;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPInputStream;

/**
 * Sends the app's requests through Volley and answers on the main thread: onSuccess with the
 * JSON object the server sent, onFailure with the HTTP status, or -1 when no answer came.
 */
public class KsvcHttpClient {

    private static final String TAG = "KsvcHttpClient";
    /**
     * This value serves both as Volley's per-request timeout and as how long syncExec waits on its
     * future.
     */
    private static final int TIMEOUT_MS = 10000;
    private static final KsvcHttpClient sInstance = new KsvcHttpClient();

    private final KsvcNetworkProvider mProvider = new VolleyProvider();

    public static KsvcHttpClient getInstance() {
        return sInstance;
    }

    private KsvcHttpClient() {
        mProvider.initProvider();
    }

    public KsvcNetworkProvider getHttpProvider() {
        return mProvider;
    }

    public JsonRequest<JSONObject> asyncExec(KsvcHttpRequest request, KsvcHttpCallback callback) {
        return mProvider.asyncExec(request, callback);
    }

    /**
     * A response with a status such as 404 or 500 keeps that status. Timeouts, connection failures
     * and parse errors carry no networkResponse and get -1.
     */
    private static KsvcHttpError toError(VolleyError error) {
        if (error.networkResponse != null) {
            return new KsvcHttpError(error.networkResponse.statusCode, error.toString(), error);
        }
        return new KsvcHttpError(-1, String.valueOf(error.getMessage()), error);
    }

    private static class VolleyProvider implements KsvcNetworkProvider {

        private RequestQueue mQueue;

        @Override
        public void initProvider() {
            // Volley.newRequestQueue would also load the Apache HTTP client, which this Android lacks.
            mQueue = new RequestQueue(new DiskBasedCache(new File(KsyunLiveClient.sApplicationContext.getCacheDir(),
                    "volley")), new BasicNetwork(new HurlStack()));
            // start launches Volley's cache and network dispatcher threads; without it, added
            // requests would be queued but never sent.
            mQueue.start();
        }

        @Override
        public JsonRequest<JSONObject> asyncExec(KsvcHttpRequest request, final KsvcHttpCallback callback) {
            KsvcJsonRequest jsonRequest = new KsvcJsonRequest(request, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A null callback is allowed here; the response is then dropped, and an error
                    // is only logged.
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e(TAG, "request failed: " + error);
                    if (callback != null) {
                        callback.onFailure(toError(error));
                    }
                }
            });
            mQueue.add(jsonRequest);
            return jsonRequest;
        }

        @Override
        public void syncExec(KsvcHttpRequest request, KsvcHttpCallback callback) {
            // The calling thread waits here, and callback must not be null. Volley delivers
            // results on the main thread, so a call made from the main thread could only end
            // through the 10-second timeout.
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            KsvcJsonRequest jsonRequest = new KsvcJsonRequest(request, future, future);
            // setRequest ties the future to the request, so cancelling the future cancels the
            // request.
            future.setRequest(jsonRequest);
            mQueue.add(jsonRequest);
            try {
                callback.onSuccess(future.get(TIMEOUT_MS, TimeUnit.MILLISECONDS));
            } catch (ExecutionException e) {
                // Volley's error arrives wrapped in ExecutionException; unwrapping it keeps the
                // HTTP status.
                callback.onFailure(e.getCause() instanceof VolleyError
                        ? toError((VolleyError) e.getCause()) : new KsvcHttpError(-1, e.getMessage(), e));
            } catch (InterruptedException | TimeoutException e) {
                callback.onFailure(new KsvcHttpError(-1, e.toString(), e));
            }
        }
    }

    /**
     * A JSON request whose body is the request's raw content, or its parameters as a JSON object;
     * a GET request carries its parameters in the query string instead.
     */
    private static class KsvcJsonRequest extends JsonRequest<JSONObject> {

        private final Map<String, String> mHeaders;

        KsvcJsonRequest(KsvcHttpRequest request, Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
            // Every method other than exactly "GET" is sent as POST.
            super("GET".equals(request.getMethod()) ? Request.Method.GET : Request.Method.POST,
                    urlOf(request), bodyOf(request), listener, errorListener);
            mHeaders = request.getHeaders();
            // Nothing goes into the DiskBasedCache; this matches the null cache entry returned by
            // parseNetworkResponse.
            setShouldCache(false);
            // Zero retries with multiplier 1 means one attempt with a 10-second timeout.
            setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        }

        /**
         * Example: a GET with params page=2 and q=a b gets ?page=2&q=a%20b appended after any
         * query the URL already has, in the map's iteration order.
         */
        private static String urlOf(KsvcHttpRequest request) {
            if (!"GET".equals(request.getMethod()) || request.getParams().isEmpty()) {
                return request.getUrl();
            }
            Uri.Builder builder = Uri.parse(request.getUrl()).buildUpon();
            for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.build().toString();
        }

        /**
         * GET has no body. Otherwise the raw content wins over params, and params become a flat
         * JSON object of strings, such as {"uid":"7"}.
         */
        private static String bodyOf(KsvcHttpRequest request) {
            if ("GET".equals(request.getMethod())) {
                return null;
            }
            if (request.getContent() != null) {
                return request.getContent();
            }
            return new JSONObject(request.getParams()).toString();
        }

        @Override
        public Map<String, String> getHeaders() {
            return mHeaders;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                byte[] data = response.data;
                String encoding = response.headers == null ? null : response.headers.get("Content-Encoding");
                // The body is inflated only when Content-Encoding names gzip; otherwise the bytes
                // are decoded as they arrived.
                if (encoding != null && encoding.contains("gzip")) {
                    data = gunzip(data);
                }
                String json = new String(data, charsetOf(response.headers));
                // No cache entry: the app's requests are not cached.
                return Response.success(new JSONObject(json), null);
            } catch (UnsupportedEncodingException | JSONException e) {
                // A bad charset name, bad JSON or bad gzip data all become a ParseError with no
                // networkResponse, so toError reports -1.
                return Response.error(new ParseError(e));
            } catch (IOException e) {
                return Response.error(new ParseError(e));
            }
        }

        /**
         * The charset of the Content-Type header, UTF-8 when it names none. (Volley's own header
         * parser needs the Apache HTTP client, which this Android lacks.)
         */
        private static String charsetOf(Map<String, String> headers) {
            // Example: "application/json; charset=GBK" splits into two parts, and the second gives
            // "GBK". A header without a charset parameter gives UTF-8.
            String type = headers == null ? null : headers.get("Content-Type");
            if (type != null) {
                for (String param : type.split(";")) {
                    String[] pair = param.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                        return pair[1];
                    }
                }
            }
            return "UTF-8";
        }

        private static byte[] gunzip(byte[] data) throws IOException {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The loop runs until read returns -1 at the end of the stream; with a 4096-byte
            // buffer, read never returns 0 before then.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
