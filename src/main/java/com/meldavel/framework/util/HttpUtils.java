/*
 * Fetches a URL with a GET and returns its body as UTF-8 text, folding every failure, including
 * any status other than 200, into a null result.
 */
package com.meldavel.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 HTTP GET
 */
public class HttpUtils {

    private HttpUtils() {
    }

    /**
     * @return the response body as UTF-8 text, or null when the request fails
     */
    public static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 seconds each for connecting and for reading, so a stalled server ends in
            // an exception and a null result instead of blocking.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs on every exit, including the early null return, to release the connection.
                connection.disconnect();
            }
        }
    }
}
