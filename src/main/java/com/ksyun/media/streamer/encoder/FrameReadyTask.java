/*
 * Runnable that calls the encoder's frame handler onFrameReady, and does nothing while that
 * handler is null.
 */
package com.ksyun.media.streamer.encoder;

class FrameReadyTask implements Runnable {
    final MediaCodecSurfaceEncoder encoder;

    FrameReadyTask(MediaCodecSurfaceEncoder encoder){
        this.encoder = encoder;
    }

    @Override
    public void run() {
        if (encoder.mFrameHandler != null) {
            encoder.mFrameHandler.onFrameReady();
        }
    }

}
