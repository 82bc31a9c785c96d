/*
 * Opens a fresh HttpURLConnection on every call, with fixed connect and read timeouts. A JSON body
 * is written as UTF-8 before the status is read, and the whole reply is then buffered and decoded
 * as UTF-8. No state is kept between calls, and the finally block disconnects on every return
 * path.
 */
package com.km.hm_cn_hm.net;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The one HTTP call of the app: NetPostMethod and NetGetMethod run it on their pool.
 */
public class Net {
    /**
     * Milliseconds: up to 10 s to connect and 15 s of silence while reading before a timeout
     * IOException ends the call.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    /**
     * POSTs post as a JSON body, or GETs when post is null. Returns the response body, or null
     * when the request fails or the status is not 2xx.
     */
    public static String httpMethod(URL url, JSONObject post) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (post != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(post.toJSONString().getBytes("UTF-8"));
                out.close();
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            // Checked before getInputStream, which throws for 4xx and 5xx, so those statuses
            // return without reading the error stream.
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads in 4 KB chunks until end of stream, so the whole body sits in memory before it
            // is decoded.
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
