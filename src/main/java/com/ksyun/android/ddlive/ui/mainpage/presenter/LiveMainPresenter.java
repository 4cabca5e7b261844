/*
 * Presenter for the main live page: it drives the screen through LiveMainContract.View and reaches
 * the server through UserApi, HomePageApi, UniversalApi and RoomApi callbacks. IM setup either
 * connects with the stored token or fetches a new one first. Token fetch failures and token
 * rejection share one bounded retry counter. Rule messages are synced into the cache using a
 * snapshot string kept in preferences, and the start-page list is refreshed with its images queued
 * for download. Going live first queries the audit state, then checks runtime permissions, then
 * asks the view to navigate. The presenter registers on EventBus in its constructor and
 * unregisters after handling the first GPS-permission event.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EAnchorAuditType;
import com.ksyun.android.ddlive.bean.protocol.response.GetImTokenResponse;
import com.ksyun.android.ddlive.bean.protocol.response.MessageLinkResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryStartPageListResponse;
import com.ksyun.android.ddlive.bean.protocol.response.SyncMessageContent;
import com.ksyun.android.ddlive.bean.protocol.response.SyncMessageList;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.dao.api.ChatRoomRuleMsgCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.push.KsyunPushUtil;
import com.ksyun.android.ddlive.ui.mainpage.contract.LiveMainContract;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.MediaUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.utils.Utils;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LiveMainPresenter implements LiveMainContract.Presenter  {
    private static final String TAG = "LiveMainPresenter";
    private UniversalApi universalApi = new UniversalApi();
    /**
     * Running number given to each ChatRoomRuleMsg. It is never reset, so numbers keep rising
     * across sync calls for the life of the presenter: two syncs of three rules each give 1–3,
     * then 4–6.
     */
    private long no = 0;
    /**
     * mList, content, href, time and messageType are scratch fields written only inside
     * initSyncMessage's success callback, and each sync overwrites them.
     */
    private ArrayList<SyncMessageList> mList;
    private String content;
    private String href;
    private int time;
    private int messageType;
    /**
     * Filled only by saveToDataBase, which appends to it; nothing in this class reads it.
     */
    private ArrayList<RemindMsg> remindMsgs = new ArrayList<>();
    /**
     * Holds the rule messages from the latest sync. It is cleared at the start of each sync that
     * returns messages, and the whole list is handed to the cache on every save.
     */
    private List<ChatRoomRuleMsg>  item = new ArrayList<>();
    private UserApi mIUserApi;
    private LiveMainContract.View mView;
    private HomePageApi mIHomePageApi;
    private Context mContext;
    /**
     * Counts token-fetch retries and is never reset. It is shared by fetch failures and
     * onTokenIncorrect, so all retry attempts over the presenter's lifetime draw from one budget.
     */
    private int mGetRongImTokenRetryNum = 0;
    private static final int GET_RONG_IM_TOKEN_RETRY_COUNT_MAX = 3;
    /**
     * Volatile so that a cancel written through setGetRongImTokenCanceled on one thread is seen by
     * the HTTP and IM callbacks that call retryGetTokenAction.
     */
    private volatile boolean isGetRongImTokenCanceled;
    private final RoomApi mRoomApi;
    private final BlackListLoader mBlackListLoader = new BlackListLoader();

    /**
     * Keeps the injected collaborators but creates its own RoomApi. From this point the instance
     * receives EventBus events.
     */
    public LiveMainPresenter(UserApi IUserApi, UniversalApi universalApi, LiveMainContract.View IHomePageView,
                             HomePageApi IHomePageApi , Context context){
        mIUserApi = IUserApi;
        mUniversalApi = universalApi;
        mView = IHomePageView;
        mIHomePageApi = IHomePageApi;
        mContext = context;
        mRoomApi = new RoomApi();
        // Registration happens at construction time. The only unregister in this class is in the
        // GPS-permission handler; LiveMainActivity also unregisters it when it is destroyed.
        EventBus.getDefault().register(this);
    }
    /**
     * Final and assigned in the constructor, while queryStartPageInfo uses the separate
     * universalApi field created at declaration.
     */
    private final UniversalApi mUniversalApi;
    public static final int TYPE_QUERY_UNIVERSAL_CONFIG_ALL_ATTR = -1;

    @Override
    public void initIMConnection() {
        LogUtil.e(TAG, "initIMConnection UserInfoManager.getToken() = " + UserInfoManager.getToken());
        //已有token时直接连接融云
        if (!TextUtils.isEmpty(UserInfoManager.getToken())) {
            connectRongIM();
        } else {
            //执行doget token操作
            doGetTokenAction();
        }
    }

    /**
     * 初始化拉取黑名单数据
     */
    @Override
    public void initBlackList() {
        mBlackListLoader.load(null);
    }

    /**
     * Requests a token. On success it stores the token and connects; a non-success response or an
     * HTTP failure goes to retryGetTokenAction, which repeats this request.
     */
    private void doGetTokenAction() {
        UserApi.doGetRongIMToken(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<GetImTokenResponse> resp = BaseParser.parseJsonObject(response, GetImTokenResponse.class);

                // Error number 1020 only adds a toast. The branch doesn't return, so the response
                // still reaches the success check below and, unless successful, is retried.
                if (resp.getErrNo() == 1020) {
                    LogUtil.e(TAG, "doGetTokenAction onFailure get token failure ");

                    Toast.makeText(mContext, mContext.getResources().getString(R.string.activity_live_token_upper_limit), Toast.LENGTH_SHORT).show();
                }
                if (resp.isSuccess()) {
                    // The token must be stored before connecting, because connectRongIM reads it
                    // from UserInfoManager rather than taking it as an argument.
                    UserInfoManager.setToken(resp.getRspObject().getToken());
                    connectRongIM();
                } else {
                    retryGetTokenAction();
                }
            }
            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e(TAG, "doGetTokenAction onFailure ksvcHttpError.getCode" + ksvcHttpError.getCode());
                LogUtil.e(TAG, "doGetTokenAction onFailure ksvcHttpError.getMessage" + ksvcHttpError.getMessage());
                retryGetTokenAction();
            }
        });
    }

    /**
     * The counter is checked before it is incremented, so it passes at 0, 1, 2 and 3. That allows
     * four retries after the first request, five requests in all. Once the counter reaches 4, or
     * after a cancel, failures simply stop with no further report.
     */
    private void retryGetTokenAction() {
        if(!isGetRongImTokenCanceled && mGetRongImTokenRetryNum <= GET_RONG_IM_TOKEN_RETRY_COUNT_MAX){
            mGetRongImTokenRetryNum++;
            doGetTokenAction();
        }
    }

    /**
     * Blocks only future retries; a request already in flight still completes, and its success
     * still connects.
     */
    public void setGetRongImTokenCanceled(boolean getRongImTokenCanceled) {
        isGetRongImTokenCanceled = getRongImTokenCanceled;
    }

    /**
     * Uses whatever token UserInfoManager holds when called. Only onTokenIncorrect leads to
     * another attempt; onSuccess and onError just log.
     */
    private void connectRongIM() {
        LogUtil.d(TAG, "connect token = " + UserInfoManager.getToken());
        //连接融云服务器
        KsyunIMUtil.connect(UserInfoManager.getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                //token 不正确时去服务器重新获取 token
                LogUtil.e(TAG, "connectRongIM onTokenIncorrect  ");
                // The stored token is cleared first so that a fresh one fetched from the server
                // replaces it. This path goes through the retry limit.
                UserInfoManager.setToken(null);
                retryGetTokenAction();
            }

            @Override
            public void onSuccess(String userId) {
                LogUtil.d(TAG, "userId = " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // No reconnect or retry happens on this path.
                LogUtil.e(TAG, "connectRongIM onError errorCode = " + errorCode);
            }
        });
    }

    @Override
    public void initSyncMessage() {

        // A missing snapshot is sent as an empty string, so the first sync asks without a
        // snapshot.
        String snapShotMessage = PreferencesUtil.getString("snapshotmessage");

        mIHomePageApi.doQuerySyncMessageReq(4, TextUtils.isEmpty(snapShotMessage)?"":snapShotMessage,new KsvcHttpCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<MessageLinkResponse> resp = BaseParser.parseJsonObject(response, MessageLinkResponse.class);
                MessageLinkResponse messageLinkResponse = resp.getRspObject();

                if (resp.isSuccess()) {
                    messageLinkResponse.getSnapshot();
                    messageLinkResponse.isMoreMsg();
                    // Only the first message in the returned list is used; its time, type and rule
                    // list feed every ChatRoomRuleMsg built below.
                    mList = resp.getRspObject().getMessageList();

                    if (!Utils.isEmpty(mList)) {
                        time = mList.get(0).getTime();
                        messageType = mList.get(0).getMessageType();

                        // Clearing keeps item limited to this sync's rules, so the saves below
                        // don't re-send rules from earlier syncs.
                        if(item.size()>0){
                            LogUtil.d(TAG, "item.clear() ...");
                            item.clear();
                        }

                        if (!Utils.isEmpty(mList.get(0).getRuleList())) {
                            for (int i = 0; i < mList.get(0).getRuleList().size(); i++) {
                                // getContent() is dereferenced without a null check, and each rule
                                // overwrites the shared content field.
                                content = mList.get(0).getRuleList().get(i).getContent().toString();
                                // href is reset for each rule, so a rule without a link gets none.
                                href = null;
                                if (!TextUtils.isEmpty(mList.get(0).getRuleList().get(i).getHref())) {
                                    href = mList.get(0).getRuleList().get(i).getHref().toString();
                                }

                                ChatRoomRuleMsg text = new ChatRoomRuleMsg();
                                // Incremented before use, so the first rule ever built gets number
                                // 1.
                                no++;

                                // Every rule in one sync shares the first message's time and type;
                                // only no, href and content differ between them.
                                text.setTime(time);
                                text.setNo(no);
                                text.setType(messageType);
                                if (!TextUtils.isEmpty(href)) {
                                    text.setHref(href);
                                }
                                if (!TextUtils.isEmpty(content)) {
                                    text.setContent(content);
                                }

                                item.add(text);
                                // Runs once per rule with the list built so far. For three rules
                                // the cache receives lists of sizes 1, 2 and 3.
                                saveDataToDB();
                            }
                            // The snapshot is stored only when the first message has a non-empty
                            // rule list and the value differs from the one sent. A response with
                            // no messages or no rules leaves the saved snapshot unchanged.
                            if(!resp.getRspObject().getSnapshot().equals(snapShotMessage)){
                                PreferencesUtil.putString("snapshotmessage", resp.getRspObject().getSnapshot());
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e(TAG, "doQuerySyncMessageReq error =" + ksvcHttpError);
            }
        });
    }

    @Override
    public void getSystemMessage() {
    }

    @Override
    public void giveUpLiveStream() {
        // Nothing is sent when the user has no anchor room, that is, when the id is 0. Both
        // outcomes of endLive are only logged.
        if (mRoomApi != null) {
            if (UserInfoManager.getUserInfo().getAnchorRoomId() != 0) {
                //退出视频中心服务器直播流
                mRoomApi.endLive(UserInfoManager.getUserInfo().getAnchorRoomId(), new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("eflake", "LiveMainPresenter giveUpLiveStream success");
                        //不用关注结果
                    }
                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        Log.d("eflake", "LiveMainPresenter giveUpLiveStream failure");
                        //不用关注结果
                    }
                });
            }
        }
    }

    @Override
    public void jumpToLiveStreamWithResume() {
        //弹出界面
        mView.jumpToLiveStreamWithResume();
    }

    /**
     * 将系统消息加入消息列表
     */
    public void saveToDataBase(Long no, Integer time, String alert,
                               String remind_json, String content, String url,
                               Boolean is_new, Boolean has_read, Integer remind_type){

        // Builds a RemindMsg from the arguments and appends it to the in-memory remindMsgs list;
        // no storage call happens here. Alert and url are set only when non-null, and the other
        // fields are set as given, including nulls.
        RemindMsg remindMsg = new RemindMsg();

        remindMsg.setNo(no);
        remindMsg.setTime(time);

        if (alert != null) {
            remindMsg.setAlert(alert);
        }

        remindMsg.setRemind_json(remind_json);
        remindMsg.setContent(content);

        if(url != null){
            remindMsg.setUrl(url);
        }

        remindMsg.setIs_new(is_new);
        remindMsg.setHas_read(has_read);
        remindMsg.setRemind_type(remind_type);

        remindMsgs.add(remindMsg);
    }

    private void saveDataToDB(){
        LogUtil.d(TAG, "saveDataToDB ......");
        // Passes the whole current item list each time, not just the newest rule.
        ChatRoomRuleMsgCacheApi.saveChatRoomRuleMsgList(item,false);
    }

    @Override
    public void queryUserInfo() {
        UserInfoManager.refreshUserData();
    }

    /**
     * Delivered on the main thread. Unregistering right after the first event means later GPS
     * events, and every other subscription of this instance, are no longer received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventCheckGpsPermisson msg) {
        mView.checkGpsPermission();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void queryStartPageInfo() {

        // Calls the universalApi created at field declaration, not the instance passed to the
        // constructor.
        universalApi.queryStartPageInfoRequest(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<QueryStartPageListResponse> responseBaseResponse =
                        BaseParser.parseJsonObject(response,QueryStartPageListResponse.class);
                // A failed response or a missing body leaves the stored start pages untouched.
                if (responseBaseResponse.isSuccess() && responseBaseResponse.getRspObject() != null) {
                    List<StartPageInfo> startPageInfoList =
                            responseBaseResponse.getRspObject().getStartPageList();

                    if(startPageInfoList == null) {
                        startPageInfoList = new ArrayList<>();
                    }

                    OrmPersistManager ormPersistManager = OrmPersistManager.getInstance();
                    // All stored StartPageInfo rows are deleted before anything is saved. A
                    // successful response with a null or empty list therefore leaves none stored.
                    ormPersistManager.deleteAllObject(StartPageInfo.class);
                    if(startPageInfoList.size() > 0) {
                        // 下载 启动页配置项的图片
                        for (StartPageInfo item : startPageInfoList) {
                            // The file is named by id plus the URL's extension: id 12 with a
                            // ".png" URL gives the start-image directory, a separator, then
                            // "12.png", assuming getExtension returns "png".
                            String imagePath = MediaUtil.getStartImageDir() + File.separator + item.getId() +
                                    "." + FileUtil.getExtension(item.getImageUrl());
                            // The local path is set before saving, so stored rows carry it even
                            // while their download is still pending.
                            item.setLocalImagePath(imagePath);
                            EventBus.getDefault().post(
                                    new KsyunEventBus.DownloadCreateEvent(imagePath,
                                            item.getImageUrl(), item.getId()
                                    )
                            );
                        }
                        // Saved only after a download event has been posted for every item.
                        OrmPersistManager.getInstance().saveObjects(startPageInfoList);
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e(TAG, "queryStartPageInfo::onFailure()");
            }
        });
    }

    @Override
    public void clickLiveBtn(){
        // Dangerous permissions need a runtime request from API 23; below that they are granted at
        // install, so the view navigates directly.
        if (Build.VERSION.SDK_INT >= 23) {
            //android6.0以上敏感权限需要运行时申请
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                // The live screen opens only when every permission was granted; otherwise the
                // denied message is shown.
                @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (!report.areAllPermissionsGranted()) {
                        mView.showPermissionDenied();
                        return;
                    }
                    //跳转到直播
                    mView.jumpToLiveStreamPrepare();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    // Shows the denied message but continues the request, so the system dialog
                    // still appears and onPermissionsChecked decides the final outcome.
                    mView.showPermissionDenied();
                    permissionToken.continuePermissionRequest();
                }
            }, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,Manifest.permission.MODIFY_AUDIO_SETTINGS);
        } else {
            //跳转到直播
            mView.jumpToLiveStreamPrepare();
        }
    }

    @Override
    public void queryAuditState(){
        // Every branch of both callbacks calls hideLoading, so the indicator is cleared whatever
        // the result.
        mView.showLoading();
        UserApi.doQueryauditstate(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                BaseResponse<EAnchorAuditType> resp = BaseParser.parseJsonObject(response, EAnchorAuditType.class);

                if(resp.isSuccess()){
                    // State 3 proceeds to the permission check in clickLiveBtn, 7 shows an error
                    // toast and 1 opens the protocol screen. Any other value opens the authority
                    // screen with that state and the server's reason.
                    int auditState = resp.getRspObject().getType();
                        if(auditState == 3){
                            //审核通过
                            clickLiveBtn();
                        }else if(auditState == 7){
                            mView.showErrorToast(mContext.getResources().getString(R.string.anchor_has_baned));
                        }else if(auditState == 1){
                            //跳转到签约协议
                            mView.jumpToAnchorProtocol();
                        }else{
                            //跳转到主播认证界面
                            mView.jumpToAnchorAuthority(auditState, resp.getRspObject().getReason());
                        }
                    }else{
                        mView.hideLoading();
                        // The server's own error message is preferred; the generic audit-failed
                        // string is used only when it is empty.
                        String serverErrorStr = resp.getRspHeader().getErrMsg();
                        if(!TextUtils.isEmpty(serverErrorStr)) {
                            mView.showErrorToast(serverErrorStr);
                        }else{
                            mView.showErrorToast(mContext.getResources().getString(R.string.anchor_audit_query_failed));
                        }
                    }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // Code -1 gets the no-network message; every other failure code gets the generic
                // audit-failed message.
                if(ksvcHttpError.getCode()==-1){
                    mView.hideLoading();
                    mView.showErrorToast(mContext.getResources().getString(R.string.app_not_have_network));
                }else{
                    mView.hideLoading();
                    mView.showErrorToast(mContext.getResources().getString(R.string.anchor_audit_query_failed));
                }
            }
        });
    }

    @Override
    public void tabChanged(String tab){

    }
    @Override
    public void onResume() {
        Utils.sendUserRoomState(1, null);
    }
    @Override
    public void initPushConnection(Context context) {
        // Push initialization gets the application context rather than the one passed in.
        KsyunPushUtil.init(context.getApplicationContext());
        registerMessageReceiver();
    }
    private void registerMessageReceiver() {


    }
}
