/*
 * Runs the screen a streamer fills in before going live: a title with an optional "#topic#" tag, a
 * location label, a cover image and at most one share target. onActivityCreated builds a RoomApi,
 * then a LivePreparePresenter around it, and this fragment serves as that presenter's view,
 * receiving cover, upload, loading and room callbacks. Pressing start sends the chosen share
 * target, topic and position to onPrepareInfoReady, and a successful room reply is passed on to
 * the hosting LiveStreamerActivity's presenters. Topic state is shared by mAlreadySavedList,
 * mTopicId/mTopicName, the text watcher and the key and click listeners. A topic returned by
 * LiveTopicActivity is put at the front of the title, where it is highlighted, deleted as a whole
 * and kept free of the caret.
 */
package com.ksyun.android.ddlive.ui.livestreamer.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BeginLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LivePrepareContract;
import com.ksyun.android.ddlive.ui.livestreamer.presenter.LivePreparePresenter;
import com.ksyun.android.ddlive.ui.widget.ChoosePopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.TopicUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves every widget registered in initWidget and dispatches on the view id; the
 * popup callbacks lead to the gallery or camera path.
 */
public class LivePrepareFragment extends BaseFragment implements LivePrepareContract.View, View.OnClickListener, ChoosePopup.OnDialogListener {

    private static final String TAG = LivePrepareFragment.class.getSimpleName();

    /**
     * When a camera result arrives, onActivityResult reads the photo back under this name in the
     * external storage root, so the camera step and the crop step are tied only by this name.
     */
    public static final String IMAGE_FILE_NAME = "temp_authority_image.jpg";
    /**
     * These request codes, together with the literal 101 used for the topic page, are the cases
     * onActivityResult switches on, so they must stay distinct from one another.
     */
    public static final int CODE_GALLERY_REQUEST = 0xa0;
    public static final int CODE_CAMERA_REQUEST = 0xa1;
    public static final int CODE_RESULT_REQUEST = 0xa2;


    private Button mStart_live_btn;
    private RelativeLayout mParentLayout;
    private EditText mEt_live_name;
    private ChoosePopup mChoosePopup;
    private View rootView;
    private LivePreparePresenter mLivePreparePresenter;
    private TextView mTv_position_name;
    /**
     * Set from the topic page result and kept after the tag is deleted; the start button sends
     * them only while mAlreadySavedList still holds a tag, and sends 0 and null otherwise.
     */
    private long mTopicId;
    private String mTopicName;
    private Button mAddTopic;
    /**
     * The share flags and mFriends' flag below: turning one on clears all the others, so at most
     * one is true at any time.
     */
    private boolean isWeixin;
    private boolean isqq;
    private boolean isqqzone;
    private boolean isWeibo;
    private RelativeLayout mRoot;
    private SimpleDraweeView top_cover_img;
    private ImageView mQQ;
    private ImageView mQQZone;
    private ImageView mSina;
    private ImageView mWeChat;
    private ImageView mFriends;
    private boolean isFriend;

    /**
     * Kept in a field so afterTextChanged can detach and reattach this same watcher around its own
     * edit.
     */
    private TopicTextChangedListener mWatcher;
    private int TEXT_CHANGE_LISTENER_FLAG;
    /**
     * Holds the inserted tag strings, '#' marks included; replaceTopic clears it before adding, so
     * it holds at most one entry. It is created in initPresenter, which runs before initWidget
     * registers the listeners that read it.
     */
    private List<String> mAlreadySavedList;
    /**
     * The last highlighted title; afterTextChanged puts it back when the tag's closing '#' lies
     * past offset 5 in the text after the first '#'.
     */
    private SpannableString mLastSpannableString;
    private int mLastConentCount;
    private RoomApi mRoomApi;
    private TextView top_cover_description;
    /**
     * Length cap on the whole title: 16 characters with no tag and 23 while a tag is held, which
     * leaves 7 more characters for the tag.
     */
    public static final int MIN_TOPIC_LENGTH = 16;
    public static final int MAX_TOPIC_LENGTH = 23;
    /**
     * Set from outside through setNeedLiveResume; onResume acts on it once and then clears it.
     */
    private Boolean mNeedLiveResume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.ksyun_activity_live_prepare, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: the presenter's constructor takes mRoomApi, initUserInfo calls the
        // presenter, and the listeners added in initWidget read mAlreadySavedList, which
        // initPresenter creates.
        initToolbar();
        initRoomApi();
        initPresenter();
        initUserInfo();
        initWidget();
    }

    private void initUserInfo() {
        // The presenter reloads the user data; its results come back through the view callbacks
        // below.
        mLivePreparePresenter.refreshUserData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end are paired in onResume and onPause, with TAG as the page
        // name.
        MobclickAgent.onPageStart(TAG);
        // The cover is fetched again on every resume, so a cover changed elsewhere shows up when
        // the user returns.
        mLivePreparePresenter.doGetMyCoverPic();
        // When flagged, the form is skipped: the host activity hides this fragment and live starts
        // at once with no share target, the stored topic and the stored position. The flag is then
        // cleared so the next resume does not start live again.
        if (mNeedLiveResume) {
            ((LiveStreamerActivity)(getActivity())).hideLivePrepareFragment();
            mLivePreparePresenter.onPrepareInfoReady(null, mNeedLiveResume, mTopicId, mTopicName, UserInfoManager.getUserPosition());
            mNeedLiveResume = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);

    }

    private void initToolbar() {
        // The toolbar is installed as the host activity's action bar, and its back button finishes
        // the whole activity rather than only this fragment.
        Toolbar mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(mToolbar);
        ImageButton mIb_back_btn = (ImageButton) rootView.findViewById(R.id.ib_back_btn);
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initWidget() {
        mParentLayout = (RelativeLayout) rootView.findViewById(R.id.streamer_prepare_parent_layout);
        mEt_live_name = (EditText) rootView.findViewById(R.id.et_live_name);
        mTv_position_name = (TextView) rootView.findViewById(R.id.tv_location_prepare);
        // Shows the stored user position, or the default location text when none is stored.
        if (!TextUtils.isEmpty(UserInfoManager.getUserPosition())) {
            mTv_position_name.setText(UserInfoManager.getUserPosition());
        } else {
            mTv_position_name.setText(getResources().getString(R.string.activity_live_prepare_location_default));
        }
        // Makes the delete key treat a tag as one unit. For "#cat#hi" with the tag at 0 and the
        // caret at 5, the check 5 > 0 and 5 <= 0 + 5 passes, the text becomes "hi", the tag leaves
        // the list and the caret goes to 0. A caret at 0, before the tag, fails the check, so the
        // normal one-character delete runs.
        mEt_live_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int startSelection = mEt_live_name.getSelectionStart();
                    int positionIndex = 0;
                    for (int i = 0; i < mAlreadySavedList.size(); i++) {
                        // Each search starts where the previous tag was found, so several tags are
                        // matched in order.
                        positionIndex = mEt_live_name.getText().toString().indexOf(mAlreadySavedList.get(i), positionIndex);
                        if (positionIndex != -1) {
                            if (startSelection > positionIndex && startSelection <= mAlreadySavedList.get(i).length() + positionIndex) {
                                String currentText = mEt_live_name.getText().toString();
                                mEt_live_name.setText(currentText.substring(0, positionIndex) + currentText.substring(positionIndex + mAlreadySavedList.get(i).length()));
                                mAlreadySavedList.remove(i);
                                mEt_live_name.setSelection(positionIndex);
                                // Returning true consumes the key, so the EditText's own
                                // one-character delete does not also run.
                                return true;
                            }
                        } else {
                            positionIndex += ("#" + mAlreadySavedList + "#").length();
                        }
                    }
                }
                // Any other key, or a delete outside a tag, is left to the EditText.
                return false;
            }
        });
        // A tap that puts the caret inside a tag, including at its first character, moves the
        // caret to the tag's end so typing never lands inside it. For "#cat#hi", a tap at 2 moves
        // the caret to 5.
        mEt_live_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", ((EditText) v).getSelectionStart() + "");
                int startSelection = ((EditText) v).getSelectionStart();
                int positionIndex = 0;
                for (int i = 0; i < mAlreadySavedList.size(); i++) {
                    positionIndex = mEt_live_name.getText().toString().indexOf(mAlreadySavedList.get(i), positionIndex);
                    if (positionIndex != -1) {
                        if (startSelection >= positionIndex && startSelection <= mAlreadySavedList.get(i).length() + positionIndex) {
                            mEt_live_name.setSelection(mAlreadySavedList.get(i).length() + positionIndex);
                        }
                    } else {
                        positionIndex += ("#" + mAlreadySavedList.get(i) + "#").length();
                    }
                }
            }
        });
        mWatcher = new TopicTextChangedListener();
        mEt_live_name.addTextChangedListener(mWatcher);
        mStart_live_btn = (Button) rootView.findViewById(R.id.start_live_btn);
        // Only the start button is null-checked; every other view looked up here is used directly.
        if (mStart_live_btn != null) {
            mStart_live_btn.setOnClickListener(this);
        }

        mAddTopic = (Button) rootView.findViewById(R.id.iv_add_topic);
        mFriends = (ImageView) rootView.findViewById(R.id.iv_friends);
        mQQ = (ImageView) rootView.findViewById(R.id.iv_qq);
        mQQZone = (ImageView) rootView.findViewById(R.id.iv_qqzone);
        mSina = (ImageView) rootView.findViewById(R.id.iv_sina);
        mWeChat = (ImageView) rootView.findViewById(R.id.iv_wechat);
        mFriends.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mQQZone.setOnClickListener(this);
        mSina.setOnClickListener(this);
        mWeChat.setOnClickListener(this);
        // The parent layout and the root view also use onClick and fall into its last branch, so
        // tapping empty space hides the keyboard.
        mParentLayout.setOnClickListener(this);

        mAddTopic.setOnClickListener(this);
        rootView.setOnClickListener(this);
        top_cover_img = (SimpleDraweeView) rootView.findViewById(R.id.top_cover_img);
        top_cover_img.setOnClickListener(this);
        top_cover_description = (TextView) rootView.findViewById(R.id.top_cover_description);

    }

    private void initPresenter() {
        mAlreadySavedList = new ArrayList<String>();
        // The presenter gets the application context rather than the activity.
        mLivePreparePresenter = new LivePreparePresenter(this, KsyunLiveClient.sApplicationContext, mRoomApi);
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        // Lets the presenter post view updates to the main thread through the host activity.
        getActivity().runOnUiThread(runnable);
    }

    private void initRoomApi() {
        mRoomApi = new RoomApi();
    }


    /**
     * Returns the whole title trimmed, tag included, or "" when the field is empty.
     */
    @Override
    public String getLiveName() {
        String liveName = mEt_live_name.getText().toString();
        if (!TextUtils.isEmpty(liveName)) {
            liveName = liveName.trim();
        } else {
            liveName = "";
        }
        return liveName;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * The presenter builds the picker intent, but the result has to come back to this fragment's
     * onActivityResult.
     */
    @Override
    public void startChooseImageForResult(Intent intentFromGallery, int codeGalleryRequest) {
        startActivityForResult(intentFromGallery, codeGalleryRequest);
    }

    @Override
    public void showUploadAvatarFailure(String msgResult) {
        // Each async callback is dropped unless the fragment is resumed and attached, so a reply
        // that arrives after the user has left does not touch the views.
        if(isResumed() && getActivity()!=null) {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msgResult, 3500).show();
        }
    }

    @Override
    public void showUploadAvatarSuccess() {
        if(isResumed() && getActivity()!=null) {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.activity_live_prepare_upload_cover_success), 3500).show();
        }
    }

    @Override
    public void loadUploadedAvatar(String newUserAvatarUrl) {
        if(isResumed() && getActivity()!=null) {
            // The same placeholder drawable serves for both loading and failure.
            ImageLoader.display(top_cover_img, newUserAvatarUrl, getActivity().getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), getActivity().getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), 0);
        }
    }

    @Override
    public void showMyCoverImg(String myCoverImgUrl) {
        if(isResumed() && getActivity()!=null) {
            ImageLoader.display(top_cover_img, myCoverImgUrl, getActivity().getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), getActivity().getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), 0);
        }

    }

    @Override
    public void showDefaultAvatarCoverImg() {
        if(isResumed() && getActivity()!=null) {
            // With no cover of its own, the user's avatar URL is shown as the cover.
            ImageLoader.display(top_cover_img, UserInfoManager.getUserInfo().getAvatarUrl(), getActivity().getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), getActivity().getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), 0);
        }
    }

    /**
     * Title sent to the server without its tag. For "#cat#hi" with "#cat#" held, the result is
     * "hi"; the text is not trimmed, and every occurrence of the held tag string is removed.
     */
    @Override
    public String getFinalLiveName() {
        String liveName = mEt_live_name.getText().toString();

        if (!TextUtils.isEmpty(liveName)) {
            if (mAlreadySavedList != null && mAlreadySavedList.size() > 0) {
                liveName = liveName.replace(mAlreadySavedList.get(0), "");
            }
        } else {
            liveName = "";
        }
        return liveName;
    }

    /**
     * Passes the created room to the host activity: first the streamer presenter, then the room
     * presenter receives the live id, room info and shop URLs, and firstGetCurrentRoomInfo is
     * called last, once those are set.
     */
    @Override
    public void onGetRoomInfoSuccess(RoomInfo mRoomInfo, BeginLiveResponse beginLiveResponse) {

        Utils.sendUserRoomState(2, mRoomInfo);

        ((LiveStreamerActivity) getActivity()).getStreamerPresenter().onCreateRoomSuccess(mRoomInfo, beginLiveResponse.getLiveId());

        // Describes the streamer as a room member, filled from stored user info and the begin-live
        // reply. The live id given to the room presenter is read back from this object, so it
        // carries the reply's id only when user info was found.
        UserEnterOrQuitRoomRsp mLiveUserInfo = new UserEnterOrQuitRoomRsp();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo != null) {
            mLiveUserInfo.setAnchorName(userInfo.getUserName());
            mLiveUserInfo.setAnchorOpenId(userInfo.getUserId());
            mLiveUserInfo.setAnchorUrl(userInfo.getAvatarUrl());
            mLiveUserInfo.setIsConcern(2);
            mLiveUserInfo.setRoomUserList(beginLiveResponse.getRoomUserList());
            mLiveUserInfo.setCharmValue(beginLiveResponse.getCharmValue());
            mLiveUserInfo.setLiveId(beginLiveResponse.getLiveId());
        }

        ((LiveStreamerActivity) getActivity()).getRoomPresenter().setLiveId(mLiveUserInfo.getLiveId());
        ((LiveStreamerActivity) getActivity()).getRoomPresenter().setRoomInfo(mRoomInfo);
        ((LiveStreamerActivity) getActivity()).setCurrentRoomId(mRoomInfo.getRoomId());
        ((LiveStreamerActivity) getActivity()).getRoomPresenter().doJudgeShopUrl(beginLiveResponse.getShopUrl(),beginLiveResponse.getDefaultShopUrl());

        ((LiveStreamerActivity) getActivity()).getRoomPresenter().firstGetCurrentRoomInfo(mLiveUserInfo);

    }

    @Override
    public void onGetRoomInfoFailure() {
        // All of the messages below use the application context and a 3500 ms duration.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.activity_live_streamer_get_room_info_failure), 3500).show();
    }

    @Override
    public void showError(String errorMsg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, errorMsg, 3500).show();
    }

    @Override
    public void isEnabledButton(boolean isEnabled) {
        // Called by the presenter to turn the start button on or off.
        mStart_live_btn.setEnabled(isEnabled);
    }

    @Override
    public void showToast(String msg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
    }

    @Override
    public void showLoading() {
        showProgressDialog(getResources().getString(R.string.fragment_live_prepare_loading));
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_friends) {
            // Each share icon toggles its flag; turning it on also clears the other four flags and
            // their selected states, which keeps the single-choice rule.
            isFriend=!isFriend;
            mFriends.setSelected(isFriend);
            if (isFriend==true) {
                isqq = false;
                isqqzone = false;
                isWeibo = false;
                isWeixin = false;
                mQQ.setSelected(isqq);
                mQQZone.setSelected(isqqzone);
                mSina.setSelected(isWeibo);
                mWeChat.setSelected(isWeixin);
            }
        } else if (id == R.id.iv_qq) {
            isqq=!isqq;
            mQQ.setSelected(isqq);
            if (isqq==true) {
                isFriend = false;
                isqqzone = false;
                isWeibo = false;
                isWeixin = false;
                mFriends.setSelected(isFriend);
                mSina.setSelected(isWeibo);
                mWeChat.setSelected(isWeixin);
                mQQZone.setSelected(isqqzone);
            }
        } else if (id == R.id.iv_qqzone) {
            isqqzone=!isqqzone;
            mQQZone.setSelected(isqqzone);
            if (isqqzone==true) {
                isFriend = false;
                isqq = false;
                isWeibo = false;
                isWeixin = false;
                mFriends.setSelected(isFriend);
                mSina.setSelected(isWeibo);
                mWeChat.setSelected(isWeixin);
                mQQ.setSelected(isqq);
            }
        } else if (id == R.id.iv_sina) {
            isWeibo=!isWeibo;
            mSina.setSelected(isWeibo);
            if (isWeibo==true) {
                isFriend = false;
                isqq = false;
                isqqzone = false;
                isWeixin = false;
                mFriends.setSelected(isFriend);
                mQQZone.setSelected(isqqzone);
                mWeChat.setSelected(isWeixin);
                mQQ.setSelected(isqq);
            }
        } else if (id == R.id.iv_wechat) {
            isWeixin=!isWeixin;
            mWeChat.setSelected(isWeixin);
            if (isWeixin==true) {
                isFriend = false;
                isqq = false;
                isqqzone = false;
                isWeibo = false;
                mFriends.setSelected(isFriend);
                mQQZone.setSelected(isqqzone);
                mQQ.setSelected(isqq);
                mSina.setSelected(isWeibo);
            }
        } else if (id == R.id.start_live_btn) {
            // Since at most one share flag is set, exactly one onPrepareInfoReady call is made,
            // with a null platform when none is chosen. The topic id and name go only while a tag
            // remains in the title, otherwise 0 and null.
            hideSoftInput();
            if (isFriend) {
                mLivePreparePresenter.onPrepareInfoReady(WechatMoments.NAME, false, mAlreadySavedList.size() > 0 ? mTopicId : 0, mAlreadySavedList.size() > 0 ? mTopicName : null,UserInfoManager.getUserPosition());
            }
            if (isqq) {
                mLivePreparePresenter.onPrepareInfoReady(QQ.NAME, false, mAlreadySavedList.size() > 0 ? mTopicId : 0, mAlreadySavedList.size() > 0 ? mTopicName : null,UserInfoManager.getUserPosition());
            }
            if (isqqzone) {
                mLivePreparePresenter.onPrepareInfoReady(QZone.NAME, false, mAlreadySavedList.size() > 0 ? mTopicId : 0, mAlreadySavedList.size() > 0 ? mTopicName : null,UserInfoManager.getUserPosition());
            }
            if (isWeixin) {
                mLivePreparePresenter.onPrepareInfoReady(Wechat.NAME, false, mAlreadySavedList.size() > 0 ? mTopicId : 0, mAlreadySavedList.size() > 0 ? mTopicName : null,UserInfoManager.getUserPosition());
            }
            if (isWeibo) {
                mLivePreparePresenter.onPrepareInfoReady(SinaWeibo.NAME, false, mAlreadySavedList.size() > 0 ? mTopicId : 0, mAlreadySavedList.size() > 0 ? mTopicName : null,UserInfoManager.getUserPosition());
            }
            if (!isFriend && !isqq && !isWeixin && !isWeibo && !isqqzone) {
                mLivePreparePresenter.onPrepareInfoReady(null, false, mAlreadySavedList.size() > 0 ? mTopicId : 0, mAlreadySavedList.size() > 0 ? mTopicName : null,UserInfoManager.getUserPosition());
            }
        } else if (id == R.id.top_cover_img) {
            hideSoftInput();
            // The popup is created with type 1, and onChooseAboveBtn and onChooseBelowBtn act only
            // on type 1.
            mChoosePopup = new ChoosePopup(getActivity(), LivePrepareFragment.this, 1);
            mChoosePopup.showAtLocation(top_cover_img, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.iv_add_topic) {
            hideSoftInput();
            jumpToAddTopicPage();
        } else {
            hideSoftInput();
        }
    }

    private void jumpToAddTopicPage() {
        Intent intent = new Intent(getActivity(), LiveTopicActivity.class);
        // The 101 here is the code onActivityResult checks to read the chosen topic.
        startActivityForResult(intent, 101);
    }

    public void hideSoftInput() {
        // Hides the keyboard using the decor view's token, so it works whichever view in the
        // window has focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    @Override
    public void onChooseAboveBtn(int type) {
        if (type == 1) {
            chooseGallerySource();
        }
    }

    @Override
    public void onChooseBelowBtn(int type) {
        if (type == 1) {
            chooseCameraSource();
        }
    }

    @Override
    public void onSecretBtn(int type) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * From API 23 on, runtime permissions are requested first. The gallery path continues after
     * the check whatever the outcome, and on a rationale prompt a message is shown and the request
     * goes on, so the system dialog still appears. Below 23, the presenter is called directly.
     */
    public void chooseGallerySource() {
        if (Build.VERSION.SDK_INT >= 23) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    mLivePreparePresenter.chooseGallerySource();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission), 3500).show();
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        } else {
            mLivePreparePresenter.chooseGallerySource();
        }


    }

    public void chooseCameraSource() {
        // Same permission flow as chooseGallerySource, for the camera, which opens only with the
        // camera permission granted.
        if (Build.VERSION.SDK_INT >= 23) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        mLivePreparePresenter.chooseCameraSource();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission), 3500).show();
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        } else {
            mLivePreparePresenter.chooseCameraSource();
        }


    }


    /**
     * Canceled results are dropped here, and super.onActivityResult is not called for them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //如果返回码是可以用的
        if (resultCode != Activity.RESULT_CANCELED) {

            switch (requestCode) {

                case CODE_GALLERY_REQUEST:
                    // The picked image's URI is handed straight to the crop step.
                    Uri uri = data.getData();
                    mLivePreparePresenter.cropRawPhoto(uri);
                    break;

                case CODE_CAMERA_REQUEST:
                    // The camera photo is read back from the shared temp file; without external
                    // storage a message is shown and nothing is cropped.
                    if (Utils.hasSdcard()) {
                        File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                        mLivePreparePresenter.cropRawPhoto(Uri.fromFile(tempFile));
                    } else {
                        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.anchor_authority_no_sdcard), 3500).show();
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    // The cropped result is saved by the presenter; a null intent is skipped.
                    if (data != null) {
                        mLivePreparePresenter.savePictureToSdcard(data);
                    }

                    break;
                case 101:
                    if (data != null) {
                        // The topic page returns the name and id as extras, with an id of 0 when
                        // it is missing.
                        Bundle bundle = data.getExtras();
                        mTopicName = bundle.getString("KEY_ADD_TOPIC_RESULT");
                        mTopicId = bundle.getLong("KEY_TOPIC_ID", 0);
                        insertResultTopic(mTopicName);
                        mEt_live_name.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The keyboard is reopened on the title 500 ms after the topic is
                                // inserted, posted on the EditText itself.
                                Utils.showKeyBoard(mEt_live_name);
                            }
                        }, 500);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
            return;
        } else {
            return;
        }
    }

    private void insertResultTopic(String mTopicName) {
        // A null or empty topic name leaves the title untouched.
        if (!TextUtils.isEmpty(mTopicName))
            replaceTopic(mTopicName);
    }

    /**
     * Replaces any held tag with the new one at the front. "#cat#hi" holding "#cat#" with topic
     * "dog" becomes "#dog#hi"; "hi" with no tag also becomes "#dog#hi". The text comes from
     * getLiveName, so leading and trailing spaces are dropped, and with several entries only the
     * last one's remainder would be kept.
     */
    private void replaceTopic(String topicName) {
        String currentTopicStr = getLiveName();
        String secondTopicStr = null;
        if (mAlreadySavedList.size() > 0) {
            for (int i = 0; i < mAlreadySavedList.size(); i++) {
                String firstTopicStr = mAlreadySavedList.get(i);
                int currentIndexTopic = currentTopicStr.indexOf(firstTopicStr);
                secondTopicStr = currentTopicStr.substring(currentIndexTopic + firstTopicStr.length());
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("#").append(topicName).append("#").append(secondTopicStr != null ? secondTopicStr : currentTopicStr);
        if (mEt_live_name != null) {
            // The list is updated before setText, so the watcher that setText triggers sees a tag
            // and keeps the 23 cap; the filter is raised to 23 first so the new text is not cut at
            // 16. The caret is clamped to 23 because the filter also applies to setText.
            mAlreadySavedList.clear();
            mAlreadySavedList.add("#" + topicName + "#");
            mEt_live_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TOPIC_LENGTH)});
            mEt_live_name.setText(sb.toString());
            mEt_live_name.setSelection(sb.toString().length() <= MAX_TOPIC_LENGTH ? sb.toString().length() : MAX_TOPIC_LENGTH);
        }

    }

    /**
     * Read and cleared in onResume.
     */
    public void setNeedLiveResume(Boolean needLiveResume) {
        mNeedLiveResume = needLiveResume;

    }

    /**
     * Only afterTextChanged does any work; it resets the length cap and highlights the tag.
     */
    private class TopicTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String currentContent = s.toString();
            // Empty text leaves the filter and highlight as they are.
            if (!TextUtils.isEmpty(currentContent)) {
                if (mAlreadySavedList.size() > 0) {
                    mEt_live_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TOPIC_LENGTH)});
                } else {
                    mEt_live_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MIN_TOPIC_LENGTH)});
                }
                if (TopicUtil.containsTopicStr(currentContent)) {
                    // The watcher is detached because s.replace would otherwise call
                    // afterTextChanged again on its own edit.
                    mEt_live_name.removeTextChangedListener(mWatcher);
                    int firstIndexTopic = currentContent.indexOf("#");
                    String lastContent = currentContent.substring(firstIndexTopic + 1);
                    int endIndexTopic = firstIndexTopic + lastContent.indexOf("#") + 2;
                    // This is the closing '#''s offset within the text after the first '#', so for
                    // a tag at the front it equals the topic name's length: 3 for "#cat#hi".
                    int secondIndexTopic = lastContent.indexOf("#");
                    SpannableString ss = new SpannableString(currentContent);
                    // The span runs from the first '#' through the second one, since endIndexTopic
                    // is firstIndexTopic plus the second '#''s offset in lastContent plus 2. For
                    // "ab#cat#x", firstIndexTopic is 2, lastContent is "cat#x", endIndexTopic is
                    // 2 + 3 + 2 = 7, so "#cat#" (offsets 2 to 7) is colored.
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.live_primary_colors)), firstIndexTopic, endIndexTopic, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // highlight short topics, otherwise keep the last highlighted text, or the
                    // text as it stands while none has been highlighted yet
                    if (secondIndexTopic <= 5) {
                        // The characters stay the same, and only the color span is added.
                        s.replace(0, currentContent.length(), ss);
                        mLastSpannableString = ss;
                    } else if (mLastSpannableString != null) {
                        s.replace(0, currentContent.length(), mLastSpannableString);
                    }

                    // Reattached after the edit, so later typing is watched again.
                    mEt_live_name.addTextChangedListener(mWatcher);
                }
            }

        }
    }
}
