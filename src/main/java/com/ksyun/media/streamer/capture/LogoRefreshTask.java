/*
 * Runnable that pushes a null frame through both logo source pins of a WaterMarkCapture: the
 * buffer pin first, then the texture pin.
 */
package com.ksyun.media.streamer.capture;

class LogoRefreshTask implements Runnable {
    final WaterMarkCapture capture;

    LogoRefreshTask(WaterMarkCapture capture) {
        super();
        this.capture = capture;
    }

    public void run() {
        this.capture.mLogoBufSrcPin.updateFrame(null, false);
        this.capture.mLogoTexSrcPin.updateFrame(null, false);
    }
}
