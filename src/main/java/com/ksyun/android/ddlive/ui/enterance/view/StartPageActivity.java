/*
 * Serves as the entry screen that prepares the app and then hands off to SplashActivity with a
 * jump target. onCreate initializes KsyunLiveClient in the main process only, requests global
 * config, builds the presenter and starts the cookie check. Online, permissions are checked on API
 * 23 and up and the presenter judges the cookie; offline, a stored cookie picks target 1 and its
 * absence picks 2. WhichToJump records the target in the static whichToJump, passes it to
 * SplashActivity with canResume, sets signal and finishes. Offline with a cookie, the jump happens
 * inside onCheckCookieAction, so whichToJump is already 1 when onCreate checks it and the IM
 * connection starts.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.StartPageConstract;
import com.ksyun.android.ddlive.ui.enterance.presenter.StartPagePresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.ConnectionUtil;
import com.ksyun.android.ddlive.utils.ProcessUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class StartPageActivity extends BaseNetActivity implements StartPageConstract.View {


    //MVP逻辑
    private StartPagePresenter mPresenter;
    /**
     * Static, so it is shared by all instances in the process and keeps its last value after this
     * activity finishes; it starts at 0 until WhichToJump writes it.
     */
    public static int whichToJump = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations suppresses the transition for this screen.
        overridePendingTransition(0, 0);
        setContentView(R.layout.ksyun_activity_start_page);
        // Runs before onCheckCookieAction, which reads KsyunLiveClient.sApplicationContext.
        initApplication();
        queryGlobalConfig();
        //初始化mvp逻辑
        initMVP();
        //初始化流程
        onCheckCookieAction();
        //跳转目标为1时连接IM
        if (whichToJump == 1) {
            onRongIMConnection();
        }
    }

    private void initApplication() {
        String currentProcessName = ProcessUtil.getCurProcessName(getApplicationContext());
        String mainProcessName = getApplicationInfo().packageName;

        // Init runs only when the current process name equals the package name; an empty name or
        // any other process skips it.
        if (!TextUtils.isEmpty(currentProcessName) && currentProcessName.equals(mainProcessName)) {
            KsyunLiveClient.init(getApplicationContext());
        }
    }

    //连接IM的逻辑
    private void onRongIMConnection() {
        //连接IMServer
        mPresenter.initIMConnection();
    }

    /**
     * 判断Cookie是否可用,
     */
    private void judgeCookie() {
        //下面查看用户cookie是否过期
        mPresenter.judgeCookie();
        MobclickAgent.setScenarioType(
                this,
                MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 检查Cookie是否可用
     */
    private void onCheckCookieAction() {
        //连接互联网
        if (ConnectionUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {
            //检查权限等操作
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // As in SplashActivity, the report is not inspected, so the cookie check follows
                // whether or not permissions were granted.
                Dexter.checkPermissions(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        Log.e("DO_PERMISSION", ".....");
                        StartPageActivity.this.judgeCookie();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                                StartPageActivity.this.getResources().getString(R.string.user_not_give_permission),
                                3500).show();
                        token.continuePermissionRequest();
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            } else {
                Log.e("DO_PERMISSION", ".....");
                judgeCookie();
            }
        } else {
            if (!TextUtils.isEmpty(UserInfoManager.getCookie())) {
                // Offline targets: 1 when a cookie is stored, 2 when none is; canResume is always
                // false here.
                WhichToJump(1, false);
            } else {
                WhichToJump(2, false);
            }
        }
    }

    private void initMVP() {
        UserApi mIUserApi = new UserApi();
        mPresenter = new StartPagePresenter(mIUserApi, this, getApplicationContext());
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

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    /**
     * Stays 0 until WhichToJump sets it to 1, marking that a hand-off has started.
     */
    private int signal;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //就是防止，如果此时已跳转到了下一页，但是本页还未得到进行接下来的操作，需要先取消当前任务
        if (signal != 0) {
            mPresenter.setGetRongImTokenCanceled(true);
        }
    }

    @Override
    public void WhichToJump(int activity, boolean canResume) {
        // The static is written before the next screen starts, so the if in onCreate can see the
        // value when the jump happens synchronously.
        whichToJump = activity;
        Intent intent = new Intent();
        intent.setClass(this, SplashActivity.class);
        intent.putExtra("JUMP_TYPE", activity);
        intent.putExtra("KEY_CAN_RESUME", canResume);
        startActivity(intent);
        // Set before finish so the onDestroy that follows sees the jump and cancels the pending
        // token work.
        signal = 1;
        finish();
    }

}
