/*
 * Syncs reminder messages from the server, starting at the snapshot stored after the previous
 * sync. It caches system messages and sets the "SystemMessage" and "LivingMessage" preference
 * flags that decide which indicators the view shows. getSyncMessage parses the reply by hand. If
 * the snapshot has changed and messages are present, it stores the new snapshot and walks the
 * list. Each system message becomes a RemindMsg through saveToDataBase, and the batch is saved
 * with RemindMsgCacheApi; other reminder types only set flags. Whether the request succeeds, fails
 * or hits a JSON error, checkLivingOrSystemMessage then shows indicators from the stored flags.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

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
import com.ksyun.android.ddlive.ui.mainpage.contract.HomePageMessageContract;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageMessagePresenter implements HomePageMessageContract.Presenter {

    private HomePageApi mIHomePageApi;
    private HomePageMessageContract.View mView;
    /**
     * Buffer that saveToDataBase fills while one reply is parsed; it is null until the first
     * successful reply and recreated for each one, so earlier entries are never saved twice.
     */
    private ArrayList<RemindMsg> remindMsgs;

    public HomePageMessagePresenter(HomePageMessageContract.View view,HomePageApi homePageApi){
        mView = view;
        mIHomePageApi = homePageApi;
    }

    @Override
    public void jumpToSystemMesage() {
        mView.jumpToSystemMesage();
    }

    @Override
    public void jumpToLiveMessage() {
        mView.jumpToLiveMessage();
    }

    @Override
    public void getSyncMessage() {
        // The snapshot marks how far the last sync reached; a null or empty value is sent as "".
        String shapShot = UserInfoManager.getRemindMsgSnapshot();
        mIHomePageApi.doQuerySyncMessageReq(3, TextUtils.isEmpty(shapShot) ? "" : shapShot, new KsvcHttpCallback(){
            @Override
            public void onSuccess(JSONObject response) {
                remindMsgs = new ArrayList<>();
                try {
                    // RspHeader and RspJson are read as strings and parsed a second time into JSON
                    // objects before their fields are used.
                    String responseHeader = response.getString("RspHeader");
                    JSONObject responseHeader_josn = new JSONObject(responseHeader);
                    int errNo = responseHeader_josn.getInt("ErrNo");
                    // Only ErrNo 200 is processed; any other code skips straight to the indicator
                    // check after the try block.
                    switch (errNo){
                        case 200:
                            String rspJson_str = response.getString("RspJson");
                            JSONObject rspJson = new JSONObject(rspJson_str);
                            String shapShot_second = rspJson.getString("Snapshot");
                            rspJson.getBoolean("MoreMsg");
                            if(rspJson.has("MsgList")){
                                JSONArray msgList = rspJson.getJSONArray("MsgList");
                                //根据第一次和第二次snapshot是否一样来判断是否有消息
                                if((!shapShot_second.equals(shapShot))&&msgList.length()>0){
                                    // The new snapshot is stored only when it differs from the one
                                    // sent and the list is non-empty. Example: sending A and
                                    // getting B with two messages stores B and walks both, and the
                                    // next sync sends B. It is stored before the loop, so a
                                    // JSONException inside the loop leaves B in place and skips
                                    // the batch save below.
                                    UserInfoManager.setRemindMsgSnapshot(shapShot_second);
                                    for (int i = 0; i < msgList.length(); i++) {
                                        JSONObject object = (JSONObject) msgList.get(i);
                                        int time = object.getInt("Time");
                                        int messageType  = object.getInt("MessageType");
                                        long no = object.getLong("No");
                                        // Only MessageType 3 is handled; entries of other types
                                        // are skipped, though they still count toward the snapshot
                                        // change.
                                        switch (messageType){
                                            case 3:
                                                //提醒消息
                                                String remind_message_json_str  = object.getString("RemindMsg");
                                                JSONObject remind_message_json = new JSONObject(remind_message_json_str);
                                                int remin_msgType = remind_message_json.getInt("RemindMsgType");
                                                // Only type 8 adds to the batch; types 4, 9 and 13
                                                // just set SystemMessage, type 14 sets
                                                // LivingMessage, and any other type does nothing.
                                                switch (remin_msgType){
                                                    case 4://ANCHOR_MAN_LEVEL_MESSAGE
                                                        String anchor_man_level_msg_json_str = remind_message_json.getString("AnchorManLevelMsg");
                                                        if(!TextUtils.isEmpty(anchor_man_level_msg_json_str)){
                                                            // A level message only raises the SystemMessage
                                                            // flag; nothing is added to the batch for it.
                                                            STAnchorManLevelMsg anchorManLevelMsg = GsonUtil.json2Bean(anchor_man_level_msg_json_str,STAnchorManLevelMsg.class);
                                                            String s = "恭喜您升级为Lv" + anchorManLevelMsg.getLevel() + "等级";
                                                            PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "SystemMessage",true);
                                                        }
                                                        break;

                                                    case 8://系统消息
                                                        String system_msg_json_str = remind_message_json.getString("SystemMsg");
                                                        if(!TextUtils.isEmpty(system_msg_json_str)){
                                                            STSystemMsg stSystemMsg = GsonUtil.json2Bean(system_msg_json_str,STSystemMsg.class);
                                                            // With an Href, the stored content is the text
                                                            // followed by the Href, and a null text counts as
                                                            // empty, so only the Href remains. Without an Href,
                                                            // getText is passed as is and may be null.
                                                            if(!TextUtils.isEmpty(stSystemMsg.getHref())){
                                                                String text = "";
                                                                if(stSystemMsg.getText()!=null) {
                                                                    text = stSystemMsg.getText();
                                                                }
                                                                saveToDataBase(no,time,null,system_msg_json_str,text+stSystemMsg.getHref(),null,true,false,remin_msgType);
                                                            }else{
                                                                saveToDataBase(no,time,null,system_msg_json_str,stSystemMsg.getText(),null,true,false,remin_msgType);
                                                            }
                                                        }
                                                        // Unlike the other cases, this flag is set even when
                                                        // the SystemMsg string is empty.
                                                        PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext,"SystemMessage",true);
                                                        break;

                                                    case 9://好友关系消息
                                                        String relation_msg_json_str = remind_message_json.getString("RelationMsg");
                                                        if(!TextUtils.isEmpty(relation_msg_json_str)){
                                                            STRelationMsg msg = GsonUtil.json2Bean(relation_msg_json_str,STRelationMsg.class);
                                                            PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext,"SystemMessage",true);
                                                        }
                                                        break;

                                                    case 13://简单提醒消息
                                                        String simple_remind_msg_json_str = remind_message_json.getString("SimpleRemindMsg");
                                                        if(!TextUtils.isEmpty(simple_remind_msg_json_str)){
                                                            STSimpleRemindMsg msg = GsonUtil.json2Bean(simple_remind_msg_json_str,STSimpleRemindMsg.class);
                                                            PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext,"SystemMessage",true);
                                                        }
                                                        break;
                                                    case 14://开播提醒
                                                        String start_live_remind_msg_json_str = remind_message_json.getString("StartLiveRemindMsg");
                                                        if(!TextUtils.isEmpty(start_live_remind_msg_json_str)){
                                                            STStartLiveRemindMsg startLiveRemindMsg = GsonUtil.json2Bean(start_live_remind_msg_json_str,STStartLiveRemindMsg.class);
                                                            String s = "您关注的"+startLiveRemindMsg.getName()+"开播了，赶快去围观吧!";
                                                            // This is the only branch that sets LivingMessage,
                                                            // which is the only flag behind
                                                            // showLivingMessageView.
                                                            PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext,"LivingMessage",true);
                                                        }

                                                        break;

                                                }
                                                break;
                                        }
                                    }
                                    // Saves every system message buffered from this reply in one
                                    // call; it runs even when the batch is empty.
                                    RemindMsgCacheApi.saveRemindMsgList(remindMsgs, true);
                                }
                            }
                            break;
                    }
                }catch (JSONException e){
                    // Parse errors are printed and swallowed, so control still reaches the
                    // indicator check and flags set earlier are honoured.
                    e.printStackTrace();
                }
                checkLivingOrSystemMessage();
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // On network failure no flags change, but indicators already flagged are still
                // shown.
                checkLivingOrSystemMessage();
            }
        });
    }

    @Override
    public void saveSystemMessage() {

    }

    @Override
    public void checkLivingOrSystemMessage() {
        // The two flags are checked independently, so both views can be shown. This method never
        // clears them, so each call shows the indicators again while the flags stay true.
        if(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext,"LivingMessage",false)){
            mView.showLivingMessageView();
        }
        if(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext,"SystemMessage",false)){
            mView.showSystemMessageView();
        }
    }

    //加入待保存的提醒消息列表remindMsgs
    public void saveToDataBase(Long no, Integer time, String alert, String remind_json, String content, String url, Boolean is_new, Boolean has_read, Integer remind_type){
        // Appends to remindMsgs, so this may run only after a successful sync reply has created
        // that list. A null alert or url skips its setter and leaves the RemindMsg default in
        // place.
        RemindMsg remindMsg = new RemindMsg();
        remindMsg.setNo(no);
        remindMsg.setTime(time);
        if(alert!=null)remindMsg.setAlert(alert);
        remindMsg.setRemind_json(remind_json);
        remindMsg.setContent(content);
        if(url!=null)remindMsg.setUrl(url);
        remindMsg.setIs_new(is_new);
        remindMsg.setHas_read(has_read);
        remindMsg.setRemind_type(remind_type);
        remindMsgs.add(remindMsg);
    }
}
