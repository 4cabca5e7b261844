/*
 * Runs video playback for a player screen through a PhoneLiveMediaPlayerTextureView. An init
 * method stores one of two activity types and the texture view, sets PlayConfig, attaches playback
 * listeners, registers a screen-state receiver and reads orientation facts from the view's window.
 * Lifecycle calls and screen broadcasts turn into numeric power states sent to the texture view,
 * which is stored as powerStateListener. Player events come back through the listener fields and
 * go to an optional PlayerStatusListener or an activity. One init method must run first, since
 * nearly every other method uses the texture view without a null check.
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;

import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.player.core.MediaPlayerTextureView;
import com.ksyun.android.ddlive.player.core.PhoneLiveMediaPlayerTextureView;
import com.ksyun.android.ddlive.player.util.IMediaPlayerPlus;
import com.ksyun.android.ddlive.player.util.IPowerStateListener;
import com.ksyun.android.ddlive.player.util.MediaPlayerUtils;
import com.ksyun.android.ddlive.player.util.OnTextureViewReadyListener;
import com.ksyun.android.ddlive.player.util.PlayConfig;
import com.ksyun.android.ddlive.player.util.PlayerStatusListener;
import com.ksyun.android.ddlive.player.util.WakeLocker;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Also implements IPowerStateListener, so a state passed to onPowerState is relayed to the texture
 * view once init has stored it.
 */
public class PlayerPresenter implements LivePlayerContract.PlayerPresenter, IPowerStateListener {
    private final LivePlayerContract.PlayerViews mMvpView;
    private PlayConfig playConfig = PlayConfig.getInstance();
    private String mUrl;
    private PhoneLiveMediaPlayerTextureView mTextureVideoView;
    private LivePlayerActivity mLivePlayerActivity;
    private LivePlayerVideoActivity mLivePlayerVideoActivity;
    private PlayerStatusListener mPlayerStatusListener;
    private boolean mDeviceNaturalOrientationLandscape;
    private boolean mDeviceNavigationBarExist;
    private boolean mCanLayoutSystemUI;
    private OrientationEventListener mOrientationEventListener;
    /**
     * -2 means no sensor reading yet. -1 (OrientationEventListener.ORIENTATION_UNKNOWN) means the
     * last reading was unusable. Otherwise it holds 0, 90, 180 or 270. It is volatile because the
     * sensor callback writes it.
     */
    private volatile int mScreenOrientation = -2;
    private boolean mVideoReady = false;
    private int mDeviceNavigationType = 0;
    /**
     * Set by onCompletion and cleared only in onDestroy; while it is true, onPrepared does not
     * start playback.
     */
    private boolean mIsComplete; // 视频是否播放完毕
    private IPowerStateListener powerStateListener;
    private Timer mTimer;
    /**
     * True between onResume and onPause; mBatInfoReceiver ignores every broadcast while it is
     * false.
     */
    private boolean isAppShown;
    private boolean isComeBackFromShare;

    /**
     * The view supplies the window, the requested orientation and the dialogs; init must be called
     * before playback methods are used.
     */
    public PlayerPresenter(LivePlayerContract.PlayerViews view) {
        mMvpView = view;
    }

    @Override
    public void init(LivePlayerActivity livePlayerActivity, PhoneLiveMediaPlayerTextureView textureView) {
        mTextureVideoView = textureView;
        mLivePlayerActivity = livePlayerActivity;
        // Config is set before the view gets its listeners, and initTextureVideoView also sets
        // powerStateListener, which onResume and onPause need.
        initPlayerConfig();
        initTextureVideoView();
        getEnvironmentInfo();
    }

    @Override
    public void init(LivePlayerVideoActivity livePlayerVideoActivity, PhoneLiveMediaPlayerTextureView textureView) {
        mTextureVideoView = textureView;
        mLivePlayerVideoActivity = livePlayerVideoActivity;
        initPlayerConfig();
        initTextureVideoView();
        getEnvironmentInfo();
    }

    public boolean isComeBackFromShare() {
        return mTextureVideoView.isComeBackFromShare();
    }

    public void setComeBackFromShare(boolean comeBackFromShare) {
        mTextureVideoView.setComeBackFromShare(comeBackFromShare);
    }

    @Override
    public void setVideoUrl(String url) {
        mUrl = url;
        // reconnect calls this again with the stored URL to reload the stream.
        mTextureVideoView.setVideoPath(mUrl);
    }

    @Override
    public void onResume() {
        mTextureVideoView.onResume();
        isAppShown = true;
        Log.d("KSY_ANDROID_LOG", "PlayView onResume");
        // 3 is sent on resume and 4 on pause, while the screen receiver sends 0, 1 and 2. This
        // needs init with a non-null texture view, because powerStateListener is assigned only
        // inside initTextureVideoView.
        powerStateListener.onPowerState(3);
        // The wake lock taken here is released in onDestroy or on playback completion, not in
        // onPause.
        WakeLocker.acquire(KsyunLiveClient.sApplicationContext);
    }

    @Override
    public void onPause() {
        isAppShown = false;
        Log.d("KSY_ANDROID_LOG", "PlayView OnPause");
        powerStateListener.onPowerState(4);
    }

    @Override
    public void onDestroy() {
        // Clearing mIsComplete, stopping the poll timer and unregistering the receiver all happen
        // before the view is released, so no callback reaches a released view through them.
        mIsComplete = false;

        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        unregisterPowerReceiver();
        mTextureVideoView.release(true);
        WakeLocker.release();
        Log.d("KSY_ANDROID_LOG", "MediaPlayerView live  onDestroy....");
    }

    private void initPlayerConfig() {
        // The three values go unchanged to setPlayConfig, which writes them into the object from
        // PlayConfig.getInstance().
        setPlayConfig(true, 2, 4);
    }

    public void setPlayConfig(boolean isStream, int interruptMode, int videoMode) {
        playConfig.setStream(isStream);
        playConfig.setInterruptMode(interruptMode);
        playConfig.setVideoMode(videoMode);
    }

    private void initTextureVideoView() {
        // With a null view, no listeners, receiver or powerStateListener are set up, and the later
        // lifecycle calls have nothing to work on.
        if (mTextureVideoView != null) {
            mTextureVideoView.setOnTextureViewReadyListener(mOnTextureViewReadyListener);
            mTextureVideoView.setOnVideoComingToShowListener(mOnVideoComingToShowListener);
            mTextureVideoView.setOnPreparedListener(mOnPreparedListener);
            mTextureVideoView.setOnBufferingUpdateListener(mOnPlaybackBufferingUpdateListener);
            mTextureVideoView.setOnCompletionListener(mOnCompletionListener);
            mTextureVideoView.setOnInfoListener(mOnInfoListener);
            mTextureVideoView.setOnErrorListener(mOnErrorListener);
            mTextureVideoView.setMediaPlayerController(mMediaPlayerPlus);
            mTextureVideoView.setFocusable(false);

            // The receiver is registered only on this path, so unregisterPowerReceiver may find
            // nothing to unregister.
            registerPowerReceiver();
            setPowerStateListener(mTextureVideoView);
        }
    }

    private void getEnvironmentInfo() {
        // Both values come from the view's window, so that window must exist when init runs.
        mDeviceNavigationBarExist = MediaPlayerUtils.hasNavigationBar(mMvpView.getWindow());
        mDeviceNaturalOrientationLandscape =
                (MediaPlayerUtils.getDeviceNaturalOrientation(mMvpView.getWindow()) == 1);
        // System UI layout is treated as available from API 16 upward.
        mCanLayoutSystemUI = (Build.VERSION.SDK_INT >= 16);
    }

    private void initOrientationEventListener(Context context) {
        if ((null != context)
                && (null == mOrientationEventListener)) {
            mOrientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {

                @Override
                public void onOrientationChanged(int orientation) {
                    // The previous value is kept so the checks below act only on a real change
                    // between two usable readings.
                    int preScreenOrientation = mScreenOrientation;
                    mScreenOrientation = convertAngle2Orientation(orientation);

                    // The first reading after creation (previous value -2) is only recorded. A
                    // rotation also needs a known new value, a change, and
                    // MediaPlayerUtils.checkSystemGravity to pass.
                    if ((-2 != preScreenOrientation)
                            && (-2 != mScreenOrientation)
                            && (-1 != mScreenOrientation)
                            && (preScreenOrientation != mScreenOrientation)
                            && (MediaPlayerUtils.checkSystemGravity(KsyunLiveClient.sApplicationContext))) {
                        // A result of 180 is stored but rotates nothing, since only 0, 90 and 270
                        // reach doScreenOrientationRotate.
                        if ((mScreenOrientation == 270 || mScreenOrientation == 90)) {
                            Log.i("KSY_ANDROID_LOG", "Accurate ScreenOrientation = " + mScreenOrientation);
                            mTextureVideoView.setNeedMatrixTransform(true);//注意：设置此参数
                            doScreenOrientationRotate(mScreenOrientation);
                        } else if (mScreenOrientation == 0) {
                            Log.i("KSY_ANDROID_LOG", "Accurate ScreenOrientation = " + mScreenOrientation);
                            mTextureVideoView.setNeedMatrixTransform(true);//注意：设置此参数
                            doScreenOrientationRotate(mScreenOrientation);
                        }
                    }
                }
            };

            // The listener is enabled at once, but only if the sensor can detect orientation.
            enableOrientationEventListener();
        }
    }

    // Maps a sensor angle to a screen rotation in degrees (0, 90, 180, 270), or -1 if unknown
    private int convertAngle2Orientation(int angle) {
        // Example: angle 100 falls in 45..134 and gives 90, or 0 on a natural-landscape device.
        // Angle -1, reported when the device is flat, matches no range and stays -1.
        int Orientation = OrientationEventListener.ORIENTATION_UNKNOWN;

        if (((angle >= 315) && (angle <= 359)) || ((angle >= 0) && (angle < 45))) {
            Orientation = 0;
            if (mDeviceNaturalOrientationLandscape) {
                Orientation = 270;
            }
        } else if ((angle >= 45) && (angle < 135)) {
            Orientation = 90;
            if (mDeviceNaturalOrientationLandscape) {
                Orientation = 0;
            }
        } else if ((angle >= 135) && (angle < 225)) {
            Orientation = 180;
            if (mDeviceNaturalOrientationLandscape) {
                Orientation = 90;
            }
        } else if ((angle >= 225) && (angle < 315)) {
            Orientation = 270;
            if (mDeviceNaturalOrientationLandscape) {
                Orientation = 180;
            }
        }

        return Orientation;
    }

    private void doScreenOrientationRotate(int screenOrientation) {
        // The view target comes from the field, which equals the argument at both call sites.
        mTextureVideoView.setTargetOrientation(mScreenOrientation);

        // 90 maps to reverse landscape and 270 to landscape, because the device rotation angle and
        // the requested activity orientation turn in opposite directions.
        switch (screenOrientation) {
            case 0:
                mMvpView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 90:
                mMvpView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case 180:
                mMvpView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case 270:
                mMvpView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }
    }

    private void enableOrientationEventListener() {
        if ((null != mOrientationEventListener)
                && (mOrientationEventListener.canDetectOrientation())) {
            mOrientationEventListener.enable();
        }
    }

    private void disableOrientationEventListener() {
        if (null != mOrientationEventListener) {
            mOrientationEventListener.disable();
            // The value is reset to -1 rather than -2. After re-enabling, the first differing
            // reading can therefore rotate straight away, since the previous value is no longer
            // -2.
            mScreenOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
        }
    }

    private void setPowerStateListener(IPowerStateListener powerStateListener) {
        this.powerStateListener = powerStateListener;
    }

    @Override
    public void onPowerState(int state) {
        // powerStateListener is null until initTextureVideoView assigns the texture view.
        if (null != powerStateListener) {
            powerStateListener.onPowerState(state);
        }
    }

    private void registerPowerReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        // Registers with whichever activity init stored, for screen off, screen on and
        // user-present broadcasts.
        if (mLivePlayerActivity != null) {
            mLivePlayerActivity.registerReceiver(mBatInfoReceiver, filter);
        }
        if (mLivePlayerVideoActivity != null) {
            mLivePlayerVideoActivity.registerReceiver(mBatInfoReceiver, filter);
        }
    }

    private void unregisterPowerReceiver() {
        if (mLivePlayerActivity != null) {
            // unregisterReceiver throws when the receiver was never registered, for example after
            // init with a null view; the failure is only logged.
            try {
                mLivePlayerActivity.unregisterReceiver(mBatInfoReceiver);
            } catch (Exception e) {
                Log.e("KSY_ANDROID_LOG", "unregisterReceiver mBatInfoReceiver failure :" + e.getCause());
            }
        }
        if (mLivePlayerVideoActivity != null) {
            try {
                mLivePlayerVideoActivity.unregisterReceiver(mBatInfoReceiver);
            } catch (Exception e) {
                Log.e("KSY_ANDROID_LOG", "unregisterReceiver mBatInfoReceiver failure :" + e.getCause());
            }
        }
    }


    @Override
    public void liveOver() {
    }

    @Override
    public void reconnect() {
        // The stored URL is reloaded through setVideoUrl only when it is non-empty and
        // Utils.isAppForeGround reports the stored activity's app in front; otherwise nothing
        // happens.
        if (!TextUtils.isEmpty(mUrl)) {
            if (mLivePlayerActivity != null && Utils.isAppForeGround(mLivePlayerActivity)) {
                setVideoUrl(mUrl);
            }
            if (mLivePlayerVideoActivity != null && Utils.isAppForeGround(mLivePlayerVideoActivity)) {
                setVideoUrl(mUrl);
            }
        }
    }

    @Override
    public void release() {
        mTextureVideoView.release(true);
    }

    @Override
    public void setTextureViewVisibility(int visibility) {
        mTextureVideoView.setVisibility(visibility);
    }

    @Override
    public void checkAnchorManResume() {
        // Polls every second, starting after one second, on the Timer's own thread. Once the view
        // reports playing, it hides the pause UI on mLivePlayerActivity and cancels itself;
        // otherwise it keeps running until onDestroy cancels it.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mTextureVideoView.isPlaying()) {
                    mLivePlayerActivity.hideAnchorManPauseUi();
                    mTimer.cancel();
                }
            }
        }, 1000, 1000);
    }

    @Override
    public void resetAndConnect() {
        mTextureVideoView.startReconnect();
    }

    @Override
    public void onEndLive() {
        mMvpView.showEndLiveDialog();
    }

    /**
     * Field initializers run during construction, so every listener field is already set when init
     * attaches them to the view.
     */
    IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (!mIsComplete) {
                // mNeedPauseAfterLeave suppresses one automatic start and is then cleared, so the
                // next prepare starts normally.
                if(!mTextureVideoView.mNeedPauseAfterLeave) {
                    mTextureVideoView.start();
                } else {
                    Log.d("KSY_ANDROID_LOG", "mOnPreparedListener ingore start for last paused state");
                    mTextureVideoView.mNeedPauseAfterLeave = false;
                }
            }
            // The ready flag and the prepared callback fire even when start was skipped or
            // playback had completed.
            mVideoReady = true;
            if( null != mPlayerStatusListener )
                mPlayerStatusListener.onPlayerPrepared();
        }
    };

    IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Blocks auto-start in any later onPrepared until onDestroy. Only the video activity
            // is told that playback ended.
            mIsComplete = true;
            if (mLivePlayerVideoActivity != null)
                mLivePlayerVideoActivity.liveOver();
            WakeLocker.release();
        }
    };

    IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // On the first video frame, the listener gets the frame event and then the
                    // view's network connection meta; nothing is read if no listener is set.
                    if( null != mPlayerStatusListener ) {
                        mPlayerStatusListener.onPlayerFirstVideoFrame();
                        KSYMediaMeta meta = mTextureVideoView.getNetworkConnectionStatusInfo();
                        mPlayerStatusListener.onPlayerConnectionStatus(meta);
                    }
                    break;
                case 10002: // first audio frame rendered
                    if( null != mPlayerStatusListener )
                        mPlayerStatusListener.onPlayerFirstAudioFrame();
                    break;
            }
            // Returns true for every info code, including codes that neither case handles.
            return true;
        }
    };

    IMediaPlayer.OnBufferingUpdateListener mOnPlaybackBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        }
    };

    IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Errors are only reported and logged here; recovery is left to the status listener or
            // reconnect.
            if (null != mPlayerStatusListener) {
                mPlayerStatusListener.onPlayerError();
            }

            LogUtil.e("KSY_ANDROID_LOG", "OnErrorListener , what = "+what+", extra = "+extra);

            return true;
        }
    };
    /**
     * All three controller callbacks are empty, so these hooks from the view change nothing here.
     */
    private IMediaPlayerPlus mMediaPlayerPlus = new IMediaPlayerPlus() {

        @Override
        public void onVideoPreparing() {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {
        }

    };

    /**
     * The listener may stay null; every callback site checks for null before using it.
     */
    public void setPlayerStatusListener(PlayerStatusListener playerStatusListener) {
        this.mPlayerStatusListener = playerStatusListener;
    }

    /**
     * These playback controls pass straight through to the texture view with no state checks.
     */
    @Override
    public int getCurrentPosition() {
        return mTextureVideoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mTextureVideoView.getDuration();
    }

    @Override
    public void seekTo(long pos) {
        mTextureVideoView.seekTo(pos);
    }

    @Override
    public void pause() {
        mTextureVideoView.pause();
    }

    @Override
    public boolean isPlaying() {
        return mTextureVideoView.isPlaying();
    }

    @Override
    public void start() {
        mTextureVideoView.start();
    }

    /**
     * Acts only while isAppShown. Screen off always sends 0, while screen on sends 1 and user
     * present sends 2 only when isAppOnForeground finds this app's package on top.
     */
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //receive the message when app is shown.
            if (isAppShown) {
                String action = intent.getAction();

                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.d("KSY_ANDROID_LOG", "screen off");
                    if (null != powerStateListener) {
                        powerStateListener.onPowerState(0);
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    Log.d("KSY_ANDROID_LOG", "screen on");
                    if (null != powerStateListener) {
                        if (isAppOnForeground()) {
                            powerStateListener.onPowerState(1);
                        }
                    }
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    if (isAppOnForeground()) {
                        powerStateListener.onPowerState(2);
                    }
                }
            }
        }
    };

    private boolean isAppOnForeground() {
        // Takes the top activity of the most recent task from getRunningTasks(1) and compares its
        // package with the application's; an empty package name counts as not in front.
        ActivityManager am = (ActivityManager) KsyunLiveClient.sApplicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName)
                && currentPackageName.equals(KsyunLiveClient.sApplicationContext.getPackageName())) {
            return true;
        }
        return false;
    }

    private MediaPlayerTextureView.OnVideoComingToShowListener mOnVideoComingToShowListener = new MediaPlayerTextureView.OnVideoComingToShowListener() {

        @Override
        public void onVideoComingToShow() {
        }
    };

    private OnTextureViewReadyListener mOnTextureViewReadyListener = new OnTextureViewReadyListener() {
        @Override
        public void onReady() {
            // Texture readiness and restart are forwarded to the view unchanged.
            mMvpView.onTextureViewPrepareReady();
        }

        @Override
        public void onRestart() {
            mMvpView.onTextureRestart();
        }
    };
}
