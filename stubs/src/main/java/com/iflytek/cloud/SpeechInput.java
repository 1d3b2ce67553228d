// Stand-in input for the iFlytek MSC engines (no microphone or cloud here): a run or test queues
// what the user says (plain text, or the cloud's understanding JSON) and wake-word events; the
// understander and wakeuper stand-ins take them in order and call their listeners. Plain text is
// understood only for the public telephone service (see understand).
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpeechInput {
    private static final LinkedList<String> utterances = new LinkedList<String>();
    private static final LinkedList<Integer> wakes = new LinkedList<Integer>();

    private SpeechInput() {
    }

    /** Queues one utterance: plain text, or an understanding JSON as the cloud returns it. */
    public static void say(String textOrJson) {
        synchronized (utterances) {
            utterances.add(textOrJson);
        }
        SpeechUnderstander.deliverPending();
    }

    /** Queues one wake-word event with its score. */
    public static void wake(int score) {
        synchronized (wakes) {
            wakes.add(score);
        }
        VoiceWakeuper.deliverPending();
    }

    /** Whether a speech understanding session is open and waiting for what the user says. */
    public static boolean listening() {
        SpeechUnderstander u = SpeechUnderstander.active;
        return u != null && u.isUnderstanding();
    }

    /** Whether the wake-word engine is listening. */
    public static boolean wakeListening() {
        VoiceWakeuper w = VoiceWakeuper.getWakeuper();
        return w != null && w.isListening();
    }

    public static void clear() {
        synchronized (utterances) {
            utterances.clear();
        }
        synchronized (wakes) {
            wakes.clear();
        }
    }

    static String nextUtterance() {
        synchronized (utterances) {
            return utterances.poll();
        }
    }

    static Integer nextWake() {
        synchronized (wakes) {
            return wakes.poll();
        }
    }

    private static final Pattern CALL_TO = Pattern.compile("^给(.+?)打(?:个)?电话$");
    private static final Pattern CALL = Pattern.compile("^(?:打电话给|打个电话给|打电话|打给|呼叫|拨打|拨号)(.*?)(?:的电话|的手机)?$");
    private static final Pattern DIGITS = Pattern.compile("^[0-9]+$");

    /**
     * A JSON input is the cloud's answer as given. Plain text is understood for the cloud's public
     * telephone service ("打电话给张三", "给张三打电话", "拨打10086": service telephone, operation
     * CALL, slot name or code); any other text is what the recogniser heard with no semantic match
     * (rc 4), so the app's own text rules decide.
     */
    static String understand(String input) {
        String s = input == null ? "" : input.trim();
        if (s.startsWith("{")) {
            return s;
        }
        try {
            JSONObject o = new JSONObject();
            String plain = s.replaceAll("[。！!？?，,]+$", "");
            Matcher m = CALL_TO.matcher(plain);
            String callee = m.matches() ? m.group(1) : null;
            if (callee == null) {
                m = CALL.matcher(plain);
                callee = m.matches() ? m.group(1).trim() : null;
            }
            if (callee != null && !callee.contains("微信")) {
                JSONObject slots = new JSONObject();
                if (DIGITS.matcher(callee).matches()) {
                    slots.put("code", callee);
                } else if (callee.length() > 0) {
                    slots.put("name", callee);
                }
                JSONObject semantic = new JSONObject();
                if (slots.length() > 0) {
                    semantic.put("slots", slots);
                }
                o.put("rc", 0);
                o.put("service", "telephone");
                o.put("operation", "CALL");
                o.put("semantic", semantic);
                o.put("text", s);
                return o.toString();
            }
            o.put("rc", 4);
            o.put("text", s);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Loudness the stand-in reports while "hearing": grows with the length of what is said. */
    static int volumeOf(String input) {
        return Math.min(30, input == null ? 0 : input.length() * 2);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
