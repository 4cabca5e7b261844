/*
 * Backs the main tab screen: tab and message navigation calls go straight to the view, and
 * getSyncMessage pulls new remind messages from HomePageApi. The sync sends the stored remind
 * snapshot. If the server returns a different snapshot with a non-empty message list, it marks the
 * view, stores the new snapshot, converts each remind message into a RemindMsg and caches the
 * batch through RemindMsgCacheApi. Two preference flags, SystemMessage and LivingMessage, record
 * whether the batch held system-style or live-start reminders. saveToDataBase collects entries
 * into remindMsgs, which each successful response replaces.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.push.STSimpleRemindMsg;
import com.ksyun.android.ddlive.bean.push.STStartLiveRemindMsg;
import com.ksyun.android.ddlive.bean.push.STSystemMsg;
import com.ksyun.android.ddlive.dao.api.RemindMsgCacheApi;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.TabMainFragmentContract;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabMainFragmentPresenter implements TabMainFragmentContract.Presenter {

     private TabMainFragmentContract.View mView;
     private Context mContext;
     private HomePageApi mIHomePageApi;
     /**
      * Batch being built for one sync response; created afresh at the start of each onSuccess and
      * filled by saveToDataBase.
      */
     private ArrayList<RemindMsg> remindMsgs;

    public TabMainFragmentPresenter(TabMainFragmentContract.View mView, Context mContext, HomePageApi mIHomePageApi) {
        this.mView = mView;
        this.mContext = mContext;
        this.mIHomePageApi = mIHomePageApi;
    }

    @Override
    public void jumpToFollowFragment() {
        mView.jumpToFollowFragment();
    }

    @Override
    public void jumpToRecommendFragment() {
       mView.jumpToRecommendFragment();
    }

    @Override
    public void jumpToNewsLiveFragment() {
        mView.jumpToNewsLiveFragment();
    }

    @Override
    public void jumpToMessage() {
        mView.jumpToMessage();
    }

    @Override
    public void getSyncMessage() {
        // Both flags are reset before the request, so they stay false if the request fails, the
        // snapshot is unchanged, or no matching reminder is parsed.
        PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "SystemMessage", false);
        PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "LivingMessage", false);
        String shapShot = UserInfoManager.getRemindMsgSnapshot();
         final String shapShot_final = shapShot;
        // A null or empty stored snapshot is sent as an empty string.
        mIHomePageApi.doQuerySyncMessageReq(3, TextUtils.isEmpty(shapShot) ? "" : shapShot, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                remindMsgs = new ArrayList<>();
                try {

                    // RspHeader and RspJson are read as strings and parsed again as JSON objects;
                    // a missing key throws JSONException, which ends processing of the whole
                    // response.
                    String responseHeader = response.getString("RspHeader");
                    JSONObject responseHeader_josn = new JSONObject(responseHeader);
                    int errNo = responseHeader_josn.getInt("ErrNo");
                    // Only ErrNo 200 is handled; any other value leaves the view, snapshot and
                    // cache untouched.
                    if (errNo == 200) {
                        String rspJson_str = response.getString("RspJson");
                        JSONObject rspJson = new JSONObject(rspJson_str);
                        final String shapShot_second = rspJson.getString("Snapshot");
                        boolean moreMsg = rspJson.getBoolean("MoreMsg");
                        if (rspJson.has("MsgList")) {
                            JSONArray msgList = rspJson.getJSONArray("MsgList");
                            // Nothing is processed when the server returns the snapshot that was
                            // sent. For example, sending an empty snapshot and receiving an empty
                            // one back skips the list, while receiving any other value with at
                            // least one entry proceeds.
                            if (!shapShot_second.equals(shapShot_final)) {
                                if(msgList.length()>0){
                                    mView.showShockPoint();
                                    // Stored before the entries are parsed, so a JSONException in
                                    // a later entry leaves the new snapshot saved while the cache
                                    // call after the loop is never reached.
                                    UserInfoManager.setRemindMsgSnapshot(shapShot_second);

                                    for (int i = 0; i < msgList.length(); i++) {

                                        JSONObject object = (JSONObject)msgList.get(i);
                                        // Time, MessageType and No are required on every entry;
                                        // Time is read as an int and No as a long.
                                        int time = object.getInt("Time");
                                        int messageType = object.getInt("MessageType");
                                        Long no = object.getLong("No");
                                        // Only MessageType 3 is handled; entries of any other type
                                        // are skipped without being saved.
                                        switch (messageType){

                                            // remind message
                                            case 3:
                                                String remind_message_json_str = object.getString("RemindMsg");
                                                JSONObject remind_message_json = new JSONObject(remind_message_json_str);
                                                int remindMsgType = remind_message_json.getInt("RemindMsgType");

                                                // Remind types 4, 8, 9, 13 and 14 are recognized,
                                                // and any other type is ignored. Each handled branch
                                                // reads its own nested JSON string and stores it
                                                // unchanged as remind_json alongside a display text.
                                                switch (remindMsgType){

                                                    // anchor level up
                                                    case 4:
                                                        String anchor_man_level_msg_json_str = remind_message_json.getString("AnchorManLevelMsg");
                                                        if (!TextUtils.isEmpty(anchor_man_level_msg_json_str)) {
                                                            STAnchorManLevelMsg anchorManLevelMsg = GsonUtil.json2Bean(anchor_man_level_msg_json_str,STAnchorManLevelMsg.class);
                                                            // Display text is built from the parsed level, so a
                                                            // level of 5 yields text containing Lv5.
                                                            String content = "恭喜您升级为Lv"+anchorManLevelMsg.getLevel()+"等级";
                                                            // Stored with remind type 9, the same type used for
                                                            // new-follower entries below.
                                                            saveToDataBase(no, time , null, anchor_man_level_msg_json_str, content, null, true, false, 9);
                                                            PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "SystemMessage", true);
                                                        }
                                                        break;


                                                    // new follower
                                                    case 9:
                                                        String relation_msg_json_str = remind_message_json.getString("RelationMsg");
                                                        if (!TextUtils.isEmpty(relation_msg_json_str)) {
                                                            STRelationMsg relationMsg = GsonUtil.json2Bean(relation_msg_json_str,STRelationMsg.class);
                                                            // Display text is the follower's name followed by a
                                                            // fixed suffix.
                                                            String content = relationMsg.getName()+"关注了你。";
                                                            saveToDataBase(no, time , null, relation_msg_json_str, content, null, true, false, 9);
                                                            PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "SystemMessage", true);
                                                        }

                                                        break;

                                                    // system message
                                                    case 8:
                                                        String system_msg_json_str = remind_message_json.getString("SystemMsg");
                                                        if (!TextUtils.isEmpty(system_msg_json_str)) {
                                                            STSystemMsg stSystemMsg = GsonUtil.json2Bean(system_msg_json_str,
                                                                    STSystemMsg.class);
                                                            // With a link, the stored text is the title (empty
                                                            // when null) joined directly to the link; without
                                                            // one, the message's plain text is stored.
                                                            if (!TextUtils.isEmpty(stSystemMsg.getHref())) {

                                                                String title = "";
                                                                if (stSystemMsg.getTitle()!=null) {
                                                                    title = stSystemMsg.getTitle();
                                                                }
                                                                saveToDataBase(no, time , null, system_msg_json_str, title+stSystemMsg.getHref(), null, true, false, 8);

                                                            } else{

                                                                saveToDataBase(no, time , null, system_msg_json_str, stSystemMsg.getText() , null, true, false, 8);

                                                            }

                                                        }
                                                        // Set even when SystemMsg is an empty string, unlike
                                                        // the other branches, which set their flag only
                                                        // after saving an entry.
                                                        PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "SystemMessage", true);

                                                        break;
                                                    // simple remind
                                                    case 13:
                                                        String simple_remind_msg_json_str = remind_message_json.getString("SimpleRemindMsg");
                                                        if (!TextUtils.isEmpty(simple_remind_msg_json_str)) {
                                                            STSimpleRemindMsg simpleRemindMsg = GsonUtil.json2Bean(simple_remind_msg_json_str, STSimpleRemindMsg.class);
                                                            // Content comes straight from the parsed message
                                                            // with no added wording.
                                                            saveToDataBase(no, time , null, simple_remind_msg_json_str, simpleRemindMsg.getContent(), null, true, false, 13);
                                                            PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "SystemMessage", true);
                                                        }
                                                        break;
                                                    // followed anchor started a live show
                                                    case 14:
                                                        String start_live_remind_msg_json_str = remind_message_json.getString("StartLiveRemindMsg");
                                                        if (!TextUtils.isEmpty(start_live_remind_msg_json_str)) {
                                                            STStartLiveRemindMsg startLiveRemindMsg = GsonUtil.json2Bean(start_live_remind_msg_json_str, STStartLiveRemindMsg.class);
                                                            String content = "您关注的"+startLiveRemindMsg.getName()+"开播了，赶快去围观吧!";
                                                            // The only branch that passes an image url, and the
                                                            // only one that raises LivingMessage instead of
                                                            // SystemMessage.
                                                            saveToDataBase(no, time , null, start_live_remind_msg_json_str, content, startLiveRemindMsg.getImageUrl(), true, false, 14);
                                                            PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "LivingMessage", true);
                                                        }
                                                        break;
                                                }

                                                break;

                                        }

                                    }
                                    // The whole batch is cached in one call after the loop, with
                                    // the second argument true; a list made only of unhandled
                                    // types caches an empty batch.
                                    RemindMsgCacheApi.saveRemindMsgList(remindMsgs, true);
                                }

                            }
                        }

                    }

                } catch (JSONException e) {
                    // Parse errors are only printed; the view gets no failure signal, and
                    // onFailure below likewise does nothing.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });

    }

    /**
     * Builds a RemindMsg and appends it to remindMsgs without writing anywhere else; remindMsgs
     * must be non-null, which holds only once a sync response has reached onSuccess.
     */
    public void saveToDataBase(Long no, Integer time , String alert, String remind_json, String content, String url, Boolean is_new, Boolean has_read, Integer remind_type) {

        RemindMsg remindMsg = new RemindMsg();
        remindMsg.setNo(no);
        remindMsg.setTime(time);
        // alert and url are set only when non-null, so for null arguments the RemindMsg keeps
        // whatever default it was constructed with; every caller here passes a null alert.
        if (alert != null) {
            remindMsg.setAlert(alert);
        }
        remindMsg.setRemind_json(remind_json);
        remindMsg.setContent(content);
        if (url != null) {
            remindMsg.setUrl(url);
        }
        remindMsg.setIs_new(is_new);
        remindMsg.setHas_read(has_read);
        remindMsg.setRemind_type(remind_type);
        remindMsgs.add(remindMsg);
    }

}
