/*
 * TimerTask that stores an int value, text and x/y position; each run passes them with its
 * WaterMarkCapture to the static WaterMarkCapture.refreshText. The fields are final, so repeated
 * timer runs pass identical arguments.
 */
package com.ksyun.media.streamer.capture;

import java.util.TimerTask;

class WatermarkTimerTask extends TimerTask {
    final WaterMarkCapture capture;
    final int value;
    final String text;
    final float x;
    final float y;

    WatermarkTimerTask(WaterMarkCapture capture, int value, String text, float x, float y) {
        super();
        this.capture = capture;
        this.value = value;
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public void run() {
        WaterMarkCapture.refreshText(this.capture, this.value, this.text, this.x, this.y);
    }
}
