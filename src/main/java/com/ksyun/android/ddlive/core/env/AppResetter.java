package com.ksyun.android.ddlive.core.env;

import com.ksyun.android.ddlive.FlavorConstants;
import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.dao.api.ChatRoomRuleMsgCacheApi;
import com.ksyun.android.ddlive.dao.api.RemindMsgCacheApi;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.util.ArrayList;

/**
 * Applies a new environment chosen on the config screen (saved under ENV_TYPE and ENV_BID) and
 * drops what was cached for the previous one.
 */
public class AppResetter {

    private static final String TAG = "AppResetter";
    private static final String KEY_ENV_TYPE = "ENV_TYPE";
    private static final String KEY_ENV_BID = "ENV_BID";

    private AppResetter() {
    }

    /**
     * Every request made from now on carries the saved business id. The server address stays the
     * HOST_ADDRESS setting.
     */
    public static void resetConfig() {
        // envType is only written to the log here; the business id is the only value that takes
        // effect.
        int envType = PreferencesUtil.getInt(KEY_ENV_TYPE, 0);
        // Without a saved ENV_BID the flavor's built-in business id applies, so a reset before any
        // choice keeps the default.
        int businessId = PreferencesUtil.getInt(KEY_ENV_BID, FlavorConstants.BUSINESSID);
        UserInfoManager.setBusinessId(businessId);
        LogUtil.d(TAG, "resetConfig env = " + envType + " businessId = " + businessId);
    }

    /**
     * Deletes the locally cached black list, remind messages and chat-room rules, and forgets the
     * remind-message snapshot so that the next sync starts from the beginning.
     */
    public static void resetCache() {
        BlackListCacheApi.deleteAllUserBlackList();
        RemindMsgCacheApi.deleteAllMsgList();
        // The chat-room rules are overwritten with an empty list rather than deleted row by row.
        ChatRoomRuleMsgCacheApi.saveChatRoomRuleMsgList(new ArrayList<ChatRoomRuleMsg>(), false);
        UserInfoManager.setRemindMsgSnapshot("");
        LogUtil.d(TAG, "resetCache done");
    }
}
