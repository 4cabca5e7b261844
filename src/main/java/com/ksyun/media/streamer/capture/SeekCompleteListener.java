/*
 * Logs a debug message under the capture's tag each time the capture's player finishes a seek, and
 * changes no other state.
 */
package com.ksyun.media.streamer.capture;

import android.util.Log;

import com.ksyun.media.player.IMediaPlayer;

class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    final MediaPlayerCapture capture;

    SeekCompleteListener(MediaPlayerCapture capture) {
        super();
        this.capture = capture;
    }

    public void onSeekComplete(IMediaPlayer player) {
        Log.d(MediaPlayerCapture.TAG, "onSeekComplete...............");
    }
}
