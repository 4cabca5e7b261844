/*
 * A profile popup in a live room for a viewer or anchor, built from a HomePageInfoResponse:
 * avatar, name, sex, level, id, signature, follow and fan counts, charm and consume values, and an
 * official badge. A static getter keeps one window alive until it is dismissed. A follow tap flips
 * the label and fan count at once, then calls RelationApi; queryRelation, createRelation and
 * deleteRelation keep isFollow in line with the server. The other buttons open a private chat or
 * the message list, the user's home page, or an OperationPopup with more actions. Analytics labels
 * depend on whether userType equals USERRELATIONTYPE.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.gift.adapter.GiftListPopupAdapter;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyMessageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.PrivateLetterChatActivity;
import com.ksyun.android.ddlive.utils.NumberUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.UserUtils;

import org.json.JSONObject;

/**
 * 直播间观众信息弹窗
 */
public class PopWindowLiveWatcherList extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View mPopView;
    private SimpleDraweeView iv_owner_info_headimage;
    private TextView tv_member_name;
    private RelativeLayout privateLetterLayout, roomWatcherInfoPopButton, roomWatcherMainPagePopButton;
    private RelativeLayout rl_bottom_menu;
    private ImageView sex;
    private TextView member_level;
    private TextView live_id;
    private TextView consumeNum;
    private TextView charmNum;
    private TextView fasNum;
    private TextView followsNum;
    private TextView sign;
    /**
     * Read only in createRelation: when true and a report listener exists, a successful follow
     * calls onCreateRelation.
     */
    private final boolean mIsOwner;
    /**
     * When it equals USERRELATIONTYPE, click events are reported with the "anchor_" labels,
     * otherwise with the "audience_" labels. It is also passed to OperationPopup.
     */
    public int userType;
    private int mRoomId;
    private LinearLayout mLinearLayout;
    private TextView mLineTextView;
    private View anchorParent;

    private GiftListPopupAdapter mAdapter;
    private OnPopWindowGiftListListener listener;

    private TextView mTv_confirm, mTv_cancel;

    private HomePageInfoResponse watcher;
    /**
     * Set by getSingletonPopWindow and reset to null by the dismiss listener, so only one profile
     * popup exists while one is shown.
     */
    private static PopWindowLiveWatcherList singletonPopWindow;

    private int totalContributionType = 2;

    private TextView blackView;


    /**
     * Used in two ways: as the relation type sent with every RelationApi call, and as the userType
     * value that selects the anchor analytics labels.
     */
    public static final int USERRELATIONTYPE = 1;

    private RelationApi mRelationApi;
    /**
     * Id of the logged-in user, compared with watcher.getOpenId() to detect that the user is
     * viewing their own profile.
     */
    private int mOpenId;


    /**
     * Starts false. The queryRelation response sets it, each follow tap flips it, and the create
     * or delete callbacks set it again when the server confirms.
     */
    private boolean isFollow = false;
    private TextView tv_follow;

    /**
     * Local copy of the fan count, changed on each follow tap so the label updates without
     * refetching; with 10 fans, a follow tap shows 11 and a second tap shows 10 again.
     */
    int fansNumber;

    private final BlackListCacheApi blackListCacheApi = new BlackListCacheApi();
    boolean peopleBlacked = false;


    /**
     * The current user id is read from UserInfoManager even when the context is null. RelationApi
     * is created before initView, because initView ends by calling queryRelation. initView must
     * also run before initPopWindowData, which writes into the views it finds.
     */
    private PopWindowLiveWatcherList(Context mContext, HomePageInfoResponse watcher, int roomId, ReportPopup.OnReportPopupListener listener, int userType, View anchor, boolean isOwner) {
        super(mContext);
        this.watcher = watcher;
        this.mContext = mContext;
        this.mRoomId = roomId;
        this.userType = userType;
        this.mReportListener = listener;
        this.anchorParent = anchor;
        this.mOpenId = UserInfoManager.getUserInfo().getUserId();
        this.mIsOwner = isOwner;
        if (mContext != null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mPopView = inflater.inflate(R.layout.ksyun_popwindow_user_info, null);
            setContentView(mPopView);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mRelationApi = new RelationApi();
            initView();
            initPopWindowData();
            setFocusable(true);
            setOutsideTouchable(true);
            setAnimationStyle(R.style.mypopwindow_anim_style);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            setBackgroundDrawable(dw);
            //弹窗关闭后释放单例
            setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    singletonPopWindow = null;
                }
            });
        }
    }

    /**
     * While a window exists, later calls return it unchanged and ignore their new watcher, room,
     * listener, userType, anchor and owner arguments.
     */
    public static PopWindowLiveWatcherList getSingletonPopWindow(Context mContext, HomePageInfoResponse watcher, int roomId, ReportPopup.OnReportPopupListener listener,
                                                                 int userType, View anchor, boolean isOwner) {
        if (singletonPopWindow == null) {
            singletonPopWindow = new PopWindowLiveWatcherList(mContext, watcher, roomId, listener, userType, anchor, isOwner);
        }
        return singletonPopWindow;
    }

    private ReportPopup.OnReportPopupListener mReportListener;

    private void initView() {
        iv_owner_info_headimage = (SimpleDraweeView) mPopView.findViewById(R.id.iv_owner_info_headimage);
        tv_member_name = (TextView) mPopView.findViewById(R.id.tv_ownerinfo_name);
        sex = (ImageView) mPopView.findViewById(R.id.pop_sex);
        member_level = (TextView) mPopView.findViewById(R.id.member_level);
        live_id = (TextView) mPopView.findViewById(R.id.tv_live_id);
        sign = (TextView) mPopView.findViewById(R.id.member_info_sign);
        followsNum = (TextView) mPopView.findViewById(R.id.pop_member_followsnum);
        fasNum = (TextView) mPopView.findViewById(R.id.pop_member_fassnum);
        consumeNum = (TextView) mPopView.findViewById(R.id.pop_consume_num);
        charmNum = (TextView) mPopView.findViewById(R.id.pop_member_charmnum);
        rel_follows = (RelativeLayout) mPopView.findViewById(R.id.rel_follows);
        tv_follow = (TextView) mPopView.findViewById(R.id.tv_follow);
        rel_follows.setOnClickListener(this);
        rel_fans = (RelativeLayout) mPopView.findViewById(R.id.rel_fans);
        rel_fans.setOnClickListener(this);
        rel_charmvalue = (RelativeLayout) mPopView.findViewById(R.id.rel_charmvalue);
        rel_charmvalue.setOnClickListener(this);

        mOfficial = (ImageView) mPopView.findViewById(R.id.item_user_info_official_iv);

        // The official badge shows only when the profile is flagged official.
        if (watcher.isOfficial()) {
            mOfficial.setVisibility(View.VISIBLE);
        } else {
            mOfficial.setVisibility(View.GONE);
        }

        ImageButton more_pop = (ImageButton) mPopView.findViewById(R.id.btn_more);
        more_pop.setOnClickListener(this);

        mLinearLayout = (LinearLayout) mPopView.findViewById(R.id.layout_bottom);
        mLineTextView = (TextView) mPopView.findViewById(R.id.second_line);

        roomWatcherInfoPopButton = (RelativeLayout) mPopView.findViewById(R.id.btn_follow);
        roomWatcherInfoPopButton.setOnClickListener(this);

        roomWatcherMainPagePopButton = (RelativeLayout) mPopView.findViewById(R.id.member_main_page);
        roomWatcherMainPagePopButton.setOnClickListener(this);

        privateLetterLayout = (RelativeLayout) mPopView.findViewById(R.id.btn_private_letter);
        privateLetterLayout.setOnClickListener(this);

        //查看的是自己的资料时，隐藏更多按钮并禁用关注按钮
        if (mOpenId == watcher.getOpenId()) {
            mLinearLayout.setWeightSum(2f);
            more_pop.setVisibility(View.GONE);
            roomWatcherInfoPopButton.setClickable(false);
            mLineTextView.setVisibility(View.GONE);
        }
        // The request is asynchronous; the follow label keeps the text from the layout until the
        // response arrives.
        queryRelation(watcher.getOpenId());
    }

    public void initPopWindowData() {
        // A null avatar URL is replaced by an empty string. Both branches pass the default avatar
        // as both drawable arguments.
        if (null != watcher.getUrl()) {
            ImageLoader.loadImageWithHolder(iv_owner_info_headimage, watcher.getUrl()
                    , mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100)
                    , mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100), true);
        } else {
            ImageLoader.loadImageWithHolder(iv_owner_info_headimage, ""
                    , mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100)
                    , mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100), true);
        }

        tv_member_name.setText(watcher.getName());
        sex.setImageDrawable(UserUtils.getSexIconBySex(mContext, watcher.getSex()));
        member_level.setText(watcher.getLevel() + "");
        member_level.setBackgroundDrawable(UserUtils.getLevelIconByLevel(mContext, watcher.getLevel()));
        live_id.setText(watcher.getOpenId() + "");
        if (TextUtils.isEmpty(watcher.getSign())) {
            sign.setText(mContext.getResources().getString(R.string.default_brief));
        } else {
            sign.setText(watcher.getSign());
        }
        followsNum.setText(watcher.getConcernedNum() + "");
        fasNum.setText(watcher.getFanNumber() + "");
        fansNumber = watcher.getFanNumber();

        // Values above 10,000,000 (1000_0000) get a smaller 19sp text; a charm value of 12,345,678
        // takes this branch, while 9,999,999 keeps the layout size.
        if (watcher.getCharmValue() > 1000_0000) {
            charmNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        }

        if (watcher.getUserConsume() > 1000_0000) {
            consumeNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        }

        charmNum.setText(NumberUtil.changeNumberToWan(watcher.getCharmValue()));
        consumeNum.setText(NumberUtil.changeNumberToWan(watcher.getUserConsume()));

        // Repeats the self check from initView: the label shows the follow text in grey, and the
        // button stays unclickable.
        if (UserInfoManager.getUserInfo().getUserId() == watcher.getOpenId()) {
            tv_follow.setText(mContext.getResources().getString(R.string.live_player_topfragment_followwatcher));
            tv_follow.setTextColor(mContext.getResources().getColor(R.color.ksyun_color_bbbabb));
            roomWatcherInfoPopButton.setClickable(false);
        }
    }


    @Override
    public void onClick(View v) {
        // Handles every listener set in initView, telling the clicks apart by view id.
        int i = v.getId();
        if (i == R.id.rel_follows) {

        } else if (i == R.id.rel_fans) {

        } else if (i == R.id.rel_charmvalue) {

        } else if (i == R.id.btn_follow) {
            if (userType == USERRELATIONTYPE) {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event", "type", "anchor_pop_follow");//主播关注点击
            } else {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event", "type", "audience_pop_follow");//观众关注点击
            }
            // The flag, fan count, label and selected state change before the request is sent, so
            // the popup reflects the tap immediately.
            if (isFollow) {
                fansNumber--;
                fasNum.setText(fansNumber + ""); // 取消关注后用户列表粉丝数-1
                isFollow = false;
                tv_follow.setText(mContext.getResources().getString(R.string.live_player_topfragment_followwatcher));
                tv_follow.setSelected(false);
                deleteRelation(watcher.getOpenId());
            } else {
                fansNumber++;
                fasNum.setText(fansNumber + ""); // 关注后用户列表粉丝数+1
                isFollow = true;
                tv_follow.setText(mContext.getResources().getString(R.string.live_player_topfragment_have_follow));
                tv_follow.setSelected(true);
                createRelation(watcher.getOpenId());
            }
        } else if (i == R.id.btn_private_letter) {
            // The popup is closed first, so it is not left showing over the chat or message
            // screen.
            dismiss();
            if (userType == USERRELATIONTYPE) {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event", "type", "anchor_pop_mail");//主播点击私信按钮
            } else {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event", "type", "audience_pop_mail");//观众点击私信按钮
            }
            // Tapping one's own private-letter button opens the message list with an empty "tag"
            // extra. For anyone else, the chat screen gets an OtherInfo parcel under "otherInfo",
            // carrying room, id, name, avatar, level, sex and official flag.
            if (mOpenId == watcher.getOpenId()) {
                //点击自己的私信，跳转去私信列表
                Intent intent = new Intent(mContext, MyMessageActivity.class);
                intent.putExtra("tag", "");
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, PrivateLetterChatActivity.class);
                Bundle bundle = new Bundle();
                OtherInfo otherInfo = new OtherInfo(watcher.getRoomId(), watcher.getOpenId(),
                        watcher == null ? "" : watcher.getName(),
                        watcher == null ? "" : watcher.getUrl(),
                        watcher.getLevel(), watcher.getSex());
                otherInfo.setIsofficial(watcher.isOfficial());
                bundle.putParcelable("otherInfo", otherInfo);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        } else if (i == R.id.member_main_page) {
            if (userType == USERRELATIONTYPE) {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event", "type", "anchor_pop_homepage");//主播点击个人头像弹窗
            } else {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event", "type", "audience_pop_homepage");//观众点击个人头像弹窗
            }
            Intent intentUserInfo = new Intent(mContext, UserInfoActivity.class);
            // The cast requires the popup to be created from a BaseRoomActivity. When a presenter
            // exists, it is told to show loading when the user comes back to the room.
            LivePlayerContract.RoomPresenter presenter = ((BaseRoomActivity) mContext).getRoomPresenter();
            if (presenter != null) {
                presenter.setNeedComeBackLoading(true);
            }
            Bundle bundleintentUserInfo = new Bundle();
            bundleintentUserInfo.putInt("KEY_ANCHOR_OPEN_ID", watcher.getOpenId());
            bundleintentUserInfo.putString("KEY_ANCHOR_NAME", watcher.getName());
            intentUserInfo.putExtras(bundleintentUserInfo);
            mContext.startActivity(intentUserInfo);
            dismiss();
        } else if (i == R.id.btn_black) {
        } else if (i == R.id.btn_more) {
            // The more menu opens only while this popup is showing. It receives this popup and the
            // report listener and appears at the bottom of anchorParent.
            if (null != mPopView && isShowing()) {
                OperationPopup popup = new OperationPopup(mContext, userType, watcher, mRoomId, this, mReportListener);
                popup.showAtLocation(anchorParent, Gravity.BOTTOM, 0, 0);
                if (null == mPopView) {
                    Log.e("pop-top fragment", "null == mPopupWindow");
                }
            }
        }

    }

    private void setBlackUi(boolean blacked) {
        peopleBlacked = blacked;
        if (blacked) {
            blackView.setText(R.string.blacked);
        } else {
            blackView.setText(R.string.blackpeople);
        }
    }

    /**
     * On a successful response, isFollow becomes false only if the result flag is set. Following
     * notifications for openId are re-enabled whatever the result is, and failures are ignored.
     */
    public void deleteRelation(final int openId) {
        mRelationApi.DeleteRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    if (resp.getRspObject().isResult()) {
                        isFollow = false;
                    }
                    NotifyCacheApi.enableFollowingNotify(openId);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }

    /**
     * Only a successful response with a true result sets isFollow. It also removes the user from
     * the cached blacklist and, if mIsOwner is set, tells the report listener.
     */
    public void createRelation(final int openId) {
        mRelationApi.CreateRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess() && resp.getRspObject().isResult()) {
                    isFollow = true;
                    //移除黑名单
                    BlackListCacheApi.removeUserInBlackListIfExist(watcher.getOpenId());
                    if (mIsOwner && (null != mReportListener)) {
                        mReportListener.onCreateRelation();
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }

        });

    }


    /**
     * A successful response sets isFollow from the result and chooses the follow or followed
     * label. It runs for one's own profile too, and failures leave the label as it was.
     */
    public void queryRelation(int openId) {
        mRelationApi.isRelated(USERRELATIONTYPE, openId, new KsvcHttpCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    isFollow = resp.getRspObject().isResult();
                    if (isFollow) {
                        tv_follow.setText(mContext.getResources().getString(R.string.live_player_topfragment_have_follow));
                    } else {
                        tv_follow.setText(mContext.getResources().getString(R.string.live_player_topfragment_followwatcher));
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }

    private RelativeLayout rel_follows;
    private RelativeLayout rel_fans;
    private RelativeLayout rel_charmvalue;
    public interface OnPopWindowGiftListListener {
        void onCancel();

        void onConfirm();
    }

    private ImageView mOfficial;

}
