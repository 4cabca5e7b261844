/*
 * Loads the URL given to newInstance into a WebView with JavaScript and DOM storage turned on, and
 * shows a progress bar until loading reaches 100. Links are kept inside the same view. An empty
 * URL shows the empty label instead and never sets up the WebView. onDestroyView stops and
 * destroys the WebView before the view goes away.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.log.LogUtil;

/**
 * One page of the ranking list: the H5 ranking at the URL given to newInstance.
 */
public class RankListFragment extends BaseFragment {

    private static final String TAG = "RankListFragment";
    private static final String KEY_URL = "url";

    private String mUrl;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mEmptyTv;

    /**
     * The URL is stored in the arguments, so it is still there when the system recreates the
     * fragment.
     */
    public static RankListFragment newInstance(String url) {
        RankListFragment fragment = new RankListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_fragment_rank_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments mUrl stays null, and the empty label is shown.
        if (getArguments() != null) {
            mUrl = getArguments().getString(KEY_URL);
        }
        mWebView = (WebView) view.findViewById(R.id.rank_list_webview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.rank_list_progressbar);
        mEmptyTv = (TextView) view.findViewById(R.id.rank_list_empty_tv);
        LogUtil.d(TAG, "url = " + mUrl);
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(mUrl)) {
            // No ranking configured for this tab
            mWebView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mEmptyTv.setVisibility(View.VISIBLE);
            return;
        }
        mEmptyTv.setVisibility(View.GONE);
        initWebView();
    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // The bar hides at 100, and any lower value, such as 40 after a new link, shows it
                // again.
                mProgressBar.setVisibility(newProgress != 100 ? View.VISIBLE : View.GONE);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面内跳转仍在本 WebView 中打开
                view.loadUrl(url);
                // Returning true tells the WebView the load has already been handled here.
                return true;
            }
        });
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            // Setting the field to null makes a second call skip the view that is already
            // destroyed.
            mWebView = null;
        }
        super.onDestroyView();
    }
}
