/*
 * Runnable posted to the player's main-thread handler when a zero-length frame marks the end of
 * the stream; it notifies both listeners, but only when looping is off.
 */
package com.ksyun.media.streamer.util.audio;

class CompletionNotifier implements Runnable {
    final KSYBgmPlayer player;

    CompletionNotifier(KSYBgmPlayer bp) {
        player = bp;
    }
    @Override
    public void run() {
        if (!player.mLoop) {
            if (player.mOnCompletionListener != null) {
                player.mOnCompletionListener.onCompletion(player);
            }
            if (player.mOnBgmPlayerListener != null) {
                player.mOnBgmPlayerListener.onCompleted();
            }
        }
    }
}
