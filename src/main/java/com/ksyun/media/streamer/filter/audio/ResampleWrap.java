/*
 * Java handle for a native resampler that converts audio bytes from one AudioBufFormat to another.
 * The library loads with the class, the constructor creates the native instance, and release
 * deletes it.
 */
package com.ksyun.media.streamer.filter.audio;

import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.util.LibraryLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ResampleWrap {
    static {
        LibraryLoader.load();
    }

    private long nativeHandle;

    public ResampleWrap(AudioBufFormat inFormat, AudioBufFormat outFormat) {
        nativeHandle = create(inFormat, outFormat);
    }

    public void release() {
        delete(nativeHandle);
    }

    /**
     * Passes the buffer's limit as the length. A null result is returned as is; a non-null buffer
     * is set to native byte order so ShortBuffer views, like those in AudioMixer, read the samples
     * in that order.
     */
    public ByteBuffer resample(ByteBuffer inBuf) {
        ByteBuffer outBuf = resampleAudio(nativeHandle, inBuf, inBuf.limit());
        if (outBuf != null) {
            outBuf.order(ByteOrder.nativeOrder());
        }
        return outBuf;
    }

    private native long create(AudioBufFormat inFormat, AudioBufFormat outFormat);
    private native boolean delete(long handle);
    private native ByteBuffer resampleAudio(long handle, ByteBuffer buf, int len);
}
