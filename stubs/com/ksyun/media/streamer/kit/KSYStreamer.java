// Stand-in for the streamer kit: no camera, no encoder, no network. It keeps the settings and the
// state, and reports on the main thread the info codes the app waits for: 1000 (camera ready)
// after startCameraPreview, 0 (stream opened) after startStream with a URL; when the connection to
// the ingest breaks (breakConnection, the network's doing) the stream stops and -1007 is reported.
// While streaming, the uploaded amount grows with the clock at the configured audio and video
// bitrates.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {
    private static final String TAG = "KSYStreamer";

    private static final int INFO_STREAM_OPENED = 0;
    private static final int INFO_CAMERA_INIT_DONE = 1000;
    private static final int ERROR_CONNECT_BREAKED = -1007;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt filterMgt = new ImgTexFilterMgt();

    private volatile OnInfoListener onInfoListener;
    private volatile OnErrorListener onErrorListener;
    private volatile StatsLogReport.OnLogEventListener onLogEventListener;

    private float previewFps;
    private float targetFps;
    private int videoBitrate;
    private int maxVideoBitrate;
    private int minVideoBitrate;
    private int audioBitrate;
    private int previewResolution;
    private int targetResolution;
    private int encodeMethod;
    private int rotateDegrees;
    private int audioSampleRate;
    private float iFrameInterval;
    private boolean statModule;
    private boolean debugLog;
    private boolean frontCameraMirror;
    private boolean imgBufBeauty;
    private GLSurfaceView displayPreview;

    private volatile String url;
    private volatile boolean previewing;
    private volatile boolean streaming;
    private volatile boolean frontCamera = true;
    private volatile boolean torchOn;
    private long streamStartedAt;
    private long uploadedBytesBefore;

    public KSYStreamer(Context context) {
    }

    public void setPreviewFps(float fps) {
        previewFps = fps;
    }

    public void setTargetFps(float fps) {
        targetFps = fps;
    }

    /** Bits per second: initial, maximum, minimum. */
    public void setVideoBitrate(int initial, int max, int min) {
        videoBitrate = initial;
        maxVideoBitrate = max;
        minVideoBitrate = min;
    }

    /** Bits per second. */
    public void setAudioBitrate(int bitrate) {
        audioBitrate = bitrate;
    }

    public void setPreviewResolution(int resolution) {
        previewResolution = resolution;
    }

    public void setTargetResolution(int resolution) {
        targetResolution = resolution;
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public void setRotateDegrees(int degrees) {
        rotateDegrees = degrees;
    }

    public void setAudioSampleRate(int sampleRate) {
        audioSampleRate = sampleRate;
    }

    public void setIFrameInterval(float seconds) {
        iFrameInterval = seconds;
    }

    public void setEnableStreamStatModule(boolean enable) {
        statModule = enable;
    }

    public void enableDebugLog(boolean enable) {
        debugLog = enable;
    }

    public void setFrontCameraMirror(boolean mirror) {
        frontCameraMirror = mirror;
    }

    public void setEnableImgBufBeauty(boolean enable) {
        imgBufBeauty = enable;
    }

    /** Kept only: nothing is drawn on it. */
    public void setDisplayPreview(GLSurfaceView view) {
        displayPreview = view;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {
        onLogEventListener = listener;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return filterMgt;
    }

    public void setBeautyFilter(int type) {
        filterMgt.setFilter(glRender, type);
    }

    public void startCameraPreview() {
        if (previewing) {
            return;
        }
        previewing = true;
        info(INFO_CAMERA_INIT_DONE);
    }

    public void stopCameraPreview() {
        previewing = false;
        torchOn = false;
    }

    public void onResume() {
        if (debugLog) {
            Log.d(TAG, "onResume");
        }
    }

    public void onPause() {
        if (debugLog) {
            Log.d(TAG, "onPause");
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRecording() {
        return streaming;
    }

    /** Returns false when no URL is set or a stream is already running. */
    public synchronized boolean startStream() {
        if (streaming || url == null || url.isEmpty()) {
            return false;
        }
        streaming = true;
        streamStartedAt = SystemClock.uptimeMillis();
        if (debugLog) {
            Log.d(TAG, "stream opened (nothing is sent): " + url);
        }
        info(INFO_STREAM_OPENED);
        statsLog("stream_start");
        return true;
    }

    public synchronized boolean stopStream() {
        if (!streaming) {
            return false;
        }
        uploadedBytesBefore += bytesOfCurrentStream();
        streaming = false;
        statsLog("stream_stop");
        return true;
    }

    /** The connection to the ingest breaks: the stream stops and the error is reported. */
    public synchronized void breakConnection() {
        if (!streaming) {
            return;
        }
        uploadedBytesBefore += bytesOfCurrentStream();
        streaming = false;
        statsLog("stream_broken");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnErrorListener l = onErrorListener;
                if (l != null) {
                    l.onError(ERROR_CONNECT_BREAKED, 0, 0);
                }
            }
        });
    }

    public synchronized int getUploadedKBytes() {
        return (int) ((uploadedBytesBefore + (streaming ? bytesOfCurrentStream() : 0)) / 1024);
    }

    /** Returns false while the camera is off. */
    public boolean toggleTorch(boolean open) {
        if (!previewing) {
            return false;
        }
        torchOn = open;
        return true;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        torchOn = false;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void release() {
        stopStream();
        stopCameraPreview();
        mainHandler.removeCallbacksAndMessages(null);
        onInfoListener = null;
        onErrorListener = null;
        onLogEventListener = null;
        displayPreview = null;
    }

    private long bytesOfCurrentStream() {
        long ms = SystemClock.uptimeMillis() - streamStartedAt;
        // The uploaded amount comes from the configured bitrates, not from data sent: 10 s at
        // 800000 + 48000 bit/s gives 10000 * 848000 / 8 / 1000 = 1060000 bytes, which
        // getUploadedKBytes reports as 1035.
        return ms * ((long) videoBitrate + audioBitrate) / 8 / 1000;
    }

    private void info(final int what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnInfoListener l = onInfoListener;
                if (l != null) {
                    l.onInfo(what, 0, 0);
                }
            }
        });
    }

    private void statsLog(final String event) {
        final StatsLogReport.OnLogEventListener l = onLogEventListener;
        if (!statModule || l == null) {
            return;
        }
        final StringBuilder line = new StringBuilder()
                .append("{\"event\":\"").append(event)
                .append("\",\"url\":\"").append(url)
                .append("\",\"uploadedKB\":").append(getUploadedKBytes())
                .append(",\"videoBitrate\":").append(videoBitrate)
                .append(",\"audioBitrate\":").append(audioBitrate)
                .append(",\"fps\":").append(targetFps)
                .append('}');
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onLogEvent(line);
            }
        });
    }
}
