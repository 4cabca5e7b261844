/*
 * Wraps the room manager requests (list managers, check whether a user is one, change a user's
 * manager status). Each builds its request bean and passes it to exeRequestWithCookie with the
 * callback.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.STOperRoomManagerReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryRoomManagerListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryRoomUserIsManagerReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IManagerApi;

/**
 * <p/>
 * 房间管理员API
 */
public class ManagerApi extends BaseModelApi implements IManagerApi {
    /**
     * 房间管理员列表
     *
     * @param roomId
     * @param ksvcHttpCallback
     */
    @Override
    public void queryManagerList(int roomId, KsvcHttpCallback ksvcHttpCallback) {
        // Only the room id is sent; the whole manager list of that room comes back through the
        // callback.
        exeRequestWithCookie("/room/queryroommanagerlist", new STQueryRoomManagerListReq(roomId), ksvcHttpCallback);
    }

    /**
     * 查询房间用户是否是管理员
     *
     * @param roomId
     * @param openId
     * @param ksvcHttpCallback
     */
    @Override
    public void queryRoomUserIsManager(int roomId, int openId, KsvcHttpCallback ksvcHttpCallback) {
        // Asks about a single user in a single room, identified by the room id and openId pair.
        exeRequestWithCookie("/room/queryroomuserismanager", new STQueryRoomUserIsManagerReq(roomId, openId), ksvcHttpCallback);

    }

    /**
     * 管理员操作
     *
     * @param roomId
     * @param openId
     * @param operType
     * @param ksvcHttpCallback
     */
    @Override
    public void OperRoomManager(int roomId, int openId, int operType, KsvcHttpCallback ksvcHttpCallback) {
        // operType is passed through unchecked, and its value alone selects which manager change
        // the server applies to the user.
        exeRequestWithCookie("/room/operroommanager", new STOperRoomManagerReq(roomId, openId, operType), ksvcHttpCallback);
    }
}
