// Stand-in for the coolerfall download manager: a small working replacement. Each request really
// downloads its URL (HttpURLConnection, following redirects) to its file on a pool of background
// threads, writing to "<file>.tmp" and renaming at the end; start, retries, progress, success and
// failure are reported through the request's callback on the main thread.
package com.coolerfall.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike the library's DownloadManager, which also offers cancel, cancelAll and release, this stub
 * has no way to stop a queued or running request.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> activeUrls = new HashSet<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public DownloadManager(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, TAG + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    /** True while a request for this URL is waiting or running. */
    public boolean isDownloading(String url) {
        synchronized (activeUrls) {
            return url != null && activeUrls.contains(url);
        }
    }

    /** Queues the request; returns its download id, or -1 if it lacks a URL or file. */
    public int add(final DownloadRequest request) {
        if (request == null || request.url == null || request.url.isEmpty()
                || request.destFilePath == null || request.destFilePath.isEmpty()) {
            return -1;
        }
        if (request.downloadId < 0) {
            request.downloadId = nextId.getAndIncrement();
        }
        synchronized (activeUrls) {
            activeUrls.add(request.url);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    process(request);
                } finally {
                    synchronized (activeUrls) {
                        activeUrls.remove(request.url);
                    }
                }
            }
        });
        return request.downloadId;
    }

    private void process(DownloadRequest request) {
        if (!networkAllowed(request)) {
            failure(request, -1, "network type not allowed");
            return;
        }
        int attempt = 0;
        while (true) {
            try {
                download(request);
                return;
            } catch (HttpStatusException e) {
                failure(request, e.status, e.getMessage());
                return;
            } catch (IOException e) {
                if (attempt >= request.retryTime) {
                    failure(request, -1, String.valueOf(e));
                    return;
                }
                attempt++;
                final int id = request.downloadId;
                final DownloadCallback cb = request.callback;
                post(cb, new Runnable() {
                    @Override
                    public void run() {
                        cb.onRetry(id);
                    }
                });
            }
        }
    }

    private void download(DownloadRequest request) throws IOException {
        final int id = request.downloadId;
        final DownloadCallback cb = request.callback;
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setInstanceFollowRedirects(true);
        try {
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpStatusException(status, "HTTP " + status + " " + conn.getResponseMessage());
            }
            final long total = conn.getContentLengthLong();
            post(cb, new Runnable() {
                @Override
                public void run() {
                    cb.onStart(id, total);
                }
            });
            final File dest = new File(request.destFilePath);
            File parent = dest.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            File tmp = new File(dest.getPath() + ".tmp");
            long written = 0;
            long lastReport = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    written += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        final long soFar = written;
                        post(cb, new Runnable() {
                            @Override
                            public void run() {
                                cb.onProgress(id, soFar, total);
                            }
                        });
                    }
                }
            }
            if (total >= 0 && written != total) {
                tmp.delete();
                throw new IOException("short download: " + written + " of " + total + " bytes");
            }
            if (dest.exists() && !dest.delete() || !tmp.renameTo(dest)) {
                throw new IOException("cannot move download to " + dest);
            }
            final long done = written;
            post(cb, new Runnable() {
                @Override
                public void run() {
                    cb.onProgress(id, done, total < 0 ? done : total);
                    cb.onSuccess(id, dest.getPath());
                }
            });
        } finally {
            conn.disconnect();
        }
    }

    private boolean networkAllowed(DownloadRequest request) {
        if (request.allowedNetworkTypes == 0 || request.context == null) {
            return true;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) request.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return false;
            }
            int flag = info.getType() == ConnectivityManager.TYPE_WIFI
                    ? DownloadRequest.NETWORK_WIFI : DownloadRequest.NETWORK_MOBILE;
            return (request.allowedNetworkTypes & flag) != 0;
        } catch (SecurityException e) {
            Log.w(TAG, "cannot read network state", e);
            return true;
        }
    }

    private void failure(DownloadRequest request, final int status, final String msg) {
        Log.w(TAG, "download " + request.downloadId + " failed: " + msg);
        final int id = request.downloadId;
        final DownloadCallback cb = request.callback;
        post(cb, new Runnable() {
            @Override
            public void run() {
                cb.onFailure(id, status, msg);
            }
        });
    }

    private void post(DownloadCallback cb, Runnable r) {
        if (cb != null) {
            mainHandler.post(r);
        }
    }

    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
