/*
 * Render callback for the encoder that ignores surface-size changes and draw events; when the GL
 * surface is destroyed it marks the encoder's surface not ready and zeroes its frame count and
 * frame time.
 */
package com.ksyun.media.streamer.encoder;

import com.ksyun.media.streamer.util.gles.GLRender;

class EncoderRenderListener implements GLRender.RenderCallback {
    final MediaCodecSurfaceEncoder encoder;

    EncoderRenderListener(MediaCodecSurfaceEncoder encoder){
        this.encoder = encoder;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onDrawFrame() {
    }

    @Override
    public void onSurfaceDestroyed() {
        encoder.mSurfaceReady = false;
        encoder.mFrameCount = 0;
        encoder.mFrameTime = 0;
    }
}
