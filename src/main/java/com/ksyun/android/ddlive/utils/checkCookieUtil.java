/*
 * Runs the startup session check and records its outcome in the static jumpToActivity and
 * canResume fields, which other code reads afterwards. init stores the context, creates the
 * UserApi, requests global config and then starts the cookie check. With no network, the decision
 * rests only on whether a cookie is stored. With a network, permissions are requested first on
 * Android M and later, and judgeCookie then asks the server whether the stored cookie is still
 * valid.
 */
package com.ksyun.android.ddlive.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryCookieStatResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class checkCookieUtil {

    /**
     * Holds 0 until a check finishes. It is set to 1 when the server accepts the cookie or,
     * offline, when a cookie is merely stored, and to 2 in every other outcome.
     */
    public static int jumpToActivity = 0;
    /**
     * True only when the server reports AccountStat 1 and CanResume true.
     */
    public static boolean canResume = false;

    /**
     * Created in init; judgeCookie uses it without a null check, so init must run before any
     * check.
     */
    private static UserApi mIUserApi;

    private static Context context;

    public static void init(Context context)
    {
        checkCookieUtil.context = context;
        mIUserApi = new UserApi();
        // The cookie check starts right after the config request and does not use its result.
        queryGlobalConfig();
        onCheckCookieAction();
    }

    /**
     * 验证Cookie处理接口
     */
    private static void onCheckCookieAction() {
        //是否有网络
        if (ConnectionUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {

            // From Android M on, the cookie check runs only after the permission dialog finishes;
            // if a rationale is shown, it shows a message and continues the request; the check does not run there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            Log.e("DO_PERMISSION", ".....");
                            doJudgeCookie();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            KsyunTopSnackBar.make( KsyunLiveClient.sApplicationContext, context.getResources().getString(R.string.user_not_give_permission), 3500).show();
                            token.continuePermissionRequest();
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            else
            {
                Log.e( "DO_PERMISSION", ".....");
                doJudgeCookie();
            }

        } else {
            // Offline no server check is possible, so only the presence of a stored cookie decides
            // between 1 and 2, and canResume stays false.
            if (!TextUtils.isEmpty(UserInfoManager.getCookie())) {
                WhichToJump(1, false);
            } else {
                WhichToJump(2, false);
            }
        }
    }

    /**
     * 跳转策略
     * @param activity
     * @param cResume
     */
    private static void WhichToJump(int activity, boolean cResume) {
        // Only records the decision; nothing here navigates or starts an activity.
        jumpToActivity = activity;
        canResume = cResume;
    }

    /**
     * query global config
     */
    private static void queryGlobalConfig() {
        UniversalApi mUniversalApi = new UniversalApi();
        mUniversalApi.queryGlobalConfigRequest(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                GlobalInfo globalInfo = BaseParser.parseGlobalInfo(response);
                //store global info
                UserInfoManager.setGlobalInfo(globalInfo);
                LogUtil.d("LogUtil", "global info live heartbeat = " + GlobalInfo.getEnumGlobalHeartbeatLive());
            }

            // A failed config request is ignored and leaves the stored global info as it was.
            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }

    /**
     * Reached either from the permission callback or directly before Android M; the analytics
     * scenario type is set after the cookie request has been issued.
     */
    private static void doJudgeCookie() {
        judgeCookie();
        //set scenario type
        MobclickAgent.setScenarioType(context,  MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 验证Cookie接口
     */
    private static void judgeCookie() {
        final String mCookie = UserInfoManager.getCookie();
        // Needs a non-empty cookie and a stored user with a non-zero id; otherwise the result is 2
        // and no server request is made.
        if (!TextUtils.isEmpty(mCookie) && UserInfoManager.getUserInfo() != null && UserInfoManager.getUserInfo().getUserId() != 0) {
            mIUserApi.doCheckedCookieAction(mCookie, new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<QueryCookieStatResponse> resp = BaseParser.parseJsonObject(response, QueryCookieStatResponse.class);
                    if (resp.isSuccess()) {
                        if (resp.getRspObject() != null) {
                            int mAccountStat = resp.getRspObject().AccountStat;
                            // The official flag is saved to the in-memory user and to the
                            // is_official preference before AccountStat is checked, so it is kept
                            // whatever the outcome.
                            UserInfoManager.getUserInfo().setOfficial(resp.getRspObject().isOfficial());
                            PreferencesUtil.putBoolean(context, "is_official", resp.getRspObject().isOfficial());
                            // Example: AccountStat 1 with CanResume true gives 1 and true, while
                            // AccountStat 0 gives 2 and false.
                            if (mAccountStat == 1) {
                                WhichToJump(1, resp.getRspObject().CanResume);
                            } else {
                                WhichToJump(2, false);
                            }
                        } else {
                            WhichToJump(2, false);
                        }
                    } else {
                        WhichToJump(2, false);
                    }
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    // A failed request is treated the same as a rejected cookie.
                    WhichToJump(2, false);
                }
            });
        } else {
            WhichToJump(2, false);
        }
    }
}
