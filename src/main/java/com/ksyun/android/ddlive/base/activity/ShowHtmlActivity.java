/*
 * Shows a web page in a WebView; onCreate reads the URL, title, toolbar visibility and an optional
 * overlay picture from the intent extras. Launched as this exact class, it builds its own layout
 * and loads the page. Subclasses get the extras read but must call setupViews and then
 * doInitWebView themselves, since initWebView and onKeyDown use mWebView. Loading sets a version
 * cookie for the URL, keeps link navigation inside the WebView, hands downloads to other apps and
 * hides the progress bar at 100 percent.
 */
package com.ksyun.android.ddlive.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;

/**
 * 用于web页面展示
 */
public class ShowHtmlActivity extends BaseActivity {
    private static final String TAG = "ShowHtmlActivity";
    public WebView mWebView;
    public ProgressBar mProgressbar;

    /**
     * Intent extra keys read in onCreate: callers put the page address under URL and may add
     * PICTURE_URL, IS_SHOW_TOOLBAR and TITLE.
     */
    public static final String URL = "url";
    public static final String PICTURE_URL = "picture_url";
    public String title;
    private String url;

    private String pictureUrl;
    /**
     * Defaults to false, so the toolbar stays hidden unless the caller asks for it.
     */
    private boolean isShowToolbar;
    public static final String IS_SHOW_TOOLBAR = "isShowToolbar";
    public static final String TITLE = "title";
    private SimpleDraweeView simpleDraweeView;
    private CookieManager cookieManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowToolbar = getIntent().getBooleanExtra(IS_SHOW_TOOLBAR, false);
        title = getIntent().getStringExtra(TITLE);
        url = getIntent().getStringExtra(URL);
        Log.d(TAG, "onCreate: " + url);
        pictureUrl = getIntent().getStringExtra(PICTURE_URL);
        cookieManager = CookieManager.getInstance();
        // Started directly (a splash ad, a push), it sets up its own page as its subclasses do.
        if (getClass() == ShowHtmlActivity.class) {
            setContentView(R.layout.ksyun_activity_show_html);
            initToolbar();
            setupViews();
            doInitWebView();
        }
    }

    /**
     * Needs a layout with toolbar, ib_back_btn and tv_title already set. The back button finishes
     * the activity, and a null title leaves the layout's own text.
     */
    public void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = (TextView) findViewById(R.id.tv_title);

        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (!isShowToolbar) {
            mToolbar.setVisibility(View.GONE);
        }
        if (title != null) {
            mTv_title.setText(title);
        }
    }

    /**
     * For subclasses with their own layout; must run before doInitWebView, which uses both views.
     */
    public void setupViews(int webViewId, int ProgressBarId) {
        mWebView = (WebView) findViewById(webViewId);
        mProgressbar = (ProgressBar) findViewById(ProgressBarId);
    }

    public void setupViews() {
        mWebView = (WebView) findViewById(R.id.webView);
        mProgressbar = (ProgressBar) findViewById(R.id.web_progressbar);
    }

    /**
     * With no network, the page is never loaded and only a 3500 ms top snack bar appears; nothing
     * here retries when the network returns.
     */
    public void doInitWebView() {
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            initWebView();
        } else {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getString(R.string.app_not_have_network), 3500).show();
        }
    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // The cookie is injected before loadUrl, so the first request already carries it.
        injectCookies(url);

        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebChromeClient() {//辅助webview处理JavaScript警告信息.进度变化的标题变化的
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Example: progress 40 shows the bar at 40; only exactly 100 hides it.
                mProgressbar.setProgress(newProgress);
                if (newProgress != 100) {
                    mProgressbar.setVisibility(View.VISIBLE);
                } else {
                    mProgressbar.setVisibility(View.GONE);
                }
            }
        });

        // WebViewClient主要帮助WebView处理各种通知、请求事件的
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); // 使用当前 webView 处理跳转
                return true; // true 表示此事件在此处被处理，不需要再广播
            }
        });

        // 下载链接交给其他应用处理
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String
                    contentDisposition, String mimetype, long contentLength) {
                // The download URL is opened with ACTION_VIEW, so whichever app handles that uri
                // decides what happens next.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // The overlay needs an ad_image view in the layout; one tap hides it for the rest of the
        // activity's life.
        if (!TextUtils.isEmpty(pictureUrl)) {
            simpleDraweeView = (SimpleDraweeView) findViewById(R.id.ad_image);
            simpleDraweeView.setVisibility(View.VISIBLE);
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });
            ImageLoader.loadImage(simpleDraweeView, pictureUrl);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first, and leaves the activity only when there is
        // no page left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();// goBack()表示返回WebView的前一个页面
            return true; // 消耗事件
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies, those without an expiry, are cleared for every site before the version
        // cookie is set, so session state from earlier pages does not carry over.
        cookieManager.removeSessionCookie();
        // Example: with app version 2.1 the page receives the cookie version=2.1 for this url.
        cookieManager.setCookie(url, "version=" + Utils.getVersion(this));
    }
}
