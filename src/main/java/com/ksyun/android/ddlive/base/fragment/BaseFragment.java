package com.ksyun.android.ddlive.base.fragment;

import android.support.v4.app.Fragment;

import com.ksyun.android.ddlive.base.activity.BaseActivity;

/**
 * Base of the app's fragments: shows and hides the progress dialog of its activity.
 */
public abstract class BaseFragment extends Fragment {

    public void showProgressDialog(String message) {
        // Does nothing while detached or when hosted by another activity type, since instanceof is
        // false for null.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog(message);
        }
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }
}
