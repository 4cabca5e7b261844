/*
 * Decides where the splash screen goes next and which start-page image it shows. judgeCookie first
 * checks the locally stored cookie and user, then asks the server whether that account can still
 * be used; each branch of the check ends by calling the view's jumpToLogin or jumpToLiveMain.
 * onCreate reads cached start-page entries from the local store and gives the view the entry whose
 * time window covers the current moment, or null.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryCookieStatResponse;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.enterance.contract.SplashContract;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * mvp中splashPresenter的实现类
 *
 */

public class SplashPresenter implements SplashContract.Presenter {
    /**
     * splash界面view
     */
    private final SplashContract.View mSplashMvpView;
    /**
     * user的接口类
     */
    private final UserApi mIUserApi;
    /**
     * Used only to write the official flag to preferences inside the cookie-check callback.
     */
    private final Context context;

    public SplashPresenter(UserApi userApi, SplashContract.View view,
                           Context ApplicationContext) {
        mIUserApi = userApi;
        mSplashMvpView = view;
        this.context = ApplicationContext;
    }

    @Override
    public void judgeCookie() {
        final String cookie = UserInfoManager.getCookie();

        // An empty cookie, no stored user, or a user id of 0 each send the user to login without a
        // network call; the null check must come before getUserId so a missing user is never
        // dereferenced.
        if (TextUtils.isEmpty(cookie) || UserInfoManager.getUserInfo() == null || UserInfoManager.getUserInfo().getUserId() == 0) {
            mSplashMvpView.jumpToLogin();
            return;
        }
        UserApi.doCheckedCookieAction(cookie, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("DO_COOKIES_SUC",".....");
                BaseResponse<QueryCookieStatResponse> resp = BaseParser.parseJsonObject(response, QueryCookieStatResponse.class);
                if (resp.isSuccess()) {
                    if (resp.getRspObject() != null) {
                        int mAccountStat = resp.getRspObject().AccountStat;
                        // The official flag is saved on the in-memory user and under the
                        // "is_official" preference before the account state is tested, so it is
                        // updated even when the user then goes to login.
                        UserInfoManager.getUserInfo().setOfficial(resp.getRspObject().isOfficial());
                        PreferencesUtil.putBoolean(context, "is_official", resp.getRspObject().isOfficial());
                        // Only an AccountStat of exactly 1 continues into the app, carrying the
                        // server's CanResume flag; any other value, a missing body or an
                        // unsuccessful response falls back to login.
                        if (mAccountStat == 1) {
                            Log.e("DO_READY TO JUMP",".....");
                            mSplashMvpView.jumpToLiveMain(resp.getRspObject().CanResume);
                        } else {
                            mSplashMvpView.jumpToLogin();
                        }
                    } else {
                        mSplashMvpView.jumpToLogin();
                    }
                } else {
                    mSplashMvpView.jumpToLogin();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // A network failure is handled the same way as a rejected cookie.
                mSplashMvpView.jumpToLogin();
            }
        });

    }

    @Override
    public void onCreate() {
        StartPageInfo startPageInfo = null;
        try {
            // Reading and the file checks share one try block, so an exception stops the scan and
            // the view gets whatever match was found so far, possibly null.
            List<StartPageInfo> startPageInfoList = OrmPersistManager.getInstance().readObjects(StartPageInfo.class);
            for (StartPageInfo item : startPageInfoList) {
                // Current time in whole seconds; the comparison below treats entry start and end
                // times in the same unit.
                int currentTime = (int) (System.currentTimeMillis() / 1000);
                // Both bounds are strict: with start 100 and end 200, a time of 150 qualifies but
                // 100 or 200 does not, and the local image file must also exist. The loop never
                // breaks, so the last qualifying entry in list order wins.
                if (item.getStartTime() < currentTime && item.getEndTime() > currentTime && item.getLocalImagePath() != null && new File(item.getLocalImagePath()).exists()) {
                    startPageInfo = item;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called even when nothing matched, passing null.
        mSplashMvpView.showAdImage(startPageInfo);

    }
}
