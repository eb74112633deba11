package com.dzebb.handler;

import org.apache.http.HttpRequest;

/**
 * Stand-in for an outside request-handler library (the settings item "Handler Menu" starts it;
 * the engine's HTTP connection passes urls and requests through it). It changes nothing: urls come
 * back as given and requests go out as built.
 */
public final class RequestHandler {
    private RequestHandler() {
    }

    public static void start() {
    }

    public static String processUrl(String url) {
        return url;
    }

    public static void prepareRequest(HttpRequest request) {
    }
}
