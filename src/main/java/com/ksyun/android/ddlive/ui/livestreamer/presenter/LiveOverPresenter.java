/*
 * Runs the screen shown after a live broadcast ends. It shows the viewer count and charm value
 * from the end-of-live response, leaves the room on the server and in chat, and queries, creates
 * or removes the follow relation with another user through RelationApi. Each relation call shows
 * loading before its request and hides it in both the success and failure callbacks. View updates
 * happen only when the parsed response reports success.
 */
package com.ksyun.android.ddlive.ui.livestreamer.presenter;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveOverContract;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

public class LiveOverPresenter implements LiveOverContract.Presenter {
	private final LiveOverContract.View mView;
	private EndLiveResponse mOverLive;
	/**
	 * Relation type passed to every RelationApi call in this class.
	 */
	public final static int USERRELATIONTYPE = 1;
	private RelationApi mRelationApi;
	private final RoomApi mRoomApi;

	/**
	 * Pushes viewer count and charm value to the view at once, so response must be non-null
	 * because its getters are called directly.
	 */
	public LiveOverPresenter(LiveOverContract.View mView, EndLiveResponse response) {
		this.mView = mView;
		this.mOverLive = response;
		mRelationApi = new RelationApi();
		mView.setViewerNum(response.getViewerNum());
		mView.setCharmValue(response.getCharmValue());

		mRoomApi = new RoomApi();
	}

	/**
	 * Leaves mOverLive null and sets no counters, so the view keeps whatever it shows.
	 */
	public LiveOverPresenter(LiveOverContract.View mView) {

		this.mView = mView;
		mRelationApi = new RelationApi();
		mRoomApi = new RoomApi();

	}

	@Override
	public void jumpToLiveMainActivity() {
		mView.jumpToLiveMainActivity();
	}

	@Override
	public void doLeaveRoomAction(final int mRoomId) {
		// The false flag asks the room API to leave rather than join.
		mRoomApi.doJoinOrLeaveRoomAction(false, mRoomId, new KsvcHttpCallback() {

			@Override
			public void onSuccess(JSONObject response) {
				BaseResponse<UserEnterOrQuitRoomRsp> resp = BaseParser
						.parseJsonObject(response, UserEnterOrQuitRoomRsp.class);
				if (resp.isSuccess()) {
					final UserEnterOrQuitRoomRsp rspObject = resp
							.getRspObject();
                    // The chat room is quit only after the server confirms leaving, and both
                    // outcomes of the quit are ignored.
                    KsyunIMUtil.quitChatRoom(mRoomId, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
				}

			}

			@Override
			public void onFailure(KsvcHttpError ksvcHttpError) {
			}
		});
		// Runs right after the request is sent, not inside its callback, so the user goes to the
		// main screen whether leaving succeeds, fails or is still pending.
		jumpToLiveMainActivity();
	}

	@Override
	public void queryRelation(int oppositeId) {
		mView.showLoading();
		mRelationApi.isRelated(USERRELATIONTYPE, oppositeId,
				new KsvcHttpCallback() {

					@Override
					public void onSuccess(JSONObject response) {
						mView.hideLoading();
						BaseResponse<IsRelatedResponse> resp = BaseParser
								.parseJsonObject(response,
										IsRelatedResponse.class);
						if (resp.isSuccess()) {
							IsRelatedResponse IsRelatedRsp = resp
									.getRspObject();
							// Passes the server's boolean straight to the view; when isSuccess is
							// false the view keeps its current relation state.
							mView.isUserRelated(IsRelatedRsp.isResult());
						}

					}

					@Override
					public void onFailure(KsvcHttpError ksvcHttpError) {
						mView.hideLoading();
					}
				});

	}

	@Override
	public void createRelation(int oppositeId) {
		mView.showLoading();
		mRelationApi.CreateRelation(USERRELATIONTYPE, oppositeId,
				new KsvcHttpCallback() {

					@Override
					public void onSuccess(JSONObject response) {
						mView.hideLoading();
						BaseResponse<IsRelatedResponse> resp = BaseParser
								.parseJsonObject(response,
										IsRelatedResponse.class);
						if (resp.isSuccess()) {
							IsRelatedResponse IsRelatedRsp = resp
									.getRspObject();
							// The view switches to followed only when the result is true; a false
							// result just hides loading with no toast.
							if (IsRelatedRsp.isResult()) {
								mView.isUserRelated(true);
								mView.showToast("关注成功");
							}

						}

					}

					@Override
					public void onFailure(KsvcHttpError ksvcHttpError) {
						mView.hideLoading();
					}
				});

	}

	@Override
	public void deleteRelation(int oppositeId) {
		mView.showLoading();
		mRelationApi.DeleteRelation(USERRELATIONTYPE, oppositeId,
				new KsvcHttpCallback() {

					@Override
					public void onSuccess(JSONObject response) {
						mView.hideLoading();
						BaseResponse<IsRelatedResponse> resp = BaseParser
								.parseJsonObject(response,
										IsRelatedResponse.class);
						if (resp.isSuccess()) {
							IsRelatedResponse IsRelatedRsp = resp
									.getRspObject();
							// A true result means the relation was removed, so the view is set to
							// not followed; a false result changes nothing.
							if (IsRelatedRsp.isResult()) {
								mView.isUserRelated(false);
								mView.showToast("已取消关注");
							}

						}

					}

					@Override
					public void onFailure(KsvcHttpError ksvcHttpError) {
						mView.hideLoading();
					}
				});

	}

}
