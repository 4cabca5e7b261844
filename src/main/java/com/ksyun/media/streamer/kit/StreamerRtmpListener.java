/*
 * Turns RtmpPublisher callbacks into actions on the owning KSYStreamer, reading and calling its
 * package fields directly. Info statuses start the audio or video encoder, or report slow sending
 * and bitrate raise or drop requests. The video encoder's bitrate changes only when auto
 * adjustment is on and the stream is not audio-only. A nonzero error stops the stream, and every
 * error is then passed on under the streamer's own error codes. Each listener call is skipped when
 * the matching streamer listener is null.
 */
package com.ksyun.media.streamer.kit;

import android.util.Log;

import com.ksyun.media.streamer.publisher.RtmpPublisher;

/**
 * RtmpPublisher 事件监听
 */
class StreamerRtmpListener implements RtmpPublisher.RtmpPubListener {
    final KSYStreamer streamer;

    StreamerRtmpListener(KSYStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void onInfo(int status, long param) {
        // Statuses other than 1, 2, 100, 101 and 102 fall through the switch with no effect.
        switch (status) {
            case 1:
                streamer.mAudioEncoderMgt.getEncoder().start();
                if (streamer.mOnInfoListener != null) {
                    streamer.mOnInfoListener.onInfo(0, 0, 0);
                }
                break;
            case 2:
                // Audio-only streams never start the video encoder, and the bitrate branches below
                // are skipped for them in the same way.
                if (!streamer.mIsAudioOnly) {
                    streamer.mVideoEncoderMgt.getEncoder().start();
                }
                break;
            case 100:
                Log.i("KSYStreamer", "packet send slow, delayed " + param + "ms");
                if (streamer.mOnInfoListener != null) {
                    streamer.mOnInfoListener.onInfo(3001, (int)param, 0);
                }
                break;
            case 101:
                if (!streamer.mIsAudioOnly) {
                    if (streamer.mAutoAdjustVideoBitrate) {
                        Log.d("KSYStreamer", "Raise video bitrate to " + param);
                        // The long param is cast to int, so only its low 32 bits reach the encoder
                        // and the listener.
                        streamer.mVideoEncoderMgt.getEncoder().adjustBitrate((int) param);
                    }
                    if (streamer.mOnInfoListener != null) {
                        streamer.mOnInfoListener.onInfo(
                                3002, (int) param, 0);
                    }
                }
                break;
            case 102:
                if (!streamer.mIsAudioOnly) {
                    if (streamer.mAutoAdjustVideoBitrate) {
                        Log.d("KSYStreamer", "Drop video bitrate to " + param);
                        streamer.mVideoEncoderMgt.getEncoder().adjustBitrate((int) param);
                    }
                    if (streamer.mOnInfoListener != null) {
                        streamer.mOnInfoListener.onInfo(
                                3003, (int) param, 0);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int error, long param) {
        Log.e("KSYStreamer", "RtmpPub err=" + error);
        // Error 0 does not stop the stream but is still reported, reaching the default case as
        // -1010; -1020, for example, stops the stream and reaches the listener as -1007.
        if (error != 0) {
            streamer.stopStream();
        }
        if (streamer.mOnErrorListener != null) {
            // 将推流模块的错误码映射为对外错误码，未识别的统一为 -1010
            int err;
            switch (error) {
                case -2004:
                    err = -2004;
                    break;
                case -1020:
                    err = -1007;
                    break;
                case -1011:
                    err = -1006;
                    break;
                case -1010:
                    err = -1009;
                    break;
                default:
                    err = -1010;
                    break;
            }
            streamer.mOnErrorListener.onError(err, (int) param, 0);
        }
    }
}
