/*
 * Writes one block of samples to a PcmPlayer's AudioTrack, creating and starting the track from
 * the player's rate, channel and format on first use. After the write, the samples array is
 * offered to the player's mAudioQueue.
 */
package com.ksyun.media.streamer.util.audio;

import android.media.AudioManager;
import android.media.AudioTrack;

class PcmWriteTask implements Runnable {
    final PcmPlayer player;
    final short[] samples;
    final int offset;
    final int count;

    PcmWriteTask(PcmPlayer pp, short[] s, int off, int c) {
        player = pp;
        samples = s;
        offset = off;
        count = c;
    }

    @Override
    public void run() {
        if (player.mAudioTrack == null) {
            int bufferSize = AudioTrack.getMinBufferSize(player.mSampleRate, player.mChannel,
                    player.mSampleFormat);
            player.mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, player.mSampleRate,
                    player.mChannel, player.mSampleFormat, bufferSize, AudioTrack.MODE_STREAM);
            player.mAudioTrack.play();
        }
        player.mAudioTrack.write(samples, offset, count);
        // Offered only after write has returned, once the track has taken the data from the array.
        player.mAudioQueue.offer(samples);
    }
}
