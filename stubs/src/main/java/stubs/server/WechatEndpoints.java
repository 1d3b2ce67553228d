// Stand-in for WeChat's web API (media token, voice upload, message send, with WeChat's errcodes on
// bad or expired tokens) and for the app's /mapi/cooperatioin/wechat/* endpoints (auth code -> access
// token, contact list sync): what is posted is stored in ApiServer.store and answers come from it.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Routes six paths of an ApiServer to handlers that answer in JSON, keeping tokens, auth codes,
 * uploaded media, sent messages and contacts in maps held by the server, which tests seed and read
 * through the public accessors. Tokens given by token and findToken are checked by upload and
 * send, send takes only a media_id that upload stored, and findContacts returns only the contacts
 * addContacts saved with an UpdateTime later than the one asked for.
 */
public class WechatEndpoints {

    public static void register(final ApiServer s) {
        s.route("/cgi-bin/token", r -> token(s, r));
        s.route("/cgi-bin/media/upload", r -> upload(s, r));
        s.route("/sns/authorize/message", r -> send(s, r));
        s.route("/mapi/cooperatioin/wechat/accesscode/find/", r -> findToken(s, r));
        s.route("/mapi/cooperatioin/wechat/find/contact/list/", r -> findContacts(s, r));
        s.route("/mapi/cooperatioin/wechat/add/contact/list/", r -> addContacts(s, r));
    }

    // ---- what the servers hold (tests and runs seed and read it) ----

    /** token -> "valid" or "expired": the media tokens and the users' access tokens WeChat gave out. */
    public static Map<String, String> tokens(ApiServer s) {
        return UtilEndpoints.held(s, "wechat.tokens", new LinkedHashMap<String, String>());
    }

    /** How long the app's server takes a code again for a new token (30 days, as the app keeps it). */
    static final long CODE_MAX_AGE_MS = 30L * 24 * 3600 * 1000;

    /** Auth codes WeChat gave out at login, with the time each was given. */
    public static Map<String, Long> codes(ApiServer s) {
        return UtilEndpoints.held(s, "wechat.codes", new LinkedHashMap<String, Long>());
    }

    /** Uploaded media by media_id. */
    public static Map<String, byte[]> media(ApiServer s) {
        return UtilEndpoints.held(s, "wechat.media", new LinkedHashMap<String, byte[]>());
    }

    /** Messages WeChat accepted for delivery: touser, msgtype, media_id. */
    public static List<JsonObject> sent(ApiServer s) {
        return UtilEndpoints.held(s, "wechat.sent", new ArrayList<JsonObject>());
    }

    /** Contacts by account id (AID), then by WeChatUID. */
    public static Map<String, Map<String, JsonObject>> contacts(ApiServer s) {
        return UtilEndpoints.held(s, "wechat.contacts", new LinkedHashMap<String, Map<String, JsonObject>>());
    }

    /** WeChat's side of a login: a new auth code, as WeChat hands it to the app. */
    public static synchronized String issueCode(ApiServer s) {
        String code = "code" + UUID.randomUUID().toString().substring(0, 8);
        codes(s).put(code, System.currentTimeMillis());
        return code;
    }

    /** Lets every token given out so far expire (WeChat then answers 42001). */
    public static synchronized void expireTokens(ApiServer s) {
        for (Map.Entry<String, String> e : tokens(s).entrySet()) {
            e.setValue("expired");
        }
    }

    private static synchronized String newToken(ApiServer s, String prefix) {
        String t = prefix + UUID.randomUUID().toString().replace("-", "");
        tokens(s).put(t, "valid");
        return t;
    }

    /** null when the token is good, else WeChat's error: 40001 unknown, 42001 expired. */
    private static synchronized JsonObject badToken(ApiServer s, String token) {
        String state = token == null ? null : tokens(s).get(token);
        if ("valid".equals(state)) {
            return null;
        }
        return "expired".equals(state) ? error(42001, "access_token expired") : error(40001, "invalid credential");
    }

    static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    // ---- WeChat's web API ----

    static JsonObject token(ApiServer s, ApiServer.Request r) {
        // Any non-empty appid and secret pass here, unlike WeChat, which checks them against a
        // registered app.
        String appid = r.params.get("appid");
        String secret = r.params.get("secret");
        if (!"client_credential".equals(r.params.get("grant_type")) || appid == null || appid.isEmpty()
                || secret == null || secret.isEmpty()) {
            return error(40013, "invalid appid");
        }
        JsonObject o = new JsonObject();
        o.addProperty("access_token", newToken(s, "media"));
        // WeChat's tokens lapse after these 7200 seconds, but here a token stays valid until
        // expireTokens marks it expired.
        o.addProperty("expires_in", 7200);
        return o;
    }

    static JsonObject upload(ApiServer s, ApiServer.Request r) {
        JsonObject bad = badToken(s, r.params.get("access_token"));
        if (bad != null) {
            return bad;
        }
        // Takes the first part of the body whatever its field name, and any non-empty bytes
        // whatever their type or size, where WeChat checks the file it is given.
        byte[] file = multipartFile(r.raw);
        if (file == null || file.length == 0) {
            return error(41005, "media data missing");
        }
        String id = "media_" + UUID.randomUUID().toString().replace("-", "");
        // Kept with no expiry, unlike WeChat's temporary media, which lapses after three days.
        synchronized (s) {
            media(s).put(id, file);
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", r.params.get("type"));
        o.addProperty("media_id", id);
        o.addProperty("created_at", System.currentTimeMillis() / 1000);
        return o;
    }

    /** The bytes of the first part of a multipart body: between the part's blank line and the next boundary. */
    static byte[] multipartFile(byte[] raw) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        int start = text.indexOf("\r\n\r\n");
        if (lineEnd < 0 || start < 0) {
            return null;
        }
        String boundary = text.substring(0, lineEnd);
        start += 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (end < 0) {
            return null;
        }
        return Arrays.copyOfRange(raw, start, end);
    }

    static JsonObject send(ApiServer s, ApiServer.Request r) {
        JsonObject bad = badToken(s, r.params.get("access_token"));
        if (bad != null) {
            return bad;
        }
        JsonObject msg;
        try {
            msg = new JsonParser().parse(new String(r.raw, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(47001, "data format error");
        }
        String to = UtilEndpoints.string(msg, "touser");
        JsonElement voice = msg.get("voice");
        String mediaId = voice != null && voice.isJsonObject() ? UtilEndpoints.string(voice.getAsJsonObject(), "media_id") : null;
        if (to == null || !to.equals(r.params.get("openid"))) {
            return error(40003, "invalid openid");
        }
        synchronized (s) {
            if (mediaId == null || !media(s).containsKey(mediaId)) {
                return error(40007, "invalid media_id");
            }
            JsonObject kept = new JsonObject();
            kept.addProperty("touser", to);
            kept.addProperty("msgtype", UtilEndpoints.string(msg, "msgtype"));
            kept.addProperty("media_id", mediaId);
            sent(s).add(kept);
        }
        return error(0, "ok");
    }

    // ---- the app's /mapi/cooperatioin/wechat/* ----

    static JsonObject findToken(ApiServer s, ApiServer.Request r) {
        JsonObject body = UtilEndpoints.signedBody(r);
        if (body == null) {
            return UtilEndpoints.answer(1, "签名错误");
        }
        String code = UtilEndpoints.string(body, "Code");
        synchronized (WechatEndpoints.class) {
            Long issued = code == null ? null : codes(s).get(code);
            if (issued == null || System.currentTimeMillis() - issued > CODE_MAX_AGE_MS) {
                return UtilEndpoints.answer(2, "code无效");
            }
        }
        JsonObject out = UtilEndpoints.answer(9, "ok");
        out.addProperty("AccessToken", newToken(s, "user"));
        return out;
    }

    static JsonObject findContacts(ApiServer s, ApiServer.Request r) {
        JsonObject body = UtilEndpoints.signedBody(r);
        if (body == null) {
            return UtilEndpoints.answer(1, "签名错误");
        }
        String aid = UtilEndpoints.string(body, "AID");
        long since = body.has("UpdateTime") ? body.get("UpdateTime").getAsLong() : 0;
        JsonArray list = new JsonArray();
        synchronized (s) {
            Map<String, JsonObject> mine = aid == null ? null : contacts(s).get(aid);
            if (mine != null) {
                for (JsonObject c : mine.values()) {
                    if (c.get("UpdateTime").getAsLong() > since) {
                        list.add(c);
                    }
                }
            }
        }
        JsonObject out = UtilEndpoints.answer(9, "ok");
        out.add("ContactList", list);
        return out;
    }

    static JsonObject addContacts(ApiServer s, ApiServer.Request r) {
        JsonObject body = UtilEndpoints.signedBody(r);
        if (body == null) {
            return UtilEndpoints.answer(1, "签名错误");
        }
        String aid = UtilEndpoints.string(body, "AID");
        JsonElement list = body.get("ContactsList");
        if (aid == null || list == null || !list.isJsonArray()) {
            return UtilEndpoints.answer(2, "缺少账号或联系人");
        }
        long now = System.currentTimeMillis();
        synchronized (s) {
            Map<String, JsonObject> mine = contacts(s).get(aid);
            if (mine == null) {
                mine = new LinkedHashMap<String, JsonObject>();
                contacts(s).put(aid, mine);
            }
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                String uid = UtilEndpoints.string(c, "WeChatUID");
                if (uid == null) {
                    continue;
                }
                JsonObject old = mine.get(uid);
                if (!c.has("AddTime") || c.get("AddTime").getAsLong() < 1) {
                    c.addProperty("AddTime", old != null ? old.get("AddTime").getAsLong() : now);
                }
                if (!c.has("UpdateTime") || c.get("UpdateTime").getAsLong() < 1) {
                    c.addProperty("UpdateTime", now);
                }
                mine.put(uid, c);
            }
        }
        return UtilEndpoints.answer(9, "ok");
    }
}
