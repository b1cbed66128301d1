package com.ai.bss.infrastructure.util;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;

public class HttpServiceUtil {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    /**
     * Plain HTTP GET; returns the response body decoded in the charset, or null when the call fails.
     */
    public static String sendGet(String url, Charset charset) {
        try {
            // A non-2xx status such as 404 or 500 still returns its body; only an exception gives
            // null.
            return CLIENT.send(HttpRequest.newBuilder(URI.create(url)).GET().build(),
                    HttpResponse.BodyHandlers.ofString(charset)).body();
        } catch (Exception e) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // for the caller to see.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return null;
        }
    }
}
