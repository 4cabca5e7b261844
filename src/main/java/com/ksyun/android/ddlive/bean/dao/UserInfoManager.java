/*
 * Holds the current user's session as static state that every caller shares. String keys map each
 * persisted value into PreferencesUtil, while the static fields cache the profile and hold the
 * gift lists, position and status values for the life of the process. The profile is loaded once:
 * getUserInfo parses the stored JSON on first use, the two setUserInfo overloads and
 * refreshUserData change the cached object and then call saveUserInfo to write it back, and
 * clearUserInfo drops both the cache and the stored login keys. refreshUserData sends the user id
 * to HomePageApi, copies the reply into the cached profile and posts OnRefreshMoney on the default
 * EventBus.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.text.TextUtils;

import com.ksyun.android.ddlive.FlavorConstants;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserRegisterResponce;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user's session: cookie (UserKey), IM token, profile and business id are kept in
 * the preferences so that they outlive the process; the gift lists and the global config are kept
 * in memory.
 */
public class UserInfoManager {

    private static final String TAG = "UserInfoManager";
    /**
     * Preference keys; changing any of these strings leaves values already stored under the old
     * key unread.
     */
    private static final String KEY_COOKIE = "user_cookie";
    private static final String KEY_TOKEN = "user_im_token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_BUSINESS_ID = "user_business_id";
    /**
     * The remind snapshot is cleared at logout together with the cookie, token and profile.
     */
    private static final String KEY_REMIND_SNAPSHOT = "remind_msg_snapshot";
    /**
     * Written by setHasRight; clearUserInfo does not reset this key.
     */
    private static final String KEY_HAS_RIGHT = "user_has_anchor_right";

    /**
     * Null means the profile has not been read from preferences yet, and the next getUserInfo call
     * loads it.
     */
    private static UserInfo sUserInfo;
    private static String sUserPosition;
    private static GlobalInfo sGlobalInfo;
    private static List<GiftItem> sAllGiftList;
    /**
     * Starts as an empty list so that getGiftItemSortList can copy it before any setShowGiftList
     * call; the other gift fields start as null.
     */
    private static List<GiftItem> sShowGiftList = new ArrayList<>();
    private static Map<Long, GiftItem> sAllGiftMap;
    private static int sGiftStatus;
    private static int sSendGiftStatus;

    public static String getCookie() {
        return PreferencesUtil.getString(KEY_COOKIE);
    }

    public static void setCookie(String cookie) {
        PreferencesUtil.putString(KEY_COOKIE, cookie);
    }

    public static String getToken() {
        return PreferencesUtil.getString(KEY_TOKEN);
    }

    public static void setToken(String token) {
        PreferencesUtil.putString(KEY_TOKEN, token);
    }

    public static int getBusinessId() {
        // Falls back to the build flavor's BUSINESSID when no id has been stored.
        return PreferencesUtil.getInt(KEY_BUSINESS_ID, FlavorConstants.BUSINESSID);
    }

    public static void setBusinessId(int businessId) {
        PreferencesUtil.putInt(KEY_BUSINESS_ID, businessId);
    }

    /**
     * @return the stored user; an empty one (user id 0) while nobody is logged in, which the
     * embedded entrance fills in
     */
    public static UserInfo getUserInfo() {
        if (sUserInfo == null) {
            String json = PreferencesUtil.getString(KEY_USER_INFO);
            // An empty stored string, such as the one clearUserInfo writes, gives a fresh UserInfo
            // instead of a parse.
            sUserInfo = TextUtils.isEmpty(json) ? new UserInfo() : GsonUtil.json2Bean(json, UserInfo.class);
        }
        return sUserInfo;
    }

    public static void setUserInfo(UserLoginResponse response) {
        // Builds a new object instead of updating the cache, so any field not copied here (level,
        // balance, charm, counts) keeps UserInfo's default until refreshUserData fills it.
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(response.getOpenId());
        userInfo.setUserName(response.getName());
        userInfo.setAvatarUrl(response.getUrl());
        userInfo.setUserSex(response.getSex());
        userInfo.setOfficial(response.isOfficial());
        sUserInfo = userInfo;
        saveUserInfo();
    }

    /**
     * Same as the login overload except that the official flag is not copied, so it keeps
     * UserInfo's default.
     */
    public static void setUserInfo(UserRegisterResponce response) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(response.getOpenId());
        userInfo.setUserName(response.getName());
        userInfo.setAvatarUrl(response.getUrl());
        userInfo.setUserSex(response.getSex());
        sUserInfo = userInfo;
        saveUserInfo();
    }

    public static void saveUserInfo() {
        // Nothing is written while the cache is null, as it is right after clearUserInfo.
        if (sUserInfo != null) {
            PreferencesUtil.putString(KEY_USER_INFO, GsonUtil.bean2Json(sUserInfo));
        }
    }

    public static void clearUserInfo() {
        sUserInfo = null;
        // Stores empty strings instead of removing keys; getUserInfo treats an empty profile
        // string as no user.
        PreferencesUtil.putString(KEY_USER_INFO, "");
        PreferencesUtil.putString(KEY_COOKIE, "");
        PreferencesUtil.putString(KEY_TOKEN, "");
        PreferencesUtil.putString(KEY_REMIND_SNAPSHOT, "");
    }

    /**
     * Reloads the user's own home page data (name, avatar, level, balance, charm, counts) from the
     * server, stores it and tells the screens that show the balance.
     */
    public static void refreshUserData() {
        final UserInfo userInfo = getUserInfo();
        // User id 0 marks an empty profile, so no request is sent for it.
        if (userInfo.getUserId() == 0) {
            return;
        }
        new HomePageApi().doQueryHomepageInfoReq(userInfo.getUserId(), new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<HomePageInfoResponse> resp = BaseParser.parseJsonObject(response, HomePageInfoResponse.class);
                if (resp != null && resp.isSuccess() && resp.getRspObject() != null) {
                    HomePageInfoResponse info = resp.getRspObject();
                    // Reads the cache again instead of using userInfo, because setUserInfo or
                    // clearUserInfo may have replaced it while the request was pending.
                    UserInfo current = getUserInfo();
                    current.setUserName(info.getName());
                    current.setAvatarUrl(info.getUrl());
                    current.setUserSex(info.getSex());
                    current.setLevel(info.getLevel());
                    current.setUserDiamond(info.getAccountBalance());
                    current.setUserCharm(info.getCharmValue());
                    // ConcernNum takes the followed count, while ConcernedNum on the next line
                    // takes the fan count.
                    current.setConcernNum(info.getConcernedNum());
                    current.setConcernedNum(info.getFanNumber());
                    current.setUserAbstract(info.getSign());
                    current.setAnchorRoomId(info.getRoomId());
                    // Saves before the event is posted, so any reader of the stored profile
                    // already sees the new values.
                    saveUserInfo();
                    EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // On failure the cached and stored profile stay as they were.
                LogUtil.e(TAG, "refreshUserData failed: " + ksvcHttpError);
            }
        });
    }

    public static String getUserPosition() {
        // Kept in memory only; null until setUserPosition is called.
        return sUserPosition;
    }

    public static void setUserPosition(String userPosition) {
        sUserPosition = userPosition;
    }

    public static void setGlobalInfo(GlobalInfo globalInfo) {
        sGlobalInfo = globalInfo;
    }

    public static String getRemindMsgSnapshot() {
        return PreferencesUtil.getString(KEY_REMIND_SNAPSHOT);
    }

    public static void setRemindMsgSnapshot(String snapshot) {
        PreferencesUtil.putString(KEY_REMIND_SNAPSHOT, snapshot);
    }

    public static void setHasRight(boolean hasRight) {
        PreferencesUtil.putBoolean(KEY_HAS_RIGHT, hasRight);
    }

    public static void setAllGiftList(List<GiftItem> allGiftList) {
        sAllGiftList = allGiftList;
    }

    public static List<GiftItem> getShowGiftList() {
        return sShowGiftList;
    }

    public static void setShowGiftList(List<GiftItem> showGiftList) {
        sShowGiftList = showGiftList;
    }

    public static Map<Long, GiftItem> getAllGiftMap() {
        return sAllGiftMap;
    }

    public static void setAllGiftMap(Map<Long, GiftItem> allGiftMap) {
        sAllGiftMap = allGiftMap;
    }

    /**
     * @return the gifts that can be sent, in the server's SortIndex order
     */
    public static List<GiftItem> getGiftItemSortList() {
        // Sorts a copy, so the stored show list keeps its own order.
        List<GiftItem> sorted = new ArrayList<>(sShowGiftList);
        Collections.sort(sorted, new Comparator<GiftItem>() {
            @Override
            public int compare(GiftItem a, GiftItem b) {
                // A missing SortIndex counts as 0, so those gifts go before any with a positive
                // index; for example, indexes 3, null, 1 come out as null, 1, 3.
                int left = a.getSortIndex() == null ? 0 : a.getSortIndex();
                int right = b.getSortIndex() == null ? 0 : b.getSortIndex();
                return left - right;
            }
        });
        return sorted;
    }

    public static int getGiftStatus() {
        return sGiftStatus;
    }

    public static void setGiftStatus(int giftStatus) {
        sGiftStatus = giftStatus;
    }

    public static int getmSendGiftStatus() {
        return sSendGiftStatus;
    }

    public static void setmSendGiftStatus(int sendGiftStatus) {
        sSendGiftStatus = sendGiftStatus;
    }
}
