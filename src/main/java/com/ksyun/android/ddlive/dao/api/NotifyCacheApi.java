/*
 * Tracks which followed users should not trigger live-start notifications: a stored PushMsgConfig
 * row for an open id means notifications for that id are off, and deleting it turns them back on.
 * The row check feeds both the per-user query and the pass that marks relation lists, while the
 * app-level checks also consult a boolean preference.
 */
package com.ksyun.android.ddlive.dao.api;

import android.content.Context;

import com.ksyun.android.ddlive.bean.business.PushMsgConfig;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.dao.base.BaseDbApi;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.util.List;

public class NotifyCacheApi extends BaseDbApi {


    /**
     * 是否不提示
     */
    public static final boolean IS_NO_REMIND = false;


    public static void disableFollowingNotify(int openId) {
        // The flag stored is false (no remind); it is the row's presence, not the flag, that
        // isFollowingDisableNotify tests.
        PushMsgConfig pushMsgConfig = new PushMsgConfig((long) openId, IS_NO_REMIND);
        OrmPersistManager.getInstance().saveObject(pushMsgConfig);
    }


    public static void enableFollowingNotify(int openId) {
        // Deletes only when a row exists, so enabling an id that was never disabled does nothing.
        if (isFollowingDisableNotify(openId)) {
            PushMsgConfig pushMsgConfig = new PushMsgConfig((long) openId, IS_NO_REMIND);
            OrmPersistManager.getInstance().delete(pushMsgConfig);
        }
    }


    private static List<PushMsgConfig> getDisableNotifyList() {
        List<PushMsgConfig> basePushMsgId = OrmPersistManager.getInstance().readObjects(PushMsgConfig.class);
        if (basePushMsgId.size() <= 0) {
            basePushMsgId = null;
        }

        return basePushMsgId;
    }


    /**
     * 在提示列表，刷新是否提示
     *
     * @param anchorRelationUserList 用户列表
     */
    public static List<RelationLisResponse.AnchorRelationUserInfo> checkFollowingNotifyConfig(List<RelationLisResponse.AnchorRelationUserInfo> anchorRelationUserList) {
        // Only matching users are set to not remind; others keep their existing isRemind value.
        // The list is changed in place and returned, and a null config list leaves it untouched.
        List<PushMsgConfig> disableNotifyList = getDisableNotifyList();
        if (disableNotifyList != null) {
            for (int i = 0; i < disableNotifyList.size(); i++) {
                PushMsgConfig pushMsgConfig = disableNotifyList.get(i);
                long disableOpenId = pushMsgConfig.getOpenId();
                for (int j = 0; j < anchorRelationUserList.size(); j++) {
                    RelationLisResponse.AnchorRelationUserInfo anchorRelationUser = anchorRelationUserList.get(j);
                    if (anchorRelationUser.getOpenId() == disableOpenId) {
                        anchorRelationUser.setIsRemind(IS_NO_REMIND);
                        // Stops at the first user with this id, so a duplicate entry later in the
                        // list is not marked.
                        break;
                    }
                }
            }
        }
        return anchorRelationUserList;
    }


    /**
     * 是否不提示此人开播通知
     *
     * @param openId (用户id)
     * @return (true:不提示)
     */
    public static boolean isFollowingDisableNotify(int openId) {
        boolean b = false;
        //判断该openId是否存在数据库中
        PushMsgConfig resultPushMsgConfig = (PushMsgConfig) OrmPersistManager.getInstance().query(PushMsgConfig.class, openId);
        if (resultPushMsgConfig != null) {
            b = true;
        }

        return b;
    }

    /**
     * 是否不提示应用级别推送
     *
     * @param openId (用户id)
     * @param key    (偏好设置键)
     * @return (true:不提示)
     */

    public static boolean isDisableToShownPushMsg(Context context, int openId, String key) {
        // A missing preference defaults to true (allowed); if the preference is off, the database
        // lookup is skipped by short-circuit.
        return !PreferencesUtil.getBoolean(context, key, true) || isFollowingDisableNotify(openId);
    }


    /**
     * 是否不提示应用级别推送
     *
     * @param key (偏好设置键)
     * @return (true:不提示)
     */

    public static boolean isDisableToShownPushMsg(Context context, String key) {
        return !PreferencesUtil.getBoolean(context, key, true);
    }


}
