/*
 * Runs the player's commands on bgm_play_thread one at a time, in the order they were sent, so all
 * of the player's AudioTrack calls happen on that one thread. Codes 1 to 4 match the player's
 * start, send-frame, stop and release commands.
 */
package com.ksyun.media.streamer.util.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MusicHandler extends Handler {
    final KSYBgmPlayer player;

    MusicHandler(KSYBgmPlayer bp, Looper l) {
        super(l);
        player = bp;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: { // start
                player.doStart();
                break;
            }
            case 2: { // send frame
                KSYBgmPlayer.AudioFrame frame = (KSYBgmPlayer.AudioFrame) msg.obj;
                player.doSendFrame(frame);
                break;
            }
            case 3: { // stop
                player.doStop();
                // Opened only after the track is released, which is the point stop() waits for.
                player.mSig.open();
                break;
            }
            case 4: { // release
                // Ends the looper so that release() can join the thread.
                player.mMusicHandlerThread.quit();
                break;
            }
        }
    }
}
