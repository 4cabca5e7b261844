// Stand-in for the streamer kit: the image filter manager. Keeps the chosen filter type (0 = none);
// nothing is drawn, so no filter ever fails and the error listener is only kept.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilterMgt {
    private volatile int filterType;
    private ImgTexFilterBase.OnErrorListener onErrorListener;

    public void setFilter(GLRender render, int type) {
        filterType = type;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setOnErrorListener(ImgTexFilterBase.OnErrorListener listener) {
        onErrorListener = listener;
    }
}
