/*
 * Once the capture's player is prepared, detaches its display, registers five raw video buffers
 * sized from the video dimensions, and then starts playback.
 */
package com.ksyun.media.streamer.capture;

import com.ksyun.media.player.IMediaPlayer;

import java.nio.ByteBuffer;

class PreparedListener implements IMediaPlayer.OnPreparedListener {
    final MediaPlayerCapture capture;

    PreparedListener(MediaPlayerCapture capture) {
        super();
        this.capture = capture;
    }

    public void onPrepared(IMediaPlayer player) {
        // Does nothing when the capture's player has already been cleared, so a late prepare
        // callback starts nothing.
        if(this.capture.mMediaPlayer != null) {
            this.capture.mMediaPlayer.setDisplay(null);
            int width = this.capture.mMediaPlayer.getVideoWidth();
            int height = this.capture.mMediaPlayer.getVideoHeight();
            // hand raw RGBA frame buffers to the player before starting playback
            ByteBuffer[] buffers = new ByteBuffer[5];
            int i;
            for(i = 0; i < buffers.length; ++i) {
                // Each buffer holds one frame at 4 bytes per pixel, so a 1280x720 video gives
                // 3686400 bytes per buffer.
                buffers[i] = ByteBuffer.allocate(width * height * 4);
                this.capture.mMediaPlayer.addVideoRawBuffer(buffers[i].array());
            }

            this.capture.mMediaPlayer.start();
        }
    }
}
