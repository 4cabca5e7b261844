/*
 * Shows a splash screen, optionally displays a cached start-page ad, and then routes the user to
 * login, main or register-info. onCreate fires an async global-config request, builds a
 * SplashPresenter, binds the views and calls presenter.onCreate, which reports back through
 * showAdImage. With an ad, a one-shot Timer task or the skip button calls onCountDownTimeFinished;
 * with no ad, that call happens at once. Online, it checks permissions on API 23 and up and then
 * asks the presenter to judge the cookie; offline, a stored cookie decides between main and login.
 * Each jump method starts the next screen and finishes this one, and the shared timer is cancelled
 * on skip, on opening the ad page and in onDestroy.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.SplashContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.SplashPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.AppUpdateUtils;
import com.ksyun.android.ddlive.utils.ConnectionUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 闪屏页，用于显示广告信息、跳转到首页等操作
 */
public class SplashActivity extends BaseActivity implements SplashContract.View {

    private static final String TAG = SplashActivity.class.getSimpleName();
    //广告图片
    private SimpleDraweeView adImage;
    //跳过广告的view
    private TextView tv_skip_ad;
    //广告实例
    private StartPageInfo startPageInfo;
    //控制倒计时
    private Timer timer = new Timer();

    private SplashContract.Presenter mPresenter;

    private int jumpToActivity;

    private boolean canResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before setContentView, so the layout inflates with the
        // Real_Splash style.
        setTheme(R.style.Real_Splash);
        setContentView(R.layout.ksyun_activity_splash);

        // The parsed result is stored through UserInfoManager.setGlobalInfo; a failure is ignored
        // with no retry, and routing does not wait for the reply.
        queryGlobalConfig();

        // Must come before initUi, which calls mPresenter.onCreate.
        initMVP();
        initUi();

        //检查版本更新
        AppUpdateUtils.checkIsUpdate();

    }

    private void initUi() {
        adImage = (SimpleDraweeView) findViewById(R.id.ad_image);
        tv_skip_ad = (TextView) findViewById(R.id.tv_skip_adv);
        tv_skip_ad.setOnClickListener((v) -> {
            // Disabling the button stops a second tap from starting the routing again, and
            // cancelling the timer drops its pending task so the countdown does not run it a
            // second time.
            tv_skip_ad.setEnabled(false);
            if(timer!=null){
                Log.e("TIMER->","cancel-success");
                timer.cancel();
            }
            SplashActivity.this.onCountDownTimeFinished();
        });
        mPresenter.onCreate();
    }

    private void initMVP() {
        UserApi mIUserApi = new UserApi();
        mPresenter = new SplashPresenter(mIUserApi, this, getApplicationContext());
    }

    //倒计时结束
    private void onCountDownTimeFinished() {

        Log.e("DO_COUNT_DOWN->", "......");
        // Only the online path goes through permissions and the presenter; the offline path
        // decides from the locally stored cookie alone.
        if (ConnectionUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {
            //检查权限等操作
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Dexter.checkPermissions(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        Log.e("DO_PERMISSION", ".....");
                        SplashActivity.this.judgeCookie();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        // When a rationale is requested, a message is shown and the token is
                        // continued, so the check can complete.
                        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                                SplashActivity.this.getResources().getString(R.string.user_not_give_permission),
                                3500).show();
                        token.continuePermissionRequest();
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            } else {
                Log.e("DO_PERMISSION", ".....");
                SplashActivity.this.judgeCookie();
            }
        } else {
            // Offline with a non-empty stored cookie goes to main with canResume false; without a
            // cookie it goes to login.
            if (!TextUtils.isEmpty(UserInfoManager.getCookie())) {
                jumpToLiveMain(false);
            } else {
                jumpToLogin();
            }
        }
    }

    private void queryGlobalConfig() {
        UniversalApi mUniversalApi = new UniversalApi();
        mUniversalApi.queryGlobalConfigRequest(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                GlobalInfo mGlobalInfo = BaseParser.parseGlobalInfo(response);
                UserInfoManager.setGlobalInfo(mGlobalInfo);
                LogUtil.d("LogUtil", "global info live heartbeat = " + GlobalInfo.getEnumGlobalHeartbeatLive());
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
            }
        });
    }


    /**
     * 检查webCookie是否可用
     */
    private void judgeCookie() {
        mPresenter.judgeCookie();
        // The Umeng scenario type is set right after the presenter starts its cookie check.
        MobclickAgent.setScenarioType(
                this,
                MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        // Cancels the timer before teardown so a still-pending countdown task does not route from
        // a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void jumpToLogin() {
        Intent intent = new Intent(SplashActivity.this, LoginNewActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void jumpToLiveMain(boolean canResume) {
        Intent intent = new Intent(SplashActivity.this, LiveMainActivity.class);
        Bundle bundle = new Bundle();
        // Passed on as "KEY_CAN_RESUME" for LiveMainActivity to read.
        bundle.putBoolean("KEY_CAN_RESUME", canResume);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void jumpToKsyunRegisterInfo() {
        startActivity(new Intent(SplashActivity.this, KsyunRegisterInfoActivity.class));
        finish();
    }


    @Override
    public void showAdImage(StartPageInfo startPageInfo) {
        // A null ad skips the display and the countdown and routes at once; the skip button stays
        // hidden.
        if (startPageInfo == null) {
            onCountDownTimeFinished();
        } else {
            tv_skip_ad.setVisibility(View.VISIBLE);
            // Kept so that showAdWebView can later open the ad's link.
            this.startPageInfo = startPageInfo;
            adImage.setVisibility(View.VISIBLE);

            //加载本地缓存的广告图片
            ImageLoader.loadImage(adImage, "file://" + startPageInfo.getLocalImagePath());
            // The task runs on the Timer's own thread and hands the finish to the main thread. The
            // delay is getStayTime() in milliseconds.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e("timerrun-->", "true");
                    SplashActivity.this.runOnUiThread(() -> SplashActivity.this.onCountDownTimeFinished());
                }
            }, startPageInfo.getStayTime());
        }
    }


    /**
     * 显示Web
     */
    public void showAdWebView() {
        // Acts only when an ad is held and its image URL is non-empty; that URL becomes the page
        // opened in ShowHtmlActivity with the toolbar shown.
        if (startPageInfo != null && !TextUtils.isEmpty(startPageInfo.getImageUrl())) {
            Intent showIntent = new Intent(SplashActivity.this, ShowHtmlActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowToolbar", true);
            bundle.putString("url", startPageInfo.getImageUrl());
            bundle.putString("title", getResources().getString(R.string.app_name));
            showIntent.putExtras(bundle);
            startActivity(showIntent);
            finish();
            // Cancelling here stops the countdown from also routing after the ad page has opened.
            timer.cancel();
        }
    }

}
