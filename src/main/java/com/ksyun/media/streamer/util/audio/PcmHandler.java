/*
 * Handles commands for a PcmPlayer on the given looper: code 3 calls doStop, and code 4 quits the
 * player's handler thread; any other code is ignored.
 */
package com.ksyun.media.streamer.util.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PcmHandler extends Handler {
    final PcmPlayer player;

    PcmHandler(PcmPlayer pp, Looper l) {
        super(l);
        player = pp;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3: // stop
                player.doStop();
                break;
            case 4: { // release
                player.mHandlerThread.quit();
                break;
            }
        }
    }
}
