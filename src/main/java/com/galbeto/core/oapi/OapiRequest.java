package com.galbeto.core.oapi;

import android.os.Handler;
import android.os.Looper;

import com.galbeto.core.utils.SharedPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call of a backend method. send() POSTs {"method","version","params"} as JSON off the main
 * thread and hands the answer's result, or its error, to the callback on the main thread. The
 * backend is the stage domain when the stage setting is on, else the production one.
 */
public class OapiRequest {

    private static final String PRODUCTION_DOMAIN = "https://api.galbeto.example";
    private static final String PATH = "/oapi";

    private final String method;
    private final Parameters params;
    private final int version;

    public OapiRequest(String method, Parameters params, int version) {
        this.method = method;
        this.params = params;
        this.version = version;
    }

    public void send(final OapiCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final JsonObject answer = post();
                mainHandler.post(() -> {
                    if (answer.has("error")) {
                        callback.onError(answer.get("error").toString());
                    } else {
                        callback.onSuccess(answer.get("result"));
                    }
                });
            } catch (final Exception e) {
                mainHandler.post(() -> callback.onError(e.toString()));
            }
        }).start();
    }

    private JsonObject post() throws Exception {
        SharedPrefs prefs = SharedPrefs.getInstance();
        String domain = prefs.getBoolean(SharedPrefs.KEY_STAGE_ENABLED)
                ? prefs.getString(SharedPrefs.KEY_STAGE_DOMAIN) : PRODUCTION_DOMAIN;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("method", method);
        body.put("version", version);
        body.put("params", params);

        Gson gson = new Gson();
        HttpURLConnection connection = (HttpURLConnection) new URL(domain + PATH).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return gson.fromJson(in, JsonObject.class);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A method's parameters by name.
     */
    public static class Parameters extends HashMap<String, Object> {
    }

    /**
     * Gets the answer on the main thread; a caller overrides what it needs.
     */
    public abstract static class OapiCallback {
        public void onSuccess(JsonElement result) {
        }

        public void onError(String error) {
        }
    }
}
