/*
 * Filters repeated push messages by their integer "No" field, which is recorded through
 * PushMsgCacheApi.
 */
package com.ksyun.android.ddlive.push;

import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.business.PushMsg;
import com.ksyun.android.ddlive.dao.api.PushMsgCacheApi;

import org.json.JSONException;
import org.json.JSONObject;

public class KsyPushTaskEventUtil {

    /**
     * Returns the negation of addPushMsgItemInList's result; an empty string or unparsable JSON
     * leaves the flag true, so such a message counts as new and false is returned.
     */
    public static boolean judgePushMsgIsExist(String mPushMessage) {
        boolean flag = true;
        if(!TextUtils.isEmpty(mPushMessage)) {
            try {
                int mPushMsgNo;
                JSONObject push_message_json = new JSONObject(mPushMessage);
                mPushMsgNo = push_message_json.getInt("No");
                flag = PushMsgCacheApi.addPushMsgItemInList(new PushMsg((long)mPushMsgNo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return !flag;
    }
}
