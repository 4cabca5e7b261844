package com.ksyun.android.ddlive.base.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.event.AppEvents;
import com.ksyun.android.ddlive.jsbridge.BridgeWebView;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for screens that show an H5 page in a {@link BridgeWebView}: sets the web view up, drives a
 * bound progress bar and title, opens addresses of other schemes outside the web view
 * ({@link AppEvents.OpenUrlEvent}), tells whether the page loaded ({@link AppEvents.ShowWebEvent}) or
 * failed ({@link AppEvents.HideWebEvent}) and hands the messages of its own page to
 * {@link #handleBridgeEvent(AppEvents.JSMessageEvent)} on the main thread.
 */
public abstract class BaseNetworkActivity extends BaseNetActivity {

    private static final String TAG = "BaseNetworkActivity";

    protected Gson gson;
    private BridgeWebView mBridgeWebView;
    private ProgressBar mProgressBar;
    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it already exists for anything that runs inside that call.
        gson = new Gson();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Nulled after destroy so onEvent and onKeyDown no longer match or use the destroyed view.
        if (mBridgeWebView != null) {
            mBridgeWebView.stopLoading();
            mBridgeWebView.destroy();
            mBridgeWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Handles one message that this screen's page sent through the JS bridge.
     */
    protected abstract void handleBridgeEvent(AppEvents.JSMessageEvent event);

    /**
     * Delivered on the main thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvents.JSMessageEvent event) {
        // Every bridge screen is registered; only the one whose web view sent the message
        // handles it.
        if (event.getSource() != null && event.getSource() == mBridgeWebView) {
            handleBridgeEvent(event);
        }
    }

    /**
     * The bar follows the page's load progress and hides when it is done.
     */
    protected void bindProgressBar(ProgressBar progressBar) {
        // Read at each progress callback, so it may be bound before or after initWebView. Null
        // turns the bar off.
        mProgressBar = progressBar;
    }

    /**
     * The view shows the title of the loaded page.
     */
    protected void bindTitleView(TextView titleView) {
        // Read at each title callback, so binding after initWebView works too. Null turns titles
        // off.
        mTitleView = titleView;
    }

    /**
     * Makes this view the one whose bridge messages reach handleBridgeEvent. With an empty url the
     * clients are still set, but no cookie is written and nothing is loaded.
     */
    protected void initWebView(BridgeWebView webView, String url) {
        mBridgeWebView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    // The bar hides only at 100. A lower value, as when a new page starts, shows
                    // it again.
                    mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page without a <title> reports its address; that is not shown.
                if (mTitleView != null && !TextUtils.isEmpty(title) && !title.equals(view.getUrl())) {
                    mTitleView.setText(title);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // One flag per client, reset at every page start, so a failed load does not hold back
            // ShowWebEvent for the next page.
            private boolean mPageFailed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPageFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.e(TAG, "page failed: " + errorCode + " " + description + " " + failingUrl);
                mPageFailed = true;
                // Posted for every error callback, so one page can post it more than once.
                EventBus.getDefault().post(new AppEvents.HideWebEvent());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A failed page finishes too; it keeps the fallback view.
                if (!mPageFailed) {
                    EventBus.getDefault().post(new AppEvents.ShowWebEvent());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https addresses load in the web view. Anything else, a null
                // address included, is posted and not loaded.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    return false;
                }
                // Other schemes belong to other apps.
                LogUtil.d(TAG, "open outside the web view: " + url);
                EventBus.getDefault().post(new AppEvents.OpenUrlEvent(url));
                return true;
            }
        });

        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "initWebView: no url");
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Written before loadUrl so the first request already carries the version cookie.
        cookieManager.setCookie(url, "version=" + Utils.getVersion(this));
        LogUtil.d(TAG, "load " + url);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first. Only at the first page does it reach the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBridgeWebView != null && mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
