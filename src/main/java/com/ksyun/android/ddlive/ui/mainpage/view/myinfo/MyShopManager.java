package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.log.LogUtil;

/**
 * Shows an anchor's shop page in a popup over the live room: a web view on the lower part of the
 * screen with a close button. The live room gives it its activity with {@link #setContext} and
 * opens it with the shop URL that the room checked.
 */
public class MyShopManager {

    private static final String TAG = "MyShopManager";
    /**
     * One instance for the app. It keeps the last screen's context, popup and web view until
     * setContext gets a different context.
     */
    private static MyShopManager sInstance;

    private Context mContext;
    private PopupWindow mPopupWindow;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    private MyShopManager() {
    }

    public static synchronized MyShopManager getInstance() {
        if (sInstance == null) {
            sInstance = new MyShopManager();
        }
        return sInstance;
    }

    /**
     * A new screen drops the popup built for the previous one.
     */
    public void setContext(Context context) {
        // Any other context, null included, dismisses the popup and destroys its web view. The
        // same context keeps the popup already built.
        if (mContext != context) {
            release();
        }
        mContext = context;
    }

    /**
     * Opens the shop page at the bottom of the anchor's window.
     *
     * @param anchor any view of the screen
     * @param url    the shop page
     */
    public void initPopupWindow(View anchor, String url) {
        if (mContext == null || anchor == null) {
            LogUtil.e(TAG, "initPopupWindow: no screen to show the shop on");
            return;
        }
        // A finishing activity's window is going away, so no popup is shown over it.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, "暂无店铺", Toast.LENGTH_SHORT).show();
            return;
        }
        // Built once per context; later calls only load the new URL.
        if (mPopupWindow == null) {
            buildPopupWindow();
        }
        LogUtil.d(TAG, "show shop " + url);
        mWebView.loadUrl(url);
        // If the popup is already up, only the page changes.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    private void buildPopupWindow() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.ksyun_popupwindow_myshop, null);
        mWebView = (WebView) popView.findViewById(R.id.myshop_webview);
        mProgressBar = (ProgressBar) popView.findViewById(R.id.myshop_progressbar);
        ImageButton closeButton = (ImageButton) popView.findViewById(R.id.myshop_close_btn);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links of the shop stay inside the popup.
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });

        // Two thirds of the screen height; for example, 1920 px gives 1280 px.
        int height = mContext.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        mPopupWindow.setFocusable(true);
        // With a background drawable set, outside touches and the back key dismiss the popup. The
        // drawable is fully transparent.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal only stops loading. The web view is kept for the next open and
                // destroyed only in release().
                if (mWebView != null) {
                    mWebView.stopLoading();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    private void release() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        // Cleared so the next initPopupWindow builds a new popup for the current context.
        mPopupWindow = null;
        mWebView = null;
        mProgressBar = null;
    }
}
