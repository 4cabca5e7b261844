package com.ksyun.android.ddlive.player.util;

/**
 * How the room player behaves, shared by every player view of the process: whether the source is
 * a stream, what happens to playback when the screen goes off or the app goes to the background
 * (interrupt mode), and how the video is fitted into the view (video mode).
 */
public class PlayConfig {

    /**
     * Keep playing while interrupted.
     */
    public static final int INTERRUPT_MODE_NONE = 0;
    /**
     * Pause while interrupted and play on again afterwards.
     */
    public static final int INTERRUPT_MODE_PAUSE_RESUME = 1;
    /**
     * Release the player while interrupted and open the source again afterwards, so a live stream
     * comes back at its live edge instead of lagging behind.
     */
    public static final int INTERRUPT_MODE_RELEASE_CREATE = 2;

    /**
     * The whole picture is shown, with bars where the ratios differ.
     */
    public static final int VIDEO_MODE_FIT = 1;
    /**
     * The picture is stretched to the view.
     */
    public static final int VIDEO_MODE_FILL = 2;
    /**
     * The picture keeps its own pixel size, centred.
     */
    public static final int VIDEO_MODE_ORIGINAL = 3;
    /**
     * The picture keeps its ratio and covers the view; what sticks out is cut.
     */
    public static final int VIDEO_MODE_CROP = 4;

    /**
     * Created on first use under the class lock. There is one configuration per process, so a
     * change made by one player view applies to every player view.
     */
    private static PlayConfig sInstance;

    /**
     * Defaults: the source is a stream, the player is released and recreated when interrupted, and
     * the video covers the view by cropping.
     */
    private boolean mStream = true;
    private int mInterruptMode = INTERRUPT_MODE_RELEASE_CREATE;
    private int mVideoMode = VIDEO_MODE_CROP;

    private PlayConfig() {
    }

    public static synchronized PlayConfig getInstance() {
        if (sInstance == null) {
            sInstance = new PlayConfig();
        }
        return sInstance;
    }

    public boolean isStream() {
        return mStream;
    }

    public void setStream(boolean stream) {
        mStream = stream;
    }

    public int getInterruptMode() {
        return mInterruptMode;
    }

    public void setInterruptMode(int interruptMode) {
        // Any int is stored as given; callers pass one of the INTERRUPT_MODE_ constants.
        mInterruptMode = interruptMode;
    }

    public int getVideoMode() {
        return mVideoMode;
    }

    public void setVideoMode(int videoMode) {
        // Any int is stored as given; callers pass one of the VIDEO_MODE_ constants.
        mVideoMode = videoMode;
    }
}
