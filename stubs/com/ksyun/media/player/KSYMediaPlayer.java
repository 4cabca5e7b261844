// Stand-in for the media player SDK: a plain player that decodes nothing and draws nothing.
// prepareAsync reports prepared, then first video and audio frame (MEDIA_INFO_VIDEO_RENDERING_START,
// MEDIA_INFO_AUDIO_RENDERING_START), on the main thread. While started, the position advances with
// the clock (SystemClock.uptimeMillis). A source whose URL carries a query parameter
// "duration=<ms>" has that length and reports completion when it is reached; any other source is
// a live stream with duration 0 that never completes.
package com.ksyun.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {
    private static final String TAG = "KSYMediaPlayer";

    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int PAUSED = 5;
    private static final int COMPLETED = 6;
    private static final int STOPPED = 7;
    private static final int END = 8;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final KSYMediaMeta meta = new KSYMediaMeta();
    private int state = IDLE;
    private String path;
    private long duration;
    private long basePosition;
    private long startedAt;
    private long prepareStartedAt;
    private Surface surface;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnErrorListener onErrorListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            if (state != PREPARING) {
                return;
            }
            state = PREPARED;
            // Measures only the wait until this posted task runs, since no data is fetched; a real
            // player's value is the time until the first data arrives over the network.
            meta.mHttpFirstDataTime = SystemClock.uptimeMillis() - prepareStartedAt;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(KSYMediaPlayer.this);
            }
            if (state == IDLE || state == END) {
                return;
            }
            // Buffering is reported as complete in one step, unlike a real player, which reports
            // rising percentages as data arrives.
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(KSYMediaPlayer.this, 100);
            }
            if (onInfoListener != null) {
                onInfoListener.onInfo(KSYMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                onInfoListener.onInfo(KSYMediaPlayer.this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
            }
        }
    };

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            if (state != STARTED) {
                return;
            }
            basePosition = duration;
            state = COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(KSYMediaPlayer.this);
            }
        }
    };

    public KSYMediaPlayer(Context context) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("empty data source");
        }
        if (state != IDLE) {
            throw new IllegalStateException(TAG + ": setDataSource in state " + state);
        }
        this.path = path;
        this.duration = durationOf(path);
        state = INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException(TAG + ": prepareAsync in state " + state);
        }
        state = PREPARING;
        basePosition = 0;
        prepareStartedAt = SystemClock.uptimeMillis();
        mainHandler.post(prepared);
    }

    @Override
    public void start() {
        if (state == COMPLETED) {
            basePosition = 0;
        } else if (state != PREPARED && state != PAUSED && state != STARTED) {
            return;
        }
        if (state != STARTED) {
            state = STARTED;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            basePosition = getCurrentPosition();
            state = PAUSED;
            mainHandler.removeCallbacks(completed);
        }
    }

    @Override
    public void stop() {
        if (state == IDLE || state == INITIALIZED || state == END) {
            return;
        }
        basePosition = getCurrentPosition();
        state = STOPPED;
        mainHandler.removeCallbacks(prepared);
        mainHandler.removeCallbacks(completed);
    }

    @Override
    public void release() {
        reset();
        state = END;
        onPreparedListener = null;
        onCompletionListener = null;
        onInfoListener = null;
        onBufferingUpdateListener = null;
        onErrorListener = null;
        onSeekCompleteListener = null;
        surface = null;
    }

    @Override
    public void reset() {
        mainHandler.removeCallbacks(prepared);
        mainHandler.removeCallbacks(completed);
        state = IDLE;
        path = null;
        duration = 0;
        basePosition = 0;
    }

    @Override
    public void seekTo(long msec) {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            return;
        }
        long target = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        basePosition = target;
        if (state == COMPLETED) {
            state = PAUSED;
        }
        if (state == STARTED) {
            startedAt = SystemClock.uptimeMillis();
            mainHandler.removeCallbacks(completed);
            scheduleCompletion();
        }
        // Seek completion is posted right away because nothing is fetched or decoded; a real
        // player reports it only when the seek has finished.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(KSYMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        long pos = basePosition;
        if (state == STARTED) {
            pos += SystemClock.uptimeMillis() - startedAt;
        }
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /** No video is decoded, so there is no picture size. */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /** Connection timings of the last prepare (no network is used: DNS and connect are 0). */
    public KSYMediaMeta getMediaMeta() {
        return meta;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    /** Kept; this player has no failure to report. */
    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    private void scheduleCompletion() {
        if (duration > 0) {
            mainHandler.postDelayed(completed, Math.max(0, duration - getCurrentPosition()));
        }
    }

    private static long durationOf(String path) {
        try {
            String value = Uri.parse(path).getQueryParameter("duration");
            return value == null ? 0 : Math.max(0, Long.parseLong(value.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
