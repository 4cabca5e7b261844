/*
 * Hosts the account web page in a bridge WebView and turns its recharge requests into calls on a
 * RechargePresenter, which answers through the RechargeView methods showMessage and
 * dismissLoading. onCreate looks up the web view and fallback layout, builds the dialog, toolbar
 * and progress bar, starts loading the url extra, and only then creates the presenter.
 * handleBridgeEvent routes recharge, title and back messages. EventBus subscribers reload the page
 * after a balance refresh and swap between the web view and the fallback layout.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetworkActivity;
import com.ksyun.android.ddlive.bean.bridge.JSRechargeModel;
import com.ksyun.android.ddlive.bean.bridge.JSTitleModel;
import com.ksyun.android.ddlive.event.AppEvents;
import com.ksyun.android.ddlive.jsbridge.BridgeWebView;
import com.ksyun.android.ddlive.jsbridge.JSCallback;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.RechargeContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.RechargePresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//初始化本地webview
//初始化JavaBridge
public class MyAccountJSBridgeActivity extends BaseNetworkActivity implements RechargeContract.RechargeView {

    private BridgeWebView webView;
    public String url;
    private Toolbar toolbar;
    private ImageButton imageButton;
    private TextView titleText;
    private ProgressDialog progressDialog;
    private RechargePresenter presenter;
    private LinearLayout contentLayout;
    private ProgressBar progressBar;
    /**
     * Set true on each recharge attempt and never cleared here, so once any attempt has started,
     * every later onStop dismisses the dialog.
     */
    private boolean loading = false;

    /**
     * The dialog is shown before the network check. With no network, a snack bar appears and the
     * dialog is dismissed at once; otherwise the presenter receives the model and the page's
     * callback, and closing the dialog is left to dismissLoading.
     */
    private void startRecharge(JSRechargeModel rechargeModel, JSCallback callback) {
        showProgressDialog();
        loading = true;
        if (!Utils.isNetworkAvailable(getApplicationContext())) {
            TopSnakeBarUtil.showSnakeBar(getString(R.string.account_not_network));
            dismissLoading();
        } else {
            Log.d("创建订单", "true");
            presenter.recharge(rechargeModel,callback);
        }
    }

    /**
     * Gson builds the model from the bridge data, and the page's callback is passed along
     * unchanged.
     */
    private void startRechargeFromJson(String jsonStr, JSCallback jsCallback) {
        JSRechargeModel rechargeModel = gson.fromJson(jsonStr, JSRechargeModel.class);
        startRecharge(rechargeModel, jsCallback);
    }

    private void setTitleFromJson(String jsonStr) {

        JSTitleModel t = gson.fromJson(jsonStr, JSTitleModel.class);
        titleText.setText(t.getTitle());

    }

    private void initPresenter() {
        presenter = new RechargePresenter(this,this);
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.activity_my_account_charge_loading));
        // The dialog is not cancelable, so only dismissLoading hides it. This file calls it from
        // the no-network path and onStop, and the presenter can reach it through RechargeView.
        progressDialog.setCancelable(false);
    }

    private void initViews() {
        initProgressDialog();
        initToolbar();
        initProgressBar();

    }

    private void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        bindProgressBar(progressBar);
    }

    /**
     * INVISIBLE keeps the hidden view's layout space, so the two views swap in place.
     */
    private void showFallbackView() {
        webView.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    private void reloadWeb() {
        webView.reload();
    }

    @Override
    public void dismissLoading() {
        progressDialog.dismiss();
    }

    @Override
    protected void handleBridgeEvent(AppEvents.JSMessageEvent event) {
        // 处理 jsbridge 传来的事件
        switch (event.getType()) {
            // Type 201 starts a recharge with the event's JSON and callback. Types 301 and 901 act
            // only in the foreground: 301 sets the title, and 901 steps back or finishes. Unlisted
            // types are ignored.
            case 201: {
                Log.d("zxy:", "RRRRRRREEECCC->");
                Log.d("zxy:-> ", event.getData());
                startRechargeFromJson(event.getData(), event.getCallback());
                break;
            }
            case 301: {
                if (isForeground) {
                    Log.d("zxy:", "message TIle");
                    setTitleFromJson(event.getData());
                }
                break;
            }
            case 901: {
                if (!isForeground) {
                    return;
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void showMessage(String s) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, s, 1500).show();
    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imageButton = (ImageButton) findViewById(R.id.ib_back_btn);
        titleText = (TextView) findViewById(R.id.tv_title);
        bindTitleView(titleText);
        // Unlike the about screen, going back here leaves the title text unchanged.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    MyAccountJSBridgeActivity.this.finish();
                }
            }
        });
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_account_jsbridge);
        url = getIntent().getStringExtra("url");

        webView = (BridgeWebView) findViewById(R.id.webView);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        // initViews runs before initWebView, so the progress dialog exists and the title and
        // progress bar are bound before loading starts.
        initViews();
        initWebView(webView, url);

        initPresenter();

    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }

    /**
     * A balance refresh reloads the current page instead of updating any value on the Android
     * side.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvents.RefreshBalanceEvent refreshBalanceEvent) {
        Log.d("ZXY", "refreshBalance");
        reloadWeb();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("ZXY", "stop");
        if (loading) {
            dismissLoading();
        }
    }

    /**
     * Show and hide events from EventBus switch between the web view and the fallback layout on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvents.ShowWebEvent showWebEvent) {
        showWebView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvents.HideWebEvent hideWebEvent) {
        showFallbackView();
    }
}
