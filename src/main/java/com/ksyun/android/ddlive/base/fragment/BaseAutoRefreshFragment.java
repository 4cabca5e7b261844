/*
 * Runs a fragment's content refresh on a repeating timer on the main thread while the fragment is
 * resumed. onCreate builds a main-looper Handler. onResume clears the stop flag and queues the
 * first refresh one interval later. Each delivered message calls the subclass's onContentRefresh
 * and queues the next one, so the loop goes on until onPause removes the queued message and sets
 * the stop flag.
 */
package com.ksyun.android.ddlive.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ksyun.android.ddlive.bean.business.GlobalInfo;

public abstract class BaseAutoRefreshFragment extends BaseNetFragment {
    private static final int REFRESH_CONTENT = 100;
    private Handler mHandler;
    private boolean mIsNeedStopAutoRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();

    }

    private void sendAutoRefreshMsg(boolean isDeley) {
        Message msg = new Message();
        msg.what = REFRESH_CONTENT;
        if (isDeley) {
            // The global value is multiplied by 1000 because sendMessageDelayed takes
            // milliseconds, so a value of 30 would give a 30000 ms delay.
            mHandler.sendMessageDelayed(msg, GlobalInfo.ENUM_GLOBAL_RECOMMEND_REFRESH_TIME * 1000);
        } else {
            mHandler.sendMessage(msg);
        }

    }

    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean result = false;
                switch (msg.what) {
                    case REFRESH_CONTENT:
                        // Returning true marks the message as handled, so the Handler's own
                        // handleMessage is skipped; any other what value returns false.
                        result = true;
                        // The flag is checked here as well, so a stop set through
                        // setNeedStopAutoRefresh also ends the loop, not only onPause.
                        if (!isNeedStopAutoRefresh()) {
                            onContentRefresh();
                            sendAutoRefreshMsg(true);
                        }
                        break;
                }
                return result;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setNeedStopAutoRefresh(false);
        sendAutoRefreshMsg(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeAutoRefreshMsg();
        setNeedStopAutoRefresh(true);
    }

    private void removeAutoRefreshMsg() {
        mHandler.removeMessages(REFRESH_CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler = null;
    }

    public boolean isNeedStopAutoRefresh() {
        return mIsNeedStopAutoRefresh;
    }

    public void setNeedStopAutoRefresh(boolean needStopAutoRefresh) {
        mIsNeedStopAutoRefresh = needStopAutoRefresh;
    }

    protected abstract void onContentRefresh();
}
