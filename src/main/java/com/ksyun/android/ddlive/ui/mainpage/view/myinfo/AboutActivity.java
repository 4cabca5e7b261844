/*
 * Shows a web page from the url intent extra in a bridge-enabled WebView and reacts to messages
 * the page sends through the bridge. onCreate finds the web view and wires the toolbar and
 * progress bar to the inherited binding helpers. It then passes the view and url to the inherited
 * initWebView. Bridge events arrive in handleBridgeEvent keyed by type. An EventBus subscriber
 * opens links outside the app only when WeChat is installed and supported.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetworkActivity;
import com.ksyun.android.ddlive.bean.bridge.JSTitleModel;
import com.ksyun.android.ddlive.event.AppEvents;
import com.ksyun.android.ddlive.jsbridge.BridgeWebView;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.AppUpdateUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//初始化本地webview
//初始化JavaBridge
public class AboutActivity extends BaseNetworkActivity {

    private BridgeWebView webView;
    private String url;
    private Toolbar toolbar;
    private ImageButton imageButton;
    private TextView titleText;

    private ProgressBar progressBar;

    /**
     * Gson parses the event data into a JSTitleModel, whose Title replaces the toolbar text.
     */
    private void setTitleFromJson(String jsonStr) {

        JSTitleModel t = gson.fromJson(jsonStr, JSTitleModel.class);
        titleText.setText(t.getTitle());

    }

    private void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        bindProgressBar(progressBar);
    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imageButton = (ImageButton) findViewById(R.id.ib_back_btn);
        titleText = (TextView) findViewById(R.id.tv_title);
        bindTitleView(titleText);
        // Back first walks the web history and closes the screen only when no history is left;
        // after goBack the title is refreshed from getTitle.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    if (AboutActivity.this.titleText != null) {
                        AboutActivity.this.titleText.setText(webView.getTitle());
                    }
                } else {
                    AboutActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void handleBridgeEvent(AppEvents.JSMessageEvent event) {
        // Type 301 sets the title from JSON, 302 shows the update dialog, and 901 performs the
        // same back step as the toolbar button; other types are ignored.
        switch (event.getType()) {
            case 301: {
                Log.d("zxy:", "message TIle");
                setTitleFromJson(event.getData());
                break;
            }
            case 302: {
                Log.d("zxy:", "RRRRRRREEECCC->");
                AppUpdateUtils.showUpdateDialog(AboutActivity.this);
                //下载更新app
                break;
            }
            case 901: {
                // Back requests are dropped while the screen is not in the foreground, so a hidden
                // instance neither navigates nor finishes; the title message has no such check
                // here.
                if (!isForeground) {
                    return;
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        if (this.titleText != null) {
                            this.titleText.setText(webView.getTitle());
                        }
                    } else {
                        finish();
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_about);
        url = getIntent().getStringExtra("url");
        webView = (BridgeWebView) findViewById(R.id.webView);
        initToolbar();
        initProgressBar();
        initWebView(webView, url);
    }

    /**
     * Both network state overrides are empty, so connectivity changes leave the page as it is.
     */
    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }
    /**
     * EventBus delivers this on the main thread. An API object is created without an app id only
     * to test whether WeChat is present. If it is not, a top snack bar shows the unavailable
     * message with a duration argument of 1500; otherwise the event's url is opened with a generic
     * VIEW intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvents.OpenUrlEvent openUrlEvent) {

        IWXAPI wxapi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        if (!Utils.isWXAppInstalledAndSupported(AboutActivity.this, wxapi)) {
            KsyunTopSnackBar.make(getApplicationContext(), getResources().getString(R.string.wechat_client_inavailable), 1500).show();
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(openUrlEvent.url);
            intent.setData(content_url);
            startActivity(intent);
        }

    }
}
