/*
 * Forwards analytics calls (global key-values, page start and end, and events) to TCAgent, using
 * the string constants declared below as event IDs, labels and map keys. Every method except init
 * first checks FoUtil.appForTestin and does nothing when it is true, so test builds send no data.
 * The onEvent overloads differ only in whether a Context, a label or extra key-values go along.
 * Two helpers, the String-valued onEvent and onKeyEvent, wrap a single value into a one-entry map
 * under a fixed key.
 */
package com.calviria.ijiazu.util;

import android.content.Context;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class TCAgentUtil {

    private static final String TAG = "TCAgentUtil";

    /**
     * Unlike every other method here, this one is not gated by FoUtil.appForTestin, so the TCAgent
     * SDK is initialised even in test builds.
     */
    public static void init(Context context)
    {
        TCAgent.init(context);
    }
    
    public static void setGlobalKV(String key, Object value) {
        // The logged value is the negated flag, so it prints true when the call below will
        // actually be forwarded.
        SpeechUtils.printLog(TAG, " FoUtil.appForTestin = "+!FoUtil.appForTestin);
        if(!FoUtil.appForTestin){
            SpeechUtils.printLog(TAG, " setGlobalKV ");
            TCAgent.setGlobalKV(key, value);        
        }       
    }
    
    /**
     * Skipped in test builds, like setGlobalKV, so a key set there is never removed here either.
     */
    public static void removeGlobalKV(String key) {
        if(!FoUtil.appForTestin){
            TCAgent.removeGlobalKV(key);    
        }
    }
    
    /**
     * Pairs with onPageEnd; both forward the same Context and pageName unchanged, so callers
     * should pass matching names for the two calls.
     */
    public static void onPageStart(Context context, String pageName) {
        if(!FoUtil.appForTestin){
            TCAgent.onPageStart(context, pageName);    
        }
    }
    
    public static void onPageEnd(Context context, String pageName) {
        if(!FoUtil.appForTestin){
            TCAgent.onPageEnd(context, pageName);   
        }
    }
    
    /**
     * Bare event with no label or extra data.
     */
    public static void onEvent(Context context, String eventID) {
        if(!FoUtil.appForTestin){
            TCAgent.onEvent(context, eventID);  
        }
    }
    
    /**
     * For callers without a Context at hand; it uses the application-wide Context from
     * IjiazuApp.getContext() instead.
     */
    public static void onEvent(String eventID, String eventLabel) {
        if(!FoUtil.appForTestin){
            Context ctx = IjiazuApp.getContext();
            TCAgent.onEvent(ctx, eventID, eventLabel);
        }        
    }
    
    public static void onEvent(Context context, String eventID, String eventLabel) {
        if(!FoUtil.appForTestin){
            TCAgent.onEvent(context, eventID, eventLabel);
        }
    }
    
    /**
     * Passes the caller's map straight through, so any keys and value types the caller chose reach
     * TCAgent as given.
     */
    public static void onEvent(Context context, String eventID, String eventLabel, Map<String, Object> map) {
        if(!FoUtil.appForTestin){
            TCAgent.onEvent(context, eventID, eventLabel, map);
        }
    }
    
    /**
     * Builds a fresh one-entry map, so calls share no state. For example, mapValue DEVICE_TRUE
     * sends the pair DEVICE_TAG -> "1" with the event.
     */
    public static void onEvent(Context context, String eventID, String eventLabel, String mapValue) {
        if(!FoUtil.appForTestin){
            Map<String, String> map = new HashMap<String, String>();
            map.put(DEVICE_TAG, mapValue);
            TCAgent.onEvent(context, eventID, eventLabel, map);
        }
    }
    
    /**
     * Same shape as the String-valued onEvent, but the single value is stored under
     * EVENT_HARDWARE_TYPE instead of DEVICE_TAG. Callers can use the EVENT_HARDWARE_* constants
     * below as that value.
     */
    public static void onKeyEvent(Context context, String eventID, String eventLabel, String mapValue) {
        if(!FoUtil.appForTestin){
            Map<String, String> map = new HashMap<String, String>();
            map.put(EVENT_HARDWARE_TYPE, mapValue);
            TCAgent.onEvent(context, eventID, eventLabel, map);
        }
    }
    
    /**
     * Key for the map built by the String-valued onEvent; DEVICE_FALSE and DEVICE_TRUE are the two
     * values declared for it.
     */
    public static final String DEVICE_TAG = "是否硬件";
    public static final String DEVICE_FALSE = "0";
    public static final String DEVICE_TRUE = "1";
    
    //**所有的事件说明写在这个位置**//    
    public static final String EVENT_FEED_BACK = "意见反馈";
    /**
     * These constants are sent to TCAgent as they stand, so changing a string's text starts a new
     * event or label in the collected data rather than renaming the old one.
     */
    public static final String EVENT_SHARE = "分享";
    public static final String EVENT_ABOUT_US = "关于我们";
    public static final String EVENT_ACTION = "活动";
    public static final String EVENT_EXIT = "退出";
    public static final String EVENT_BUY = "购买";
    public static final String EVENT_CONTACT = "选择联系人";
    public static final String EVENT_USER_INFO = "个人中心";
    public static final String EVENT_DEVICE_BIND = "声控精灵绑定";
    /**
     * The value differs from EVENT_EXIT, so the two are recorded as separate events.
     */
    public static final String EVENT_APP_EXIT = "退出云驾";
    public static final String EVENT_SETTING = "设置中心";
    /** 蓝牙图标 **/
    public static final String EVENT_BLE_BTN = "蓝牙图标";
    
    /**
     * Paired constants for accepting or postponing an update.
     */
    public static final String EVENT_UPDATE = "更新";
    public static final String EVENT_UPDATE_IGNORE = "暂不更新";
    
    /** voice setting **/
    public static final String EVENT_VOICE_SETTING = "语音设置";
    public static final String EVENT_STOP_VOICE = "停止语音";
    public static final String EVENT_START_VOICE = "启动语音";
    public static final String EVENT_CANCEL_VOICE = "取消语音";
    
    /** hardware **/
    public static final String EVENT_HARDWARE = "硬件";
    /**
     * Key used by onKeyEvent; the constants after it are candidate values naming the kind of press
     * and the key pressed.
     */
    public static final String EVENT_HARDWARE_TYPE = "按键类型";
    public static final String EVENT_HARDWARE_SINGLE = "单击";
    public static final String EVENT_HARDWARE_DOUBLE = "双击";
    public static final String EVENT_HARDWARE_LONG = "长按";
    public static final String EVENT_HARDWARE_UP = "上键";
    public static final String EVENT_HARDWARE_DOWN = "下键";
    public static final String EVENT_HARDWARE_LEFT = "左键";
    public static final String EVENT_HARDWARE_VOICE = "语音键";
    /**
     * Same text as several *_L1 constants in the 38 wechat group, so equal strings can come from
     * different constants.
     */
    public static final String EVENT_HARDWARE_OK = "OK键";
    
    /** wechat **/    
    public static final String EVENT_WECHAT = "微信助手";
    public static final String EVENT_CLEAR_HOME = "清除家位置";
    public static final String EVENT_CLEAR_COMPANY = "清除公司位置";
    
    /** map **/
    public static final String EVENT_MASK = "蒙板";
    public static final String EVENT_MASK_PRE = "蒙板上一页";
    public static final String EVENT_MASK_NEXT = "蒙板下一页";
    public static final String EVENT_PHONE = "打电话";
    
    /** nav **/
    public static final String EVENT_NAVI = "导航";
    /**
     * The navigation-app constants mark external versus built-in Baidu and Gaode navigation as
     * four separate values.
     */
    public static final String EVENT_ROUTE_PLAN = "路径偏好";
    public static final String EVENT_NAVI_BAIDU_EX = "外置百度导航";
    public static final String EVENT_NAVI_BAIDU_IN = "内置百度导航";
    public static final String EVENT_NAVI_GAODE_EX = "外置高德导航";
    public static final String EVENT_NAVI_GAODE_in = "内置高德导航";
    public static final String EVENT_SET_NAVI = "导航应用设置";
    
    /** music **/
    public static final String EVENT_MUSIC = "听音乐";
    /**
     * Labels for music-screen controls; they are plain strings with no link to the music code
     * beyond being passed to onEvent.
     */
    public static final String EVENT_MUSIC_VOICE = "录音按钮";
    
    /** change mode **/
    public static final String EVENT_PLAY_MODE = "播放模式";
    
    /** music menu **/
    public static final String EVENT_MUSIC_MENU_SHOW = "音乐显示菜单";
    public static final String EVENT_MUSIC_MENU_HIDDEN = "音乐隐藏菜单";
    
    /** play list **/
    public static final String EVENT_PLAY_LIST_SHOW = "播放列表显示";
    public static final String EVENT_PLAY_LIST_HIDDEN = "播放列表隐藏";
    
    /** play **/
    public static final String EVENT_PLAY_PRE = "播放上一首";
    public static final String EVENT_PLAY_NEXT = "播放下一首";
    public static final String EVENT_PLAY_PAUSE = "播放暂停";
    
    /** back **/
    public static final String EVENT_MUSIC_BACK = "音乐返回";
    
    /** sound **/
    public static final String EVENT_MUSIC_SOUND_ADD = "减小音量";
    /**
     * Each constant's text is its own recorded name, so the label sent is exactly the string on
     * the right.
     */
    public static final String EVENT_MUSIC_SOUND_DEL = "增加音量";
    
    /** wechat play mode **/
    public static final String EVENT_SET_WECHAT_PLAY_MODE = "微信车载模式";
    /**
     * Value choices for the wechat play mode event above.
     */
    public static final String EVENT_WECHAT_PLAY_AWAYS = "始终播报";
    public static final String EVENT_WECHAT_PLAY_DRIVE = "驾驶时播报";
    public static final String EVENT_WECHAT_PLAY_OPEN = "只打开APP时播报";
    
    /** wechat msg receive **/
    public static final String EVENT_WECHAT_UI_MSG_RECEIVE = "收微信";
    /**
     * EVENT_WECHAT_UI_MSG_RECEIVE_CANCEL and EVENT_WECHAT_UI_MSG_RECEIVE_CANCELED hold different
     * texts, so they are recorded as distinct labels.
     */
    public static final String EVENT_WECHAT_UI_MSG_RECEIVE_CANCEL = "取消按钮";
    public static final String EVENT_WECHAT_UI_MSG_RECEIVE_CANCELED = "取消发送按钮";
    public static final String EVENT_WECHAT_UI_MSG_RECEIVE_REPLY = "回复按钮";
    public static final String EVENT_WECHAT_UI_MSG_RECEIVE_PLAY = "播放按钮";
    public static final String EVENT_WECHAT_UI_MSG_RECEIVE_SENDED = "发送消息按钮";
    
    /** wechat voice msg receive **/    
    public static final String EVENT_WECHAT_VOICE_MSG_PLAY = "语音播放";
    /**
     * The voice, device and UI groups give the same wechat actions separate names, so each input
     * method is counted on its own.
     */
    public static final String EVENT_WECHAT_VOICE_MSG_SEND_ACTION = "语音发微信";
    public static final String EVENT_WECHAT_VOICE_MSG_CANCEL = "语音取消";
    public static final String EVENT_WECHAT_VOICE_MSG_CANCELED = "语音取消发送消息";     
    public static final String EVENT_WECHAT_VOICE_MSG_REPLY = "语音回复";
    public static final String EVENT_WECHAT_VOICE_MSG_CONTACT_FIND = "查找微信联系人";
    public static final String EVENT_WECHAT_VOICE_MSG_REPLAY = "语音重听";
    public static final String EVENT_WECHAT_VOICE_MSG_SEND = "发微信";
    public static final String EVENT_WECHAT_VOICE_MSG_SENDED = "语音发送消息";
    
    /** wechat device msg receive **/
    public static final String EVENT_WECHAT_DEVICE_MSG_PLAY = "按设备播放";
    public static final String EVENT_WECHAT_DEVICE_MSG_REPLY = "按设备回复";
    public static final String EVENT_WECHAT_DEVICE_MSG_CANCEL = "按设备取消";
    public static final String EVENT_WECHAT_DEVICE_MSG_SENDED = "按设备发送消息";
    public static final String EVENT_WECHAT_DEVICE_MSG_CANCELED = "按设备取消发送";
    
    /** wechat msg count **/
    public static final String EVENT_WECHAT_MSG_COUNT = "微信消息数量";
    
    
    /** 38 wechat **/
    public static final String EVENT_WECHAT_38_MSG_RECEIVE = "38收微信";
    /**
     * In this group a base constant names the action and its *_L1, *_L2 and *_L3 constants name
     * the input that triggered it. Many of those share text (for example several equal "OK键"
     * values), so only the event ID they are sent with tells them apart.
     */
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_SEND = "38发微信";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_SEND_L1 = "OK键";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_SEND_L2 = "语音“发微信”";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_MSG_SEND = "38发送";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_MSG_SEND_L1 = "OK键";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_MSG_SEND_L2 = "语音“发送”";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_INPUT = "38输入内容";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_SELECT = "38查找联系人";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_CANCEL_SELECT = "38取消查联系人";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_REPLY = "38回复";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_REPLY_L1 = "OK键";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_REPLY_L2 = "OK按钮";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_REPLY_L3 = "语音“回复”";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_REPLYSEND = "38发送回复";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_REPLYSEND_L1 = "OK键";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_REPLYSEND_L2 = "OK按钮";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_REPLYSEND_L3 = "语音“发送”";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_PLAY = "38播放";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_PLAY_L1 = "OK键";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_PLAY_L2 = "OK按钮";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_PLAY_L3 = "语音“播放”";
    /**
     * Declared before the base constant it belongs to, EVENT_WECHAT_38_MSG_RECEIVE_CANCELINPUT.
     */
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_CANCELINPUT_L1 = "返回键";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_CANCELINPUT = "38取消输入内容";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_CANCELSEND = "38取消";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_CANCELSEND_L1 = "返回键";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_CANCELSEND_L2 = "语音“取消”";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_IGNORE = "38忽略";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_IGNORE_L1 = "返回键";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_IGNORE_L2 = "语音“忽略”";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_CANCELREPLY = "38取消回复";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_CANCELREPLY_L1 = "返回键";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_CANCELREPLY_L2 = "语音“取消”";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_REPLAY = "38重播";
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_REPLAY_L1 = "上键";
    /**
     * Last member; it has the same text as EVENT_HARDWARE_UP.
     */
    public static final String EVENT_WECHAT_38_MSG_RECEIVE_REPLAY_L2 = "语音“重播”";

}
