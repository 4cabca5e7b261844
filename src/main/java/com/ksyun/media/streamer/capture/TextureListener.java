/*
 * Video texture callback bound to a MediaPlayerCapture; onVideoTexture receives the player's
 * SurfaceTexture and texture id and takes no action on either.
 */
package com.ksyun.media.streamer.capture;

import android.graphics.SurfaceTexture;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

class TextureListener implements KSYMediaPlayer.OnVideoTextureListener {
    final MediaPlayerCapture capture;

    TextureListener(MediaPlayerCapture capture) {
        super();
        this.capture = capture;
    }

    public void onVideoTexture(IMediaPlayer player, SurfaceTexture texture, int textureId) {
    }
}
