/*
 * Runnable that stores a context, text and x/y position when it is built and, when run, passes
 * them with its WaterMarkCapture to the static WaterMarkCapture.loadLogo, so the load waits until
 * the task runs.
 */
package com.ksyun.media.streamer.capture;

import android.content.Context;

class WatermarkTask implements Runnable {
    final WaterMarkCapture capture;
    final Context context;
    final String text;
    final float x;
    final float y;

    WatermarkTask(WaterMarkCapture capture, Context context, String text, float x, float y) {
        super();
        this.capture = capture;
        this.context = context;
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public void run() {
        WaterMarkCapture.loadLogo(this.capture, this.context, this.text, this.x, this.y);
    }
}
