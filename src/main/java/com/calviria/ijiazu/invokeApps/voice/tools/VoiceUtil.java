/*
 * Shares voice result state through static fields and announces it to the rest of the app by
 * broadcast. Each guide method first stores the text to be spoken in machineText and then sends an
 * intent on action com.ijiazu.notification.voice. The intent carries only a result type, 2301
 * normally or 2302 when music should not resume, so the text itself is passed through the static
 * field. It also keeps two resume flags for music and radio, plus small JSON lookups that return a
 * default instead of failing on a missing key.
 */
package com.calviria.ijiazu.invokeApps.voice.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calviria.ijiazu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceUtil {
    private static Context context;
    /**
     * Created eagerly; getInstance always returns this one object.
     */
    private static VoiceUtil instance = new VoiceUtil();

    // 合成后需要立即念的字符串
    public static String machineText = "";
    public static boolean isNotResumeMusicCurrent = false;
    public static boolean isNotResumeFMCurrent = false;
    
    private VoiceUtil() {
    }

    public static VoiceUtil getInstance(Context cont) {
        // Each call replaces the static context with the one passed in.
        context = cont;
        return instance;
    }

    public static void init() {
    	// Clears the pending text so a later reader does not see a previous guide.
    	machineText = "";
    }
    
    /** 发送打电话指南 **/
    public static void sendResultGuideTextCall(Context cont) {
        machineText = cont.getString(R.string.str_voice_guide_call);
        sendResultMessage(cont, 2301, null, null);
    }

    /** 发送导航指南 **/
    public static void sendResultGuideTextNavi(Context cont) {
        machineText = cont.getString(R.string.str_voice_guide_navi);
        sendResultMessage(cont, 2301, null, null);
    }

    /** 发送音乐指南 **/
    public static void sendResultGuideTextMusic(Context cont) {
        machineText = cont.getString(R.string.str_voice_guide_music);
        sendResultMessage(cont, 2301, null, null);
    }

    /** 发送默认引导语 **/
    public static void sendResultGuideText(Context cont) {
        machineText = cont.getString(R.string.str_voice_guide_content);
        sendResultMessage(cont, 2301, null, null);
    }

    /** 发送指定的引导语 **/
    public static void sendResultGuideText(Context cont, String str) {
        machineText = str;
        sendResultMessage(cont, 2301, null, null);
    }

    /** 发送资源中的引导语 **/
    public static void sendResultGuideText(Context cont, int resID) {
        machineText = cont.getString(resID);
        sendResultMessage(cont, 2301, null, null);
    }

    /** 发送引导语，之后不恢复音乐播放 **/
    public static void sendResultGuideTextNotResumeMusic(Context cont, String str) {
        machineText = str;
        sendResultMessage(cont, 2302, null, null);
    }

    /**
     * 广播语音结果，resultType区分消息类型，keys和values长度一致时作为附加字符串一并发送
     */
    public static void sendResultMessage(Context cont, int resultType, String[] keys, String[] values) {
        Intent intent = new Intent("com.ijiazu.notification.voice");
        intent.putExtra("resultType", resultType);
        // Extras are added only when both arrays are non-null, non-empty and the same length;
        // otherwise the intent carries just resultType.
        if(keys != null && values != null && keys.length > 0 && keys.length == values.length){
            Bundle b = new Bundle();
            for(int i = 0; i < keys.length; i++){
                b.putString(keys[i], values[i]);
            }
            intent.putExtras(b);
        }
        cont.sendBroadcast(intent);
    }
    
    
    /**是否需要恢复音乐和电台的播放*/
    public static void needResumeMusic(boolean isStopMusicPlaying, boolean isStopFMPlaying) {
        // Each flag is set to its argument on every call, so a false argument also clears a flag
        // set earlier.
        if (isStopMusicPlaying) {
            isNotResumeMusicCurrent = true;
        } else {
            isNotResumeMusicCurrent = false;
        }
        
        if (isStopFMPlaying) {
            isNotResumeFMCurrent = true;
        } else {
            isNotResumeFMCurrent = false;
        }
    }
        
    /**
     *  获得某个节点下的一层value值
     **/
    public static String getNodeValue(JSONObject jsonNode, String str) throws JSONException{
        String uscText = "";
        // isNull is true for a missing key or a JSON null, and both cases return "" instead of
        // throwing.
        if(!jsonNode.isNull(str))
        {
        	uscText = jsonNode.getString(str);
        }
        return uscText;
    }
    
    /**
     *  获得某个节点下的一层value值
     **/
    public static JSONObject getJsonNodeValue(JSONObject jsonNode, String str) throws JSONException{
        JSONObject retJson = null;
        // A missing or null key returns null; a present value that is not an object makes
        // getJSONObject throw JSONException.
        if(!jsonNode.isNull(str))
        {
        	retJson = jsonNode.getJSONObject(str);
        }
        return retJson;
    }
}
