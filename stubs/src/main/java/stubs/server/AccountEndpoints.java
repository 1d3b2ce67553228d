// Stand-in for the app's account, device, usage, weather, promotion and share (QR) servers: the
// endpoints keep accounts, SMS codes, bindings and uploads in ApiServer.store and answer from them.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AccountEndpoints {

    public static final String LOGIN = "/mapi/account/login/";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(final ApiServer s) {
        s.route(LOGIN, r -> login(s, r));
        s.route("/mapi/account/login/code/send/", r -> sendCode(s, r));
        s.route("/mapi/account/mobile/update/", r -> updateMobile(s, r));
        s.route("/mapi/account/update/info/", r -> updateInfo(s, r));
        s.route("/mapi/device/account/bind/manage/", r -> bindManage(s, r));
        s.route("/mapi/device/connection/status/save/", r -> saveList(s, r, "account.connectStatus", "ConnectTime"));
        s.route("/mapi/device/keypressinfo/save/", r -> saveList(s, r, "account.keyPress", "PressTime"));
        s.route("/mapi/speech/sentence/save/", r -> saveList(s, r, "account.sentences", "AddTime"));
        s.route("/mapi/weather/data/find/", r -> weather(r));
        s.route("/mapi/actioninfo/select/", r -> actions(s));
        s.route("/Share/Index/QR", r -> share(s, r.params.get("phone")));
        s.route("/Share/Index/login", r -> share(s, r.params.get("phoneNUM")));
        s.route("/Share/Index/QRImage", r -> qrImage(r.params.get("phone")));
    }

    // ---- what the server holds (tests and runs seed and read it) ----

    @SuppressWarnings("unchecked")
    static <T> T held(ApiServer s, String key, T empty) {
        Object v = s.store.get(key);
        if (v == null) {
            s.store.put(key, empty);
            v = empty;
        }
        return (T) v;
    }

    public static Map<String, JsonObject> accounts(ApiServer s) {
        return held(s, "account.accounts", new LinkedHashMap<String, JsonObject>());
    }

    public static Map<String, String> codes(ApiServer s) {
        return held(s, "account.codes", new LinkedHashMap<String, String>());
    }

    public static Map<String, JsonObject> bindings(ApiServer s) {
        return held(s, "account.bindings", new LinkedHashMap<String, JsonObject>());
    }

    public static List<JsonElement> saved(ApiServer s, String key) {
        return held(s, key, new ArrayList<JsonElement>());
    }

    /** Promotions the server offers; each an ActionInfo object (StartTime/EndTime in ms). */
    public static List<JsonObject> offers(ApiServer s) {
        return held(s, "account.actions", new ArrayList<JsonObject>());
    }

    /** Registers an account with a password; returns it. */
    public static synchronized JsonObject addAccount(ApiServer s, String mobile, String password) {
        JsonObject a = new JsonObject();
        a.addProperty("AID", "A" + (accounts(s).size() + 1));
        a.addProperty("Mobile", mobile);
        a.addProperty("Password", password);
        accounts(s).put(mobile, a);
        return a;
    }

    // ---- endpoints ----

    static JsonObject reply(int err, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrCode", err);
        o.addProperty("Info", info);
        return o;
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static boolean isMobile(String m) {
        return m != null && m.matches("1\\d{10}");
    }

    /** Takes the code sent to mobile when it matches (a code is good once). */
    static synchronized boolean takeCode(ApiServer s, String mobile, String code) {
        if (code == null || mobile == null || !code.equals(codes(s).get(mobile))) {
            return false;
        }
        codes(s).remove(mobile);
        return true;
    }

    static synchronized Object sendCode(ApiServer s, ApiServer.Request r) {
        String mobile = str(r.body, "Mobile");
        if (!isMobile(mobile)) {
            return reply(2, "手机号码格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes(s).put(mobile, code);
        System.out.println("[sms stand-in] " + mobile + " <- " + code);
        return reply(9, "验证码已发送");
    }

    static synchronized Object login(ApiServer s, ApiServer.Request r) {
        String mobile = str(r.body, "Mobile");
        JsonObject account = accounts(s).get(mobile);
        boolean ok;
        if (takeCode(s, mobile, str(r.body, "VerifyCode"))) {
            ok = true;
            if (account == null) {
                account = addAccount(s, mobile, null);
            }
        } else {
            String pw = str(r.body, "Password");
            ok = account != null && pw != null && pw.equals(str(account, "Password"));
        }
        if (!ok) {
            return reply(1, "手机号码或密码错误");
        }
        JsonObject o = reply(9, "登录成功");
        JsonObject copy = account.deepCopy();
        copy.remove("Password");
        o.add("Account", copy);
        return o;
    }

    static JsonObject byAid(ApiServer s, String aid) {
        for (JsonObject a : accounts(s).values()) {
            if (aid != null && aid.equals(str(a, "AID"))) {
                return a;
            }
        }
        return null;
    }

    static synchronized Object updateMobile(ApiServer s, ApiServer.Request r) {
        JsonObject a = byAid(s, str(r.body, "AID"));
        String mobile = str(r.body, "Mobile");
        if (a == null) {
            return reply(4, "账号不存在");
        }
        if (!isMobile(mobile) || !takeCode(s, mobile, str(r.body, "VerifyCode"))) {
            return reply(3, "验证码错误");
        }
        JsonObject other = accounts(s).get(mobile);
        if (other != null && other != a) {
            return reply(5, "该手机号码已被使用");
        }
        accounts(s).remove(str(a, "Mobile"));
        a.addProperty("Mobile", mobile);
        accounts(s).put(mobile, a);
        return reply(9, "绑定成功");
    }

    static synchronized Object updateInfo(ApiServer s, ApiServer.Request r) {
        JsonObject a = byAid(s, str(r.body, "AID"));
        if (a == null) {
            return reply(4, "账号不存在");
        }
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            String k = e.getKey();
            if (!k.equals("AID") && !k.equals("Mobile") && !k.equals("Password") && !k.equals("VerifyCode")) {
                a.add(k, e.getValue());
            }
        }
        return reply(9, "保存成功");
    }

    static synchronized Object bindManage(ApiServer s, ApiServer.Request r) {
        String mac = str(r.body, "macAddress");
        String uid = str(r.body, "uid");
        int action = r.body == null || !r.body.has("action") ? 99 : r.body.get("action").getAsInt();
        if (mac == null || uid == null) {
            return reply(2, "参数错误");
        }
        JsonObject bound = bindings(s).get(mac);
        String boundUid = str(bound, "uid");
        if (action == 1 || action == 0) {
            if (boundUid != null && !boundUid.equals(uid)) {
                return reply(5, "设备已被其他账号绑定");
            }
            JsonObject b = new JsonObject();
            b.addProperty("uid", uid);
            b.addProperty("phone", str(r.body, "phone"));
            bindings(s).put(mac, b);
            return reply(9, action == 1 ? "绑定成功" : "已同步");
        }
        if (action == -1) {
            if (!uid.equals(boundUid)) {
                return reply(6, "设备未绑定该账号");
            }
            bindings(s).remove(mac);
            return reply(9, "解绑成功");
        }
        return reply(2, "参数错误");
    }

    /** Keeps each posted record that carries its time field; an empty or malformed list is refused. */
    static synchronized Object saveList(ApiServer s, ApiServer.Request r, String key, String timeField) {
        String json = r.params.get("RequestBody");
        JsonElement el;
        try {
            el = json == null ? null : new JsonParser().parse(json);
        } catch (Exception e) {
            el = null;
        }
        if (el == null || !el.isJsonArray() || el.getAsJsonArray().size() == 0) {
            return reply(2, "没有数据");
        }
        JsonArray arr = el.getAsJsonArray();
        for (JsonElement e : arr) {
            if (!e.isJsonObject() || str(e.getAsJsonObject(), timeField) == null) {
                return reply(2, "数据不完整: " + timeField);
            }
        }
        for (JsonElement e : arr) {
            saved(s, key).add(e);
        }
        return reply(9, "保存成功" + arr.size());
    }

    static Object weather(ApiServer.Request r) throws Exception {
        String city = str(r.body, "QueryCity");
        String want = city == null ? "" : city.trim().replaceAll("[市县]$", "");
        for (String[] f : weatherData()) {
            if (f[0].equals(want)) {
                JsonObject w = new JsonObject();
                w.addProperty("QueryCity", city);
                w.addProperty("City", f[0]);
                Calendar today = Calendar.getInstance();
                w.addProperty("Month", String.valueOf(today.get(Calendar.MONTH) + 1));
                w.addProperty("Day", String.valueOf(today.get(Calendar.DAY_OF_MONTH)));
                w.addProperty("WeekDay", "星期" + "日一二三四五六".charAt(today.get(Calendar.DAY_OF_WEEK) - 1));
                w.addProperty("Weather", f[1]);
                w.addProperty("Temperature", Integer.parseInt(f[2]));
                w.addProperty("PM25", f[3]);
                w.addProperty("AddTime", System.currentTimeMillis());
                JsonObject o = reply(9, "OK");
                o.add("Weather", w);
                return o;
            }
        }
        return reply(8, "没有该城市的天气: " + city);
    }

    /** Lines of stubs/src/main/resources/stubs/server/weather.csv (on the class path). */
    static List<String[]> weatherData() throws Exception {
        InputStream in = AccountEndpoints.class.getResourceAsStream("weather.csv");
        List<String[]> rows = new ArrayList<String[]>();
        BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            for (String line; (line = br.readLine()) != null; ) {
                if (!line.startsWith("#") && line.contains(",")) {
                    rows.add(line.split(","));
                }
            }
        } finally {
            br.close();
        }
        return rows;
    }

    /** The promotions whose StartTime..EndTime holds now. */
    static Object actions(ApiServer s) {
        long now = System.currentTimeMillis();
        JsonArray live = new JsonArray();
        for (JsonObject a : offers(s)) {
            if (a.get("StartTime").getAsLong() <= now && now <= a.get("EndTime").getAsLong()) {
                live.add(a);
            }
        }
        JsonObject o = reply(9, "OK");
        o.add("ActionInfo", live);
        return o;
    }

    /** A known account's share record: counts its requests and gives the address of its QR image. */
    static synchronized Object share(ApiServer s, String phone) {
        JsonObject o = new JsonObject();
        boolean known = phone != null && accounts(s).containsKey(phone);
        Map<String, Integer> counts = held(s, "account.shares", new LinkedHashMap<String, Integer>());
        int n = known ? (counts.containsKey(phone) ? counts.get(phone) : 0) + 1 : 0;
        if (known) {
            counts.put(phone, n);
        }
        o.addProperty("share_all", n);
        o.addProperty("integration", n * 10);
        o.addProperty("jihuo", known ? "1" : "0");
        o.addProperty("status", known);
        o.addProperty("QRImageUrl", known ? s.url() + "/Share/Index/QRImage?phone=" + phone : "");
        return o;
    }

    /** A PNG whose columns show the phone's digits as bars (one bit pattern a digit). */
    static Object qrImage(String phone) throws Exception {
        if (phone == null || !phone.matches("\\d+")) {
            throw new IllegalArgumentException("phone");
        }
        int cell = 6;
        BufferedImage img = new BufferedImage(phone.length() * 4 * cell, 8 * cell, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < phone.length(); i++) {
            int d = phone.charAt(i) - '0';
            for (int bit = 0; bit < 4; bit++) {
                boolean on = ((d >> bit) & 1) == 1;
                for (int x = 0; x < cell; x++) {
                    for (int y = 0; y < img.getHeight(); y++) {
                        img.setRGB((i * 4 + bit) * cell + x, y, on ? 0x000000 : 0xFFFFFF);
                    }
                }
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }
}
