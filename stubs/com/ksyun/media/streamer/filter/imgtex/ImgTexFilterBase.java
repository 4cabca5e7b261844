// Stand-in for the streamer kit: base type of image filters, with the error listener the app sets.
package com.ksyun.media.streamer.filter.imgtex;

public abstract class ImgTexFilterBase {
    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int errno);
    }
}
