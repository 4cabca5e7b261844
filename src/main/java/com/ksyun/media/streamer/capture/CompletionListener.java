/*
 * Completion callback bound to a MediaPlayerCapture; when the player finishes, onCompletion takes
 * no action.
 */
package com.ksyun.media.streamer.capture;

import com.ksyun.media.player.IMediaPlayer;

class CompletionListener implements IMediaPlayer.OnCompletionListener {
    final MediaPlayerCapture capture;

    CompletionListener(MediaPlayerCapture capture) {
        super();
        this.capture = capture;
    }

    public void onCompletion(IMediaPlayer player) {
    }
}
