/*
 * Shows the screen that follows a committed anchor application, with one button whose label and
 * action depend on mType. The host sets mType through setType. Each onResume reapplies the label
 * and click handler, so a setType made later takes effect on the next resume. With type 3 the
 * button opens the live streaming screen and closes the host activity. Any other value sets
 * RESULT_OK on the host and closes it.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;

public class AnchorAuthorityCommitFg extends BaseFragment {

    private static final String TAG = "AnchorAuthorityCommitFg";
    /**
     * Defaults to 2, so without a setType call the button takes the non-3 path.
     */
    private int mType = 2;

    private Button mJumpBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_fg_audit_commit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mJumpBtn = (Button) view.findViewById(R.id.fg_commit_jump_btn);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: " + mType);
        // initData needs mJumpBtn, which is set in onViewCreated; that runs before onResume.
        initData();
    }

    public void setType(int type) {
        this.mType = type;
    }

    private void initData() {
        if (mType == 3) {
            mJumpBtn.setText(getActivity().getString(R.string.anchor_audit_commit_jump_3));
        } else {
            mJumpBtn.setText(getActivity().getString(R.string.anchor_audit_commit_jump_2));
        }
        mJumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == 3) {
                    Intent intent = new Intent(getActivity(), LiveStreamerActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    // Also finishes any activity this host started with request code 1000.
                    getActivity().finishActivity(1000);
                }
            }
        });
    }
}
