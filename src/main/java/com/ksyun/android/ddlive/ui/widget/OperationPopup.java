/*
 * Builds a full-screen popup of moderation actions for one room member (the watcher): set or
 * remove room manager, open the manager list, mute, report and blacklist. The constructor inflates
 * the layout, binds the views and hides rows by userType. It also starts two async queries whose
 * callbacks set blackStatus and managerStatus and relabel the matching rows. Most clicks dismiss
 * this popup first and then run their action. The blacklist and manager actions read those two
 * flags to pick a server op code, and flip them through setBlackUi or setManagerUi on success.
 * Removing a manager also pages through the whole blacklist and rewrites the BlackListCacheApi
 * cache.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRelationBlackListRsp;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserBlackListRelationRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STOperRoomManagerRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryRoomUserIsManagerRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STUserBlackListInfo;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.ManagerApi;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyManagerActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 对直播间用户进行管理、禁言、举报、拉黑等操作的弹窗
 */
public class OperationPopup extends PopupWindow implements View.OnClickListener {


    private LinearLayout ll_set_manager;
    private LinearLayout ll_look_manager;
    private LinearLayout ll_forbid;
    private LinearLayout ll_report;
    private LinearLayout ll_black;
    private TextView tv_cancel;
    private View mPopView;
    private Context mContext;
    private int userType;
    private TextView tv_set_manager;
    private TextView tv_forbid;
    private TextView tv_black;
    private LinearLayout action_view;
    private HomePageInfoResponse watcher;
    private int mRoomId;
    /**
     * Passed to the ReportPopup built in onReportClick; this class never calls it itself.
     */
    private ReportPopup.OnReportPopupListener mReportListener;
    /**
     * Member-list popup that the mute and blacklist clicks dismiss together with this one, so it
     * must not be null.
     */
    private PopWindowLiveWatcherList watcherWindow;
    /**
     * True means the next blacklist click adds the user (op code 1); false means it removes them
     * (op code 2). Until the relation query succeeds, the true default routes a click through the
     * confirm dialog.
     */
    private boolean blackStatus = true;
    /**
     * True means the next manager click grants manager (op code 1); false means it revokes (op
     * code 4). setManagerUi keeps it opposite to the shown state.
     */
    private boolean managerStatus = true;
    private RelationApi mRelationApi;
    private ManagerApi mManagerApi;
    /**
     * Page size for getBlackList; each request asks for the window [mStartIndex, mEndIndex).
     */
    public static final int DEFAULT_FETCH_BLACKLIST_SIZE = 50;
    private int mStartIndex = 0;
    private int mEndIndex = DEFAULT_FETCH_BLACKLIST_SIZE;
    /**
     * Set while a paging run has not yet stored its first page. The first non-empty page clears
     * the cache and blackLists, and the flag is set back to true once the run ends so the next run
     * clears again.
     */
    private boolean isFirstLoad = true;
    /**
     * Collects every page of one paging run; it is written to the cache in a single save after the
     * last page.
     */
    private List<UserBlackListInfo> blackLists = new ArrayList<>();
    private boolean isBlackListNeedMore = false;

    public OperationPopup(Context context, int userType, HomePageInfoResponse watcher,
                          int roomId, PopWindowLiveWatcherList watcherWindow,
                          ReportPopup.OnReportPopupListener reportListener) {
        // The PopupWindow constructor needs a Context; mContext is later cast to Activity and
        // BaseRoomActivity, so a plain Context would throw ClassCastException on those paths.
        super(context);
        this.userType = userType;
        mContext = context;
        this.watcher = watcher;
        mRoomId = roomId;
        this.watcherWindow = watcherWindow;
        mReportListener = reportListener;
        mRelationApi = new RelationApi();
        mManagerApi = new ManagerApi();
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.ksyun_popup_operation, null);
        // initView must run before the queries and showViewThroughType, because they read and
        // write the view fields it assigns.
        initView();
        // Both queries return asynchronously, so the labels update after the popup may already be
        // visible; until then the flags keep their true defaults.
        queryBlackPeopleState();
        queryManagerState();
        this.setContentView(mPopView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // Translucent backdrop; setting a background drawable also lets the outside-touch and
        // focus settings above take effect on a PopupWindow.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#7F000000"));
        this.setBackgroundDrawable(dw);
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The top of the action panel splits the full-screen view: only an ACTION_UP above
                // it, on the dimmed area, dismisses the popup.
                int height = mPopView.findViewById(R.id.action_view)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch, including those below the panel top that do
                // not dismiss.
                return true;
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        showViewThroughType();
    }

    /**
     * Example: userType 3 with watcher.getRoomId() equal to mRoomId hides the set-manager,
     * look-manager and mute rows. With a different room id the mute row stays visible. userType 2
     * hides those three rows regardless of room; any other value leaves every row visible.
     */
    private void showViewThroughType() {
        switch (userType) {
            case 2:
                ll_set_manager.setVisibility(View.GONE);
                ll_look_manager.setVisibility(View.GONE);
                ll_forbid.setVisibility(View.GONE);
                break;
            case 3:
                if (watcher.getRoomId() == mRoomId) {
                    ll_forbid.setVisibility(View.GONE);
                }
                ll_set_manager.setVisibility(View.GONE);
                ll_look_manager.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void initView() {
        ll_set_manager = (LinearLayout) mPopView.findViewById(R.id.ll_set_manager);
        ll_look_manager = (LinearLayout) mPopView.findViewById(R.id.ll_look_manager);
        ll_forbid = (LinearLayout) mPopView.findViewById(R.id.ll_forbid);
        ll_report = (LinearLayout) mPopView.findViewById(R.id.ll_report);
        ll_black = (LinearLayout) mPopView.findViewById(R.id.ll_black);
        tv_cancel = (TextView) mPopView.findViewById(R.id.tv_cancel);
        tv_set_manager = (TextView) mPopView.findViewById(R.id.tv_set_manager);
        tv_forbid = (TextView) mPopView.findViewById(R.id.tv_forbid);
        tv_black = (TextView) mPopView.findViewById(R.id.tv_black);
        action_view = (LinearLayout) mPopView.findViewById(R.id.action_view);

        ll_set_manager.setOnClickListener(this);
        ll_look_manager.setOnClickListener(this);
        ll_forbid.setOnClickListener(this);
        ll_report.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * The flag is set to the opposite of the displayed state, so it names the next action.
     * Example: ifBlack true shows the blacklisted label and sets blackStatus false, so the next
     * click removes.
     */
    private void setBlackUi(boolean ifBlack) {
        String text;
        if (ifBlack) {
            text = "已拉黑";
            blackStatus = false;
        } else {
            text = "拉黑";
            blackStatus = true;
        }
        tv_black.setText(text);
    }

    /**
     * Same inversion as setBlackUi: showing the revoke label sets managerStatus false, so the next
     * click revokes.
     */
    private void setManagerUi(boolean ifManager) {
        String text;
        if (ifManager) {
            text = "取消管理员";
            managerStatus = false;
        } else {
            text = "设为管理";
            managerStatus = true;
        }
        tv_set_manager.setText(text);
    }

    public void queryBlackPeopleState() {
        mRelationApi.queryUserBlackListRelation(
                UserInfoManager.getBusinessId(),
                watcher.getOpenId(),
                new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseResponse<QueryUserBlackListRelationRsp> jsonResponse =
                                BaseParser.parseJsonObject(response, QueryUserBlackListRelationRsp.class);
                        // A failed parse result, a null body or a network failure leaves
                        // blackStatus and the label unchanged.
                        if (jsonResponse.isSuccess()) {
                            if (jsonResponse.getRspObject() != null) {
                                // Only a BlackListStat of 2 counts as blacklisted; any other value
                                // shows the user as not blacklisted.
                                if (jsonResponse.getRspObject().BlackListStat == 2) {
                                    Log.e("QUErY", "--.success");
                                    setBlackUi(true);
                                } else {
                                    setBlackUi(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {

                    }
                });
    }

    public void queryManagerState() {
        mManagerApi.queryRoomUserIsManager(
                mRoomId,
                watcher.getOpenId(),
                new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseResponse<STQueryRoomUserIsManagerRsp> resp = BaseParser.parseJsonObject(response, STQueryRoomUserIsManagerRsp.class);
                        // As with the blacklist query, an unsuccessful or null response and
                        // onFailure change nothing, so managerStatus keeps its previous value.
                        if (resp.isSuccess()) {
                            if (resp.getRspObject() != null) {
                                if (resp.getRspObject().isManager()) {
                                    setManagerUi(true);
                                } else {
                                    setManagerUi(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {

                    }
                });
    }

    private void doBlackPeople() {
        Log.e("BLACK_STATUS", blackStatus + "");
        mRelationApi.operaRelationBlackList(
                UserInfoManager.getBusinessId(),
                watcher.getOpenId(),
                mRoomId,
                blackStatus ? 1 : 2,
                new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseResponse resp = BaseParser.parseJsonObject(response, null);
                        if (resp.isSuccess()) {
                            // The flag is copied first because setBlackUi flips blackStatus. The
                            // branch below must test the action that was sent, not the new state.
                            boolean ifBlack = blackStatus;
                            setBlackUi(blackStatus);
                            if (ifBlack) {
                                UserBlackListInfo userBlackListInfo = new UserBlackListInfo();
                                userBlackListInfo.setOpenId((long) watcher.getOpenId());
                                userBlackListInfo.setBusinessId(UserInfoManager.getBusinessId());
                                userBlackListInfo.setDetail(watcher.getSign());
                                userBlackListInfo.setLevel(watcher.getLevel());
                                userBlackListInfo.setNickName(watcher.getName());
                                userBlackListInfo.setSex(watcher.getSex());
                                userBlackListInfo.setUrl(watcher.getUrl());
                                // Adding to the cache here keeps it in step without refetching;
                                // the record is filled from the watcher data this popup already
                                // holds.
                                BlackListCacheApi.addUserInBlackList(userBlackListInfo);
                                ((BaseRoomActivity) mContext).showInfo(
                                        mContext.getString(R.string.black_success));
                            } else {
                                BlackListCacheApi.removeUserInBlackListIfExist(watcher.getOpenId());
                            }
                        }
                        // Dismiss runs for both an accepted and a rejected response; only a
                        // network failure shows the failure message.
                        dismiss();
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        dismiss();
                        ((BaseRoomActivity) mContext).showInfo(
                                mContext.getString(R.string.black_fail));
                    }
                });
    }

    private void doManagerAction() {
        // The op code follows managerStatus at the time of the click: 1 to grant, 4 to revoke.
        // onClick has already dismissed the popup, so the label update in the callback is not seen
        // until a new popup queries again.
        mManagerApi.OperRoomManager(mRoomId, watcher.getOpenId(), managerStatus ? 1 : 4,
                new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {

                        BaseResponse<STOperRoomManagerRsp> resp =
                                BaseParser.parseJsonObject(response, STOperRoomManagerRsp.class);
                        if (resp.isSuccess()) {
                            if (managerStatus) {
                                ((BaseRoomActivity) mContext).showInfo(
                                        mContext.getString(R.string.set_manager_success));
                            } else {
                                ((BaseRoomActivity) mContext).showInfo(
                                        mContext.getString(R.string.remove_manager_success));
                                // After revoking a manager the full blacklist is fetched again and
                                // the local cache is rebuilt from it.
                                getBlackList();
                            }
                            // Flips managerStatus with the label, so the success message above
                            // must be chosen before this call.
                            setManagerUi(managerStatus);
                        } else {
                            // Only error number 1370 gets feedback, a top snackbar with the
                            // manager_num_too_large string for 3500 ms; other refusals show
                            // nothing.
                            if (resp.getErrNo() == 1370) {
                                KsyunTopSnackBar.make(
                                        mContext.getApplicationContext(),
                                        mContext.getResources().getString(R.string.manager_num_too_large),
                                        3500
                                ).show();
                            }

                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        // The failure message is chosen from managerStatus, which is still
                        // unflipped because setManagerUi runs only on success.
                        if (managerStatus) {
                            ((BaseRoomActivity) mContext).showInfo(
                                    mContext.getString(R.string.set_manager_failed));
                        } else {
                            ((BaseRoomActivity) mContext).showInfo(
                                    mContext.getString(R.string.remove_manager_failed));
                        }
                    }
                });
    }

    /**
     * Pages recursively until Total is covered. Example with Total 120: the windows are 0–50,
     * 50–100 and 100–150, since 120 is greater than 50 and 100 but not 150. The third page then
     * saves all 120 entries and sets isFirstLoad back to true.
     */
    public void getBlackList() {
        mRelationApi.queryRelationBlackList(mStartIndex,
                mEndIndex, new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseResponse<QueryRelationBlackListRsp> jsonResponse =
                                BaseParser.parseJsonObject(response, QueryRelationBlackListRsp.class);
                        if (jsonResponse.isSuccess()) {
                            List<STUserBlackListInfo> list =
                                    jsonResponse.getRspObject().UserBlackListInfoList;
                            // A null or empty page ends the run with no clear and no save, so the
                            // cache and blackLists keep their previous contents.
                            if (list != null && list.size() > 0) {
                                if (isFirstLoad) {
                                    // Clearing happens only once the first page has arrived, so a
                                    // failed first request does not leave the local cache empty.
                                    BlackListCacheApi.deleteAllUserBlackList();
                                    blackLists.clear();
                                    isFirstLoad = false;
                                }
                                for (STUserBlackListInfo info : list) {
                                    UserBlackListInfo userBlackListInfo = info.convertToUserBlackInfo();
                                    blackLists.add(userBlackListInfo);
                                }
                                // The window moves forward by DEFAULT_FETCH_BLACKLIST_SIZE only
                                // when the server total is beyond the current end.
                                if (jsonResponse.getRspObject().Total > mEndIndex) {
                                    mStartIndex = mEndIndex;
                                    mEndIndex = mEndIndex + DEFAULT_FETCH_BLACKLIST_SIZE;
                                    isBlackListNeedMore = true;
                                } else {
                                    isBlackListNeedMore = false;
                                    isFirstLoad = true;
                                }
                                if (isBlackListNeedMore) {
                                    getBlackList();
                                } else {
                                    // The whole accumulated list is saved in one call, after the
                                    // per-page recursion has finished.
                                    BlackListCacheApi.saveUserBlackList(blackLists);
                                }
                            }
                        } else {
                            // A rejected response or a network failure at any page stops the run
                            // without saving; pages already collected stay in blackLists.
                            Log.e("LogUtil", "Fetch black list failure");
                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        Log.e("LogUtil", "Fetch black list failure");
                    }
                });
    }

    private void onForbidPeopleClick() {
        // Muting needs confirmation: the request is sent only from the dialog's confirm callback.
        DialogUtil.getInstants((Activity) mContext).CreateDialog(
                mContext.getResources().getString(R.string.if_confirm_forbid),
                mContext.getResources().getString(R.string.cancel),
                mContext.getResources().getString(R.string.confirm),
                new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        doForbidState();
                    }
                }, false);
    }

    private void doForbidState() {
        // The false argument is passed through as given; any reply that reaches onSuccess shows
        // the success message, since the body is not checked.
        mRelationApi.doForbidAction(mRoomId, watcher.getOpenId(),
                watcher.getName(), false, new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        ((BaseRoomActivity) mContext).showInfo(
                                mContext.getString(R.string.forbid_success));
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        ((BaseRoomActivity) mContext).showInfo(
                                mContext.getString(R.string.forbid_failed));
                    }
                });
    }

    /**
     * Removing from the blacklist (blackStatus false) runs at once; adding goes through a
     * confirmation dialog first.
     */
    public void onBlackPeopleClicked() {
        if (!blackStatus) {
            doBlackPeople();
        } else {
            DialogUtil.getInstants((Activity) mContext).CreateDialog(
                    mContext.getResources().getString(R.string.if_black_confirm),
                    mContext.getString(R.string.cancel),
                    mContext.getString(R.string.confirm),
                    new DialogUtil.DialogClick() {
                        @Override
                        public void onClick() {
                            doBlackPeople();
                        }
                    }, false
            );
        }
    }

    public void onReportClick() {
        // This only runs while this popup is showing. The report popup is anchored to the
        // activity's window, because mPopView has no window after dismiss().
        if (mPopView != null && isShowing()) {
            dismiss();
            // The report popup gets the watcher's open id and name, and the listener passed to the
            // constructor.
            ReportPopup mReportPopup = new ReportPopup(mContext, mReportListener, watcher.getOpenId(),
                    watcher.getName());
            mReportPopup.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
            if (mPopView == null) {
                Log.e("pop-top fragment", "null == mPopupWindow");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are compared with if-else instead of switch, so this also works when R ids are not
        // compile-time constants.
        int i = v.getId();
        if (i == R.id.ll_set_manager) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.
                            sApplicationContext,
                    "live_room_click_event", "type", "audience_pop_room_manager");
            // This popup is dismissed before the request starts, so the result is shown only
            // through the activity's showInfo or the snackbar.
            dismiss();
            doManagerAction();
        } else if (i == R.id.ll_look_manager) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                    "live_room_click_event", "type", "audience_pop_room_manager_list");
            dismiss();
            // Starts the manager list activity from mContext.
            mContext.startActivity(new Intent(mContext, MyManagerActivity.class));
        } else if (i == R.id.ll_forbid) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                    "live_room_click_event", "type", "audience_pop_disable_message");
            dismiss();
            // Both popups close before the confirm dialog opens, so the dialog is not covered by
            // them.
            watcherWindow.dismiss();
            onForbidPeopleClick();
        } else if (i == R.id.ll_report) {
            // userType 1 picks the anchor analytics event; every other type reports the audience
            // event.
            if (userType == 1) {
                UmengUtils.reportCustomEvent(KsyunLiveClient
                                .sApplicationContext, "live_room_click_event",
                        "type", "anchor_pop_report");
            } else {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                        "live_room_click_event", "type", "audience_pop_report");
            }
            // No dismiss here; onReportClick dismisses only while the popup is showing, then opens
            // the report popup.
            onReportClick();
        } else if (i == R.id.ll_black) {
            if (userType == 1) {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                        "live_room_click_event", "type", "anchor_pop_blacklist");
            } else {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                        "live_room_click_event", "type", "audience_pop_blacklist");
            }
            dismiss();
            // Both popups are closed first, as for mute, so the blacklist confirm dialog shows on
            // top.
            watcherWindow.dismiss();
            onBlackPeopleClicked();
        } else if (i == R.id.tv_cancel) {
            dismiss();

        }
    }
}
