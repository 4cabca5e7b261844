package com.ksyun.android.ddlive.ui.livestreamer.view;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.log.LogUtil;

/**
 * The "3, 2, 1" shown over the camera preview before the anchor's stream starts. The stub is
 * inflated with ksyun_playlive_countdown on first use; each number shrinks into place and fades
 * out over one second, then the view is hidden and the CountDownFinish listener is told. A
 * listener set after the countdown has already ended is told at once.
 */
public class PlayLiveCountDownHelper {
    private static final String TAG = "PlayLiveCountDownHelper";
    private static final int COUNT_FROM = 3;
    /**
     * Each number stays for one second. With COUNT_FROM 3, onFinish runs about 3000 ms after the
     * start.
     */
    private static final long STEP_MILLIS = 1000;

    private final ViewStub mViewStub;
    private View mCountDownView;
    private TextView mNumberView;
    private CountDownFinish mCountDownFinish;
    private boolean mRunning = false;
    private boolean mFinished = false;

    /**
     * context is the streamer screen that holds the stub.
     */
    public PlayLiveCountDownHelper(Context context, ViewStub viewStub) {
        mViewStub = viewStub;
    }

    public void showCountDownAnimation() {
        // A call while running is ignored, so two chains of posted steps never interleave.
        if (mRunning) {
            return;
        }
        // A ViewStub can be inflated only once. Later runs reuse the view kept here.
        if (mCountDownView == null) {
            mViewStub.setLayoutResource(R.layout.ksyun_playlive_countdown);
            mCountDownView = mViewStub.inflate();
            mNumberView = (TextView) mCountDownView.findViewById(R.id.tv_playlive_countdown);
        }
        mRunning = true;
        // Cleared so that a listener set during this run is not told at once about the previous
        // run.
        mFinished = false;
        mCountDownView.setVisibility(View.VISIBLE);
        LogUtil.d(TAG, "count down start");
        showNumber(COUNT_FROM);
    }

    private void showNumber(final int number) {
        // Reached after COUNT_FROM steps, when the chain below has counted down to 0.
        if (number <= 0) {
            onFinish();
            return;
        }
        mNumberView.setText(String.valueOf(number));
        AnimationSet set = new AnimationSet(true);
        // Shrinks from twice the size to normal around the centre while the alpha animation fades
        // it out.
        set.addAnimation(new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        set.setDuration(STEP_MILLIS);
        mNumberView.startAnimation(set);
        // The next step is posted on the countdown view, one STEP_MILLIS after this one.
        mCountDownView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNumber(number - 1);
            }
        }, STEP_MILLIS);
    }

    private void onFinish() {
        mRunning = false;
        mFinished = true;
        mNumberView.clearAnimation();
        mCountDownView.setVisibility(View.GONE);
        LogUtil.d(TAG, "count down over");
        if (mCountDownFinish != null) {
            mCountDownFinish.countDownOver();
        }
    }

    public void setCountDownFinish(CountDownFinish countDownFinish) {
        mCountDownFinish = countDownFinish;
        // A listener set before the end is told in onFinish instead.
        if (mFinished && countDownFinish != null) {
            countDownFinish.countDownOver();
        }
    }

    public interface CountDownFinish {
        void countDownOver();
    }
}
