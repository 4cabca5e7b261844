/*
 * Bottom chat input bar of a live room, holding the text box, the send button and a checkbox that
 * switches between plain comments and barrage messages. Text changes pass through a
 * ChineseOrEnglishTextWatcher, which enforces the length limit and reports back through
 * onCommentBtnStatus to enable or disable sending. A send, from either the button or the
 * keyboard's done action, strips the text and hands it to the host activity's room presenter with
 * a message type. When the soft keyboard hides, bottomBarType decides which foot state the
 * presenter switches back to. The host activity must be a BaseRoomActivity, because every
 * presenter call casts getActivity() to it.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseKeyboardFragment;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.ChineseOrEnglishTextWatcher;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 直播间聊天底部fragment
 */

public class FootChatFragment extends BaseKeyboardFragment implements View.OnClickListener, ChineseOrEnglishTextWatcher.CommentBtnStatusListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = FootChatFragment.class.getSimpleName();

    /**
     * Character limits handed to the text watcher: 60 while the barrage checkbox is checked and
     * 400 for ordinary chat.
     */
    private static final int BARRAGE_LENGTH = 60;
    private static final int CHAT_LENGTH = 400;

    /**
     * 发送按钮
     */
    private Button mBtnSend;

    private View mView;

    /**
     * 输入框
     */
    public EditText mLiveInput;

    private boolean mLastCommentMode = false;

    private RelationApi mRelationApi;
    private int mRoomId;

    private CheckBox mSwDamuaku;
    private UserInfo mUserInfo;

    /**
     * A value of 1 shows the barrage checkbox and switches the foot state to 1 when the keyboard
     * hides. A value of 2 hides the checkbox and switches to 2. Any other value changes neither.
     */
    private int bottomBarType;

    public int getBottomBarType() {
        return bottomBarType;
    }

    /**
     * This may run before the view exists. In that case setSwitcher does nothing, and
     * onViewCreated applies the stored value once the checkbox has been found.
     */
    public void setBottomBarType(int bottomBarType) {
        this.bottomBarType = bottomBarType;
        setSwitcher();
    }

    ChineseOrEnglishTextWatcher textWatcher;
    /**
     * The current limit fed to each new text watcher; onCheckedChanged swaps it between the two
     * constants.
     */
    private int limitLength = CHAT_LENGTH;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_chat_footer, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        mRoomId = ((BaseRoomActivity) getActivity()).getRoomPresenter().getRoomId();
        mBtnSend = (Button) view.findViewById(R.id.btn_mb_liveroom_input_send);
        mBtnSend.setOnClickListener(this);
        mLiveInput = (EditText) view.findViewById(R.id.et_mb_liveroom_input);
        textWatcher = new ChineseOrEnglishTextWatcher(mLiveInput, limitLength);
        textWatcher.setOnCommentBtnStatusListener(this);
        mLiveInput.addTextChangedListener(textWatcher);
        mLiveInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the done action sends. Returning false for other actions leaves them to the
                // default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendChatComment();
                    handled = true;
                }
                return handled;
            }
        });
        // Focus and the keyboard are requested as soon as the bar's view is created, so showing
        // this fragment opens typing straight away.
        mLiveInput.requestFocus();
        Utils.showKeyBoard(mLiveInput);
        mSwDamuaku = (CheckBox) view.findViewById(R.id.sw_damuaku);
        mSwDamuaku.setOnCheckedChangeListener(this);
        mUserInfo = UserInfoManager.getUserInfo();
        // Applies any bottomBarType that was set before the checkbox existed.
        setSwitcher();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_mb_liveroom_input_send) {
            sendChatComment();
        }
    }

    private void setSwitcher() {
        if (mSwDamuaku != null) {
            switch (bottomBarType) {
                case 1:
                    mSwDamuaku.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mSwDamuaku.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 发送聊天评论
     */
    private void sendChatComment() {
        String commentStr = mLiveInput.getText().toString();
        // Blank or whitespace-only input is dropped with no send and no analytics event.
        if (TextUtils.isEmpty(commentStr) || commentStr.trim().isEmpty()) {
            return;
        } else {
            // Each pass drops one leading space and then trims both ends, so "  hi " becomes "hi"
            // in a single pass. The trim only runs when the text starts or ends with a space, so
            // text edged only by other whitespace, such as tabs, is sent unchanged.
            while (commentStr.startsWith(" ")) {
                commentStr = commentStr.substring(1,commentStr.length()).trim();
            }
            while (commentStr.endsWith(" ")) {
                commentStr = commentStr.substring(0,commentStr.length()-1).trim();
            }
        }
        // The room id is read from the presenter at send time rather than taken from mRoomId.
        int roomId = ((BaseRoomActivity) getActivity()).getRoomPresenter().getRoomId();
        if (mSwDamuaku.isChecked()) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                    "live_comment_event", "type",
                    "send_barrage");
        } else {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                    "live_comment_event", "type",
                    "send_comment");
        }
        ((BaseRoomActivity) getActivity()).getRoomPresenter().doSendComment(commentStr, mSwDamuaku.isChecked() ? 2 : 1, roomId);

    }

    @Override
    protected void onSoftKeyboardShowOver() {
    }

    @Override
    protected void onSoftKeyboardShow() {
        // When the keyboard reappears with text still in the box, the send button is re-enabled
        // here, because no text change has happened to make the watcher report.
        String content = mLiveInput.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            onCommentBtnStatus(true);
        }
    }

    @Override
    protected void onSoftKeyboardHide() {
        // Returns to the foot state that matches bottomBarType. The null checks cover the keyboard
        // hiding after the fragment has left its activity.
        switch (bottomBarType) {
            case 1:
                if (getActivity() != null)
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().switchFootStateFragment(1);
                break;
            case 2:
                if (getActivity() != null)
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().switchFootStateFragment(2);
                break;
            default:
                break;
        }
    }

    /***
     * 设置发送按钮状态
     *
     * @param isCommentMode true 可发送, false 不可发送
     */
    @Override
    public void onCommentBtnStatus(boolean isCommentMode) {

        // The enabled state and the background drawable change together, so the button looks
        // inactive whenever it cannot send.
        if (isCommentMode) {
            mBtnSend.setEnabled(true);
            mBtnSend.setBackgroundResource(R.drawable.ksyun_mb_shape_liveroom_input_send_hl);
        } else {
            mBtnSend.setEnabled(false);
            mBtnSend.setBackgroundResource(R.drawable.ksyun_mb_shape_liveroom_input_send);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 用户选择了弹幕
        if (isChecked) {
            mLiveInput.setHint(String.format(getString(R.string.chat_input_damuaku_hint),
                    GlobalInfo.ENUM_GLOBAL_DIAMONDS_BARRAGE));
            limitLength = BARRAGE_LENGTH;
            // The watcher takes its limit at construction, so it is rebuilt whenever the limit
            // changes. The old watcher is removed first so that only the one with the current
            // limit stays attached to the input.
            mLiveInput.removeTextChangedListener(textWatcher);
            textWatcher = new ChineseOrEnglishTextWatcher(mLiveInput, limitLength);
            textWatcher.setOnCommentBtnStatusListener(this);
            mLiveInput.addTextChangedListener(textWatcher);
        } else {
            mLiveInput.setHint(R.string.chat_input_hint);
            limitLength = CHAT_LENGTH;
            mLiveInput.removeTextChangedListener(textWatcher);
            textWatcher = new ChineseOrEnglishTextWatcher(mLiveInput, limitLength);
            textWatcher.setOnCommentBtnStatusListener(this);
            mLiveInput.addTextChangedListener(textWatcher);
        }
    }
}
