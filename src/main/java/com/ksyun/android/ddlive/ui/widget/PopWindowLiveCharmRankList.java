/*
 * A popup window that shows a web page full screen over a live room, loading a caller-supplied URL
 * in an embedded WebView. The private constructor inflates the layout, finds the WebView and
 * configures it; the WebView is configured only if a network is available, otherwise a top
 * snackbar says there is no network. Before the page loads, a version cookie is set for its URL.
 * Links open inside the same WebView, and download links are handed to an external viewer through
 * an ACTION_VIEW intent.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;

public class PopWindowLiveCharmRankList extends PopupWindow {

    private Context mContext;
    private View mPopwindow;
    private WebView mWebView;

    private int openId;

    /**
     * Static slot that getSingletonCharPopWind fills and then clears in the same call, so it never
     * holds a window between calls.
     */
    private static PopWindowLiveCharmRankList singletonCharPopWind;

    /**
     * Static, so every instance shares it; the constructor overwrites it and initWebView loads it
     * right away, so each window loads the URL it was built with.
     */
    private static String mUrl = "";


    /**
     * Because the slot is cleared before returning, every call builds a new window; the URL and
     * openId of each call are always used.
     */
    public static PopWindowLiveCharmRankList getSingletonCharPopWind(Context context, String url, int openId) {
        if (singletonCharPopWind == null) {
            singletonCharPopWind = new PopWindowLiveCharmRankList(context, url, openId);
        }
        PopWindowLiveCharmRankList popWind = singletonCharPopWind;
        singletonCharPopWind = null;
        return popWind;
    }


    /**
     * With a null context only the URL is stored and no view is inflated. initView must run before
     * initData, because the WebView setup reads mWebView.
     */
    private PopWindowLiveCharmRankList(Context context, String url, int openId) {
        super(context);
        this.mContext = context;
        this.mUrl = url;
        if (context != null) {
            this.openId = openId;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mPopwindow = inflater.inflate(R.layout.ksyun_popwindow_charm_list, null);
            setContentView(mPopwindow);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            initView();
            initData();
            setFocusable(true);
            setOutsideTouchable(true);
            setAnimationStyle(R.style.mypopwindow_anim_style);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            setBackgroundDrawable(dw);
        }
    }

    private void initData() {
        doInitWebView();

    }

    private void initView() {
        mWebView = (WebView) mPopwindow.findViewById(R.id.popwindow_charm_list_wb);
    }


    /**
     * Without a network the WebView is left unconfigured and blank, and no URL is loaded.
     */
    public void doInitWebView() {
        //检测网络
        if (Utils.isNetworkAvailable(mContext)) {
            initWebView();
        } else {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, mContext.getString(R.string.app_not_have_network), 3500).show();
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        // JavaScript, DOM storage and the app cache are switched on before loading, since the page
        // may rely on them.
        WebSettings settings = mWebView.getSettings();
        //设置支持javascript
        settings.setJavaScriptEnabled(true);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        //注入cookies
        injectCookies(mUrl);

        LogUtil.e("lxxx", "murl = " + mUrl);
        //load页面
        mWebView.loadUrl(mUrl);

        //WebView加载web资源
        mWebView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing it to the system browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //这里重新load新的url就不会跳转到默认的浏览器打开
                view.loadUrl(url);
                return true;
            }
        });

        //处理在WebView中跳转下载文件的动作
        mWebView.setDownloadListener(new DownloadListener() {
            // Downloads are not handled here; the URL goes to whichever app accepts an ACTION_VIEW
            // intent for it.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //交给外部应用打开下载链接
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        });

    }


    /**
     * Accepts cookies, removes session cookies, then sets "version=" plus the app version from
     * Utils.getVersion for the given URL.
     */
    private void injectCookies(String url) {

        CookieManager cookieManager = CookieManager.getInstance();

        //接受 WebView 设置 cookie
        cookieManager.setAcceptCookie(true);

        //移除所有会话 cookies。
        cookieManager.removeSessionCookie();

        //为url设置带版本号的cookie
        cookieManager.setCookie(url, "version=" + Utils.getVersion(mContext));
    }


}
