package com.ksyun.android.ddlive.player.core;

import android.app.KeyguardManager;
import android.content.Context;
import android.util.AttributeSet;

import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.player.util.Constants;
import com.ksyun.android.ddlive.player.util.IPowerStateListener;
import com.ksyun.android.ddlive.player.util.PlayConfig;

/**
 * The room player view of the phone screens. It follows the screen and app state it is told
 * through onPowerState: the screen going off or the app going to the background interrupts
 * playback as PlayConfig's interrupt mode says (pause, or release the player), and unlocking or
 * coming back ends the interruption (play on, or open the source again, a replay at the position
 * it had). A screen turned on under the lock screen waits for the unlock.
 *
 * Leaving for a share is always a pause, so the show goes on where it was on return.
 */
public class PhoneLiveMediaPlayerTextureView extends MediaPlayerTextureView implements IPowerStateListener {
    private static final String TAG = "PhoneLiveMediaPlayerTextureView";

    /**
     * Set when the show is left while paused by the user; the next prepare then does not start
     * playback, once. Whoever starts playback on prepare reads and clears it.
     */
    public boolean mNeedPauseAfterLeave = false;

    private boolean mComeBackFromShare = false;
    /**
     * True from interrupt() until endInterruption(). Repeated calls in between do nothing.
     */
    private boolean mInterrupted = false;
    /**
     * The mode chosen when the interruption began. endInterruption() acts on this value, not on
     * the current config.
     */
    private int mInterruptMode = PlayConfig.INTERRUPT_MODE_NONE;
    /**
     * The position to reopen at in release mode. It is 0 for a live stream.
     */
    private long mResumePosition = 0;

    public PhoneLiveMediaPlayerTextureView(Context context) {
        super(context);
    }

    public PhoneLiveMediaPlayerTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLiveMediaPlayerTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isComeBackFromShare() {
        return mComeBackFromShare;
    }

    /**
     * Set just before leaving the room screen to share it.
     */
    public void setComeBackFromShare(boolean comeBackFromShare) {
        mComeBackFromShare = comeBackFromShare;
    }

    /**
     * The room screen is in front again: the player gets this view's surface back if it has one.
     */
    public void onResume() {
        attachSurface();
    }

    /**
     * While the player is released for an interruption, a new source is only kept, and opened
     * when the interruption ends.
     */
    @Override
    public void setVideoPath(String path) {
        // The player has been released, so opening now would start playback while the screen is
        // away.
        if (mInterrupted && mInterruptMode == PlayConfig.INTERRUPT_MODE_RELEASE_CREATE) {
            LogUtil.d(TAG, "setVideoPath while interrupted, opened on return");
            mVideoPath = path;
            // A new source starts from the beginning, not from the old position.
            mResumePosition = 0;
            return;
        }
        super.setVideoPath(path);
    }

    /**
     * Opens the current source again in a new player, e.g. after the anchor paused the show; a
     * replay keeps its position.
     */
    public void startReconnect() {
        if (mInterrupted && mInterruptMode == PlayConfig.INTERRUPT_MODE_RELEASE_CREATE) {
            return;
        }
        // getDuration() is 0 for a live stream and until prepared, so those reopen at 0 rather
        // than at a stale position.
        long position = getDuration() > 0 ? getCurrentPosition() : 0;
        LogUtil.d(TAG, "startReconnect at " + position);
        openVideo(position);
    }

    @Override
    public void onPowerState(int state) {
        LogUtil.d(TAG, "onPowerState " + state);
        switch (state) {
            case Constants.POWER_OFF:
            case Constants.APP_HIDDEN:
                interrupt();
                break;
            case Constants.POWER_ON:
            case Constants.APP_SHOWN:
                // Under the lock screen the interruption lasts until USER_PRESENT.
                if (!isScreenLocked()) {
                    endInterruption();
                }
                break;
            case Constants.USER_PRESENT:
                endInterruption();
                break;
            default:
                break;
        }
    }

    private boolean isScreenLocked() {
        KeyguardManager keyguard = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    private void interrupt() {
        if (mInterrupted) {
            return;
        }
        mInterrupted = true;
        // After a share it always pauses, whatever the configured mode, so the show continues
        // where it was.
        mInterruptMode = mComeBackFromShare ? PlayConfig.INTERRUPT_MODE_PAUSE_RESUME
                : PlayConfig.getInstance().getInterruptMode();
        // A player that is prepared but not playing is taken as paused by the user.
        boolean pausedByUser = isPrepared() && !isPlaying();
        switch (mInterruptMode) {
            case PlayConfig.INTERRUPT_MODE_PAUSE_RESUME:
                mNeedPauseAfterLeave = pausedByUser;
                pause();
                break;
            case PlayConfig.INTERRUPT_MODE_RELEASE_CREATE:
                mNeedPauseAfterLeave = pausedByUser;
                mResumePosition = getDuration() > 0 ? getCurrentPosition() : 0;
                // false keeps mVideoPath so endInterruption() can reopen it.
                release(false);
                break;
            default:
                break;
        }
        LogUtil.d(TAG, "interrupted, mode = " + mInterruptMode + ", pausedByUser = " + pausedByUser);
    }

    private void endInterruption() {
        if (!mInterrupted) {
            return;
        }
        mInterrupted = false;
        switch (mInterruptMode) {
            case PlayConfig.INTERRUPT_MODE_PAUSE_RESUME:
                // Playback resumes only if it was playing when the interruption began.
                if (!mNeedPauseAfterLeave) {
                    start();
                }
                mNeedPauseAfterLeave = false;
                break;
            case PlayConfig.INTERRUPT_MODE_RELEASE_CREATE:
                // The prepare listener decides from mNeedPauseAfterLeave whether to start.
                openVideo(mResumePosition);
                mResumePosition = 0;
                break;
            default:
                break;
        }
        // The share flag covers one interruption only.
        mComeBackFromShare = false;
        LogUtil.d(TAG, "interruption over, mode = " + mInterruptMode);
    }
}
