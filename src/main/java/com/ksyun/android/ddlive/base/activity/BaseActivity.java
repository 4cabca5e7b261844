package com.ksyun.android.ddlive.base.activity;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of every screen: knows whether it is in the foreground, shows a progress dialog, switches
 * the fragments of a container by index and opens another screen by class.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * True only between onResume and onPause, and false before the first onResume.
     */
    protected boolean isForeground;
    private ProgressDialog mProgressDialog;
    private final SparseArray<Fragment> mIndexedFragments = new SparseArray<>();

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // Umeng's session statistics count on onResume and onPause being paired in every activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a dialog that is still showing does not outlive the
        // activity's window.
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * Called when the network comes back; screens that show the network state override it.
     */
    protected void onShowNetworkConnectUI() {
    }

    /**
     * Called when the network is lost; screens that show the network state override it.
     */
    protected void onShowNetworkDisconnectUI() {
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String message) {
        // A finishing activity's window may already be gone, so no dialog is shown on it.
        if (isFinishing()) {
            return;
        }
        // One dialog is made lazily and reused. Each call replaces its message, and a null message
        // shows none.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Commits with state loss allowed.
     */
    public void switchFragmentByIndex(int containerId, Fragment fragment, int index) {
        switchFragmentByIndex(containerId, fragment, index, true);
    }

    /**
     * Shows the fragment at this index in the container and hides the one shown before; a
     * fragment is added the first time and only shown or hidden afterwards.
     *
     * @param allowStateLoss commit with state loss allowed, for switches that may come after
     *                       onSaveInstanceState
     */
    public void switchFragmentByIndex(int containerId, Fragment fragment, int index, boolean allowStateLoss) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hides every tracked fragment other than the target, whatever index it sits at.
        for (int i = 0; i < mIndexedFragments.size(); i++) {
            Fragment shown = mIndexedFragments.valueAt(i);
            if (shown != fragment && shown.isAdded()) {
                transaction.hide(shown);
            }
        }
        Fragment old = mIndexedFragments.get(index);
        // A different fragment at this index is removed rather than hidden. The index is about to
        // point at the new one, so nothing would track the old one any longer.
        if (old != null && old != fragment && old.isAdded()) {
            transaction.remove(old);
        }
        mIndexedFragments.put(index, fragment);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // The tag is the index as text; for example, index 2 is tagged "2".
            transaction.add(containerId, fragment, String.valueOf(index));
        }
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    public void switchActivityByClass(Class<?> activityClass) {
        startActivity(new android.content.Intent(this, activityClass));
    }
}
