/*
 * Controls the chat input bar of the live room. The bar lives in a ViewStub that is inflated on
 * the first showInputView call; later calls only make it visible again. The send button passes
 * non-empty text to RoomPresenter.doSendComment, clears the field, and hides the keyboard and the
 * bar. The keyboard's done action clears and hides without sending. goneKeyBoard and
 * onlyGoneInputView do nothing until the bar has been inflated.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.utils.Utils;

/**
 * 直播间输入控制的一个类
 */
public class MBInputHelper implements View.OnClickListener {
    private Context mContext;
    private EditText mInputEt;
    private ViewStub mInputStub;
    private View mInputView;
    private Button mSendBtn;
    private RoomPresenter roomPresenter;
    private LivePlayerBottomFragment mFragment;

    /**
     * No view is inflated here; the stub is inflated later by initView.
     */
    public MBInputHelper(Context context, ViewStub inputStub, RoomPresenter roomPresenter, LivePlayerBottomFragment fragment) {
        this.mContext = context;
        this.mInputStub = inputStub;
        this.roomPresenter = roomPresenter;
        this.mFragment = fragment;
    }


    /**
     * A ViewStub can be inflated only once, so showInputView calls this only while mInputView is
     * null.
     */
    public void initView() {

        mInputStub.setLayoutResource(R.layout.ksyun_chat_footer);
        mInputView = mInputStub.inflate();
        mInputEt = (EditText) mInputView.findViewById(R.id.et_mb_liveroom_input);
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done dismisses the input: it hides the keyboard, drops the typed text and hides
                // the bar, and sends nothing.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
                    mInputEt.setText("");
                    mInputView.setVisibility(View.GONE);
                    handled = true;
                }
                return handled;
            }
        });
        //让输入框获取焦点
        mInputEt.requestFocus();
        //发送消息按钮
        mSendBtn = (Button) mInputView.findViewById(R.id.btn_mb_liveroom_input_send);
        mSendBtn.setOnClickListener(this);
    }


    /**
     * The first call inflates and focuses through initView; later calls re-focus and re-show the
     * inflated bar. Both paths then call Utils.showAndHideKeyBoard.
     */
    public void showInputView() {

        if (mInputView == null) {
            initView();
        } else {
            mInputEt.requestFocus(); //让输入框获取焦点
            mInputView.setVisibility(View.VISIBLE);
        }
        Utils.showAndHideKeyBoard(mInputEt.getContext());
    }

    /**
     * 输入框显示时切换键盘状态
     */
    public void goneKeyBoard() {
        // Skipped when the bar was never inflated, because mInputEt is still null then, or when
        // the bar is hidden.
        if (null != mInputView && mInputView.getVisibility() == View.VISIBLE) {
            Utils.showAndHideKeyBoard(mInputEt.getContext());
        }
    }


    public void onlyGoneInputView() {
        //只是隐藏了view


        if (mInputView != null) {
            // Only the bar is hidden; typed text and keyboard state are left as they are.
            mInputView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_mb_liveroom_input_send) {
            if (roomPresenter == null) {
                return;
            }

            // Empty text sends nothing and leaves the bar open.
            if (!TextUtils.isEmpty(mInputEt.getText().toString())) {
                // Sends with the fixed value 1 and the presenter's own room id.
                roomPresenter.doSendComment(mInputEt.getText().toString(), 1, roomPresenter.getRoomId());
                mInputEt.setText("");


                InputMethodManager imm = (InputMethodManager)   //获取键盘的状态
                        mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // InputMethodManager.isActive() with no argument reports whether any view is
                // active in the input method; the bar is hidden only when this is true.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);

                    mInputView.setVisibility(View.GONE);
                }

            }
        }
    }
}
