// Stand-in for the media player SDK: connection timings of the last prepare, in milliseconds.
package com.ksyun.media.player;

public class KSYMediaMeta {
    public long mAnalyzeDnsTime;
    public long mHttpConnectTime;
    public long mHttpFirstDataTime;
}
