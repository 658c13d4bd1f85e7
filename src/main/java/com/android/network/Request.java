/*
 * Runs one HTTP call on whichever thread calls run. It opens url with the timeout, then either
 * POSTs the pairs as a UTF-8 form body or, with no pairs, sends a plain GET. The status code then
 * picks the callback. Subclasses read the response in onSuccess while the connection is still
 * open, because it is disconnected as soon as the callback returns.
 */
package com.android.network;

import com.android.common.SdkLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One HTTP request, run by AsyncExecutor: a GET, or a form-encoded POST of the key/value pairs
 * when some are given. A 200 answer goes to onSuccess, anything else to onFailure (code -1 when
 * no answer came, as on a network error).
 */
public abstract class Request implements Runnable {
    protected final String url;
    private final String[] keyValuePairs;
    /**
     * The same value is used twice, once as the connect timeout and once as the read timeout.
     */
    private int timeOut = 15000;

    public Request(String url) {
        this(url, new String[0]);
    }

    public Request(String url, String... keyValuePairs) {
        this.url = url;
        this.keyValuePairs = keyValuePairs;
    }

    /** Connect and read timeout in milliseconds. */
    public Request setTimeOut(int ms) {
        this.timeOut = ms;
        return this;
    }

    public abstract void onSuccess(HttpURLConnection conn);

    public void onFailure(int code, String message) {
        SdkLog.log("Request#fails " + code + " " + message + " : " + url);
    }

    @Override
    public final void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(timeOut);
            if (keyValuePairs.length > 0) {
                StringBuilder form = new StringBuilder();
                // Pairs are read two at a time, so an odd trailing key is dropped: {"a","1","b"}
                // gives "a=1".
                for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
                    // The "&" goes only before the second and later pairs, giving e.g. "a=1&b=2".
                    form.append(form.length() == 0 ? "" : "&").append(encode(keyValuePairs[i]))
                            .append('=').append(encode(keyValuePairs[i + 1]));
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                // The body must be written and closed before getResponseCode, which sends the
                // request.
                out.close();
            }
            int code = conn.getResponseCode();
            // Only 200 counts as success; another 2xx such as 204 goes to onFailure with its code.
            if (code == HttpURLConnection.HTTP_OK) {
                onSuccess(conn);
            } else {
                onFailure(code, conn.getResponseMessage());
            }
        } catch (Exception e) {
            // Any exception lands here as code -1 with its text, including one thrown inside
            // onSuccess or a subclass's onFailure.
            onFailure(-1, String.valueOf(e));
        } finally {
            if (conn != null) {
                // The finally block disconnects on every path, thrown exceptions included.
                conn.disconnect();
            }
        }
    }

    private static String encode(String s) throws Exception {
        // A null key or value becomes an empty string, so {"a", null} sends "a=".
        return s == null ? "" : URLEncoder.encode(s, "UTF-8");
    }
}
