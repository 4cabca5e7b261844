/*
 * AudioRecord subclass built from an AudioConfig or from raw parameters. It wraps start, stop,
 * release and read so that failures are logged or swallowed rather than thrown. Callers learn of
 * problems from return values: read yields -1 on an exception, and checkPerssion reports whether
 * recording began.
 */
package com.ksyun.media.streamer.capture.audio;

import android.media.AudioRecord;
import android.util.Log;

import java.nio.ByteBuffer;

public class KSYAudioRecorder extends AudioRecord {
    public static final String TAG = "KSYAudioRecorder";

    public KSYAudioRecorder(AudioConfig audioConfig) {
        super(audioConfig.getSource(), audioConfig.getSampleRate(), audioConfig.getChannelConfig(), audioConfig.getAudioFormat(), audioConfig.getBufferSize());
    }

    public KSYAudioRecorder(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes) {
        super(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    }

    public void startRecording() {
        try {
            super.startRecording();
            // Checked right after starting, because a missing permission can leave the recorder
            // idle without throwing; here the result is only logged.
            this.checkPerssion();
        } catch (IllegalStateException ex) {
            Log.e("KSYAudioRecorder", "start recording failed");
            ex.printStackTrace();
        }
    }

    public void stop() {
        try {
            super.stop();
        } catch (Exception ex) {
			// An IllegalStateException from stop is ignored silently; any other exception prints
			// its stack trace.
			if(!(ex instanceof IllegalStateException))
				ex.printStackTrace();
        }
    }

    public void release() {
        try {
            super.release();
        } catch (Exception ex) {
            Log.e("KSYAudioRecorder", "the release");
            ex.printStackTrace();
        }
    }

    public int read(ByteBuffer audioBuffer, int sizeInBytes) {
        // Stays -1 when super.read throws; otherwise the AudioRecord result is returned, which is
        // the byte count or a negative error code.
        int ret = -1;

        try {
             ret = super.read(audioBuffer, sizeInBytes);
        } catch (Exception ex) {

        }

        return ret;
    }

    public boolean checkPerssion() {
        boolean bRet = true;
        // Any recording state other than 3 is treated as a failed start.
        if(this.getRecordingState() != 3) {
            bRet = false;
            Log.e("KSYAudioRecorder", "the startRecording failed may be your app did not have the permission");
        }

        return bRet;
    }
}
