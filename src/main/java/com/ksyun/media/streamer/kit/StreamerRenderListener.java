/*
 * Copies GL surface sizes onto the streamer and finishes a deferred camera preview start once a
 * surface size is known; surface create and destroy events are ignored.
 */
package com.ksyun.media.streamer.kit;

import com.ksyun.media.streamer.util.gles.GLRender;

class StreamerRenderListener implements GLRender.RenderCallback {
    final KSYStreamer streamer;

    StreamerRenderListener(KSYStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void onSurfaceCreated() { }

    @Override
    public void onSurfaceChanged(int width, int height) {
        streamer.mScreenRenderWidth = width;
        streamer.mScreenRenderHeight = height;
        // Width and height are stored first so setPreviewParams sees them, and clearing the flag
        // stops later resizes from starting the camera again.
        if (streamer.mDelayedStartCameraPreview) {
            streamer.setPreviewParams();
            streamer.mCameraCapture.start(streamer.mCameraFacing);
            streamer.mDelayedStartCameraPreview = false;
        }
    }

    @Override
    public void onSurfaceDestroyed() {

    }
}
