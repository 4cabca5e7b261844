/*
 * Stand-in for the RongCloud IM client (io.rong.*): the HTTP channel to the IM side of the backend
 * stand-in (POST <HOST_ADDRESS>/im/<op> with a JSON body; the reply is the backend's envelope
 * {"RspHeader":{"ErrNo":..,"ErrMsg":..},"RspJson":"<payload>"}).
 */
package io.rong.imlib;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

final class ImChannel {

    /** A reply whose ErrNo is not 200. */
    static final class ImException extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ImException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final String base;

    ImChannel(String base) {
        String b = base.trim();
        this.base = b.endsWith("/") ? b.substring(0, b.length() - 1) : b;
    }

    /** Posts body to base + path and returns the payload (RspJson) of a successful reply. */
    JsonObject call(String path, JsonObject body, int readTimeoutMs) throws IOException, ImException {
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(readTimeoutMs);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            int status = conn.getResponseCode();
            if (status != 200) {
                throw new IOException("HTTP " + status + " from " + path);
            }
            String text;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
            JsonObject envelope;
            try {
                envelope = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new IOException("bad reply from " + path);
            }
            JsonObject header = envelope.has("RspHeader") ? envelope.getAsJsonObject("RspHeader") : new JsonObject();
            int errNo = header.has("ErrNo") ? header.get("ErrNo").getAsInt() : 0;
            if (errNo != 200) {
                String msg = header.has("ErrMsg") ? header.get("ErrMsg").getAsString() : "";
                throw new ImException(errNo, msg);
            }
            String rsp = envelope.has("RspJson") ? envelope.get("RspJson").getAsString() : "{}";
            return JsonParser.parseString(rsp).getAsJsonObject();
        } finally {
            conn.disconnect();
        }
    }
}
