/*
 * Stand-in for the KS3 storage client (com.ksyun.ks3.*): uploads a file with a real HTTP PUT to
 * <endpoint>/<bucket>/<key>, signed through the app's AuthListener. The string signed is
 * "PUT\n<Content-MD5>\n<Content-Type>\n<Date>\n<x-kss-* headers><Resource>", with Resource
 * "/<bucket>/<key>" and each x-kss-* header as "name:value\n"; the request carries
 * "Authorization: KSS <key id>:<signature>". Progress and the result go to the handler on the
 * main thread.
 */
package com.ksyun.ks3.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Ks3Client {

    private static final String TAG = "Ks3Client";
    /** Key id put before the signature in the Authorization header. */
    private static final String KEY_ID = "app";
    private static final int CHUNK = 16 * 1024;

    private final AuthListener authListener;
    private final Context context;
    private String endpoint = "";

    public Ks3Client(AuthListener authListener, Context context) {
        this.authListener = authListener;
        this.context = context;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint == null ? "" : endpoint.trim();
    }

    /** Starts the upload on a background thread and returns at once. */
    public void putObject(final PutObjectRequest request, final PutObjectResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(handler::onTaskStart);
        Thread t = new Thread(() -> upload(request, handler, main), "ks3-upload");
        t.setDaemon(true);
        t.start();
    }

    private static String contentType(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".png")) {
            return "image/png";
        }
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (k.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    private static String encodeKey(String key) {
        StringBuilder sb = new StringBuilder();
        for (String part : key.split("/", -1)) {
            if (sb.length() > 0) {
                sb.append('/');
            }
            try {
                sb.append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
            } catch (IOException e) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private void upload(PutObjectRequest request, PutObjectResponseHandler handler, Handler main) {
        StringBuffer log = new StringBuffer();
        try {
            byte[] data = Files.readAllBytes(request.getFile().toPath());
            String type = contentType(request.getKey());
            String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(data));
            SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = fmt.format(new Date());
            String kssHeaders = request.getCannedAcl() == null ? "" : "x-kss-acl:" + request.getCannedAcl() + "\n";
            String resource = "/" + request.getBucket() + "/" + request.getKey();
            AuthResult auth = authListener == null ? null
                    : authListener.onCalculateAuth("PUT", type, date, md5, resource, kssHeaders);
            if (auth != null && auth.getDate() != null && !auth.getDate().isEmpty()) {
                date = auth.getDate();
            }
            String token = auth == null || auth.getToken() == null ? "" : auth.getToken();
            String base = endpoint.startsWith("http://") || endpoint.startsWith("https://") ? endpoint
                    : "http://" + endpoint;
            if (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            URL url = new URL(base + "/" + request.getBucket() + "/" + encodeKey(request.getKey()));
            log.append("PUT ").append(url).append('\n');
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setFixedLengthStreamingMode(data.length);
            conn.setRequestProperty("Date", date);
            conn.setRequestProperty("Content-Type", type);
            conn.setRequestProperty("Content-MD5", md5);
            if (request.getCannedAcl() != null) {
                conn.setRequestProperty("x-kss-acl", request.getCannedAcl().toString());
            }
            conn.setRequestProperty("Authorization", token.startsWith("KSS ") ? token : "KSS " + KEY_ID + ":" + token);
            int lastPercent = -1;
            try (OutputStream out = conn.getOutputStream()) {
                for (int off = 0; off < data.length; off += CHUNK) {
                    int len = Math.min(CHUNK, data.length - off);
                    out.write(data, off, len);
                    int percent = (int) ((off + len) * 100L / data.length);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final double p = percent;
                        main.post(() -> handler.onTaskProgress(p));
                    }
                }
            }
            int status = conn.getResponseCode();
            Header[] headers = headers(conn);
            String body = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
            conn.disconnect();
            log.append("HTTP ").append(status).append('\n');
            if (status >= 200 && status < 300) {
                main.post(() -> handler.onTaskSuccess(status, headers, log));
            } else {
                main.post(() -> handler.onTaskFailure(status, new Ks3Error(status, body), headers, body, null, log));
            }
        } catch (Exception e) {
            log.append(e).append('\n');
            final String msg = String.valueOf(e.getMessage());
            main.post(() -> handler.onTaskFailure(0, new Ks3Error(0, msg), null, msg, e, log));
        } finally {
            main.post(handler::onTaskFinish);
        }
    }

    private static Header[] headers(HttpURLConnection conn) {
        List<Header> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() != null) {
                for (String v : e.getValue()) {
                    list.add(new BasicHeader(e.getKey(), v));
                }
            }
        }
        return list.toArray(new Header[0]);
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = s.read(b)) > 0) {
                out.write(b, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
