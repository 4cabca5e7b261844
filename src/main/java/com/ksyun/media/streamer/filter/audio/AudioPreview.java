/*
 * Plays audio arriving on its sink pin through a PcmPlayer, but only while started. The player is
 * built from the first frame's format to arrive after start. A format different from the previous
 * one releases the player, stop only stops it, and release or a pin disconnect frees it so the
 * next frame builds a new one. The player operations are synchronized on the preview.
 */
package com.ksyun.media.streamer.filter.audio;

import android.media.AudioFormat;

import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.util.audio.PcmPlayer;

public class AudioPreview {
    private static final String TAG = "AudioPreview";

    private AudioBufFormat format;
    private PcmPlayer player;

    public SinkPin mSinkPin;
    private boolean playing;

    /**
     * Sink pin that drops frames while not playing and releases the whole preview on disconnect.
     */
    private class PreviewSinkPin extends SinkPin {
        @Override
        public void onFormatChanged(Object format) {
            updateFormat((AudioBufFormat) format);
        }

        @Override
        public void onFrameAvailable(Object frame) {
            deliverFrame((AudioBufFrame) frame);
        }

        public void deliverFrame(AudioBufFrame frame) {
            if (playing) {
                playFrame(frame);
            }
        }

        @Override
        public void onDisconnect(boolean recursive) {
            AudioPreview.this.release();
        }
    }

    public AudioPreview() {
        mSinkPin = new PreviewSinkPin();
        playing = false;
    }

    public void start() {
        playing = true;
    }

    /**
     * Keeps the player instance, so a later start plays through it again instead of building a new
     * one.
     */
    public void stop() {
        playing = false;
        stopPlayer();
    }

    public void release() {
        playing = false;
        releasePlayer();
    }

    /**
     * The first format, or one that differs from the last, releases the current player so the next
     * frame builds one that matches.
     */
    private synchronized void updateFormat(AudioBufFormat format) {
        if (this.format == null ||
                this.format.equals(format) == false) {
            if (player != null) {
                player.release();
                player = null;
            }
        }
        this.format = format;
    }

    /**
     * One channel selects mono and any other count selects stereo; the encoding is fixed at 16-bit
     * PCM.
     */
    private synchronized void playFrame(AudioBufFrame frame) {
        if (player == null) {
            AudioBufFormat fmt = frame.format;
            int channelConfig = fmt.channels == 1 ?
                    AudioFormat.CHANNEL_OUT_MONO :
                    AudioFormat.CHANNEL_OUT_STEREO;
            player = new PcmPlayer(fmt.sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT);
        }
        player.play(frame.buf);
    }

    private synchronized void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    private synchronized void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
