// Stand-in for the streamer kit: the preview renderer handle that KSYStreamer.getGLRender() returns
// and the filter manager takes. This stand-in renders nothing.
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
