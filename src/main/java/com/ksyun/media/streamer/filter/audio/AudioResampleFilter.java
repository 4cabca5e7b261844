/*
 * Filter stage that converts frames to a configured output format using a native resampler. On
 * each input format change it replaces the resampler, creating one only when an output format is
 * set and differs from the input, and reports the output format downstream. Frames then pass
 * unchanged, or go out as new frames holding resampled data and the original timestamp.
 */
package com.ksyun.media.streamer.filter.audio;

import android.support.annotation.NonNull;

import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;

import java.nio.ByteBuffer;

/**
 * Convert input audio frames to specified format
 */

public class AudioResampleFilter extends AudioFilterBase {
    private AudioBufFormat inFormat;
    private AudioBufFormat outFormat;
    private ResampleWrap resampler;

    public AudioResampleFilter() {
    }

    /**
     * Takes effect at the next format change, because the resampler is built only in
     * doFormatChanged.
     */
    public void setOutFormat(@NonNull AudioBufFormat format) {
        this.outFormat = format;
    }

    @Override
    protected AudioBufFormat doFormatChanged(AudioBufFormat format) {
        inFormat = format;
        if (resampler != null) {
            resampler.release();
            resampler = null;
        }
        if (outFormat != null && !outFormat.equals(format)) {
            resampler = new ResampleWrap(inFormat, outFormat);
        }
        return outFormat;
    }

    @Override
    protected AudioBufFrame doFilter(AudioBufFrame inFrame) {
        AudioBufFrame outFrame = inFrame;
        if (resampler != null) {
            ByteBuffer buf = resampler.resample(inFrame.buf);
            outFrame = new AudioBufFrame(outFormat, buf, inFrame.pts);
        }

        return outFrame;
    }

    @Override
    protected void doRelease() {
        if (resampler != null) {
            resampler.release();
        }
    }
}
