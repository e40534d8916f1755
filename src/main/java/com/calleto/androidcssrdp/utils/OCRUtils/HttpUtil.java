/*
 * Sends a URL-encoded form body by POST to a service URL with the access token added to its query
 * string, and returns the whole answer body as one string. The single static method opens the
 * connection, writes the body, reads the status, then reads either the normal or the error stream.
 * An error status becomes an IOException that carries the answer text.
 */
package com.calleto.androidcssrdp.utils.OCRUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Form posts to the text-recognition service, which takes its token in the query string.
 */
public class HttpUtil {

    /**
     * Posts the form body (e.g. "image=...", already URL-encoded) to url?access_token=token and
     * returns the answer text. An error status throws with the answer in the message.
     */
    public static String post(String requestUrl, String accessToken, String params) throws Exception {
        // Uses "&" when the URL already has a query, e.g. "a?x=1" becomes
        // "a?x=1&access_token=...". The token is appended as given, without encoding.
        String url = requestUrl + (requestUrl.contains("?") ? "&" : "?") + "access_token=" + accessToken;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(60 * 1000);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        OutputStream out = connection.getOutputStream();
        try {
            // A null body is sent as an empty body.
            out.write((params == null ? "" : params).getBytes("UTF-8"));
            out.flush();
        } finally {
            out.close();
        }
        int status = connection.getResponseCode();
        // From status 400 on, the body comes from the error stream, which can be null; the null
        // check below covers that case.
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        StringBuilder result = new StringBuilder();
        if (in != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Line breaks are dropped, so a multi-line answer comes back joined into one
                    // line.
                    result.append(line);
                }
            } finally {
                reader.close();
            }
        }
        connection.disconnect();
        // The status is checked only after reading, so the exception message can include the
        // server's answer.
        if (status >= 400) {
            throw new java.io.IOException("HTTP " + status + ": " + result);
        }
        return result.toString();
    }
}
