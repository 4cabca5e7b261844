package com.ksyun.android.ddlive;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubserver.BackendServer;

/**
 * A second party for the tests: calls the backend stand-in over HTTP as another phone would, and
 * makes users.
 */
public class Backend {

    /**
     * Made on first use and kept for the whole process.
     */
    private static Backend sShared;

    private final BackendServer server;

    public Backend(BackendServer server) {
        this.server = server;
    }

    /**
     * One backend for all the tests of a run: the app reads its server address once, when its
     * network class loads, and Robolectric keeps that from test to test. Each test makes its own
     * users, with phone numbers of its own.
     */
    public static synchronized Backend shared() {
        if (sShared == null) {
            // Port 0 lets the server take any free port. Callers build the address through
            // AppDriver.hostOf, never a fixed port.
            sShared = new Backend(BackendServer.start(0));
        }
        return sShared;
    }

    public BackendServer server() {
        return server;
    }

    /**
     * Posts a JSON body to a path of the API (e.g. "/room/beginlive") with the user's key.
     *
     * @return the whole answer: RspHeader and RspJson (RspJson parsed)
     */
    public JsonObject call(String path, Object body, String userKey) {
        try {
            // The path is appended to the base address as is, so it must begin with "/".
            HttpURLConnection conn = (HttpURLConnection) new URL(AppDriver.hostOf(server) + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (userKey != null) {
                conn.setRequestProperty("UserKey", userKey);
            }
            // A String body is sent unchanged, so tests can post JSON written by hand. Any other
            // body goes through Gson.
            String json = body instanceof String ? (String) body : new Gson().toJson(body);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // HttpURLConnection throws for an HTTP error status, which ends as
            // IllegalStateException. Failures reported inside an answer show only in RspHeader,
            // through errNo.
            try (InputStream in = conn.getInputStream()) {
                in.transferTo(buffer);
            }
            JsonObject answer = JsonParser.parseString(buffer.toString(StandardCharsets.UTF_8.name())).getAsJsonObject();
            // RspJson comes as a string holding JSON. It is replaced by the parsed tree so callers
            // can use getAsJsonObject on it. An RspJson that is already an object is left as it
            // is.
            if (answer.has("RspJson") && answer.get("RspJson").isJsonPrimitive()) {
                answer.add("RspJson", JsonParser.parseString(answer.get("RspJson").getAsString()));
            }
            return answer;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws if the answer has no RspHeader. Callers treat 200 as success.
     */
    public static int errNo(JsonObject answer) {
        return answer.getAsJsonObject("RspHeader").get("ErrNo").getAsInt();
    }

    /**
     * Registers a phone through the verify code, names the user, and returns its log-in answer
     * (UserKey, OpenId, ...).
     */
    public UserLoginResponse newUser(String phone, String password, String name) {
        // The code sent here is never read from this answer. It is asked of the server directly
        // through verifyCode below.
        call("/account/sendrecaptcha", Map.of("Phone", phone, "BusinessId", 1011, "Type", 1), null);
        JsonObject reg = call("/account/userregister", Map.of("BusinessId", 1011, "UserAccount", phone,
                "UserPassword", password, "Captcha", server.verifyCode(phone), "ClientSysType", 2, "DeviceId", "test"), null);
        // The register key is used only to set the name. The key returned by the log-in below is
        // the one handed back.
        String key = reg.getAsJsonObject("RspJson").get("UserKey").getAsString();
        call("/account/setuserattr", Map.of("UserAttrList", new Object[]{
                Map.of("AttrType", 1, "DataType", 2, "ValueInt", 0, "ValueString", name)}), key);
        // A separate log-in, so the result is a whole UserLoginResponse rather than the register
        // answer.
        JsonObject login = call("/account/userlogin", Map.of("BusinessId", 1011, "UserAccount", phone,
                "UserPassword", password, "ClientSysType", 2), null);
        return new Gson().fromJson(login.get("RspJson"), UserLoginResponse.class);
    }

    /**
     * Makes a user and stores its session in the app as a log-in would, so that screens can be
     * opened as that user.
     */
    public UserLoginResponse loggedInUser(String phone, String name) {
        // Every logged-in user shares this password. Users stay on the shared server, so each test
        // needs phone numbers of its own.
        UserLoginResponse user = newUser(phone, "secret1", name);
        // Both the cookie and the user info are stored, as a log-in would store them.
        UserInfoManager.setCookie(user.getUserKey());
        UserInfoManager.setUserInfo(user);
        return user;
    }
}
