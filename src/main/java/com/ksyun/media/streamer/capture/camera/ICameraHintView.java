/*
 * Lets a view show camera focus state, the focus area and the zoom ratio.
 */
package com.ksyun.media.streamer.capture.camera;

import android.graphics.Rect;

public interface ICameraHintView {
    void setFocused(boolean focused);

    void startFocus(Rect rect);

    void updateZoomRatio(float ratio);
}
