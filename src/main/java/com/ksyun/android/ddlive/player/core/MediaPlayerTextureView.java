package com.ksyun.android.ddlive.player.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewTreeObserver;

import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.player.util.IMediaPlayerPlus;
import com.ksyun.android.ddlive.player.util.OnTextureViewReadyListener;
import com.ksyun.android.ddlive.player.util.PlayConfig;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;
import com.ksyun.media.player.KSYMediaPlayer;

import java.io.IOException;

/**
 * A TextureView that plays one source with a KSYMediaPlayer and draws it on its surface, fitted
 * as PlayConfig's video mode says.
 *
 * OnTextureViewReadyListener.onReady is called once, when the view can first show video (its
 * surface exists); onRestart each later time the surface comes back, e.g. after the app was in
 * the background. A TextureView only gets a surface when the window is drawn with hardware
 * acceleration: a view that has been drawn visible without getting one is reported ready anyway,
 * and its player plays without a picture.
 *
 * Each setVideoPath releases the old player and opens a new one. The player's callbacks are
 * passed on to the listeners set here; they survive reopening.
 */
public class MediaPlayerTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "MediaPlayerTextureView";
    /**
     * Error "what" reported when the source could not be opened.
     */
    public static final int ERROR_OPEN_FAILED = -10000;

    /**
     * Told when the first video frame is about to be shown.
     */
    public interface OnVideoComingToShowListener {
        void onVideoComingToShow();
    }

    protected KSYMediaPlayer mMediaPlayer;
    protected String mVideoPath;
    private Surface mSurface;
    /**
     * True only from the current player's onPrepared until its release or an error.
     */
    private boolean mPrepared = false;
    /**
     * Milliseconds to seek to in onPrepared. 0 or less means no seek.
     */
    private long mSeekWhenPrepared = 0;
    /**
     * Set by the first reportReady and never cleared, so every later surface is reported as a
     * restart.
     */
    private boolean mReadyReported = false;
    private boolean mNeedMatrixTransform = false;

    private OnTextureViewReadyListener mOnTextureViewReadyListener;
    private OnVideoComingToShowListener mOnVideoComingToShowListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayerPlus mMediaPlayerController;

    public MediaPlayerTextureView(Context context) {
        super(context);
        init();
    }

    public MediaPlayerTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaPlayerTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    // ---- source and player ----

    public void setVideoPath(String path) {
        mVideoPath = path;
        // A new source always starts from the beginning.
        openVideo(0);
    }

    /**
     * Opens mVideoPath in a new player; a position above 0 is sought once it is prepared.
     */
    protected void openVideo(long seekWhenPrepared) {
        // A null or empty path keeps the current player as it is.
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        // The old player is released before the new one is made, so only one player ever holds the
        // surface. This also resets mPrepared.
        releasePlayer();
        mSeekWhenPrepared = seekWhenPrepared;
        LogUtil.d(TAG, "openVideo " + mVideoPath + ", seek = " + seekWhenPrepared);
        mMediaPlayer = new KSYMediaPlayer(getContext());
        // The inner listeners drop callbacks from any player but mMediaPlayer, so late calls from
        // a released player are lost.
        mMediaPlayer.setOnPreparedListener(mInnerPreparedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mInnerBufferingUpdateListener);
        mMediaPlayer.setOnCompletionListener(mInnerCompletionListener);
        mMediaPlayer.setOnInfoListener(mInnerInfoListener);
        mMediaPlayer.setOnErrorListener(mInnerErrorListener);
        // If there is no surface yet, onSurfaceTextureAvailable attaches it later.
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        try {
            mMediaPlayer.setDataSource(mVideoPath);
            mMediaPlayer.prepareAsync();
            if (mMediaPlayerController != null) {
                mMediaPlayerController.onVideoPreparing();
            }
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "openVideo failed: " + e);
            // Goes through the same path as a player error: mPrepared stays false, and the outer
            // listener gets ERROR_OPEN_FAILED with extra 0. The failed player is kept until the
            // next open or release.
            mInnerErrorListener.onError(mMediaPlayer, ERROR_OPEN_FAILED, 0);
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            // The surface is detached before release so the dying player no longer draws into it.
            mMediaPlayer.setSurface(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    /**
     * Releases the player. With forgetSource the source is dropped too, so nothing reopens it.
     */
    public void release(boolean forgetSource) {
        LogUtil.d(TAG, "release, forgetSource = " + forgetSource);
        releasePlayer();
        mSeekWhenPrepared = 0;
        if (forgetSource) {
            mVideoPath = null;
        }
    }

    protected boolean isPrepared() {
        return mMediaPlayer != null && mPrepared;
    }

    // ---- playback control ----

    public void start() {
        if (isPrepared()) {
            mMediaPlayer.start();
            if (mMediaPlayerController != null) {
                mMediaPlayerController.onPlay();
            }
        }
    }

    public void pause() {
        // Only a playing player is paused, so the controller hears onPause only when something
        // actually changes.
        if (isPrepared() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            if (mMediaPlayerController != null) {
                mMediaPlayerController.onPause();
            }
        }
    }

    public boolean isPlaying() {
        return isPrepared() && mMediaPlayer.isPlaying();
    }

    /**
     * Position in milliseconds, 0 until prepared.
     */
    public int getCurrentPosition() {
        // The long is cast to int, which wraps past Integer.MAX_VALUE ms (about 24.8 days).
        return isPrepared() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Length in milliseconds; 0 for a live stream or until prepared.
     */
    public int getDuration() {
        return isPrepared() ? (int) mMediaPlayer.getDuration() : 0;
    }

    /**
     * Seeks now when prepared, otherwise as soon as the player is.
     */
    public void seekTo(long position) {
        if (isPrepared()) {
            mMediaPlayer.seekTo(position);
        } else {
            // A later call replaces an earlier one, and 0 cancels it. openVideo overwrites this
            // value.
            mSeekWhenPrepared = position;
        }
    }

    /**
     * Connection timings of the current player's last prepare, or null without a player.
     */
    public KSYMediaMeta getNetworkConnectionStatusInfo() {
        return mMediaPlayer != null ? mMediaPlayer.getMediaMeta() : null;
    }

    // ---- picture fitting ----

    /**
     * When set, a change of the target orientation fits the picture to the view again.
     */
    public void setNeedMatrixTransform(boolean needMatrixTransform) {
        mNeedMatrixTransform = needMatrixTransform;
    }

    /**
     * orientation is the screen rotation in degrees (0, 90, 180, 270) the screen is turned to.
     */
    public void setTargetOrientation(int orientation) {
        LogUtil.d(TAG, "setTargetOrientation " + orientation);
        // The orientation itself is only logged. The refit uses the current video and view sizes.
        if (mNeedMatrixTransform) {
            updateTransform();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    /**
     * Scales the picture about the view's centre so that it keeps its ratio as the video mode
     * says; the view stretches it to its own size without a transform.
     */
    private void updateTransform() {
        int videoWidth = mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
        int videoHeight = mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // Until the video and the view both have a size, the identity matrix leaves the picture
        // stretched to the view. This also avoids dividing by zero below.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            setTransform(new Matrix());
            return;
        }
        float scaleX;
        float scaleY;
        switch (PlayConfig.getInstance().getVideoMode()) {
            case PlayConfig.VIDEO_MODE_FILL:
                // The view already stretches the picture to its own size.
                scaleX = 1;
                scaleY = 1;
                break;
            case PlayConfig.VIDEO_MODE_ORIGINAL:
                // Shows the video at its pixel size: a 640x360 video in a 1280x720 view gets 0.5 x
                // 0.5, centred.
                scaleX = videoWidth / viewWidth;
                scaleY = videoHeight / viewHeight;
                break;
            case PlayConfig.VIDEO_MODE_FIT: {
                // Uses the largest scale at which the whole picture fits. A 1280x720 video in a
                // 1080x1920 view gets scale = min(0.84375, 2.67) = 0.84375, so it is drawn
                // 1080x607.5: scaleX = 1, scaleY ≈ 0.316, with bars above and below.
                float scale = Math.min(viewWidth / videoWidth, viewHeight / videoHeight);
                scaleX = videoWidth * scale / viewWidth;
                scaleY = videoHeight * scale / viewHeight;
                break;
            }
            case PlayConfig.VIDEO_MODE_CROP:
            default: {
                // Uses the smallest scale that covers the view, and the view's edges cut off what
                // sticks out. The same video gets scale ≈ 2.67, so it is drawn about 3413x1920:
                // scaleX ≈ 3.16, scaleY = 1. Unknown modes end up here too.
                float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
                scaleX = videoWidth * scale / viewWidth;
                scaleY = videoHeight * scale / viewHeight;
                break;
            }
        }
        Matrix matrix = new Matrix();
        // Pivoting about the centre keeps the scaled picture centred in the view.
        matrix.setScale(scaleX, scaleY, viewWidth / 2, viewHeight / 2);
        setTransform(matrix);
    }

    // ---- surface ----

    /**
     * Gives the player this view's current surface, when the view has one.
     */
    protected void attachSurface() {
        // A Surface is only wrapped when the texture exists but none is held, for example when
        // attaching after a resume.
        if (mSurface == null && isAvailable()) {
            mSurface = new Surface(getSurfaceTexture());
        }
        if (mMediaPlayer != null && mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        LogUtil.d(TAG, "onSurfaceTextureAvailable " + width + "x" + height);
        // A new Surface for the new texture. The old one was released in
        // onSurfaceTextureDestroyed.
        mSurface = new Surface(surfaceTexture);
        attachSurface();
        // The view now has a size, so the picture can be fitted.
        updateTransform();
        // Reports onReady the first time and onRestart after that.
        reportReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        LogUtil.d(TAG, "onSurfaceTextureDestroyed");
        if (mMediaPlayer != null) {
            // The player is detached before the Surface is released so it never draws into a
            // released one.
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    private void reportReady() {
        if (!mReadyReported) {
            mReadyReported = true;
            if (mOnTextureViewReadyListener != null) {
                mOnTextureViewReadyListener.onReady();
            }
        } else if (mOnTextureViewReadyListener != null) {
            mOnTextureViewReadyListener.onRestart();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Draws are only watched until readiness has been reported once.
        if (!mReadyReported) {
            getViewTreeObserver().addOnPreDrawListener(mFirstDrawWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops watching, so a detached view never reports ready from here.
        getViewTreeObserver().removeOnPreDrawListener(mFirstDrawWatcher);
        super.onDetachedFromWindow();
    }

    /**
     * A visible TextureView gets its surface while it is drawn. This looks, right after the first
     * draw in which the view is shown, whether that happened.
     */
    private final ViewTreeObserver.OnPreDrawListener mFirstDrawWatcher = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (mReadyReported) {
                getViewTreeObserver().removeOnPreDrawListener(this);
            } else if (isShown() && getWidth() > 0 && getHeight() > 0) {
                getViewTreeObserver().removeOnPreDrawListener(this);
                // The check is posted because the surface is made during this draw, which is not
                // finished yet.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // In the meantime the surface may have arrived, or
                        // onSurfaceTextureAvailable may already have reported readiness.
                        if (!mReadyReported && !isAvailable()) {
                            LogUtil.d(TAG, "no surface after drawing (no hardware acceleration), playing without picture");
                            reportReady();
                        }
                    }
                });
            }
            // Never cancels the draw.
            return true;
        }
    };

    // ---- listeners ----

    public void setOnTextureViewReadyListener(OnTextureViewReadyListener listener) {
        mOnTextureViewReadyListener = listener;
    }

    public void setOnVideoComingToShowListener(OnVideoComingToShowListener listener) {
        mOnVideoComingToShowListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setMediaPlayerController(IMediaPlayerPlus controller) {
        mMediaPlayerController = controller;
    }

    private final IMediaPlayer.OnPreparedListener mInnerPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Callbacks from a player that has been replaced or released are ignored.
            if (mp != mMediaPlayer) {
                return;
            }
            mPrepared = true;
            // The seek comes before the outer listener hears of the prepare, so a start() there
            // plays from the stored position.
            if (mSeekWhenPrepared > 0) {
                mMediaPlayer.seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = 0;
            }
            // The video size is known from here on.
            updateTransform();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener mInnerBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (mp == mMediaPlayer && mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener mInnerCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (mp != mMediaPlayer) {
                return;
            }
            if (mMediaPlayerController != null) {
                // When playback ends, the controller is told it has paused.
                mMediaPlayerController.onPause();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnInfoListener mInnerInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (mp != mMediaPlayer) {
                // Info from an old player counts as handled.
                return true;
            }
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // Fits the picture again once frames arrive, in case the video size was not known
                // at prepare.
                updateTransform();
                if (mOnVideoComingToShowListener != null) {
                    mOnVideoComingToShowListener.onVideoComingToShow();
                }
            }
            // With no outer listener set, the info counts as handled.
            return mOnInfoListener == null || mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnErrorListener mInnerErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (mp != mMediaPlayer) {
                return true;
            }
            LogUtil.e(TAG, "player error what = " + what + ", extra = " + extra);
            // After an error, start, pause and position calls do nothing until the source is
            // opened again.
            mPrepared = false;
            return mOnErrorListener == null || mOnErrorListener.onError(mp, what, extra);
        }
    };
}
