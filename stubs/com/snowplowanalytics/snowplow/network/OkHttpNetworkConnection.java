/*
 * Stand-in for the Snowplow tracker (an analytics service; its collector can't be had): where and
 * how events would be sent. It keeps the endpoint, method, timeout and headers; it sends nothing.
 */
package com.snowplowanalytics.snowplow.network;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

/**
 * Unlike Snowplow's class, the builder ignores its Context and opens no HTTP client; build() puts
 * the builder's header map, not a copy, into requestHeaders.
 */
public class OkHttpNetworkConnection {

    public final String endpoint;
    public final HttpMethod method;
    public final int emitTimeout;
    public final Map<String, String> requestHeaders;

    private OkHttpNetworkConnection(OkHttpNetworkConnectionBuilder builder) {
        endpoint = builder.endpoint;
        method = builder.method;
        emitTimeout = builder.emitTimeout;
        requestHeaders = builder.requestHeaders;
    }

    public static class OkHttpNetworkConnectionBuilder {
        private final String endpoint;
        private HttpMethod method = HttpMethod.POST;
        private int emitTimeout = 5;
        private Map<String, String> requestHeaders = Collections.emptyMap();

        public OkHttpNetworkConnectionBuilder(String endpoint, Context context) {
            this.endpoint = endpoint;
        }

        public OkHttpNetworkConnectionBuilder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public OkHttpNetworkConnectionBuilder emitTimeout(int seconds) {
            this.emitTimeout = seconds;
            return this;
        }

        public OkHttpNetworkConnectionBuilder requestHeaders(Map<String, String> headers) {
            this.requestHeaders = headers;
            return this;
        }

        public OkHttpNetworkConnection build() {
            return new OkHttpNetworkConnection(this);
        }
    }
}
