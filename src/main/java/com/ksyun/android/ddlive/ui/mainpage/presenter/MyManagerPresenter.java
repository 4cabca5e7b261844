/*
 * Lists and revokes the managers of the logged-in user's anchor room through ManagerApi, keyed by
 * the room id from UserInfoManager. ifNetWorkAvailable checks connectivity first and either loads
 * the list or shows the no-network view; removeManager asks the server to revoke one manager and
 * removes that row only after the server accepts.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.business.RoomManagerInfo;
import com.ksyun.android.ddlive.bean.business.RoomManagerListInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STOperRoomManagerRsp;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.ManagerApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyManagerContract;
import com.ksyun.android.ddlive.utils.Utils;

import org.json.JSONObject;

/**
 * Presenter for the list of managers of the user's own room: loads them and revokes one.
 */
public class MyManagerPresenter implements MyManagerContract.Presenter {
    private static final String TAG = "MyManagerPresenter";

    /**
     * OperType of /room/operroommanager that revokes a manager (1 grants).
     */
    public static final int OPER_TYPE_REMOVE_MANAGER = 4;

    private Context mContext;
    private MyManagerContract.View mView;
    private ManagerApi mManagerApi;

    public MyManagerPresenter(Context context, MyManagerContract.View view) {
        mContext = context;
        mView = view;
        mManagerApi = new ManagerApi();
    }

    @Override
    public void ifNetWorkAvailable() {
        // Only this pre-check leads to the no-network view; a request that later fails on the
        // network shows the empty view instead.
        if (Utils.isNetworkAvailable(mContext)) {
            fetchManagerList();
        } else {
            mView.showNoNetworkView();
        }
    }

    @Override
    public void fetchManagerList() {
        // The room id is read on each call, so each request uses the room of the user stored at
        // that moment.
        int roomId = UserInfoManager.getUserInfo().getAnchorRoomId();
        mManagerApi.queryManagerList(roomId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<RoomManagerListInfo> resp = BaseParser.parseJsonObject(response, RoomManagerListInfo.class);
                // A null body, a null list, an empty list and a server error all end in the empty
                // view; the log line below keeps the error number to tell them apart.
                if (resp.isSuccess() && resp.getRspObject() != null
                        && resp.getRspObject().getRoomManagerList() != null
                        && resp.getRspObject().getRoomManagerList().size() > 0) {
                    mView.setRecyclerView(resp.getRspObject().getRoomManagerList());
                } else {
                    LogUtil.d(TAG, "fetchManagerList: no manager, errNo = " + resp.getErrNo());
                    mView.emptyView();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.d(TAG, "fetchManagerList onFailure " + ksvcHttpError.getMessage());
                // Network failures also show the empty view, so the screen looks the same as a
                // room without managers.
                mView.emptyView();
            }
        });
    }

    @Override
    public void removeManager(final int position, RoomManagerInfo managerInfo) {
        int roomId = UserInfoManager.getUserInfo().getAnchorRoomId();
        mManagerApi.OperRoomManager(roomId, managerInfo.getOpenId(), OPER_TYPE_REMOVE_MANAGER, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply body is parsed as STOperRoomManagerRsp, but only its success flag
                // decides the outcome.
                BaseResponse<STOperRoomManagerRsp> resp = BaseParser.parseJsonObject(response, STOperRoomManagerRsp.class);
                if (resp.isSuccess()) {
                    // The row at the tapped position is removed before the success result is
                    // shown; a failure leaves the list as it was.
                    mView.removeItem(position);
                    mView.showDeleteResult(true);
                } else {
                    mView.showDeleteResult(false);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.d(TAG, "removeManager onFailure " + ksvcHttpError.getMessage());
                mView.showDeleteResult(false);
            }
        });
    }
}
