package com.ksyun.android.ddlive.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ksyun.android.ddlive.event.AppEvents;
import com.ksyun.android.ddlive.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * A WebView whose pages can talk to the app: a page calls
 * {@code window.KsyunJSBridge.postMessage(type, data, callbackId)}, the message is posted on the
 * EventBus as {@link AppEvents.JSMessageEvent} (with this view as its source), and the app answers
 * through {@link JSCallback}.
 */
public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    /**
     * Pages reach the bridge as window.KsyunJSBridge, so renaming this breaks their calls.
     */
    public static final String JS_INTERFACE_NAME = "KsyunJSBridge";

    public BridgeWebView(Context context) {
        super(context);
        // Every constructor calls init, so views made in code and views inflated from layouts both
        // get the bridge.
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        // Pages can only reach the interface with JavaScript enabled.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JSInterface(), JS_INTERFACE_NAME);
    }

    private void dispatchMessage(int type, String data, String callbackId) {
        LogUtil.d(TAG, "message type = " + type + " data = " + data + " callbackId = " + callbackId);
        // Runs on the WebView's JavaBridge thread, not the main thread; subscribers that touch
        // views must switch threads.
        EventBus.getDefault().post(new AppEvents.JSMessageEvent(this, type, data, new JSCallback(this, callbackId)));
    }

    /**
     * The object the pages see as {@code window.KsyunJSBridge}; public so that the WebView may
     * call its methods.
     */
    public class JSInterface {

        @JavascriptInterface
        public void postMessage(int type, String data, String callbackId) {
            dispatchMessage(type, data, callbackId);
        }

        /**
         * Lets a page omit the callback id; its message then gets no answer.
         */
        @JavascriptInterface
        public void postMessage(int type, String data) {
            dispatchMessage(type, data, null);
        }
    }
}
