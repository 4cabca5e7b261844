/*
 * Holds the recording parameters for an AudioRecord (format, input source, channel mask and sample
 * rate) plus a buffer size derived from them. Both constructors compute that size once through
 * AudioRecord.getMinBufferSize. The setters change fields without recomputing it, so after
 * changing the rate or channel the old size stays until setBufferSize is called.
 */
package com.ksyun.media.streamer.capture.audio;

import android.media.AudioRecord;

public class AudioConfig {
    /**
     * These defaults are static and non-final, so changing one affects every AudioConfig that the
     * no-argument constructor builds afterwards.
     */
    public static int defaultAudioFormat = 2;
    public static int defaultSource = 1;
    public static int defaultSampleRate = 44100;
    public static int defaultMonoChannel = 16;
    public static int defaultStereoChannel = 12;
    public int audioFormat;
    public int source;
    public int channelConfig;
    public int sampleRate;
    public int bufferSize;

    public AudioConfig() {
        this.audioFormat = defaultAudioFormat;
        this.source = defaultSource;
        this.channelConfig = defaultMonoChannel;
        this.sampleRate = defaultSampleRate;
        this.computeBufferSize();
    }

    public AudioConfig(int audioFormat, int source, int channelConfig, int sampleRate) {
        this.audioFormat = audioFormat;
        this.source = source;
        this.channelConfig = channelConfig;
        this.sampleRate = sampleRate;
        this.computeBufferSize();
    }

    public int getAudioFormat() {
        return this.audioFormat;
    }

    public void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    public int getSource() {
        return this.source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getChannelConfig() {
        return this.channelConfig;
    }

    public void setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    private void computeBufferSize() {
        // For an invalid or unsupported combination, getMinBufferSize returns a negative error
        // code, which is stored as the buffer size unchanged.
        this.bufferSize = AudioRecord.getMinBufferSize(this.sampleRate, this.channelConfig, this.audioFormat);
    }
}
