/*
 * Drives a private-message screen: it pages locally held messages into the view, sends letters and
 * refreshes the other user's profile. A new letter is first stored through PrivateLetterApi and
 * marked SENDING. It is then posted to the server by sendMailServer, whose result marks it SENT or
 * FAILED and refreshes the view; a resend skips the storing step and reuses the given Message.
 * Without a network, a newly stored letter is not posted; instead a 10-second timer runs
 * delayRunnable, which marks the Message held in the shared mMessage field FAILED. getSTMailMsg
 * reads mOtherInfo, so sendMessage must have set it before any mail payload is built.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STMailMsg;
import com.ksyun.android.ddlive.bean.message.STSendMail;
import com.ksyun.android.ddlive.bean.message.STSendMailRsp;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.PrivateLetterContract;
import com.ksyun.ks3.util.NetworkUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONObject;

public class PrivateLetterPresenter implements PrivateLetterContract.Presenter {

    private final PrivateLetterContract.View mvpView;
    private static final String TAG = PrivateLetterPresenter.class.getSimpleName();
    /**
     * Page size for doGetDataAction; it is public, static and not final, so a change affects every
     * instance.
     */
    public static int LOAD_NUM = 19;
    /**
     * Start index of the next window into the message list; it only grows, by LOAD_NUM per full
     * page, and nothing in this class resets it.
     */
    private int INDEX_NUM = 0;
    /**
     * Receiver info from the latest sendMessage call; getSTMailMsg reads its official flag, so it
     * is null until sendMessage has run.
     */
    OtherInfo mOtherInfo;
    /**
     * Last window handed to the view; subList returns a view backed by the caller's list, so later
     * structural changes to that list affect it.
     */
    private List<Message> singleMessageList;
    private Context mContext;
    /**
     * True until the first doGetDataAction call with a non-null list; only that call may show a
     * partial page.
     */
    boolean isFirstLoad=true;

    public PrivateLetterPresenter(PrivateLetterContract.View taskView, Context context) {
        mvpView = taskView;
        mContext = context;
    }

    /**
     * Slices the next window out of the full message list the caller passes in, so each call
     * expects the same list, possibly grown. hideLoading is called on every path, including a null
     * list.
     */
    @Override
    public void doGetDataAction(List<Message> messageList) {
        mvpView.hideLoading();
        if (messageList != null) {
            // The first call shows whatever exists from index 0: with 12 messages it shows indexes
            // 0 to 11 and INDEX_NUM stays 0.
            if(isFirstLoad){
                isFirstLoad = false;
                // With more than 19 messages the first 19 are shown and INDEX_NUM becomes 19, so
                // the next window starts right after the last shown index.
                if (messageList.size() > INDEX_NUM + LOAD_NUM) {
                    singleMessageList = messageList.subList(INDEX_NUM, INDEX_NUM + LOAD_NUM);
                    // INDEX_NUM advances by LOAD_NUM, so each later page starts where the previous
                    // one ended.
                    INDEX_NUM += LOAD_NUM;
                    LogUtil.d(TAG,"11  INDEX_NUM = "+INDEX_NUM);
                } else {
                    singleMessageList = messageList.subList(INDEX_NUM, messageList.size());
                    LogUtil.d(TAG,"22  INDEX_NUM = "+INDEX_NUM+"<>messageList.size() = "+messageList.size());
                }
            }else{
                // Later calls show a window only when the list extends past it: with INDEX_NUM 19
                // and 45 messages, indexes 19 to 37 are shown and INDEX_NUM becomes 38; with 30
                // messages nothing is shown.
                if (messageList.size() > INDEX_NUM + LOAD_NUM) {
                    singleMessageList = messageList.subList(INDEX_NUM, INDEX_NUM + LOAD_NUM);
                    INDEX_NUM += LOAD_NUM;
                    LogUtil.d(TAG,"else 11  INDEX_NUM = "+INDEX_NUM);
                } else{
                    singleMessageList = null;
                    LogUtil.d(TAG,"else 22  INDEX_NUM = "+INDEX_NUM);
                }

            }
            // Only a non-empty window reaches setRecyclerViewData; an empty or null one leaves the
            // view as it was.
            if (singleMessageList != null&&singleMessageList.size()>0) {
                mvpView.setRecyclerViewData(singleMessageList);
                mvpView.hideLoading();
            }else{
                mvpView.hideLoading();
            }
        } else {
            mvpView.hideLoading();
        }
    }

    /**
     * Created on the thread that constructs the presenter, so the timeout Runnable runs on that
     * thread's Looper.
     */
    private Handler mHandler = new Handler();
        /**
         * Stores mOtherInfo first, then branches on connectivity and isResend; a resend never
         * creates a new stored message and goes straight to sendMailServer with msg, online or
         * not.
         */
        @Override
        public void sendMessage(final int openId, final String content, OtherInfo otherInfo, final int level, final boolean isResend, final Message msg) {
        mOtherInfo = otherInfo;
       if( NetworkUtil.isNetworkConnected(mContext)){
           LogUtil.d(TAG,"isResend  =  "+isResend);
           if(isResend){
               sendMailServer(openId,content,level,msg);
           }else{
               // A new letter is stored through the IM client first, and it is posted to the
               // server only after its status is set to SENDING. The stored Message is passed on
               // so its id can later be marked SENT or FAILED.
               PrivateLetterApi.sendMessage(openId,new STSendMail(getSTMailMsg(openId,content)),otherInfo,new RongIMClient.ResultCallback<Message>() {
                   @Override
                   public void onSuccess(final Message message) {
                       LogUtil.d(TAG,"sendMessage  onSuccess ");
                       PrivateLetterApi.setMessageSentStatus(message.getMessageId(), Message.SentStatus.SENDING, new RongIMClient.ResultCallback<Boolean>() {
                           @Override
                           public void onSuccess(Boolean aBoolean) {
                               LogUtil.d(TAG," onSuccess  sending ");

                               //发送邮件到服务器
                               sendMailServer(openId,content,level,message);
                           }

                           // If the SENDING status cannot be saved, the letter is never posted and
                           // only a log line is written.
                           @Override
                           public void onError(RongIMClient.ErrorCode errorCode) {
                               LogUtil.e(TAG,"savadb  onError  sending ");
                           }
                       });
                   }
                   // If storing fails, nothing else happens: no status, no server call, no view
                   // refresh.
                   @Override
                   public void onError(RongIMClient.ErrorCode errorCode) {
                       LogUtil.e(TAG,"savadb  Error");
                   }
               });
           }

       }else{
           // Offline resends still call sendMailServer, and no timer is started for them.
           if(isResend){
               sendMailServer(openId,content,level,msg);
           }else{
               PrivateLetterApi.sendMessage(openId,new STSendMail(getSTMailMsg(openId,content)),otherInfo,new RongIMClient.ResultCallback<Message>() {
                   @Override
                   public void onSuccess(final Message message) {
                       // Records the stored message in the shared field that delayRunnable reads.
                       mMessage = message;
                       LogUtil.d(TAG,"no net onSuccess  sendMessage  onSuccess ");
                       PrivateLetterApi.setMessageSentStatus(message.getMessageId(), Message.SentStatus.SENDING, new RongIMClient.ResultCallback<Boolean>() {
                           @Override
                           public void onSuccess(Boolean aBoolean) {
                               LogUtil.d(TAG,"no net onSuccess onSuccess  sending ");
                               // The view is refreshed while the letter shows as SENDING; on this
                               // path the letter is never posted to the server, only failed later
                               // by the timer.
                               mvpView.refrshMessage();
                               // Offline send: after 10000 ms (10 s) the stored message is marked
                               // FAILED. Each timeout sets mMessage to its own message before
                               // running delayRunnable.
                               mHandler.postDelayed(new Runnable() {
                                   @Override
                                   public void run() {
                                       mMessage = message;
                                       delayRunnable.run();
                                   }
                               },10000);
                           }

                           @Override
                           public void onError(RongIMClient.ErrorCode errorCode) {
                               LogUtil.e(TAG,"no net onSuccess savadb  onError  sending ");
                           }
                       });
                   }

                   @Override
                   public void onError(RongIMClient.ErrorCode errorCode) {
                       LogUtil.e(TAG,"no net onError savadb  Error");
                   }
               });
           }
            }
    }

    /**
     * Message that delayRunnable marks FAILED; the offline path of sendMessage sets it, and each
     * pending timeout writes its own message here just before running.
     */
    private Message mMessage;
    /**
     * Posts the letter to the server and records the outcome on msg through the IM client. A
     * successful response marks it SENT; a failed response or a transport error shows an error and
     * marks it FAILED. Every status that is saved refreshes the view. msg must not be null, since
     * every callback reads its id.
     */
    @Override
    public void sendMailServer(int openId,String content,int level,Message msg) {
        final Message message=msg;
        PrivateLetterApi.sendMailServer(openId, new STSendMail(getSTMailMsg(openId, content)), new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<STSendMailRsp> resp = BaseParser.parseJsonObject(response, STSendMailRsp.class);
                if(resp.isSuccess()){
                    PrivateLetterApi.setMessageSentStatus(message.getMessageId(), Message.SentStatus.SENT, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            LogUtil.d(TAG,"sendMailServer  onSuccess  sent ");
                            mvpView.refrshMessage();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            LogUtil.e(TAG,"sendMailServer  onError  sent ");
                        }
                    });

                }else{
                    // A server-supplied error message takes precedence; an empty one falls back to
                    // the private_send_failed string.
                    String failMsg = resp.getRspHeader().getErrMsg();
                    LogUtil.d(TAG,"failMsg = "+failMsg);
                    if(!TextUtils.isEmpty(failMsg)){
                        mvpView.showError(failMsg);
                    }else{
                        mvpView.showError(mContext.getResources().getString(R.string.private_send_failed));
                    }
                    // The error is shown before the FAILED status is saved, so it appears even if
                    // saving fails, while the refresh happens only when saving succeeds.
                    PrivateLetterApi.setMessageSentStatus(message.getMessageId(), Message.SentStatus.FAILED, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            LogUtil.d(TAG,"sendMailServer 11 onSuccess  send failed ");
                            mvpView.refrshMessage();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            LogUtil.e(TAG,"sendMailServer 11 onError  send failed ");
                        }
                    });
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e(TAG, "onFailure: " + ksvcHttpError.getMessage());

                mvpView.showError(mContext.getResources().getString(R.string.private_send_failed));
                PrivateLetterApi.setMessageSentStatus(message.getMessageId(), Message.SentStatus.FAILED, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        LogUtil.d(TAG,"sendMailServer 22 onSuccess  send failed ");
                        mvpView.refrshMessage();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtil.e(TAG,"sendMailServer  22 onError  send failed code = "+errorCode.getMessage()+"<<>>code ="+errorCode.getValue());
                    }
                });
            }
        });

    }

    /**
     * Timeout action: marks mMessage FAILED and, whether or not that status is saved, refreshes
     * the view and shows the send-failed error. It reads the field when it runs, so mMessage must
     * be set first.
     */
    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            //超时操作
            PrivateLetterApi.setMessageSentStatus(mMessage.getMessageId(), Message.SentStatus.FAILED, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    LogUtil.d(TAG,"delayRunnable  onSuccess  send failed ");
                    mvpView.refrshMessage();
                    mvpView.showError(mContext.getResources().getString(R.string.private_send_failed));

                }
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtil.e(TAG,"delayRunnable  onError  send failed ");
                    mvpView.refrshMessage();
                    mvpView.showError(mContext.getResources().getString(R.string.private_send_failed));

                }
            });

        }
    };

    /**
     * Builds the mail payload from the logged-in user's id, level, sex, star, avatar and name, the
     * business id, the receiver openId and the text. It then copies the receiver's official flag
     * from mOtherInfo, which must already be set.
     */
    public STMailMsg getSTMailMsg(int openId,String content){
        UserInfo info = UserInfoManager.getUserInfo();
        int id = info.getUserId();
        int level = info.getLevel();
        int sex = info.getUserSex();
        String star = info.getUserStar();
        String url = info.getAvatarUrl();
        String name = info.getUserName();
        LogUtil.e(TAG,"getSTMailMsg id = ");
        STMailMsg stMailMsg = new STMailMsg(UserInfoManager.getBusinessId(), id, openId, content, name, url, level, sex, star);
        stMailMsg.setReceiverIsOfficial(mOtherInfo.isofficial());
        return stMailMsg;
    }

    /**
     * Shows loading, queries the profile for the id in tragetId and hands a fresh OtherInfo to the
     * view. Every completion hides loading, but a failed response or a null body gives the view
     * nothing.
     */
    @Override
    public void changeOtherInfo(final String tragetId) {
        mvpView.showLoading();
        if (!TextUtils.isEmpty(tragetId)) {
            HomePageApi mHomePageApi = new HomePageApi();
            // Integer.valueOf throws NumberFormatException when tragetId is not a number, before
            // any request is made.
            mHomePageApi.doQueryHomepageInfoReq(Integer.valueOf(tragetId), new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    mvpView.hideLoading();
                    BaseResponse<HomePageInfoResponse> resp = BaseParser.parseJsonObject(response, HomePageInfoResponse.class);
                    if (resp.isSuccess()) {
                        HomePageInfoResponse infoResponse = resp.getRspObject();
                        if (infoResponse != null) {
                            OtherInfo otherInfo = new OtherInfo(infoResponse.getRoomId(), infoResponse.getOpenId(), infoResponse.getName(), infoResponse.getUrl(),infoResponse.getLevel(),infoResponse.getSex());
                            mvpView.getTheNewestInfo(otherInfo);
                        }
                    }
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    mvpView.hideLoading();
                }
            });
        } else {
            LogUtil.e(TAG, "changeOtherInfo tragetId == null  ");
            mvpView.hideLoading();
        }
    }
}
