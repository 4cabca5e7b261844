/*
 * Receives buffering progress from the player of a MediaPlayerCapture and scales the reported
 * percent onto that player's duration.
 */
package com.ksyun.media.streamer.capture;

import com.ksyun.media.player.IMediaPlayer;

class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    final MediaPlayerCapture capture;

    BufferingListener(MediaPlayerCapture capture) {
        super();
        this.capture = capture;
    }

    public void onBufferingUpdate(IMediaPlayer player, int percent) {
        // Multiplying before dividing keeps precision; for example, a duration of 200000 at 25
        // percent gives 50000.
        long position = this.capture.mMediaPlayer.getDuration() * ((long)percent) / 100;
    }
}
