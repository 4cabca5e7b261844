/*
 * Shows the waiting-for-review page, whose back button closes the host activity rather than only
 * this fragment.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;

/**
 * The anchor application has been submitted and waits for review (audit state 2 or 5). The only
 * action is to leave the page.
 */
public class AnchorAuthorityLoadingStepFragment extends BaseFragment {

    private static final String TAG = "AnchorAuthorityLoadingStepFragment";

    private Button mBackBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_fg_audit_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBackBtn = (Button) view.findViewById(R.id.fg_loading_back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity removes this fragment with it, so the user leaves the
                // application flow entirely.
                getActivity().finish();
            }
        });
    }
}
