/*
 * Logs each player error under the capture's tag, with separate messages for code 1 and for every
 * other code, and never handles the error itself.
 */
package com.ksyun.media.streamer.capture;

import android.util.Log;

import com.ksyun.media.player.IMediaPlayer;

class ErrorListener implements IMediaPlayer.OnErrorListener {
    final MediaPlayerCapture capture;

    ErrorListener(MediaPlayerCapture capture) {
        super();
        this.capture = capture;
    }

    public boolean onError(IMediaPlayer player, int what, int extra) {
        switch(what) {
            case 1: {
                Log.e(MediaPlayerCapture.TAG, "OnErrorListener, Error Unknown:" + what + ",extra:" + extra);
                break;
            }
            default: {
                Log.e(MediaPlayerCapture.TAG, "OnErrorListener, Error:" + what + ",extra:" + extra);
                break;
            }
        }

        // Returning false tells the player that this listener did not handle the error.
        return false;
    }
}
