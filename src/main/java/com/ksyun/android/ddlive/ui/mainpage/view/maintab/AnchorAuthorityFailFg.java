/*
 * Shows why an anchor audit failed and offers a retry. The reason arrives as a fragment argument
 * under the activity's E_ANCHOR_AUDIT_REASON key, set before the fragment is added, and the retry
 * button asks the hosting activity to show the first step.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;

public class AnchorAuthorityFailFg extends BaseFragment {

    private TextView mReasonTv;
    private Button mReTryBtn;
    private String mReason;

    private static final String TAG = "AnchorAuthorityFailFg";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_fg_audit_result, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(this.getArguments() != null){
            // Without arguments the reason stays null and the text view shows nothing.
            mReason = getArguments().getString(AnchorAuthorityExamineNewActivity.E_ANCHOR_AUDIT_REASON);
        }
        Log.d(TAG, "onViewCreated: " + mReason);
        initView(view);
    }

    private void initView(View view) {
        mReasonTv = (TextView) view.findViewById(R.id.fg_result_reason_tv);
        mReTryBtn = (Button) view.findViewById(R.id.fg_result_retry_btn);
        mReasonTv.setText(mReason);
        // The cast requires this fragment to be hosted by AnchorAuthorityExamineNewActivity;
        // switchToStep then hides this page and shows step one.
        mReTryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AnchorAuthorityExamineNewActivity)getActivity()).switchToStep(AnchorAuthorityExamineNewActivity.STEP_INDEX_FIRST);
            }
        });
    }
}
