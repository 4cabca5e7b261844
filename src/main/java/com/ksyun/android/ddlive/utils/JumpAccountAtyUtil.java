/*
 * Opens the user's account screen. When platform service-account mode is on and an account URL is
 * set, it shows an HTML page with the toolbar, a localized title and a URL built from the stored
 * user session. Otherwise it starts the native account activity.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyAccountActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyAccountHtmlActivity;

public class JumpAccountAtyUtil {
    public static void jumpChargeAty(Context mContext) {
        // An empty or null account URL falls back to the native screen even when the mode is on.
        if(GlobalInfo.isEnumUsePlatformFuwuhao() && !TextUtils.isEmpty(GlobalInfo.getMyAccountUrl())){
            Intent htmlIntent = new Intent();
            htmlIntent.putExtra("isShowToolbar", true);
            htmlIntent.putExtra("title", mContext.getResources().getString(R.string.tab_myinfofragment_my_account_text));
            htmlIntent.putExtra("url", getAccountHtml());
            htmlIntent.setClass(mContext, MyAccountHtmlActivity.class);
            mContext.startActivity(htmlIntent);

        }else{
            // This path passes no extras, unlike the HTML path.
            Intent intent = new Intent(mContext, MyAccountActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Builds the account page URL carrying the current user's id, cookie and business id.
     */
    private static String getAccountHtml() {
        // Only the cookie is URI-encoded. The user id and business id are appended as they are,
        // and getUserInfo() must return a non-null user here.
        String accountUrl = GlobalInfo.getMyAccountUrl()
                + "?OpenId=" + UserInfoManager.getUserInfo().getUserId() + "&ClientSysType=2"
                + "&UserKey=" + Uri.encode(UserInfoManager.getCookie())
                + "&BusinessId=" + UserInfoManager.getBusinessId();
        return accountUrl;
    }
}
