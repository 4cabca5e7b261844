/*
 * Mixes up to eight audio inputs into one output that takes the main sink pin's format and timing.
 * A format change on the main pin sets the output format and sends it downstream. It also rebuilds
 * a ring buffer for every other pin that already has a format, and adds a resampler where that
 * pin's format differs. Other pins get their buffers once the main format is known. Frames on
 * secondary pins are resampled if needed and queued in their ring buffer. Each main-pin frame is
 * resampled, scaled and mixed with queued bytes from each ring buffer, then sent out through the
 * source pin inside the same frame object. Format, frame and disconnect handling are synchronized
 * on the mixer.
 */
package com.ksyun.media.streamer.filter.audio;

import com.ksyun.media.streamer.framework.AVConst;
import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.LinkedList;
import java.util.List;

/**
 * Mix several audio sources to single output
 */

public class AudioMixer {
    private static final String TAG = "AudioMixer";
    private static final boolean DEBUG = false;

    /**
     * Fixed pin count; getSinkPinNum returns it, and every per-pin array is sized by it.
     */
    private static final int MAX_SINK_PINS = 8;

    private List sinkPins;
    private SrcPin srcPin;
    /**
     * Pin whose frames drive the output; onSinkFormatChanged creates ring buffers only for pins
     * other than this index.
     */
    protected int mainSinkPinIndex = 0;
    /**
     * Null until the main pin reports a format; secondary format changes before that are only
     * recorded in sinkFormats.
     */
    private AudioBufFormat mainFormat;
    private AudioBufFormat[] sinkFormats;

    private boolean muted;
    private float outputVolume = 1.0f;
    /**
     * Per-pin gain, default 1.0: applied in place to main-pin samples, and used as the weight of
     * each ring buffer's samples in mixSamples.
     */
    private float[] inputVolumes;
    /**
     * Reused direct buffer that holds mixSamples' result before it is copied back into the
     * destination; it is reallocated when too small.
     */
    private ByteBuffer scratchBuffer;

    /**
     * Per-pin resamplers into the main format; null where the formats match or the pin has no
     * setup.
     */
    private ResampleWrap[] resamplers;
    private RingBuffer[] ringBuffers;

    /**
     * Circular byte queue holding one secondary pin's samples, already in the main format; readPos
     * equal to writePos means empty, and write discards the oldest bytes instead of waiting for
     * space.
     */
    private class RingBuffer {
        private static final String TAG = "RingBuffer";
        /**
         * Capacity is sized for 300 ms of audio in the given format.
         */
        private static final int MAX_LATENCY_MS = 300;
        private static final int ALIGNMENT = 16;

        private ByteBuffer directBuffer;
        private byte[] data;
        private int readPos;
        private int writePos;

        public RingBuffer(int poolSize) {
            // Rounds the size up to a multiple of 16, e.g. 100 becomes (100 + 15) / 16 * 16 = 112.
            data = new byte[(poolSize + ALIGNMENT - 1) / ALIGNMENT * ALIGNMENT];
            readPos = 0;
            writePos = 0;
        }

        public RingBuffer(AudioBufFormat format) {
            if (format == null) {
                throw new IllegalArgumentException();
            }
            // E.g. 44100 Hz, 2 bytes per sample, 2 channels: 44100 * 300 * 2 * 2 / 1000 = 52920
            // bytes, rounded up to 52928.
            int poolSize = format.sampleRate * MAX_LATENCY_MS *
                    AVConst.getBytesPerSample(format.sampleFormat) *
                    format.channels / 1000;
            data = new byte[(poolSize + ALIGNMENT - 1) / ALIGNMENT * ALIGNMENT];
            readPos = 0;
            writePos = 0;
        }

        /**
         * Copies the input in one or more chunks; each pass stops at the array end, and writePos
         * wraps to 0 by modulo, so the next pass continues from the start.
         */
        public synchronized void write(ByteBuffer buffer) {
            if (buffer == null) {
                return;
            }

            int bytesToWrite;
            int bytesDropped = 0;
            while (buffer.remaining() > 0) {
                bytesToWrite = buffer.remaining();
                if (writePos >= readPos) {
                    int lineAvailable = data.length - writePos;
                    // This chunk reaches the array end, so writePos wraps to 0; a read position
                    // inside the first 16 bytes is pushed to ALIGNMENT.
                    if (lineAvailable <= bytesToWrite && readPos < ALIGNMENT) {
                        bytesDropped += ALIGNMENT - readPos;
                        readPos = ALIGNMENT;
                    }
                } else {
                    // Room before the read position, keeping a 16-byte gap between the write and
                    // read positions.
                    int lineAvailable = readPos - writePos - ALIGNMENT;
                    if (lineAvailable < bytesToWrite) {
                        int freeSpace = data.length - writePos;
                        // If the tail of the array can take the whole chunk, readPos skips the
                        // bytes about to be overwritten: readPos 100, writePos 50, chunk 80 gives
                        // room 34, so readPos moves 46 to 146.
                        if (freeSpace > bytesToWrite) {
                            readPos += (bytesToWrite - lineAvailable);
                            readPos %= data.length;
                            bytesDropped += (bytesToWrite - lineAvailable);
                        } else {
                            // Otherwise the chunk is cut at the array end and readPos jumps to
                            // ALIGNMENT.
                            readPos = ALIGNMENT;
                            bytesDropped += freeSpace + ALIGNMENT;
                            bytesToWrite = freeSpace;
                        }
                    }
                }
                // Keeps buffer.get inside the array; the rest of the input goes in the next loop
                // pass after writePos wraps.
                if (writePos + bytesToWrite > data.length) {
                    bytesToWrite = data.length - writePos;
                }
                buffer.get(data, writePos, bytesToWrite);
                writePos = (writePos + bytesToWrite) % data.length;
            }
        }

        /**
         * Returns the next size bytes without moving readPos.
         */
        public synchronized ByteBuffer peek(int size) {
            return fetch(size, false);
        }

        /**
         * Returns the next size bytes and advances readPos past them.
         */
        public synchronized ByteBuffer read(int size) {
            return fetch(size, true);
        }

        /**
         * Empties the queue but keeps the array, unlike release, which drops both the array and
         * the direct buffer.
         */
        public synchronized void reset() {
            readPos = 0;
            writePos = 0;
        }

        public synchronized void release() {
            readPos = 0;
            writePos = 0;
            data = null;
            directBuffer = null;
        }

        /**
         * Returns null when fewer than size bytes are queued, so callers get the whole request or
         * nothing. The result is one shared direct buffer, reallocated only for a larger size, so
         * its contents last only until the next fetch.
         */
        private ByteBuffer fetch(int size, boolean dataConsumed) {
            ByteBuffer buffer = null;
            int available = available();
            if (size > available) {
                return null;
            }

            if (directBuffer == null ||
                    directBuffer.capacity() < size) {
                directBuffer = ByteBuffer.allocateDirect(size);
                directBuffer.order(ByteOrder.nativeOrder());
            }

            directBuffer.clear();
            // Queued bytes are contiguous from readPos here, so a single copy suffices.
            if (readPos <= writePos) {
                directBuffer.put(data, readPos, size);
                if (dataConsumed) {
                    readPos += size;
                }
            } else {
                if (size <= data.length - readPos) {
                    directBuffer.put(data, readPos, size);
                    if (dataConsumed) {
                        readPos += size;
                    }
                } else {
                    // Wrapped case: copies the tail, then the head. E.g. length 1000, readPos 900,
                    // size 300 copies 100 then 200, and readPos becomes 200.
                    directBuffer.put(data, readPos, data.length - readPos);
                    directBuffer.put(data, 0, size - (data.length - readPos));
                    if (dataConsumed) {
                        readPos = size - (data.length - readPos);
                    }
                }
            }
            directBuffer.flip();
            buffer = directBuffer;

            return buffer;
        }

        /**
         * E.g. length 1000, readPos 900, writePos 200 gives 1000 - 900 + 200 = 300 bytes.
         */
        private int available() {
            return readPos <= writePos ? writePos - readPos :
                    data.length - readPos + writePos;
        }
    }

    /**
     * Input pin that passes its format, frames and disconnects to the mixer along with its fixed
     * index.
     */
    private class MixerSinkPin extends SinkPin {
        private int sinkIndex;

        public MixerSinkPin(int index) {
            sinkIndex = index;
        }

        @Override
        public void onFormatChanged(Object format) {
            onSinkFormatChanged(sinkIndex, (AudioBufFormat) format);
        }

        @Override
        public void onFrameAvailable(Object frame) {
            deliverFrame((AudioBufFrame) frame);
        }

        public void deliverFrame(AudioBufFrame frame) {
            onSinkFrameAvailable(sinkIndex, frame);
        }

        @Override
        public void onDisconnect(boolean recursive) {
            onSinkDisconnect(sinkIndex, recursive);
        }
    }

    /**
     * All pins start with volume 1.0; resamplers, ring buffers and formats stay null until format
     * changes fill them.
     */
    public AudioMixer() {
        sinkPins = new LinkedList();
        srcPin = new SrcPin();
        inputVolumes = new float[getSinkPinNum()];
        for (int i = 0; i < getSinkPinNum(); i++) {
            sinkPins.add(new MixerSinkPin(i));
            inputVolumes[i] = 1.0f;
        }
        resamplers = new ResampleWrap[getSinkPinNum()];
        ringBuffers = new RingBuffer[getSinkPinNum()];
        sinkFormats = new AudioBufFormat[getSinkPinNum()];
    }

    public int getSinkPinNum() {
        return MAX_SINK_PINS;
    }

    /**
     * Returns null for an index past the list, which includes every index after release has
     * cleared the list.
     */
    public SinkPin getSinkPin(int pinIndex) {
        return sinkPins.size() > pinIndex ? (SinkPin) sinkPins.get(pinIndex) : null;
    }

    public SrcPin getSrcPin() {
        return srcPin;
    }

    /**
     * Only changes which index later events compare against; ring buffers and resamplers already
     * built are left as they are.
     */
    public final void setMainSinkPinIndex(int index) {
        mainSinkPinIndex = index;
    }

    /**
     * Indexes at or above the pin count are ignored.
     */
    public void setInputVolume(int sinkPinIndex, float volume) {
        if (sinkPinIndex < inputVolumes.length) {
            inputVolumes[sinkPinIndex] = volume;
        }
    }

    public void setOutputVolume(float volume) {
        outputVolume = volume;
    }

    /**
     * When muted, mixFrame still drains the ring buffers but zeroes the output.
     */
    public void setMute(boolean mute) {
        muted = mute;
    }

    /**
     * Drops queued samples in every ring buffer without freeing them; pins without a buffer are
     * skipped.
     */
    public void clearBuffer() {
        for (int i = 0; i < ringBuffers.length; i++) {
            clearBuffer(i);
        }
    }

    public void clearBuffer(int bufferIndex) {
        if (ringBuffers != null &&
                bufferIndex < ringBuffers.length &&
                ringBuffers[bufferIndex] != null) {
            ringBuffers[bufferIndex].reset();
        }
    }

    public synchronized void release() {
        releaseResources();
    }

    /**
     * Frees every native resampler and ring buffer, disconnects downstream recursively, and
     * empties the pin list.
     */
    private void releaseResources() {
        for (int i = 0; i < resamplers.length; i++) {
            if (resamplers[i] != null) {
                resamplers[i].release();
                resamplers[i] = null;
            }
        }
        for (int i = 0; i < ringBuffers.length; i++) {
            if (ringBuffers[i] != null) {
                ringBuffers[i].release();
                ringBuffers[i] = null;
            }
        }
        scratchBuffer = null;
        srcPin.disconnect(true);
        sinkPins.clear();
    }

    /**
     * A main-pin disconnect tears down the whole mixer only when recursive. A secondary disconnect
     * frees just that pin's buffer and resampler, so its frames are dropped until a new format
     * arrives.
     */
    protected synchronized void onSinkDisconnect(int sinkIndex, boolean isRecursive) {
        if (sinkIndex == mainSinkPinIndex) {
            if (isRecursive) {
                releaseResources();
            }
        } else {
            if (ringBuffers[sinkIndex] != null) {
                ringBuffers[sinkIndex].release();
                ringBuffers[sinkIndex] = null;
            }
            if (resamplers[sinkIndex] != null) {
                resamplers[sinkIndex].release();
                resamplers[sinkIndex] = null;
            }
        }
    }

    /**
     * A null format is ignored and leaves the stored format unchanged.
     */
    protected synchronized void onSinkFormatChanged(int sinkIndex, AudioBufFormat format) {
        if (format == null) {
            return;
        }

        sinkFormats[sinkIndex] = format;

        // Bytes queued in the old main format no longer match it, so every other pin with a known
        // format gets a fresh ring buffer and resampler.
        if (sinkIndex == mainSinkPinIndex) {
            mainFormat = format;
            for (int i = 0; i < sinkFormats.length; i++) {
                if (sinkFormats[i] != null && i != mainSinkPinIndex) {
                    if (ringBuffers[i] != null) {
                        ringBuffers[i].release();
                    }
                    ringBuffers[i] = new RingBuffer(mainFormat);
                    if (resamplers[i] != null) {
                        resamplers[i].release();
                        resamplers[i] = null;
                    }
                    // Matching formats get no resampler, and their bytes are queued as they are.
                    if (!mainFormat.equals(sinkFormats[i])) {
                        resamplers[i] = new ResampleWrap(sinkFormats[i], mainFormat);
                    }
                }
            }
            srcPin.onFormatChanged(mainFormat);
        } else if (mainFormat != null) {
            if (ringBuffers[sinkIndex] != null) {
                ringBuffers[sinkIndex].release();
                ringBuffers[sinkIndex] = null;
            }
            if (resamplers[sinkIndex] != null) {
                resamplers[sinkIndex].release();
                resamplers[sinkIndex] = null;
            }
            ringBuffers[sinkIndex] = new RingBuffer(mainFormat);
            if (!mainFormat.equals(format)) {
                resamplers[sinkIndex] = new ResampleWrap(format, mainFormat);
            }
        }
    }

    /**
     * Frames without a buffer are dropped.
     */
    protected synchronized void onSinkFrameAvailable(int sinkIndex, AudioBufFrame frame) {
        if (frame == null || frame.buf == null) {
            return;
        }

        if (sinkIndex == mainSinkPinIndex) {
            ByteBuffer buf = frame.buf;
            if (resamplers[sinkIndex] != null) {
                buf = resamplers[sinkIndex].resample(frame.buf);
            }

            // When resampling yields null, the frame is not sent downstream.
            if (buf != null) {
                // The mixed result is written back into the frame's own buffer, so the same frame
                // object goes downstream.
                mixFrame(frame.buf, buf);
                srcPin.onFrameAvailable(frame);
            }
        } else if (ringBuffers[sinkIndex] != null) {
            ByteBuffer buf = frame.buf;
            if (resamplers[sinkIndex] != null) {
                buf = resamplers[sinkIndex].resample(frame.buf);
            } else {
                buf = frame.buf;
            }

            // Queued here until a main-pin frame consumes it in mixFrame.
            ringBuffers[sinkIndex].write(buf);
        }
    }

    /**
     * dst is the main frame's own buffer; resampled bytes are first copied into it, which requires
     * its capacity to hold them.
     */
    private void mixFrame(ByteBuffer dst, ByteBuffer src) {
        if (dst != src) {
            dst.clear();
            dst.put(src);
            dst.flip();
        }

        // Main-pin gain is applied in place, with samples read as 16-bit values.
        float srcInputVolume = inputVolumes[mainSinkPinIndex];
        if (srcInputVolume != 1.0f) {
            ShortBuffer srcSamples = dst.asShortBuffer();
            for (int i = 0; i < srcSamples.limit(); i++) {
                // The value is clipped to the 16-bit range before the cast, for volumes above 1.0.
                int value = (int) (srcSamples.get(i) * srcInputVolume);
                value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
                srcSamples.put(i, (short) value);
            }
        }

        // A ring buffer holding at least src.limit() bytes gives exactly that many bytes; one
        // holding fewer gives nothing this frame and keeps its data.
        for (int i = 0; i < getSinkPinNum(); i++) {
            RingBuffer ringBuffer = ringBuffers[i];
            if (ringBuffer != null) {
                ByteBuffer buf = ringBuffer.read(src.limit());
                if (buf != null) {
                    // dst is both the destination and the first source, with weight 1.0 because
                    // the main gain is already applied.
                    mixSamples(dst, dst, 1.0f, buf, inputVolumes[i]);
                }
            }
        }

        // Mute zeroes every byte up to the limit, then rewind puts the position back at 0 for
        // downstream readers.
        if (muted) {
            for (int i = 0; i < dst.limit(); i++) {
                dst.put(i, (byte) 0);
            }
            dst.rewind();
        } else {
            // Output gain scales each sample in place.
            if (outputVolume != 1.0f) {
                ShortBuffer samples = dst.asShortBuffer();
                for (int i = 0; i < samples.limit(); i++) {
                    int value = (int) (samples.get(i) * outputVolume);
                    samples.put(i, (short) value);
                }
            }
        }
    }

    /**
     * If the two sources differ in length, dst is left untouched.
     */
    private void mixSamples(ByteBuffer dst, ByteBuffer src1, float weight1,
                            ByteBuffer src2, float weight2) {
        if (src1.limit() != src2.limit()) {
            return;
        }

        // Scratch space is reallocated only when the current one is too small.
        if (scratchBuffer != null &&
                scratchBuffer.capacity() < src1.limit()) {
            scratchBuffer.clear();
            scratchBuffer = null;
        }
        if (scratchBuffer == null) {
            scratchBuffer = ByteBuffer.allocateDirect(src1.limit());
            scratchBuffer.order(ByteOrder.nativeOrder());
        }
        scratchBuffer.clear();
        scratchBuffer.limit(src1.limit());

        // Two bytes per sample, so the loop runs once per 16-bit sample.
        final int sampleCount = src1.limit() / 2;
        ShortBuffer samples = scratchBuffer.asShortBuffer();
        ShortBuffer samples1 = src1.asShortBuffer();
        ShortBuffer samples2 = src2.asShortBuffer();
        for (int i = 0; i < sampleCount; i++) {
            int sample1 = (int) (samples1.get(i) * weight1);
            int sample2 = (int) (samples2.get(i) * weight2);
            short result;
            // Same-sign samples are mixed with a soft sum that stays below full scale, e.g. 20000
            // and 20000 give 40000 - 400000000 / 32767 = 27793.
            if (sample1 > 0 && sample2 > 0) {
                result = (short) (sample1 + sample2 - sample1 * sample2 / 32767);
            } else if (sample1 < 0 && sample2 < 0) {
                result = (short) (sample1 + sample2 + sample1 * sample2 / 32767);
            } else {
                // Samples of opposite sign, or zero, are simply added.
                result = (short) (sample1 + sample2);
            }
            samples.put(result);
        }
        samples.flip();
        dst.clear();
        // Copies scratchBuffer from position 0 to the limit set earlier; flipping the short view
        // does not move the byte buffer's position.
        dst.put(scratchBuffer);
        dst.flip();
    }
}
