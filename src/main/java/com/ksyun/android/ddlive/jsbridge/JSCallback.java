package com.ksyun.android.ddlive.jsbridge;

import android.text.TextUtils;

import com.ksyun.android.ddlive.log.LogUtil;

import org.json.JSONObject;

/**
 * Answers one message of a page: calls the page's function
 * {@code window.onKsyunJSCallback(callbackId, result)} in the web view the message came from.
 * A message sent without a callback id gets no answer.
 */
public class JSCallback {

    private static final String TAG = "JSCallback";
    public static final String JS_CALLBACK_FUNCTION = "onKsyunJSCallback";

    private final BridgeWebView mWebView;
    private final String mCallbackId;

    public JSCallback(BridgeWebView webView, String callbackId) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    /**
     * @param result JSON text handed to the page
     */
    public void apply(String result) {
        // Without an id or a view there is no one to answer, so the result is only logged.
        if (TextUtils.isEmpty(mCallbackId) || mWebView == null) {
            LogUtil.d(TAG, "apply: no callback id, result dropped " + result);
            return;
        }
        // quote turns both values into JS string literals, so quotes or line breaks in the result
        // cannot break the script. The window.onKsyunJSCallback && guard makes a page without that
        // function ignore the call. Example: id a1 and result {"ok":1} give
        // onKsyunJSCallback("a1","{\"ok\":1}").
        final String script = "javascript:window." + JS_CALLBACK_FUNCTION + " && window." + JS_CALLBACK_FUNCTION
                + "(" + JSONObject.quote(mCallbackId) + "," + JSONObject.quote(result == null ? "" : result) + ");";
        LogUtil.d(TAG, "apply " + mCallbackId + " -> " + result);
        // loadUrl must run on the UI thread, and apply may be called from any thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(script);
            }
        });
    }
}
