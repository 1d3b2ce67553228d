// Stands in for the online-music SDK's catalogue request (XiamiSDK.xiamiSDKRequest): answers "search.all", "song.detail" and "recommend.scene-songs" from a small catalogue file (stubs/music/catalogue.json, or the system property ijiazu.music.catalogue) in the SDK's JSON (state 0 = ok).
package com.selvanix.sdk;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Locale;
import java.util.Map;

public class XiamiSDK {

    public XiamiSDK(Context context) {
    }

    /** The catalogue file; its listen files are the short tone beside it. */
    static File catalogueFile() {
        return new File(System.getProperty("ijiazu.music.catalogue", "stubs/music/catalogue.json")).getAbsoluteFile();
    }

    public String xiamiSDKRequest(String method, Map<String, Object> params) throws Exception {
        JsonArray songs;
        try (Reader r = new InputStreamReader(new FileInputStream(catalogueFile()), "UTF-8")) {
            songs = new JsonParser().parse(r).getAsJsonObject().getAsJsonArray("songs");
        } catch (Exception e) {
            return answer(503, "catalogue unavailable", null);
        }
        if ("search.all".equals(method)) {
            Object key = params == null ? null : params.get("key");
            if (key == null || key.toString().trim().length() == 0) {
                return answer(400, "key missing", null);
            }
            int limit = params.get("limit") == null ? 20 : Integer.parseInt(params.get("limit").toString());
            String[] words = key.toString().toLowerCase(Locale.ROOT).trim().split("\\s+");
            JsonArray found = new JsonArray();
            for (JsonElement e : songs) {
                JsonObject s = e.getAsJsonObject();
                String text = (str(s, "song_name") + " " + str(s, "artist_name") + " " + str(s, "album_name"))
                        .toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String w : words) all &= text.contains(w);
                if (all && found.size() < limit) found.add(song(s, false));
            }
            JsonObject data = new JsonObject();
            data.addProperty("song_count", found.size());
            data.add("songs", found);
            return answer(0, "ok", data);
        } else if ("song.detail".equals(method)) {
            Object id = params == null ? null : params.get("song_id");
            for (JsonElement e : songs) {
                JsonObject s = e.getAsJsonObject();
                if (id != null && s.get("song_id").getAsString().equals(id.toString())) {
                    return answer(0, "ok", song(s, true));
                }
            }
            return answer(404, "song not found", null);
        } else if ("recommend.scene-songs".equals(method)) {
            JsonArray list = new JsonArray();
            for (JsonElement e : songs) {
                JsonObject s = e.getAsJsonObject();
                if (s.has("recommend") && s.get("recommend").getAsBoolean()) list.add(song(s, false));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return answer(0, "ok", data);
        }
        return answer(400, "unknown method " + method, null);
    }

    private static String str(JsonObject s, String k) {
        return s.has(k) ? s.get(k).getAsString() : "";
    }

    private static JsonObject song(JsonObject s, boolean withListenFile) {
        JsonObject o = s.deepCopy();
        o.remove("recommend");
        if (withListenFile) {
            o.addProperty("listen_file", "file://" + new File(catalogueFile().getParentFile(), "tone.wav").getPath());
        }
        return o;
    }

    private static String answer(int state, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("request_id", Long.toHexString(System.nanoTime()));
        o.addProperty("state", state);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o.toString();
    }
}
