package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.protocol.request.STShareDoneReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * 房间操作相关的请求
 */
public interface IRoomApi {

    /**
     * 发起创建房间
     *
     * @param title      直播标题
     * @param isPrivate  是否私有
     * @param liveTime   直播时间
     * @param thumbImage 封面缩略图
     * @param callback
     */
    void beginLive(String title, Boolean isPrivate, long liveTime, String currentLiveServer, String thumbImage, KsvcHttpCallback callback);

    /**
     * 结束直播
     *
     * @param roomId
     * @param callback
     */
    void endLive(int roomId, KsvcHttpCallback callback);

    /**
     * 加入房间
     *
     * @param isJoinOrLeave
     * @param roomId
     * @param callback
     */
    void doJoinOrLeaveRoomAction(boolean isJoinOrLeave, int roomId, KsvcHttpCallback callback);

    /**
     * 获取直播
     *
     * @param roomId
     * @param callback
     */
    void getPlayStreamUrl(int roomId, KsvcHttpCallback callback);

    /**
     * 获取推流地址
     *
     * @param roomId
     * @param callback
     */
    void getPushStreamUrl(int roomId, int sequence, KsvcHttpCallback callback);

    /**
     * 获取房间详情
     *
     * @param callback
     */
    void getRoomInfo(int roomId, KsvcHttpCallback callback);


    /**
     * 进入回放房间的登录请求
     *
     * @param roomId   房间id
     * @param callback
     */
    void doJoinReplayerRoom(int roomId, KsvcHttpCallback callback);


    /**
     * 进入观看直播，添加黑名单
     */
    void doAddBlackListAction(int roomId, KsvcHttpCallback callback);

    /**
     * 分享成功添加分享赠送钻石接口
     */
    void doShareDone(STShareDoneReq shareDoneReq, KsvcHttpCallback callback);

    /**
     * 查询用户是否有举报、管理员权限接口
     */
    void doGetRoommemberInfo(int roomId, KsvcHttpCallback callback);


    /**
     * 观众举报用户请求
     */
    void doReportAction(int userId, KsvcHttpCallback callback);

    /**
     * 发送点赞
     */
    void doSendClickLike(STClickLikeMsg clickLikeMsg, KsvcHttpCallback callback);

    /**
     * 发送评论
     */
    void doSendComment(String content, int roomId, int type, KsvcHttpCallback callback);
}
