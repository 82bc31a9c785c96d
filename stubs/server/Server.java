// Stand-in for the app's back end (NetUrl, 127.0.0.1:8880), its SMS gateway (codes are printed and
// kept in GET /sms/{phone}) and the ID card recognition service (/cardrecon/upload, 127.0.0.1:443),
// both over HTTPS with the key in the keystore that stubs/server/run makes.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One in-memory store, filled from the data file (stubs/server/data.json or the file given) and
 * changed by the app's requests. Every answer of the back end is {"errorCode": n, "content": {...}}:
 * 0 is success, any other n is one of the codes Utility.getErrorInfo shows.
 */
public class Server {
    static final Object lock = new Object();
    static final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    static final Map<String, JSONObject> watches = new LinkedHashMap<>();
    static JSONObject idCard;
    /** phone -> last code sent to it */
    static final Map<String, String> codes = new HashMap<>();
    /** phone -> the messages it got, newest first */
    static final Map<String, JSONArray> inbox = new HashMap<>();
    /** account/imei -> portrait bytes */
    static final Map<String, byte[]> portraits = new HashMap<>();
    /** SIM number -> the identification FragIdentify posted */
    static final Map<String, JSONObject> identifications = new HashMap<>();
    static final Random random = new Random();

    /** Record lists of a watch and the time field each is ordered and filtered by. */
    static final Map<String, String> TIME_KEYS = Map.of("bp", "bpTime", "bs", "bsTime", "hr", "bsTime",
            "bo", "oxyTime", "step", "sTime", "getRegular", "createDate", "getEmg", "emgDate",
            "getFall", "emgDate", "getCheckRecord", "checkInDate");
    static final Map<String, String> RECORD_LISTS = Map.of("bp", "bp", "bs", "bs", "hr", "hr", "bo", "bo",
            "step", "step", "getRegular", "regular", "getEmg", "emg", "getFall", "fall", "getCheckRecord", "check");
    /** Reminder body keys the screens post -> the keys AlarmData reads. */
    static final Map<String, String> REMIND_KEYS = new LinkedHashMap<>();

    static {
        REMIND_KEYS.put("isValid", "isvalid");
        REMIND_KEYS.put("year", "sYear");
        REMIND_KEYS.put("mon", "sMon");
        REMIND_KEYS.put("day", "sDay");
        REMIND_KEYS.put("hour", "sHour");
        REMIND_KEYS.put("min", "sMin");
        for (int i = 1; i <= 7; i++) {
            REMIND_KEYS.put("t" + i + "Hex", "t" + i + "Hex");
        }
        REMIND_KEYS.put("attribute1", "attribute1");
    }

    public static void main(String[] args) throws Exception {
        String file = args.length > 0 ? args[0] : "stubs/server/data.json";
        // args[1]: the PKCS12 keystore with the key of api.example and api2.juheapi.com, password changeit
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8),
                Feature.OrderedField);
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject account = (JSONObject) o;
            accounts.put(account.getString("account"), account);
        }
        for (Object o : data.getJSONArray("watches")) {
            JSONObject watch = (JSONObject) o;
            watch.put("settings", watch.getJSONObject("defaultSettings").clone());
            watches.put(watch.getString("imei"), watch);
        }
        idCard = data.getJSONObject("idCard");

        HttpsServer api = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8880), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(tls));
        api.createContext("/", Server::serveApi);
        api.setExecutor(Executors.newCachedThreadPool());
        api.start();
        HttpsServer card = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        card.setHttpsConfigurator(new HttpsConfigurator(tls));
        card.createContext("/cardrecon/upload", Server::serveCard);
        card.setExecutor(Executors.newCachedThreadPool());
        card.start();
        System.out.println("listening on 127.0.0.1:8880 (back end, " + file + ") and 127.0.0.1:443 (ID card recognition), HTTPS");
    }

    /** A whole HTTP answer. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Reply json(int status, Object o) {
        return new Reply(status, "application/json;charset=UTF-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    static Reply result(int errorCode, Object content) {
        JSONObject r = new JSONObject(true);
        r.put("errorCode", errorCode);
        r.put("content", content);
        return json(200, r);
    }

    static Reply ok() {
        return result(0, new JSONObject());
    }

    static Reply fail(int errorCode) {
        return result(errorCode, new JSONObject());
    }

    static Reply list(List<?> items) {
        JSONObject content = new JSONObject();
        content.put("list", items);
        return result(0, content);
    }

    static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
            out.close();
        }
        ex.close();
    }

    static void serveApi(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            // 路径各段分别解码，编码过的 "/" 不会拆开一段
            String[] raw = ex.getRequestURI().getRawPath().split("/", -1);
            List<String> path = new ArrayList<>();
            for (int i = 1; i < raw.length; i++) {
                path.add(URLDecoder.decode(raw[i], "UTF-8"));
            }
            Map<String, String> query = new HashMap<>();
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            byte[] bytes = ex.getRequestBody().readAllBytes();
            JSONObject body = bytes.length > 0 ? JSON.parseObject(new String(bytes, StandardCharsets.UTF_8)) : null;
            boolean post = "POST".equals(ex.getRequestMethod());
            synchronized (lock) {
                reply = route(path, query, body, post);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", new byte[0]);
        }
        send(ex, reply);
    }

    static Reply route(List<String> p, Map<String, String> query, JSONObject body, boolean post) throws Exception {
        if (p.size() == 2 && p.get(0).equals("sms")) {
            JSONObject content = new JSONObject();
            content.put("list", inbox.getOrDefault(p.get(1), new JSONArray()));
            return json(200, content);
        }
        if (p.size() < 3 || !p.get(0).equals("kmhc-modem-restful") || !p.get(1).equals("services")) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        List<String> s = p.subList(2, p.size());
        if (s.get(0).equals("image") && s.size() == 4 && s.get(1).equals("head")) {
            byte[] image = portraits.get(s.get(2) + "/" + s.get(3));
            if (image == null) {
                return new Reply(404, "text/plain", new byte[0]);
            }
            return new Reply(200, image[0] == (byte) 0x89 ? "image/png" : "image/jpeg", image);
        }
        switch (s.get(1)) {
            // 账号
            case "loginAuth":
                return loginAuth(s.get(2), s.get(3), query.get("deviceToken"));
            case "regist_get":
                return sendRegisterCode(s.get(2), 1011);
            case "reRegist":
                return sendRegisterCode(s.get(2), 1021);
            case "auth":
                return auth(s.get(2), s.get(3), s.get(4));
            case "forgetPassword":
                if (!accounts.containsKey(s.get(2))) {
                    return fail(1052);
                }
                sendCode(s.get(2));
                return ok();
            case "setPassBySms":
                return setPassBySms(s.get(2), s.get(3), s.get(4));
            case "updatePassword":
                return updatePassword(s.get(2), s.get(3), s.get(4));
            case "accountInfo":
                return post ? saveAccountInfo(s.get(2), body) : accountInfo(s.get(2));
            case "addJPushToken":
                return jpushToken(s.get(2), s.get(3), true);
            case "removeJPushToken":
                return jpushToken(s.get(2), s.get(3), false);
            case "identifySIM":
                return identifySIM(body);
            // 设备
            case "bindDevice":
                return bindDevice(s.get(2), s.get(3), s.get(4));
            case "getbindDeviceWithWearersInfo":
                return boundDevices(s.get(2));
            case "unbindDevice":
                return unbindDevice(s.get(2), s.get(3));
            case "wearersInfo":
                return wearersInfo(s.get(2), s.get(3), body);
            case "portrait":
                return portrait(s.get(2), s.get(3), body);
            case "deviceManager":
                return deviceManager(s.get(2), s.get(3), post ? body : null);
            case "defaultDeviceSetting":
                return defaultDeviceSetting(s.get(2), s.get(3));
            case "update":
                return updateVerity(s.get(3), s.get(4), s.get(5));
            case "default":
                return defaultVerity(s.get(3), s.get(4));
            // 提醒
            case "remind":
                return reminders(s.get(2));
            case "addRemind":
                return addRemind(s.get(2), body);
            case "updateRemind":
                return updateRemind(s.get(2), s.get(3), Integer.parseInt(s.get(4)), body);
            case "removeRemind":
                return removeRemind(s.get(2), s.get(3), Integer.parseInt(s.get(4)));
            // 记录
            case "getCheckSummary":
                return checkSummary(s.get(2));
            case "getCheckRecord":
            case "getEmg":
            case "getFall":
            case "getRegular":
                return records(s.get(1), s.get(2), "count", s.get(3), s.get(4));
            case "bp":
            case "bs":
            case "hr":
            case "bo":
            case "step":
                return records(s.get(1), s.get(3), s.get(2), s.get(4), s.get(5));
        }
        return new Reply(404, "text/plain", new byte[0]);
    }

    /**
     * The SMS gateway: a new 6-digit code replaces the phone's last one, is printed and lands in
     * the phone's inbox.
     */
    static void sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        JSONObject sms = new JSONObject(true);
        sms.put("code", code);
        sms.put("text", "您的验证码是" + code + "，请勿告诉他人。");
        sms.put("time", System.currentTimeMillis());
        inbox.computeIfAbsent(phone, k -> new JSONArray()).add(0, sms);
        System.out.println("SMS to " + phone + ": " + code);
    }

    /** The code matches once: a used code is gone. */
    static boolean takeCode(String phone, String code) {
        if (code.equals(codes.get(phone))) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    static Reply loginAuth(String account, String password, String deviceToken) {
        JSONObject a = accounts.get(account);
        if (a == null) {
            return fail(1052);
        }
        if (!a.getString("password").equals(password)) {
            return fail(1041);
        }
        if (deviceToken != null && !deviceToken.isEmpty() && !a.getJSONArray("tokens").contains(deviceToken)) {
            a.getJSONArray("tokens").add(deviceToken);
        }
        return ok();
    }

    static Reply sendRegisterCode(String phone, int registered) {
        if (accounts.containsKey(phone)) {
            return fail(registered);
        }
        sendCode(phone);
        return ok();
    }

    static Reply auth(String phone, String code, String password) {
        if (accounts.containsKey(phone)) {
            return fail(1011);
        }
        if (!takeCode(phone, code)) {
            return fail(1031);
        }
        JSONObject a = new JSONObject(true);
        a.put("account", phone);
        a.put("password", password);
        a.put("realName", "");
        a.put("birthday", 0L);
        a.put("address", "");
        a.put("memberIdNumber", "");
        a.put("tokens", new JSONArray());
        a.put("devices", new JSONArray());
        accounts.put(phone, a);
        return ok();
    }

    static Reply setPassBySms(String phone, String code, String password) {
        JSONObject a = accounts.get(phone);
        if (a == null) {
            return fail(1052);
        }
        if (!takeCode(phone, code)) {
            return fail(1061);
        }
        a.put("password", password);
        return ok();
    }

    static Reply updatePassword(String account, String oldPassword, String password) {
        JSONObject a = accounts.get(account);
        if (a == null) {
            return fail(1052);
        }
        if (!a.getString("password").equals(oldPassword)) {
            return fail(1071);
        }
        a.put("password", password);
        return ok();
    }

    static Reply accountInfo(String account) {
        JSONObject a = accounts.get(account);
        if (a == null) {
            return fail(1101);
        }
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"realName", "birthday", "address", "memberIdNumber"}) {
            info.put(key, a.get(key));
        }
        List<Object> items = new ArrayList<>();
        items.add(info);
        return list(items);
    }

    static Reply saveAccountInfo(String account, JSONObject body) {
        JSONObject a = accounts.get(account);
        if (a == null) {
            return fail(1111);
        }
        for (String key : new String[]{"realName", "birthday", "address", "memberIdNumber"}) {
            if (body.containsKey(key)) {
                a.put(key, body.get(key));
            }
        }
        return ok();
    }

    static Reply jpushToken(String account, String token, boolean add) {
        JSONObject a = accounts.get(account);
        if (a == null) {
            return fail(add ? 1121 : 1131);
        }
        JSONArray tokens = a.getJSONArray("tokens");
        tokens.remove(token);
        if (add) {
            tokens.add(token);
        }
        return ok();
    }

    static Reply identifySIM(JSONObject body) {
        if (!accounts.containsKey(body.getString("account"))) {
            return fail(6011);
        }
        if (isEmpty(body.getString("uploadPositive")) || isEmpty(body.getString("uploadOpposite"))) {
            return fail(6012);
        }
        identifications.put(body.getString("sim"), body);
        return ok();
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The account's binding of the watch, or null. */
    static JSONObject binding(JSONObject account, String imei) {
        for (Object o : account.getJSONArray("devices")) {
            if (((JSONObject) o).getString("imei").equals(imei)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static Reply bindDevice(String account, String imei, String code) {
        JSONObject a = accounts.get(account);
        if (a == null) {
            return fail(6011);
        }
        JSONObject watch = watches.get(imei);
        if (watch == null) {
            return fail(2011);
        }
        if (!watch.getString("code").equals(code)) {
            return fail(2012);
        }
        if (binding(a, imei) != null) {
            return fail(2013);
        }
        JSONObject b = new JSONObject(true);
        b.put("imei", imei);
        b.put("realName", watch.getString("name"));
        b.put("phone", watch.getString("sim"));
        b.put("myWear", 0);
        a.getJSONArray("devices").add(b);
        return ok();
    }

    static Reply boundDevices(String account) {
        JSONObject a = accounts.get(account);
        if (a == null) {
            return fail(6011);
        }
        List<Object> items = new ArrayList<>();
        for (Object o : a.getJSONArray("devices")) {
            JSONObject b = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("imei", b.getString("imei"));
            item.put("phone", b.getString("phone"));
            item.put("realName", b.getString("realName"));
            item.put("type", watches.get(b.getString("imei")).getIntValue("type"));
            item.put("myWear", b.getIntValue("myWear"));
            items.add(item);
        }
        return list(items);
    }

    static Reply unbindDevice(String account, String imei) {
        JSONObject a = accounts.get(account);
        if (a == null) {
            return fail(6011);
        }
        if (!watches.containsKey(imei)) {
            return fail(2022);
        }
        JSONObject b = binding(a, imei);
        if (b == null) {
            return fail(2021);
        }
        a.getJSONArray("devices").remove(b);
        return ok();
    }

    /** The binding of a known account, or null when the account does not hold the watch. */
    static JSONObject bound(String account, String imei) {
        JSONObject a = accounts.get(account);
        return a == null ? null : binding(a, imei);
    }

    static Reply wearersInfo(String account, String imei, JSONObject body) {
        JSONObject b = bound(account, imei);
        if (b == null) {
            return fail(2041);
        }
        for (String key : new String[]{"realName", "phone", "myWear"}) {
            if (body.containsKey(key)) {
                b.put(key, body.get(key));
            }
        }
        return ok();
    }

    static Reply portrait(String account, String imei, JSONObject body) {
        if (bound(account, imei) == null) {
            return fail(2111);
        }
        String base64 = body.getString("portrait");
        byte[] image = isEmpty(base64) ? new byte[0] : Base64.getMimeDecoder().decode(base64);
        // 只收 PNG 和 JPEG
        boolean png = image.length > 8 && image[0] == (byte) 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        boolean jpeg = image.length > 3 && image[0] == (byte) 0xFF && image[1] == (byte) 0xD8;
        if (!png && !jpeg) {
            return fail(2112);
        }
        portraits.put(account + "/" + imei, image);
        return ok();
    }

    /** Reads the watch's settings, or replaces them with the posted object. */
    static Reply deviceManager(String account, String imei, JSONObject settings) {
        if (bound(account, imei) == null) {
            return fail(2051);
        }
        JSONObject watch = watches.get(imei);
        if (settings != null) {
            watch.put("settings", settings);
            return ok();
        }
        List<Object> items = new ArrayList<>();
        items.add(watch.getJSONObject("settings"));
        return list(items);
    }

    static Reply defaultDeviceSetting(String account, String imei) {
        if (bound(account, imei) == null) {
            return fail(2081);
        }
        JSONObject watch = watches.get(imei);
        watch.put("settings", watch.getJSONObject("defaultSettings").clone());
        return ok();
    }

    static Reply updateVerity(String imei, String oldCode, String code) {
        JSONObject watch = watches.get(imei);
        if (watch == null) {
            return fail(2091);
        }
        if (!watch.getString("code").equals(oldCode)) {
            return fail(2092);
        }
        watch.put("code", code);
        return ok();
    }

    static Reply defaultVerity(String imei, String account) {
        if (bound(account, imei) == null) {
            return fail(2101);
        }
        JSONObject watch = watches.get(imei);
        watch.put("code", watch.getString("defaultCode"));
        return ok();
    }

    /** Reminders by type ("01" medicine, "02" visit, "04" custom), each by its slot. */
    static Reply reminders(String imei) {
        JSONObject watch = watches.get(imei);
        if (watch == null) {
            return fail(2121);
        }
        List<Object> items = new ArrayList<>(watch.getJSONArray("remind"));
        items.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString("sType"))
                .thenComparingInt(o -> ((JSONObject) o).getIntValue("sTeam")));
        return list(items);
    }

    static void putRemind(JSONObject remind, JSONObject body) {
        for (Map.Entry<String, String> key : REMIND_KEYS.entrySet()) {
            if (body.containsKey(key.getKey())) {
                remind.put(key.getValue(), body.get(key.getKey()));
            }
        }
        remind.put("sUpdatedate", System.currentTimeMillis());
    }

    /** A new custom reminder in the next free slot. */
    static Reply addRemind(String imei, JSONObject body) {
        JSONObject watch = watches.get(imei);
        if (watch == null) {
            return fail(2121);
        }
        int slots = 0;
        for (Object o : watch.getJSONArray("remind")) {
            if (((JSONObject) o).getString("sType").equals("04")) {
                slots++;
            }
        }
        JSONObject remind = new JSONObject(true);
        remind.put("sImei", imei);
        remind.put("sTeam", String.valueOf(slots + 1));
        remind.put("sType", "04");
        putRemind(remind, body);
        watch.getJSONArray("remind").add(remind);
        return ok();
    }

    static JSONObject remind(JSONObject watch, String slot, int type) {
        for (Object o : watch.getJSONArray("remind")) {
            JSONObject remind = (JSONObject) o;
            if (remind.getString("sType").equals(String.format("%02d", type)) && remind.getString("sTeam").equals(slot)) {
                return remind;
            }
        }
        return null;
    }

    static Reply updateRemind(String imei, String slot, int type, JSONObject body) {
        JSONObject watch = watches.get(imei);
        if (watch == null) {
            return fail(2121);
        }
        JSONObject remind = remind(watch, slot, type);
        if (remind == null) {
            return fail(1112);
        }
        putRemind(remind, body);
        return ok();
    }

    /** The later slots of the type move up one, so slot n stays the n-th row of its list. */
    static Reply removeRemind(String imei, String slot, int type) {
        JSONObject watch = watches.get(imei);
        if (watch == null) {
            return fail(2121);
        }
        JSONObject remind = remind(watch, slot, type);
        if (remind == null) {
            return fail(1112);
        }
        watch.getJSONArray("remind").remove(remind);
        for (Object o : watch.getJSONArray("remind")) {
            JSONObject other = (JSONObject) o;
            if (other.getString("sType").equals(remind.getString("sType")) && other.getIntValue("sTeam") > Integer.parseInt(slot)) {
                other.put("sTeam", String.valueOf(other.getIntValue("sTeam") - 1));
            }
        }
        return ok();
    }

    /** The wearer's name and the number of check records. */
    static Reply checkSummary(String imei) {
        JSONObject watch = watches.get(imei);
        if (watch == null) {
            return fail(2121);
        }
        JSONObject summary = new JSONObject(true);
        summary.put("name", watch.getString("name"));
        summary.put("currentVal", watch.getJSONArray("check").size());
        List<Object> items = new ArrayList<>();
        items.add(summary);
        return list(items);
    }

    /**
     * count: newest first, skipping offset records, at most count of them. during: newest first,
     * those between the two date-times ("yyyy-M-d HH:mm:ss", both ends included).
     */
    static Reply records(String kind, String imei, String mode, String a, String b) throws Exception {
        JSONObject watch = watches.get(imei);
        if (watch == null) {
            return fail(2121);
        }
        final String timeKey = TIME_KEYS.get(kind);
        List<Object> items = new ArrayList<>(watch.getJSONArray(RECORD_LISTS.get(kind)));
        items.sort(Comparator.comparingLong((Object o) -> ((JSONObject) o).getLongValue(timeKey)).reversed());
        if (mode.equals("count")) {
            int from = Math.min(Integer.parseInt(a), items.size());
            int to = Math.min(from + Integer.parseInt(b), items.size());
            return list(items.subList(from, to));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
        long start = format.parse(a).getTime();
        long end = format.parse(b).getTime() + 999;
        List<Object> during = new ArrayList<>();
        for (Object o : items) {
            long time = ((JSONObject) o).getLongValue(timeKey);
            if (time >= start && time <= end) {
                during.add(o);
            }
        }
        return list(during);
    }

    /**
     * The card recognition: a multipart upload with the card photo in part "pic" gets the card
     * record of the data file in "result"; no photo is refused.
     */
    static void serveCard(HttpExchange ex) throws IOException {
        Reply reply;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] bytes = ex.getRequestBody().readAllBytes();
        boolean picture = false;
        if (type != null && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            // ISO-8859-1 keeps one char per byte, so the parts can be cut as text
            String body = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : body.split("--" + boundary)) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                int size = part.length() - headEnd - 4 - 2;
                if (head.contains("name=\"pic\"") && size > 0) {
                    picture = true;
                }
            }
        }
        JSONObject answer = new JSONObject(true);
        if (picture) {
            answer.put("reason", "成功");
            // The same idCard record from the data file comes back for any non-empty pic part, and
            // nothing is read from the image. A real recognition service returns the fields it
            // finds on the card in the photo it is sent.
            answer.put("result", idCard);
            answer.put("error_code", 0);
            reply = json(200, answer);
        } else {
            answer.put("reason", "请上传身份证图片");
            answer.put("error_code", 1);
            reply = json(400, answer);
        }
        send(ex, reply);
    }
}
