/*
 * Runnable posted to the player's main-thread handler by onError; it passes the error code to the
 * current listener and to the deprecated one, with extra always 0.
 */
package com.ksyun.media.streamer.util.audio;

class ErrorNotifier implements Runnable {
    final KSYBgmPlayer player;
    final int errorCode;

    ErrorNotifier(KSYBgmPlayer bp, int code) {
        player = bp;
        errorCode = code;
    }

    @Override
    public void run() {
        if (player.mOnErrorListener != null) {
            player.mOnErrorListener.onError(player, errorCode, 0);
        }
        if (player.mOnBgmPlayerListener != null) {
            player.mOnBgmPlayerListener.onError(errorCode);
        }
    }
}
