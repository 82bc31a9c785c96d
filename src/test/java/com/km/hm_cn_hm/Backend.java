/*
 * Drives the server over plain HTTP GETs built from NetUrl's format strings. newAccount chains
 * registration, the SMS code lookup, registration completion and device binding, and each step is
 * checked by call. get parses every reply as JSON and turns any failure into an AssertionError
 * carrying the URL.
 */
package com.km.hm_cn_hm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.net.NetUrl;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Arranges a test's accounts and watches on the server stand-in through its own URLs, so that each
 * test has an account of its own.
 */
public class Backend {
    public static final String PASSWORD = "123456";
    /** The watches of stubs/server/data.json: imei, watch code; the first two are type 85. */
    public static final String[][] WATCHES = {
            {"865012340000011", "246810"}, {"865012340000029", "135790"},
            {"865012340000037", "112233"}, {"865012340000045", "445566"}};

    private static final Random random = new Random();

    /** A mobile number nobody has registered yet. */
    public static String newPhone() {
        // "13" followed by a random number from 100000000 to 999999999, eleven digits in all.
        return "13" + (100000000 + random.nextInt(900000000));
    }

    /** The last code the SMS gateway sent to the phone. */
    public static String smsCode(String phone) {
        // Reads the code from entry 0 of the returned list, so it must run after the request that
        // sends the code.
        return get(NetUrl.URL + "/sms/" + phone).getJSONArray("list").getJSONObject(0).getString("code");
    }

    /** Registers a new account with PASSWORD and binds the given watches (indexes into WATCHES). */
    public static String newAccount(int... watches) {
        String phone = newPhone();
        // Registration runs first so that smsCode has a code to read for the completion step.
        call(String.format(NetUrl.GET_REGIST, phone));
        call(String.format(NetUrl.GET_COMREGIST, phone, smsCode(phone), PASSWORD));
        for (int w : watches) {
            // Each index picks an IMEI and code pair from WATCHES, and an index of 4 or more
            // throws ArrayIndexOutOfBoundsException.
            call(String.format(NetUrl.GET_ADD_BIND_DEVICE, phone, WATCHES[w][0], WATCHES[w][1]));
        }
        return phone;
    }

    /** Calls a URL of the app's and fails unless the server answers success; gives its content. */
    public static JSONObject call(String url) {
        JSONObject r = get(url);
        // Only a positive errorCode fails. A zero, negative or missing code (getIntValue gives 0)
        // counts as success.
        if (r.getIntValue("errorCode") > 0) throw new AssertionError(url + " -> " + r);
        return r.getJSONObject("content");
    }

    public static JSONObject get(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Wraps every exception, including the one getInputStream throws for an error status,
            // so the failing URL shows in the test report.
            throw new AssertionError(url, e);
        }
    }
}
