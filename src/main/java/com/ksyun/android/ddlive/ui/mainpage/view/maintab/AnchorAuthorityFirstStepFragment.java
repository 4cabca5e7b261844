/*
 * Fragment for the first step of the authority form, which collects a name, a phone number, a
 * verification code and an agent number. It does no validation or network work itself. Each action
 * goes to the presenter, obtained by casting getActivity() to AnchorAuthorityExamineNewActivity,
 * so it only works when hosted by that activity. The presenter calls back through the
 * FirstStepView methods to enable or disable the two buttons and to drive the countdown text. The
 * getters hand the typed values back to it on commit.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.ui.mainpage.contract.AnchorAuthorityNewContract;
import com.ksyun.android.ddlive.utils.Utils;

/**
 * 首页主播认证第一步-填写信息
 */
public class AnchorAuthorityFirstStepFragment extends BaseFragment implements View.OnClickListener, AnchorAuthorityNewContract.FirstStepView {
    private Button mNextBtn;
    private Button mSendVerifyBtn;
    private EditText mNameEt;
    private EditText mPhoneNumEt;
    private EditText mVerifyEt;
    private EditText mAgentEt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ksyun_fragment_authority_first_step, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWidget(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((AnchorAuthorityExamineNewActivity) getActivity()).getAnchorPresenter().stopMessageTimer();
    }

    private void initWidget(View view) {
        mNextBtn = (Button) view.findViewById(R.id.ksyun_authority_first_step_commit_btn);
        mSendVerifyBtn = (Button) view.findViewById(R.id.btn_send_verify);
        mSendVerifyBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mNameEt = (EditText) view.findViewById(R.id.ksyun_authority_first_step_name_et);
        mPhoneNumEt = (EditText) view.findViewById(R.id.ksyun_authority_first_step_phone_num_et);
        mVerifyEt = (EditText) view.findViewById(R.id.ksyun_authority_first_step_verify_et);
        mAgentEt = (EditText) view.findViewById(R.id.ksyun_authority_first_step_agent_et);
        ((AnchorAuthorityExamineNewActivity) getActivity()).getAnchorPresenter().addPhoneNumTextListener(mNameEt, mPhoneNumEt, mVerifyEt);

        // Both buttons start disabled. Turning them on is left to the presenter, which was handed
        // the name, phone and code fields as text sources. The agent field is not passed to it, so
        // agent input has no part in enabling the buttons.
        enableNextBtn(false);
        disableVerifyBtn();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ksyun_authority_first_step_commit_btn) {
            // Before committing, the keyboard is hidden, the send button is restored to its
            // enabled first-send state and the timer is stopped. A countdown still in progress
            // therefore cannot keep rewriting the button after the step is submitted.
            Utils.hiddenKeyBoard(getActivity());
            ((AnchorAuthorityExamineNewActivity) getActivity()).getAnchorPresenter().resetVerifyBtnStatus();
            ((AnchorAuthorityExamineNewActivity) getActivity()).getAnchorPresenter().stopMessageTimer();
            ((AnchorAuthorityExamineNewActivity) getActivity()).getAnchorPresenter().commitFirstStepResult();
        } else if (v.getId() == R.id.btn_send_verify) {
            ((AnchorAuthorityExamineNewActivity) getActivity()).getAnchorPresenter().sendVerifyCodeAction();
        }
    }

    /**
     * Returns the field text exactly as typed, with no trimming, and an empty field gives an empty
     * string. The phone, code and agent getters below follow the same rule.
     */
    @Override
    public String getAnchorName() {
        String anchorName = mNameEt.getText().toString();
        if (TextUtils.isEmpty(anchorName)) {
            anchorName = "";
        }
        return anchorName;
    }

    @Override
    public String getPhoneNum() {
        String phoneNum = mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = "";
        }
        return phoneNum;
    }

    @Override
    public String getVerifyNum() {
        String verifyNum = mVerifyEt.getText().toString();
        if (TextUtils.isEmpty(verifyNum)) {
            verifyNum = "";
        }
        return verifyNum;
    }

    @Override
    public String getAgentNum() {
        String agentNum = mAgentEt.getText().toString();
        if (TextUtils.isEmpty(agentNum)) {
            agentNum = "";
        }
        return agentNum;
    }

    @Override
    public void resetVerifyBtnStatus() {
        // Type 2 selects the first-send label in enableVerifyBtn, so the reset button reads as a
        // fresh send rather than a resend.
        enableVerifyBtn(2);
    }

    @Override
    public void disableVerifyBtn() {
        mSendVerifyBtn.setEnabled(false);
        mSendVerifyBtn.setTextColor(getResources().getColor(R.color.anchor_authority_verify_bg_disable_gray));
    }

    @Override
    public void enableVerifyBtn(int type) {
        mSendVerifyBtn.setEnabled(true);
        mSendVerifyBtn.setTextColor(getResources().getColor(R.color.live_primary_colors));
        if (type == 2) {
            mSendVerifyBtn.setText(getResources().getString(R.string.ksyun_authority_first_step_phone_verify_btn_text));
        } else {
            mSendVerifyBtn.setText(getResources().getString(R.string.ksyun_authority_first_step_phone_verify_btn_resend_text));
        }
    }

    @Override
    public void isClearPhoneNumIconVisiblity(boolean is_display) {

    }

    @Override
    public void setIsEnableVerifyBtn(boolean is_display, int type) {
        if (is_display) {
            enableVerifyBtn(type);
        } else {
            disableVerifyBtn();
        }
    }

    @Override
    public void showTimerLeft(long timeLeftSecond) {
        int time = (int) timeLeftSecond;
        if (!isResumed()) {
            return;
        }
        if (time == 1) {
            mSendVerifyBtn.setTextColor(getResources().getColor(R.color.live_primary_colors));
            mSendVerifyBtn.setText(getResources().getString(R.string.register_send_again));
        } else {
            mSendVerifyBtn.setText(Integer.toString(time) + "s");
        }
    }

    @Override
    public void enableNextBtn(boolean isEnable) {
        if (isEnable) {
            mNextBtn.setEnabled(true);
            mNextBtn.setBackgroundResource(R.drawable.ksyun_btn_anchor_authority_first_step_next_bg);
            mNextBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            mNextBtn.setEnabled(false);
            mNextBtn.setBackgroundResource(R.drawable.ksyun_btn_anchor_authority_verify_bg);
            mNextBtn.setTextColor(getResources().getColor(R.color.anchor_authority_verify_bg_disable_gray));
        }
    }
}
