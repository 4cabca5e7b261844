// Stand-in for the coolerfall download manager: one download (URL to file), set up by chained
// setters. Allowed network types are flags: 1 mobile, 2 Wi-Fi; 0 means any network.
package com.coolerfall.download;

import android.content.Context;

public class DownloadRequest {
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;

    int downloadId = -1;
    String url;
    String destFilePath;
    int allowedNetworkTypes;
    Context context;
    int retryTime;
    DownloadCallback callback;

    public DownloadRequest setDownloadId(int downloadId) {
        this.downloadId = downloadId;
        return this;
    }

    public DownloadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequest setDestFilePath(String destFilePath) {
        this.destFilePath = destFilePath;
        return this;
    }

    public DownloadRequest setAllowedNetworkTypes(Context context, int types) {
        this.context = context;
        this.allowedNetworkTypes = types;
        return this;
    }

    public DownloadRequest setRetryTime(int retryTime) {
        this.retryTime = Math.max(0, retryTime);
        return this;
    }

    public DownloadRequest setDownloadCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }
}
