/*
 * Buffers three kinds of usage records as JSON arrays in FoPreference and posts them to the
 * server: connection sessions under "connect_status_key", key presses under "key_press_key" and
 * speech sentences under "voice_key". Each save reads the stored array, appends one record and
 * writes the array back. Speech records trigger an upload once MAX_VOICE_RECORD are stored; a
 * session save triggers one when a network is connected; key presses are posted only when
 * uploadPressInfo is called. Each upload notes how many records it sent, and a reply with ErrCode
 * 9 trims that many from the front of the matching array. The current session lives in the shared
 * mConnectStatus: setStatusTime and generateConnectStatus fill it, and saveConnectStatus stores it
 * and then resets it.
 */
package com.calviria.ijiazu.icloud.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.http.FoHttpRequest;
import com.calviria.ijiazu.util.http.HttpAsyncResponse;
import com.calviria.ijiazu.util.http.HttpRequestComplete;

import java.util.ArrayList;

public class DeviceStatusSync {
    private static final String TAG = DeviceStatusSync.class.getSimpleName();
    /**
     * Stored speech count at which an upload is tried; with 9 already stored, the 10th add reaches
     * it.
     */
    private static final int MAX_VOICE_RECORD = 10;
    /**
     * Codes passed to uploadFeedback so that removeRecord knows which preference key to trim.
     */
    private static final int FUNC_CODE_CONNECT  = 0;
    private static final int FUNC_CODE_PRESS    = 1;
    private static final int FUNC_CODE_VOICE    = 2;
    /**
     * Session shared by the status methods, each of which locks on this object; saveConnectStatus
     * stores it and then resets it in place, so the object itself is never replaced.
     */
    private static ConnectStatus mConnectStatus = new ConnectStatus();
    /**
     * Set before a speech post and cleared in its completion callback, so uploadVoiceRecords
     * returns at once while a reply is pending.
     */
    private static boolean isVoiceUploading = false;
    /**
     * Number of records carried by the post whose reply is being handled. Set and read under the
     * class lock.
     */
    private static int mSentCount = 0;

    /**
     * Fills in account, phone, time and the voice state's current service and step on the given
     * record, then appends it to the stored speech list, which may start an upload.
     */
    public static void addSpeechRecord(Context context, SpeechSentenceInfo speechSentenceInfo) {
        //set AID
        AccountInfo accountInfo = AccountManager.loadAccountInfo();
        // With no account, or an empty AID, the field becomes an empty string rather than staying
        // null.
        if (null != accountInfo && !FoUtil.isEmptyString(accountInfo.AID)) {
            speechSentenceInfo.AID = accountInfo.AID;
        } else {
            speechSentenceInfo.AID = "";
        }
        //set Mobile
        String mobile = FoUtil.readLocalMobileNum(context);
        // Keeps only the last 11 characters of the phone number: a 13-character value loses its
        // first 2, and one shorter than 11 is replaced by an empty string.
        if (null == mobile || 11 > mobile.length()) {
            speechSentenceInfo.Mobile = "";
        } else if (11 < mobile.length()) {
            speechSentenceInfo.Mobile = mobile.substring((mobile.length() - 11));
        } else {
            speechSentenceInfo.Mobile = mobile;
        }
        //set add time
        speechSentenceInfo.AddTime = System.currentTimeMillis();
        //set Service & Step
        speechSentenceInfo.Service = StateAction.currentService;
        speechSentenceInfo.Step = StateAction.currentStep;
        saveSpeechRecord(context, speechSentenceInfo);
    }

    /**
     * Returns true only when the list has reached MAX_VOICE_RECORD, a network is connected and
     * getNetworkType returns 1. In that case an upload of the stored list starts. Upload
     * exceptions are printed and swallowed.
     */
    private static boolean checkSpeechRecord(Context context, ArrayList<SpeechSentenceInfo> voiceSentenceInfoList) {
        // Starts true and is cleared when the size, connection or network-type test fails.
        boolean isReachMax = true;
        // The passed list supplies only the count; the upload reads and sends whatever is stored
        // under "voice_key".
        if (voiceSentenceInfoList.size() >= MAX_VOICE_RECORD && FoUtil.isNetworkConnected(context)
                && FoUtil.getNetworkType(context) == 1) {
            try {
                uploadVoiceRecords();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isReachMax = false;
        }
        return isReachMax;
    }

    /**
     * Same test as checkSpeechRecord for a VoiceSentenceInfo list, but an exception from the
     * upload reaches the caller instead of being printed.
     */
    private static boolean checkVoiceRecord(Context context, ArrayList<VoiceSentenceInfo> voiceSentenceInfoList) {
        boolean isReachMax = true;
        if (voiceSentenceInfoList.size() >= MAX_VOICE_RECORD && FoUtil.isNetworkConnected(context)
                && FoUtil.getNetworkType(context) == 1) {
            uploadVoiceRecords();
        } else {
            isReachMax = false;
        }

        return isReachMax;
    }

    /**
     * Posts the whole stored speech list in one request unless a reply is still pending. Records
     * appended while the post is out stay stored, because the reply trims only the count that was
     * sent.
     */
    public static void uploadVoiceRecords() {
        if (isVoiceUploading) {
            return;
        }
        String preListStr = FoPreference.getString("voice_key");
        if (!FoUtil.isEmptyString(preListStr)) {
            try {
                ArrayList<SpeechSentenceInfo> postVoiceRecordInfos;
                Gson gson = new Gson();
                postVoiceRecordInfos = gson.fromJson(preListStr, new TypeToken<ArrayList<SpeechSentenceInfo>>() {}.getType());
                if (postVoiceRecordInfos != null && postVoiceRecordInfos.size() > 0) {
                    // Captured for the callback so the reply trims exactly the records this post
                    // carried, even if more were appended meanwhile.
                    final int sentCount = postVoiceRecordInfos.size();
                    HttpRequestComplete httpRequestComplete = new HttpRequestComplete() {
                        @Override
                        public void onComplete(HttpAsyncResponse response) {
                            // Cleared on every reply, successful or not, so the next threshold can
                            // start a new post.
                            isVoiceUploading = false;
                            if (response.isSuccess()) {
                                // The class lock keeps mSentCount paired with its own trim when
                                // replies for different record kinds arrive close together.
                                synchronized (DeviceStatusSync.class) {
                                    mSentCount = sentCount;
                                    uploadFeedback(response.getValue(), FUNC_CODE_VOICE);
                                }
                            }
                        }
                    };
                    // Set only after a non-empty list is parsed, so an empty or unreadable store
                    // never blocks later uploads.
                    isVoiceUploading = true;
                    FoHttpRequest.doHttpPost("/mapi/speech/sentence/save/", postVoiceRecordInfos.toArray(), httpRequestComplete);
                }
            } catch (Exception ex) {
                // Parse failures are printed and the stored list is left as it was.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Appends one record to the JSON array under "voice_key", creating a one-element array when
     * nothing is stored yet.
     */
    private static void saveSpeechRecord(Context context, SpeechSentenceInfo speechSentenceInfo) {
        String preListStr = FoPreference.getString("voice_key");
        String jsonStr = "";
        if (!FoUtil.isEmptyString(preListStr)) {
            //read record from local, add to current, then save to local.
            Gson gson = new Gson();
            ArrayList<SpeechSentenceInfo> voiceSentenceInfoList;
            voiceSentenceInfoList = gson.fromJson(preListStr, new TypeToken<ArrayList<SpeechSentenceInfo>>() {}.getType());
            if (voiceSentenceInfoList != null && voiceSentenceInfoList.size() > 0) {
                voiceSentenceInfoList.add(speechSentenceInfo);
                // The record is stored first, so an upload started at the threshold sends it too.
                try {
                    jsonStr = gson.toJson(voiceSentenceInfoList);
                    if (!FoUtil.isEmptyString(jsonStr)) {
                        FoPreference.putString("voice_key", jsonStr);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                checkSpeechRecord(context, voiceSentenceInfoList);//满10条的话，就上传
            }
        } else {
            ArrayList<SpeechSentenceInfo> voiceSentenceInfoList = new ArrayList<SpeechSentenceInfo>();
            voiceSentenceInfoList.add(speechSentenceInfo);
            Gson gson = new Gson();
            jsonStr = gson.toJson(voiceSentenceInfoList);
            if (!FoUtil.isEmptyString(jsonStr)) {
                FoPreference.putString("voice_key", jsonStr);
            }
        }
    }

    /**
     * Resets the shared session under its lock; ConnectTime goes back to 0, so the next
     * setStatusTime(true) starts a new session.
     */
    public static void clearStatus() {
        synchronized (mConnectStatus) {
            mConnectStatus.reset();
        }
    }

    /**
     * Stamps connect or disconnect time on the shared session with the current time in
     * milliseconds.
     */
    public static void setStatusTime(boolean isConnect) {
        synchronized (mConnectStatus) {
            if (isConnect) {
                // Only the first connect counts; repeated connects before a save or reset leave
                // ConnectTime unchanged.
                if (0 == mConnectStatus.ConnectTime) {
                    mConnectStatus.ConnectTime = System.currentTimeMillis();
                }
            } else {
                // A disconnect with no connect time is ignored, while repeated disconnects
                // overwrite DisconnectTime with the latest one.
                if (0 != mConnectStatus.ConnectTime) {
                    mConnectStatus.DisconnectTime = System.currentTimeMillis();//Disconnect after connected.
                }
            }
        }
    }

    /**
     * Fills the session's device ID, account, version, network, phone ID and battery from
     * preferences and the device. Times are left to setStatusTime, and the fields stay in place
     * until a save or reset.
     */
    public static void generateConnectStatus(Context context, AccountInfo accountInfo) {
        synchronized (mConnectStatus) {
            mConnectStatus.DeviceID = FoPreference.getString("connect_status_device_id_key");
            if (null != accountInfo && !FoUtil.isEmptyString(accountInfo.AID)) {
                mConnectStatus.AID = accountInfo.AID;
            } else {
                mConnectStatus.AID = "";
            }

            mConnectStatus.VersionCode = FoUtil.getCurVersionCode(context);
            mConnectStatus.VersionName = FoUtil.getCurVersionName(context);
            mConnectStatus.Network = FoUtil.getNetworkName(context);
            // A null IMEI is stored as an empty string.
            mConnectStatus.MobileID = FoUtil.getIMEI(context) == null ? "" : FoUtil.getIMEI(context);

            // Battery comes from the last level kept in preferences, not from a fresh reading.
            mConnectStatus.BatteryLevel = FoPreference.getInt("connect_status_battery_level_key");
        }
    }

    /**
     * Stores the shared session only when both a connect and a disconnect time are set. It then
     * resets the session and, if a network is connected, queues uploadConnectStatus.
     */
    public static void saveConnectStatus(Context context) {
        synchronized (mConnectStatus) {
            // A session missing either time, such as one just reset, is neither stored nor reset,
            // so its fields carry over to the next attempt.
            if (null != mConnectStatus && 0 != mConnectStatus.DisconnectTime && 0 != mConnectStatus.ConnectTime) {
                mConnectStatus.AddTime = System.currentTimeMillis();
                String preListStr = FoPreference.getString("connect_status_key");
                String jsonStr = "";
                if (!FoUtil.isEmptyString(preListStr)) {
                    //read record from local, add to current, then save to local.
                    Gson gson = new Gson();
                    ArrayList<ConnectStatus> connectStatusList;
                    connectStatusList = gson.fromJson(preListStr, new TypeToken<ArrayList<ConnectStatus>>() {}.getType());
                    if (connectStatusList != null && connectStatusList.size() > 0) {
                        // The live object is added and serialized before the reset below, so the
                        // stored JSON holds the filled values.
                        connectStatusList.add(mConnectStatus);
                        try {
                            jsonStr = gson.toJson(connectStatusList);
                            if (!FoUtil.isEmptyString(jsonStr)) {
                                FoPreference.putString("connect_status_key", jsonStr);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    ArrayList<ConnectStatus> connectStatusList = new ArrayList<ConnectStatus>();
                    connectStatusList.add(mConnectStatus);
                    Gson gson = new Gson();
                    jsonStr = gson.toJson(connectStatusList);
                    if (!FoUtil.isEmptyString(jsonStr)) {
                        FoPreference.putString("connect_status_key", jsonStr);
                    }
                }
                // Reset zeroes both times, so a second save without a new connect and disconnect
                // stores nothing.
                mConnectStatus.reset();
                if (FoUtil.isNetworkConnected(context)) {
                    // The upload is posted to the main looper to run on the main thread rather
                    // than inside this synchronized block.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            uploadConnectStatus();
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds a key press record stamped with the current time; nothing is stored until it is
     * passed to saveKeyPress.
     */
    public static KeyPressInfo generateKeyPress(Context context, AccountInfo accountInfo, byte keyCode, byte actionCode, String appName) {
        KeyPressInfo keyPressInfo = new KeyPressInfo();
        keyPressInfo.DeviceID = FoPreference.getString("connect_status_device_id_key");
        if (null != accountInfo && !FoUtil.isEmptyString(accountInfo.AID)) {
            keyPressInfo.AID = accountInfo.AID;
        } else {
            keyPressInfo.AID = "";
        }
        keyPressInfo.KeyCode = keyCode;
        keyPressInfo.ActionCode = actionCode;
        keyPressInfo.KeyName = "";
        keyPressInfo.ActionName = "";
        keyPressInfo.AppName = appName;
        keyPressInfo.PressTime = System.currentTimeMillis();
        // For key code 8, a stored "start" point supplies longitude and latitude with CoordType 2;
        // otherwise both stay 0.
        if (keyCode == 8) {
            String startPoi = FoPreference.getString("start");
            if (!FoUtil.isEmptyString(startPoi)) {
                Address startAddress;
                startAddress = Address.getPoiAddress(startPoi);
                keyPressInfo.Longitude = startAddress.getLongitude();
                keyPressInfo.Latitude = startAddress.getLatitude();
                keyPressInfo.CoordType = 2;
            }
        }
        //"Result":true,
        keyPressInfo.Result = "true";
        keyPressInfo.VersionCode = FoUtil.getCurVersionCode(context);
        keyPressInfo.MobileID = FoUtil.getIMEI(context) == null ? "" : FoUtil.getIMEI(context);
        return keyPressInfo;
    }

    /**
     * Appends one key press to the JSON array under "key_press_key", creating the array when
     * nothing is stored; null input is ignored.
     */
    public static void saveKeyPress(KeyPressInfo keyPressInfo) {
        if (null != keyPressInfo) {
            String preListStr = FoPreference.getString("key_press_key");
            String jsonStr = "";
            if (!FoUtil.isEmptyString(preListStr)) {
                //read record from local, add to current, then save to local.
                Gson gson = new Gson();
                ArrayList<KeyPressInfo> keyPressInfoList;
                keyPressInfoList = gson.fromJson(preListStr, new TypeToken<ArrayList<KeyPressInfo>>() {}.getType());
                if (keyPressInfoList != null && keyPressInfoList.size() > 0) {
                    keyPressInfoList.add(keyPressInfo);
                    try {
                        jsonStr = gson.toJson(keyPressInfoList);
                        if (!FoUtil.isEmptyString(jsonStr)) {
                            FoPreference.putString("key_press_key", jsonStr);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                ArrayList<KeyPressInfo> keyPressInfoList = new ArrayList<KeyPressInfo>();
                keyPressInfoList.add(keyPressInfo);
                Gson gson = new Gson();
                jsonStr = gson.toJson(keyPressInfoList);
                if (!FoUtil.isEmptyString(jsonStr)) {
                    FoPreference.putString("key_press_key", jsonStr);
                }
            }
        }
    }

    /**
     * Posts every stored session in one request. The posted sessions are removed from the stored
     * list only by a reply with ErrCode 9.
     */
    public static void uploadConnectStatus() {
        String jsonStr = FoPreference.getString("connect_status_key");
        if (!FoUtil.isEmptyString(jsonStr)) {
            Gson gson = new Gson();
            ArrayList<ConnectStatus> connectStatusList = gson.fromJson(jsonStr, new TypeToken<ArrayList<ConnectStatus>>() {}.getType());
            if (connectStatusList != null && connectStatusList.size() > 0) {
                // Count fixed at post time; sessions saved while the request is out sit after
                // these in the array and survive the trim.
                final int sentCount = connectStatusList.size();
                HttpRequestComplete httpRequestComplete = new HttpRequestComplete() {
                    @Override
                    public void onComplete(HttpAsyncResponse response) {
                        if (response.isSuccess()) {
                            synchronized (DeviceStatusSync.class) {
                                // Set and used under the same class lock as the other replies, so
                                // removeSentRecords reads this post's count and not another's.
                                mSentCount = sentCount;
                                uploadFeedback(response.getValue(), FUNC_CODE_CONNECT);
                            }
                        }
                    }
                };
                FoHttpRequest.doHttpPost("/mapi/device/connection/status/save/", connectStatusList.toArray(), httpRequestComplete);
            }
        }
    }

    /**
     * Posts every stored key press in one request. The posted key presses are removed from the
     * stored list only by a reply with ErrCode 9.
     */
    public static void uploadPressInfo() {
        Log.d(TAG, "uploadPressInfo");
        String jsonStr = FoPreference.getString("key_press_key");
        if (!FoUtil.isEmptyString(jsonStr)) {
            Gson gson = new Gson();
            ArrayList<KeyPressInfo> keyPressInfoList = gson.fromJson(jsonStr, new TypeToken<ArrayList<KeyPressInfo>>() {}.getType());
            if (keyPressInfoList != null && keyPressInfoList.size() > 0) {
                // Captured for the reply, so only these key presses are trimmed even if
                // saveKeyPress appends more before it arrives.
                final int sentCount = keyPressInfoList.size();
                HttpRequestComplete httpRequestComplete = new HttpRequestComplete() {
                    @Override
                    public void onComplete(HttpAsyncResponse response) {
                        Log.d(TAG, "uploadPressInfo onComplete response.isSuccess() " + response.isSuccess());
                        if (response.isSuccess()) {
                            synchronized (DeviceStatusSync.class) {
                                mSentCount = sentCount;
                                uploadFeedback(response.getValue(), FUNC_CODE_PRESS);
                            }
                        }
                    }
                };
                Log.d(TAG, "uploadPressInfo doHttpPost");
                FoHttpRequest.doHttpPost("/mapi/device/keypressinfo/save/", keyPressInfoList.toArray(), httpRequestComplete);
            }
        }
    }

    /**
     * Parses the reply body as UploadResult. ErrCode 9 removes the sent records for funcCode, any
     * other code only logs Info, and a parse exception is printed.
     */
    private static void uploadFeedback(String value, int funcCode) {
        // An empty body is only logged; parsing still runs, and Gson returns null for it, which
        // the null check below reports.
        if (null == value || value.length() < 1) {
            Log.d(TAG, "uploadFeedback: value is null");
        }
        Log.d(TAG, "[ijiazu_debug1]uploadFeedback: value " + value);
        try {
            Gson gson = new Gson();
            UploadResult uploadResult = gson.fromJson(value,
                    UploadResult.class);
            if (null == uploadResult) {
                Log.d(TAG, "uploadFeedback: feedback is null");
            } else if (9 != uploadResult.ErrCode) {
                if (null != uploadResult.Info) {
                    Log.d(TAG, "uploadFeedback: feedback.Info " + uploadResult.Info);
                }
            } else {
                // 9: saved, local records can be dropped
                removeRecord(funcCode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the sent records from the stored list for the given function code. Unknown codes do
     * nothing.
     */
    private static void removeRecord(int funcCode) {
        switch (funcCode) {
            case FUNC_CODE_CONNECT:
                removeSentRecords("connect_status_key");
                break;
            case FUNC_CODE_PRESS:
                removeSentRecords("key_press_key");
                break;
            case FUNC_CODE_VOICE:
                removeSentRecords("voice_key");
                break;
            default:
                break;
        }
    }

    /**
     * Drops the first mSentCount records under the key and keeps any appended after the post.
     */
    private static void removeSentRecords(String key) {
        String jsonStr = FoPreference.getString(key);
        if (FoUtil.isEmptyString(jsonStr)) {
            return;
        }
        // Trims by position on the raw JSON elements, so kept records are rewritten exactly as
        // stored, without mapping them back to a class.
        JsonArray stored = new JsonParser().parse(jsonStr).getAsJsonArray();
        // Example: with 12 stored and mSentCount 10, elements 10 and 11 are kept; with 10 or fewer
        // stored, the key is removed entirely.
        if (stored.size() <= mSentCount) {
            FoPreference.removeString(key);
            return;
        }
        JsonArray rest = new JsonArray();
        for (int i = mSentCount; i < stored.size(); i++) {
            rest.add(stored.get(i));
        }
        FoPreference.putString(key, rest.toString());
    }
}
