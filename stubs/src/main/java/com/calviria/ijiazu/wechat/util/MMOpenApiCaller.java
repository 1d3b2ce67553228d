// Stand-in for the WeChat app's in-car message API (vendor MMOpenApiCaller): keeps the app registered as message listener, hands it the messages a run or test queues, decodes queued voice files.
package com.calviria.ijiazu.wechat.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class MMOpenApiCaller {
    /** The WeChat app's package: the API answers only while it is installed. */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** Broadcast to the registered app when a message comes: extras userId, count. */
    public static final String ACTION_NEW_MSG = "com.tencent.mm.openapi.ACTION_NEW_MSG";

    public static class MMResult {
        public int retCode;
        public Object data;

        MMResult(int retCode, Object data) {
            this.retCode = retCode;
            this.data = data;
        }
    }

    public static class VoiceData {
        public int voiceType;
        public String filePath;
        public int sampleRateInHz;
        public int channelConfig;
        public int audioFormat;
    }

    /** A message in WeChat: msgType 1 text (content), 2 voice (content = the voice file). */
    public static class MsgItem {
        public String msgId;
        public String fromUserId;
        public String fromNickName;
        public int msgType;
        public String content;
        public long createTime;
        boolean fetched;
        boolean read;
    }

    private static final List<MsgItem> messages = new ArrayList<MsgItem>();
    private static final LinkedHashSet<String> voiceFiles = new LinkedHashSet<String>();
    private static Context listener;
    private static String listenerAppId;
    private static int nextId = 1;

    static boolean wechatInstalled(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getChannel(Context ctx) {
        return ctx != null && wechatInstalled(ctx) ? "ext1" : null;
    }

    /** op 1 registers the app as message listener, op 2 unregisters it; 1 = done, -1 = WeChat absent. */
    public static synchronized MMResult operateMsgListener(Context ctx, String appId, int op) {
        if (ctx == null || !wechatInstalled(ctx)) {
            return new MMResult(-1, null);
        }
        if (op == 1) {
            listener = ctx.getApplicationContext();
            listenerAppId = appId;
        } else if (op == 2) {
            listener = null;
            listenerAppId = null;
        }
        return new MMResult(1, null);
    }

    public static synchronized boolean isRegistered() {
        return listener != null;
    }

    /** A run or test: a text message from a WeChat friend. */
    public static MsgItem queueTextMsg(String fromUserId, String nickName, String text) {
        return queue(fromUserId, nickName, 1, text);
    }

    /** A run or test: a voice message (the file WeChat stored it in). */
    public static MsgItem queueVoiceMsg(String fromUserId, String nickName, String voicePath) {
        synchronized (MMOpenApiCaller.class) {
            voiceFiles.add(voicePath);
        }
        return queue(fromUserId, nickName, 2, voicePath);
    }

    private static MsgItem queue(String fromUserId, String nickName, int type, String content) {
        MsgItem m = new MsgItem();
        Context target;
        int count = 0;
        synchronized (MMOpenApiCaller.class) {
            m.msgId = "wxmsg" + (nextId++);
            m.fromUserId = fromUserId;
            m.fromNickName = nickName;
            m.msgType = type;
            m.content = content;
            m.createTime = System.currentTimeMillis();
            messages.add(m);
            target = listener;
            for (MsgItem x : messages) {
                if (x.fromUserId.equals(fromUserId) && !x.fetched) {
                    count++;
                }
            }
        }
        if (target != null) {
            Intent intent = new Intent(ACTION_NEW_MSG);
            intent.setPackage(target.getPackageName());
            intent.putExtra("userId", fromUserId);
            intent.putExtra("count", count);
            target.sendBroadcast(intent);
        }
        return m;
    }

    /**
     * The user's oldest not yet fetched messages (up to count; 0 = all), handed newest first like
     * WeChat does; they count as fetched after.
     */
    public static synchronized MMResult fetchMsg(Context ctx, String appId, String userId, int count) {
        if (listener == null || userId == null) {
            return new MMResult(-1, null);
        }
        List<MsgItem> out = new ArrayList<MsgItem>();
        for (MsgItem m : messages) {
            if (userId.equals(m.fromUserId) && !m.fetched && (count <= 0 || out.size() < count)) {
                out.add(0, m);
            }
        }
        for (MsgItem m : out) {
            m.fetched = true;
        }
        return new MMResult(1, out);
    }

    public static synchronized MMResult setMsgRead(Context ctx, String appId, String msgId) {
        for (MsgItem m : messages) {
            if (m.msgId.equals(msgId)) {
                m.read = true;
                return new MMResult(1, null);
            }
        }
        return new MMResult(-1, null);
    }

    public static synchronized boolean isRead(String msgId) {
        for (MsgItem m : messages) {
            if (m.msgId.equals(msgId)) {
                return m.read;
            }
        }
        return false;
    }

    /** True for a file that starts with the AMR header "#!AMR". */
    public static boolean isAmr(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        byte[] head = new byte[5];
        try (InputStream in = new FileInputStream(path)) {
            return in.read(head) == 5 && new String(head, "US-ASCII").equals("#!AMR");
        } catch (Exception e) {
            return false;
        }
    }

    /** Decodes queued voice files: one entry per file WeChat holds (the file itself), 1 = done, -1 = none. */
    public static synchronized MMResult decodeVoice(Context ctx, String appId, String[] paths) {
        List<VoiceData> out = new ArrayList<VoiceData>();
        if (paths != null) {
            for (String p : paths) {
                if (p != null && voiceFiles.contains(p) && new File(p).isFile()) {
                    VoiceData d = new VoiceData();
                    d.voiceType = 1;
                    d.filePath = p;
                    d.sampleRateInHz = 8000;
                    d.channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                    d.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                    out.add(d);
                }
            }
        }
        return new MMResult(out.isEmpty() ? -1 : 1, out);
    }

    /** Forgets queued messages, files and the registration (between runs or tests). */
    public static synchronized void reset() {
        messages.clear();
        voiceFiles.clear();
        listener = null;
        listenerAppId = null;
    }
}
