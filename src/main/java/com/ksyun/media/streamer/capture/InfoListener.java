/*
 * Logs every info event from the capture's player at debug level, with its what and extra codes,
 * and reports each event as unhandled by returning false.
 */
package com.ksyun.media.streamer.capture;

import android.util.Log;

import com.ksyun.media.player.IMediaPlayer;

class InfoListener implements IMediaPlayer.OnInfoListener {
    final MediaPlayerCapture capture;

    InfoListener(MediaPlayerCapture capture) {
        super();
        this.capture = capture;
    }

    public boolean onInfo(IMediaPlayer player, int what, int extra) {
        Log.d(MediaPlayerCapture.TAG, "onInfo, what:" + what + ",extra:" + extra);
        return false;
    }
}
