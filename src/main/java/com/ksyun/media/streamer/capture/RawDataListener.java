/*
 * Raw video data callback tied to a MediaPlayerCapture; onVideoRawData receives each frame's
 * bytes, size, dimensions and format and does nothing with them.
 */
package com.ksyun.media.streamer.capture;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

class RawDataListener implements KSYMediaPlayer.OnVideoRawDataListener {
    final MediaPlayerCapture capture;

    RawDataListener(MediaPlayerCapture capture) {
        super();
        this.capture = capture;
    }

    public void onVideoRawData(IMediaPlayer player, byte[] data, int size, int width, int height, int format) {
    }
}
