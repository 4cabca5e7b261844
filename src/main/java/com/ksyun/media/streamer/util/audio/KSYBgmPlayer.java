/*
 * Plays a file through an AudioTrack: start asks the native side to open the path, and each
 * decoded block then arrives in onDecoded. onDecoded copies the block into one of a fixed pool of
 * AudioFrame objects and posts it to a dedicated handler thread. That thread, through
 * MusicHandler, creates the AudioTrack, scales and writes each frame, and returns the frame to the
 * pool, so decoding can run at most MAX_FRAME frames ahead of playback. Completion and error
 * callbacks run on the thread that built the player, and stop and release block their caller until
 * the handler thread has torn the track down.
 */
package com.ksyun.media.streamer.util.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.ksyun.media.streamer.util.LibraryLoader;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays background music decoded by the native layer.
 */
public class KSYBgmPlayer {
    public static final String TAG = "KSYBgmPlayer";
    private static final boolean VERBOSE = false;

    /**
     * Constants for error notify.
     */
    public static final int BGM_ERROR_NONE = 0;
    public static final int BGM_ERROR_UNKNOWN = 1;
    public static final int BGM_ERROR_NOT_SUPPORTED = 2;
    public static final int BGM_ERROR_IO = 3;
    public static final int BGM_ERROR_MALFORMED = 4;

    /**
     * Samples per frame buffer; the size passed to onDecoded must not exceed this, or the copy in
     * fill throws.
     */
    private static final int FRAME_SIZE = 1024 * 4;
    /**
     * Number of pooled frames, which caps how many decoded blocks can wait for the play thread.
     */
    private static final int MAX_FRAME = 4;

    private static final int CMD_START = 1;
    private static final int CMD_SEND_FRAME = 2;
    private static final int CMD_STOP = 3;
    private static final int CMD_RELEASE = 4;

    /**
     * Linear gain applied to every sample in doSendFrame; the default 0.6 turns 1000 into 600.
     */
    private float mVolume = 0.6f;
    private int mSampleRate = 44100;
    private int mSampleFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int mChannel = AudioFormat.CHANNEL_OUT_MONO;
    private boolean mMute = false;
    boolean mLoop = false;
    private volatile boolean mPaused = false;
    private volatile boolean mStopped = false;
    /**
     * Playback position in milliseconds, updated after each write and reset to 0 when the track is
     * created or torn down.
     */
    private long mPosition = 0;
    /**
     * Copied from every onDecoded call, so it stays 0 after start until the first block arrives.
     */
    private long mDuration = 0;
    /**
     * Lets stop() wait until the play thread has finished doStop.
     */
    ConditionVariable mSig = new ConditionVariable();

    private AudioTrack mAudioTrack;
    HandlerThread mMusicHandlerThread;
    private Handler mMusicHandler;
    private Handler mMainHandler;
    private short[] mDecodedBuffer;
    private short[] mPlayBuffer;
    /**
     * Pool of free AudioFrame objects, filled in the constructor; a frame leaves it in onDecoded
     * and goes back in doSendFrame, or in onDecoded itself when a stop intervenes.
     */
    private BlockingQueue mAudioFrames;

    /**
     * Native handle returned by _init and passed to every other native call.
     */
    private long mInstance = 0;

    OnCompletionListener mOnCompletionListener;
    OnErrorListener mOnErrorListener;
    OnBgmPlayerListener mOnBgmPlayerListener;
    private OnPcmAvailableListener mOnPcmAvailableListener;

    static {
        LibraryLoader.load();
    }

    /**
     * Interface definition of a callback to be invoked when playback of
     * a media file has completed.
     */
    public interface OnCompletionListener {
        /**
         * Called to indicate the end of a media file playback.
         *
         * @param bgmPlayer the KSYBgmPlayer that completed playback
         */
        void onCompletion(KSYBgmPlayer bgmPlayer);
    }

    /**
     * Interface definition of a callback to be invoked when an error
     * occurs during playback.
     */
    public interface OnErrorListener{
        /**
         * Called to indicate an error.
         *
         * @param bgmPlayer  the KSYBgmPlayer that called onError
         * @param what       the type of error that has occurred, listed as above
         * @param extra      an extra code, currently always 0
         */
        void onError(KSYBgmPlayer bgmPlayer, int what, int extra);
    }

    @Deprecated
    public interface OnBgmPlayerListener {
        void onCompleted();
        void onError(int what);
    }

    /**
     * Interface definition of a callback to be invoked to communicate some
     * pcm data decoded from media.
     */
    public interface OnPcmAvailableListener{
        /**
         * Called to indicate a pcm buffer is available.
         *
         * @param bgmPlayer  the KSYBgmPlayer that decoded the pcm data
         * @param pcm        the pcm buffer
         * @param size       number of samples
         * @param timestamp  timestamp of the buffer
         */
        void onPcmAvailable(KSYBgmPlayer bgmPlayer, short[] pcm, int size, long timestamp);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Deprecated
    public void setOnBgmPlayerListener(OnBgmPlayerListener listener) {
        mOnBgmPlayerListener = listener;
    }

    public void setOnPcmAvailableListener(OnPcmAvailableListener listener) {
        mOnPcmAvailableListener = listener;
    }

    /**
     * Reusable holder for one decoded block; doSendFrame takes a length of 0 as the end of the
     * stream.
     */
    class AudioFrame {
        public short[] samples = new short[FRAME_SIZE];
        public int length = 0;
        public long timestamp = 0;
        public void fill(short[] data, int size, long ts) {
            System.arraycopy(data, 0, samples, 0, size);
            length = size;
            timestamp = ts;
        }
        /**
         * Drops the buffer, so the frame cannot be filled again; release therefore also empties
         * the pool.
         */
        public void recycle() {
            samples = null;
        }
    }

    public KSYBgmPlayer() {
        mPaused = false;
        mStopped = false;
        mDecodedBuffer = new short[FRAME_SIZE];
        mPlayBuffer = new short[FRAME_SIZE];
        mAudioFrames = new ArrayBlockingQueue(MAX_FRAME);
        for (int i = 0; i < MAX_FRAME; ++i) {
            AudioFrame frame = new AudioFrame();
            mAudioFrames.add(frame);
        }
        initPlayThread();
        mInstance = _init();
        _set_buffer(mInstance, mDecodedBuffer);
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public long getPosition() {
        return mPosition;
    }

    public long getDuration() {
        return mDuration;
    }

    public boolean start(String path, boolean loop) {
        // A nonzero result means the file was not started, and all fields are left as they were.
        int ret = _start(mInstance, path, loop);
        if (ret == 0) {
            mLoop = loop;
            mStopped = false;
            mPaused = false;
            mPosition = 0;
            mDuration = 0;
            // The play thread creates an AudioTrack only if none exists, so a start after stop
            // gets a fresh track, while a repeated start without stop reuses the current one.
            mMusicHandler.sendEmptyMessage(CMD_START);
            return true;
        }
        return false;
    }

    /**
     * Pausing does not touch the AudioTrack; onDecoded holds on to the next block until resume or
     * stop, so no new samples reach the track.
     */
    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public void stop() {
        // Set first so that an onDecoded call waiting for a frame gives up, and frames still
        // queued are discarded by doSendFrame.
        mStopped = true;
        _stop(mInstance);
        mPaused = false;
        // Closed before the message is sent so that block() cannot return on an earlier open; it
        // returns once MusicHandler has run doStop, so calling stop on the play thread itself
        // would wait forever.
        mSig.close();
        mMusicHandler.sendEmptyMessage(CMD_STOP);
        mSig.block();
    }

    public void release() {
        // After release, the handler and the pooled frames are gone, so this instance cannot be
        // started again.
        stop();
        _release(mInstance);
        if (mMusicHandlerThread != null) {
            // Queued behind the stop; quitting the looper is what lets join return.
            mMusicHandler.sendEmptyMessage(CMD_RELEASE);
            try {
                mMusicHandlerThread.join();
            } catch (InterruptedException e) {
                Log.d(TAG, "Bgm Thread Interrupted!");
            }
            mMusicHandlerThread = null;
            mMusicHandler = null;
        }
        mDecodedBuffer = null;
        mPlayBuffer = null;
        for (Object obj : mAudioFrames) {
            AudioFrame frame = (AudioFrame)obj;
            frame.recycle();
        }
        mAudioFrames.clear();
    }

    private void initPlayThread() {
        // Binds to the Looper of the thread running the constructor, which Android requires to
        // exist; the completion and error notifiers run there.
        mMainHandler = new Handler();
        mMusicHandlerThread = new HandlerThread("bgm_play_thread");
        mMusicHandlerThread.start();
        mMusicHandler = new MusicHandler(this, mMusicHandlerThread.getLooper());
    }

    final void doStart() {
        if (mAudioTrack == null) {
            // Uses the fixed fields, so this is always 44100 Hz mono 16-bit.
            int bufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannel, mSampleFormat);
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate,
                    mChannel, mSampleFormat, bufferSize, AudioTrack.MODE_STREAM);
            mAudioTrack.play();
            mPosition = 0;
        }
    }

    /**
     * Runs on the play thread once for each frame posted by onDecoded.
     */
    final void doSendFrame(AudioFrame frame) {
        int len = frame.length;
        // An empty frame marks the end of the file; in loop mode the track is stopped and
        // restarted, and CompletionNotifier stays silent while mLoop is set.
        if (len == 0) {
            if (mLoop && mAudioTrack != null) {
                mAudioTrack.stop();
                mAudioTrack.play();
            }
            mMainHandler.post(new CompletionNotifier(this));
        } else {
            // Frames still queued after stop() are skipped here but are still returned to the pool
            // below.
            if (!mStopped) {
                // Scaling happens in place, so the pcm listener also sees scaled samples; the cast
                // truncates, so 1001 at 0.6 gives 600.
                for (int i = 0; i < len; i++) {
                    frame.samples[i] = (short) (frame.samples[i] * mVolume);
                }
                if (mAudioTrack != null) {
                    short[] data = frame.samples;
                    // Muting writes zeros from mPlayBuffer instead, which leaves frame.samples
                    // untouched for the pcm listener.
                    if (mMute) {
                        data = mPlayBuffer;
                        for (int i = 0; i < len; i++) {
                            data[i] = 0;
                        }
                    }
                    mAudioTrack.write(data, 0, len);
                    // Converts the head position from frames to milliseconds; 1000L keeps the
                    // product in long, so 88200 frames at 44100 Hz gives 2000.
                    mPosition = mAudioTrack.getPlaybackHeadPosition() * 1000L / mSampleRate;
                }
                if (mOnPcmAvailableListener != null) {
                    mOnPcmAvailableListener.onPcmAvailable(this, frame.samples, frame.length, frame.timestamp);
                }
            }
        }
        // Returning every frame to the pool is what lets the next onDecoded call proceed.
        mAudioFrames.offer(frame);
    }

    final void doStop() {
        if (mAudioTrack != null) {
            mAudioTrack.pause();
            mAudioTrack.flush();
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
            mPosition = 0;
        }
    }

    /**
     * Holds the caller until a frame is free, polling 10 ms at a time while the pool is empty;
     * while paused, it keeps looping without taking a frame.
     */
    public void onDecoded(short[] data, int size, long timestamp, long duration) {
        // copy data to private buffer
        boolean retry;
        mDuration = duration;
        AudioFrame frame = null;
        do {
            retry = false;
            if (mPaused) {
                retry = true;
            } else {
                try {
                    frame = (AudioFrame) mAudioFrames.poll(10, TimeUnit.MILLISECONDS);
                    if (frame == null) {
                        retry = true;
                    }
                } catch (InterruptedException e) {
                    Log.d(TAG, "put data interrupted");
                }
            }
        } while (retry && !mStopped);
        if (frame != null && !mStopped) {
            frame.fill(data, size, timestamp);
            Message msg = mMusicHandler.obtainMessage(CMD_SEND_FRAME, frame);
            mMusicHandler.sendMessage(msg);
        } else if (frame != null && mStopped) {
            mAudioFrames.offer(frame);
        }
    }

    /**
     * Posted so that listeners run on the thread that created the player.
     */
    public void onError(int what) {
        mMainHandler.post(new ErrorNotifier(this, what));
    }

    private native long _init();

    private native  int _start(long instance, String path, boolean loop);

    private native void _stop(long instance);

    private native void _release(long instance);

    private native void _set_buffer(long instance, short[] buffer);
}
