/*
 * Java handle for a native reverb processor whose library loads with the class. The constructor
 * creates a native instance for the given stage, and level changes, processing and deletion all
 * pass that handle.
 */
package com.ksyun.media.streamer.filter.audio;

import com.ksyun.media.streamer.util.LibraryLoader;

import java.nio.ByteBuffer;

public class AudioReverbWrap {
    static {
        LibraryLoader.load();
    }
    private long nativeHandle;

    public AudioReverbWrap(int stage) {
        nativeHandle = create(stage);
    }

    public void setReverbLevel(int level) {
        setLevel(nativeHandle, level);
    }

    /**
     * A null or empty buffer skips the native call and returns 0; otherwise the count comes from
     * the native side.
     */
    public int processBuffer(ByteBuffer buffer) {
        int count = 0;
        if (buffer != null && buffer.limit() > 0) {
            count = process(nativeHandle, buffer, buffer.limit());
        }
        return count;
    }

    public void release() {
        delete(nativeHandle);
    }

    private native long create(int stage);
    private native boolean delete(long handle);
    private native int process(long handle, ByteBuffer buffer, int length);
    private native boolean setLevel(long handle, int level);
}
