/*
 * Maps room actions onto server paths. Almost every overriding method wraps its arguments in a
 * request bean and hands the path, the bean and the caller's KsvcHttpCallback to the inherited
 * exeRequestWithCookie, so results come back only through that callback. doSendComment instead
 * builds its JSON body by hand from the stored user profile and sends it as a string. The report
 * and blacklist methods have empty bodies and send nothing.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.protocol.request.BeginLiveReq;
import com.ksyun.android.ddlive.bean.protocol.request.EndLiveReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryHomepageInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryPlayUrlReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryRoomInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.STBeginVodReq;
import com.ksyun.android.ddlive.bean.protocol.request.STClickLikeReq;
import com.ksyun.android.ddlive.bean.protocol.request.STShareDoneReq;
import com.ksyun.android.ddlive.bean.protocol.request.SendCommentReq;
import com.ksyun.android.ddlive.bean.protocol.request.UserEnterOrQuitRoomReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IRoomApi;
import com.ksyun.android.ddlive.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间相关Api实现
 *
 */
public class RoomApi extends BaseModelApi implements IRoomApi {
    /**
     * 评论类型
     */
    public static final String COMMENT_TYPE = "CommentType";
    /**
     * 消息内容
     */
    public static final String COMMENT_MSG = "CommentMsg";
    /**
     * 用户等级
     */
    public static final int TEST_LEVEL = 10;
    public static final int PRESENT_TIME = 10;
    public static final int PRIORITY = 2;
    public static final int TEST_PRESENT_TYPE = 1;
    public static final int X_COORD = 1;
    private static final int Y_COORD = 1;
    /**
     * 头像信息
     */
    public static final String TEST_USER_AVATAR_URL = "http://img5.duitang.com/uploads/blog/201407/11/20140711171118_FxyTW.jpeg";
    /**
     * 用户姓名
     */
    public static final String TEST_USER_NAME = "android_nexus6p";
    /**
     * 用户ID
     */
    public static final int TEST_USER_ID = 115;

    @Override
    public void beginLive(String liveName, Boolean needLiveResume, long
            topicId, String topicName, String place,

                          KsvcHttpCallback ksvcHttpCallback) {
        exeRequestWithCookie("/room/beginlive", new BeginLiveReq(liveName, needLiveResume, topicId,
                topicName,
                place), ksvcHttpCallback);
    }



    @Override
    public void endLive(int liveId, KsvcHttpCallback ksvcHttpCallback) {
        exeRequestWithCookie("/room/endlive", new EndLiveReq(liveId), ksvcHttpCallback);
    }

    @Override
    public void getRoomInfo(int userId, KsvcHttpCallback ksvcHttpCallback) {
        exeRequestWithCookie("/room/queryroominfo", new QueryRoomInfoReq(userId), ksvcHttpCallback);
    }

    @Override
    public void getPushStreamUrl(int roomId, int businessId, KsvcHttpCallback ksvcHttpCallback) {
        // The push address is keyed by room and business ids, unlike the pull address below, which
        // is keyed by user id.
        exeRequestWithCookie("/room/querypushstreamaddr", new QueryPlayUrlReq(roomId, businessId), ksvcHttpCallback);
    }

    @Override
    public void getPlayStreamUrl(int userId, KsvcHttpCallback ksvcHttpCallback) {
        // This reuses the same QueryRoomInfoReq bean as getRoomInfo; only the path differs, so
        // both requests carry just the userId.
        exeRequestWithCookie("/room/querypullstreamaddr", new QueryRoomInfoReq(userId), ksvcHttpCallback);
    }

    @Override
    public void doJoinOrLeaveRoomAction(boolean isJoin, int watchRoomId,
                                        KsvcHttpCallback callback) {
        // isJoin becomes action code 1 when true and 2 otherwise, so leaving room 42 sends
        // UserEnterOrQuitRoomReq(42, 2).
        exeRequestWithCookie("/room/userenterorquitroom",new UserEnterOrQuitRoomReq(watchRoomId,isJoin?1:2),callback);
    }

    @Override
    public void doGetRoommemberInfo(int userId,
                                    KsvcHttpCallback callback) {

        // Member details come from the homepage query path, keyed only by the user id.
        exeRequestWithCookie("/homepage/queryhomepageinfo",new QueryHomepageInfoReq(userId),callback);
    }

    @Override
    public void doReportAction(int openId, KsvcHttpCallback callback) {

    }

    @Override
    public void doAddBlackListAction(int openId,
                                     KsvcHttpCallback callback) {

    }

    @Override
    public void doSendComment(String mes, int liveId, int commentType, KsvcHttpCallback callback) {

        // The body has two top-level keys: CommentMsg holds the serialized SendCommentReq as a
        // nested object, and CommentType repeats the commentType that is also inside it.
        JSONObject o=new JSONObject();
        // The sender's id, level, name and avatar come from the stored profile at send time, not
        // from the parameters.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        try {
            // The literal "avatarUrl" is sent whenever the stored avatar is null or empty, because
            // TextUtils.isEmpty treats both the same.
            String url="avatarUrl";
            if(!TextUtils.isEmpty(userInfo.getAvatarUrl()))
                url=userInfo.getAvatarUrl();
            // Gson output is reparsed into a JSONObject so CommentMsg nests as a real object
            // instead of an escaped string. The trailing 1, 1, 10, 2 are fixed arguments for every
            // comment.
            String info= GsonUtil.bean2Json(new SendCommentReq(liveId, userInfo.getUserId(),
                    userInfo.getLevel(), mes, url, userInfo.getUserName(),commentType,1,1,10,2));
            JSONObject jsonObject=new JSONObject(info);
            o.put(COMMENT_MSG,jsonObject);
            o.put(COMMENT_TYPE,commentType);
        } catch (JSONException e) {
            // On a JSONException the trace is only printed, and the request below still goes out
            // with whatever keys were added before the failure.
            e.printStackTrace();
        }
        // The body is passed as a prebuilt string rather than a bean.
        exeRequestWithCookie("/room/sendcomment", o.toString(), callback);
    }

    @Override
    public void doJoinReplayerRoom(int liveId, KsvcHttpCallback callback) {
        // Joining a replay sends the live id to the vod begin path, not to a room path.
        exeRequestWithCookie("/vod/beginvod", new STBeginVodReq(liveId), callback);
    }

    @Override
    public void doSendClickLike(STClickLikeMsg clickLikeMsg, KsvcHttpCallback callback) {
        // The like message is wrapped in STClickLikeReq rather than sent as it is.
        exeRequestWithCookie("/room/clicklike", new STClickLikeReq(clickLikeMsg), callback);
    }

    @Override
    public void doShareDone(STShareDoneReq shareDoneReq, KsvcHttpCallback callback) {
        // The caller's STShareDoneReq is itself the request body, with no wrapping.
        exeRequestWithCookie("/room/sharedone", shareDoneReq, callback);
    }
}
