// Stand-in for the app's version-check, feedback, cloud-settings and hint-message servers: the
// endpoints keep what is posted in ApiServer.store and answer from it (ErrCode 9 = ok).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UtilEndpoints {

    public static void register(final ApiServer s) {
        s.route("/mapi/checklatestinfo/", r -> checkLatest(s, r));
        s.route("/mapi/feedback/", r -> feedback(s, r));
        s.route("/mapi/ai/setting/manage/", r -> manageSetting(s, r));
        s.route("/mapi/ai/setting/find/", r -> findSetting(s, r));
        s.route("/mapi/topys/find/", r -> findTopys(s, r));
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

    /** Publishes an app version: check requests from older versions get it as LatestAppVersion. */
    public static void publishVersion(ApiServer s, int code, String name, String url, String description) {
        JsonObject v = new JsonObject();
        v.addProperty("VersionCode", code);
        v.addProperty("VersionName", name);
        v.addProperty("DownloadUrl", url);
        v.addProperty("Description", description);
        v.addProperty("PlatformCode", 25);
        s.store.put("util.version", v);
    }

    /** The feedback texts received, oldest first. */
    public static List<JsonObject> feedbacks(ApiServer s) {
        return held(s, "util.feedback", new ArrayList<JsonObject>());
    }

    /** Cloud settings by account id (AID), as the compressed Setting text the app posted. */
    public static Map<String, String> settings(ApiServer s) {
        return held(s, "util.settings", new LinkedHashMap<String, String>());
    }

    /** The hint messages (Topys) the server hands out: Content, Weather, TimeInterval, Aboard. */
    public static JsonArray topys(ApiServer s) {
        return held(s, "util.topys", new JsonArray());
    }

    public static void addTopy(ApiServer s, String content, int aboard, int weather, String timeInterval) {
        JsonObject t = new JsonObject();
        t.addProperty("Catagory", 9311);
        t.addProperty("Content", content);
        t.addProperty("Aboard", aboard);
        t.addProperty("Weather", weather);
        t.addProperty("TimeInterval", timeInterval);
        topys(s).add(t);
    }

    // ---- endpoints ----

    static JsonObject checkLatest(ApiServer s, ApiServer.Request r) {
        JsonObject body = signedBody(r);
        if (body == null) {
            return answer(1, "签名错误");
        }
        int mine = body.has("VersionCode") ? body.get("VersionCode").getAsInt() : 0;
        int platform = body.has("PlatformCode") ? body.get("PlatformCode").getAsInt() : 0;
        JsonObject info = new JsonObject();
        JsonObject v = (JsonObject) s.store.get("util.version");
        if (v != null && v.get("PlatformCode").getAsInt() == platform && v.get("VersionCode").getAsInt() > mine) {
            info.add("LatestAppVersion", v);
        }
        info.addProperty("ShowActionPage", false);
        Object token = s.store.get("util.qiniuToken");
        if (token != null) {
            info.addProperty("QiniuUploadToken", token.toString());
        }
        JsonObject out = answer(9, "ok");
        out.add("LatestInfo", info);
        return out;
    }

    static JsonObject feedback(ApiServer s, ApiServer.Request r) {
        JsonObject body = signedBody(r);
        if (body == null) {
            return answer(1, "签名错误");
        }
        JsonElement content = body.get("Content");
        if (content == null || content.isJsonNull() || content.getAsString().isEmpty()) {
            return answer(2, "反馈内容为空");
        }
        synchronized (s) {
            feedbacks(s).add(body);
        }
        return answer(9, "ok");
    }

    static JsonObject manageSetting(ApiServer s, ApiServer.Request r) {
        JsonObject body = signedBody(r);
        if (body == null) {
            return answer(1, "签名错误");
        }
        String aid = string(body, "AID");
        String setting = string(body, "Setting");
        if (aid == null || setting == null) {
            return answer(2, "缺少账号或设置");
        }
        settings(s).put(aid, setting);
        return answer(9, "ok");
    }

    static JsonObject findSetting(ApiServer s, ApiServer.Request r) {
        JsonObject body = signedBody(r);
        if (body == null) {
            return answer(1, "签名错误");
        }
        String aid = string(body, "AID");
        String setting = aid == null ? null : settings(s).get(aid);
        if (setting == null) {
            return answer(3, "没有保存的设置");
        }
        JsonObject out = answer(9, "ok");
        out.addProperty("AID", aid);
        out.addProperty("Setting", setting);
        return out;
    }

    static JsonObject findTopys(ApiServer s, ApiServer.Request r) {
        JsonObject body = signedBody(r);
        if (body == null) {
            return answer(1, "签名错误");
        }
        int category = body.has("Catagory") ? body.get("Catagory").getAsInt() : 0;
        JsonArray list = new JsonArray();
        for (JsonElement e : topys(s)) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("Catagory") || t.get("Catagory").getAsInt() == category) {
                list.add(t);
            }
        }
        JsonObject out = answer(9, "ok");
        out.add("Topys", list);
        return out;
    }

    // ---- helpers ----

    static JsonObject answer(int code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrCode", code);
        o.addProperty("Info", info);
        return o;
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    /** The RequestBody when RequestSign's "c" is the MD5 of it, else null. */
    static JsonObject signedBody(ApiServer.Request r) {
        String body = r.params.get("RequestBody");
        String sign = r.params.get("RequestSign");
        if (body == null || sign == null || r.body == null) {
            return null;
        }
        try {
            JsonElement c = new JsonParser().parse(sign).getAsJsonObject().get("c");
            return c != null && md5(body).equalsIgnoreCase(c.getAsString()) ? r.body : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
