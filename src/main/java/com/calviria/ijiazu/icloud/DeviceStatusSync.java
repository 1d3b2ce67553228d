/*
 * Queues device telemetry in preferences as JSON arrays and posts each queue to the server.
 * Connection data builds up in the single shared ConnectStatus: generateConnectStatus fills device
 * and account fields, setStatusTime stamps connect and disconnect times, and saveConnectStatus
 * appends the record to the connect_status_key queue and then resets it. Key presses are built per
 * event by generateKeyPress and appended to key_press_key by saveKeyPress, and uploadVoiceRecords
 * reads the voice_key queue. Each upload records its sent count in uploadedCounts before posting;
 * a reply with ErrCode 9 passed to handleUploadFeedback then cuts that many records from the front
 * of the matching queue.
 */
package com.calviria.ijiazu.icloud;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.icloud.data.ConnectStatus;
import com.calviria.ijiazu.icloud.data.KeyPressInfo;
import com.calviria.ijiazu.icloud.data.UploadResult;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.Address;
import com.calviria.ijiazu.util.CommonUtil;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.util.net.ApiClient;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 连接状态上传
 */
public class DeviceStatusSync {

    static final String TAG = DeviceStatusSync.class.getSimpleName();

    /**
     * The one in-progress connection record. Each method here that touches it locks on it, and
     * saveConnectStatus resets it after queuing so that the next connection starts from a reset
     * record.
     */
    private static ConnectStatus connectStatus = new ConnectStatus();

    /**
     * While true, uploadVoiceRecords neither reads nor posts anything. The field is
     * package-visible and no method in this class assigns it.
     */
    static boolean voiceUploadRunning = false;//whether voice uploading is running

    /**
     * Number of records sent by the last upload of each queue, indexed by dataType.
     */
    private static final int[] uploadedCounts = new int[3];

    /*
     * 生成手机键盘操作上传数据
     */
    public static KeyPressInfo generateKeyPress(Context context, AccountInfo accountInfo, byte keyCode, byte actionCode, String appName) {
        Log.d(TAG, "generateKeyPress");
        // A new record is built on every call, unlike the shared connection record. Nothing is
        // stored until the caller passes the record to saveKeyPress.
        KeyPressInfo keyPressInfo = new KeyPressInfo();
        keyPressInfo.DeviceID = PreferenceUtil.getString("connect_status_device_id_key");
        // A missing account or an empty AID becomes an empty string rather than null, so the field
        // still appears when Gson serializes the record, because Gson leaves out null fields by
        // default.
        if (null != accountInfo && !CommonUtil.isEmpty(accountInfo.AID)) {
            keyPressInfo.AID = accountInfo.AID;
        } else {
            keyPressInfo.AID = "";
        }

        keyPressInfo.KeyCode = keyCode;
        keyPressInfo.ActionCode = actionCode;
        // Both names are sent empty; only the numeric key and action codes carry the event.
        keyPressInfo.KeyName = "";
        keyPressInfo.ActionName = "";

        keyPressInfo.AppName = appName;

        keyPressInfo.PressTime = System.currentTimeMillis();

        // Only keyCode 8 attaches a position. The Address JSON stored under the preference key
        // "start" supplies longitude and latitude, and CoordType is set to 2. Every other code
        // leaves these three fields at their defaults.
        if(keyCode == 8) {
            String performanceJson =  PreferenceUtil.getString("start");
            if(!CommonUtil.isEmpty(performanceJson)){
                Address performInfo =Address.fromJson2(performanceJson);
                keyPressInfo.Longitude = performInfo.getLongitude();
                keyPressInfo.Latitude = performInfo.getLatitude();
                keyPressInfo.CoordType = 2;
            }
        }
        // Result is the string "true", not a boolean.
        keyPressInfo.Result = "true";
        keyPressInfo.VersionCode = CommonUtil.getVersionCode(context);

        // A null mobile id is stored as an empty string.
        keyPressInfo.MobileID = (CommonUtil.getMobileId(context) == null) ? "" : CommonUtil.getMobileId(context);

        return keyPressInfo;
    }


    public static void uploadVoiceRecords() {
        Log.d(TAG, "[ijiazu_debug1]uploadVoiceRecords");
        if (!voiceUploadRunning) {

            String temp = PreferenceUtil.getString("voice_key");
            if (!CommonUtil.isEmpty(temp)) {

                Type VoiceListType = new VoiceRecordListType().getType();
                // The whole stored array is parsed at once. Records appended after this read are
                // not counted, which lets removeUploaded later drop only the records that were
                // actually posted.
                ArrayList<?> listVoiceInfo = new Gson().fromJson(temp, VoiceListType);
                if (null != listVoiceInfo && listVoiceInfo.size() > 0) {
                    // Index 2 is the voice queue. The count must be stored before posting because
                    // removeUploaded trims exactly this many records. A second upload made before
                    // the first reply arrives overwrites the count.
                    uploadedCounts[2] = listVoiceInfo.size();
                    VoiceUploadCallback callback = new VoiceUploadCallback();
                    ApiClient.doHttpPost("/mapi/voice/sentence/save/", listVoiceInfo.toArray(), callback);
                }
            }

        }
    }

    /**
     * Maps dataType to its queue key: 0 is connection status, 1 is key presses and 2 is voice. Any
     * other value does nothing and leaves uploadedCounts unchanged.
     */
    private static void clearStoredData(int dataType) {
        switch (dataType) {
            case 0:
                removeUploaded("connect_status_key", dataType);
                break;
            case 1:
                removeUploaded("key_press_key", dataType);
                break;
            case 2:
                removeUploaded("voice_key", dataType);
                break;
            default:
                break;
        }

    }

    private static void removeUploaded(String key, int dataType) {
        // The count is read and zeroed first, so a repeated success reply for the same upload
        // finds a count of 0 and keeps every record still stored.
        int count = uploadedCounts[dataType];
        uploadedCounts[dataType] = 0;
        String temp = PreferenceUtil.getString(key);
        if (CommonUtil.isEmpty(temp)) {
            return;
        }
        // Example: 7 records are stored and count is 5, so five were posted and two were appended
        // since. Records at indices 5 and 6 are kept and written back. With 5 or fewer stored, the
        // key is removed entirely.
        JsonArray stored = new JsonParser().parse(temp).getAsJsonArray();
        if (stored.size() <= count) {
            PreferenceUtil.remove(key);
            return;
        }
        JsonArray rest = new JsonArray();
        for (int i = count; i < stored.size(); i++) {
            rest.add(stored.get(i));
        }
        PreferenceUtil.putString(key, new Gson().toJson(rest));
    }

    /*
     * 生成连接上报数据
     */
    public static void generateConnectStatus(Context context, AccountInfo accountInfo) {
        // Only device, account, version, network and battery fields are overwritten. The times set
        // by setStatusTime stay as they are, so this call may come before or after them.
        synchronized (connectStatus) {
            Log.d(TAG, "generateConnectStatus");
            connectStatus.DeviceID = PreferenceUtil.getString("connect_status_device_id_key");
            if (null != accountInfo && !CommonUtil.isEmpty(accountInfo.AID)) {
                connectStatus.AID = accountInfo.AID;
            } else {
                connectStatus.AID = "";
            }
            connectStatus.VersionCode = CommonUtil.getVersionCode(context);
            connectStatus.VersionName = CommonUtil.getVersionName(context);
            connectStatus.Network = CommonUtil.getNetworkType(context);
            connectStatus.MobileID = (CommonUtil.getMobileId(context) == null) ? "" : CommonUtil.getMobileId(context);
            // Battery level is the value last stored under connect_status_battery_level_key, not a
            // live reading.
            connectStatus.BatteryLevel = PreferenceUtil.getInt("connect_status_battery_level_key");
        }
    }

    /*
     * 保存手机键盘操作数据到本地
     */
    public static void saveKeyPress(KeyPressInfo keyPressInfo) {
        Log.d(TAG, "saveKeyPress");
        if (null != keyPressInfo) {
            String temp = PreferenceUtil.getString("key_press_key");
            // With an existing queue, the record is appended and the whole list is rewritten. With
            // no stored value, a one-element list is created.
            if (!CommonUtil.isEmpty(temp)) {
                Type UploadType = new KeyPressListType().getType();
                ArrayList<KeyPressInfo> listKeyPressInfo = new Gson().fromJson(temp, UploadType);
                if (null != listKeyPressInfo && listKeyPressInfo.size() > 0) {
                    listKeyPressInfo.add(keyPressInfo);
                    try {
                        String json = new Gson().toJson(listKeyPressInfo);
                        if (!CommonUtil.isEmpty(json)) {
                            PreferenceUtil.putString("key_press_key", json);
                        }
                    } catch (Exception e) {
                        // A serialization failure is only printed, and the stored queue stays as
                        // it was.
                        e.printStackTrace();
                    }
                }
            } else {
                ArrayList<KeyPressInfo> listKeyPressInfo = new ArrayList<KeyPressInfo>();
                listKeyPressInfo.add(keyPressInfo);
                String json = new Gson().toJson(listKeyPressInfo);

                if (!CommonUtil.isEmpty(json)) {
                    PreferenceUtil.putString("key_press_key", json);
                }
            }
        }
    }

    /*
     * 设置连接时间或断开连接时间
     */
    public static void setStatusTime(boolean start) {
        synchronized (connectStatus) {
            Log.d(TAG, "setStatusTime");
            // A start stamps ConnectTime only while it is still 0, so a start at t1 followed by
            // one at t2 keeps t1. A stop stamps DisconnectTime only after a start, and repeated
            // stops move it to the latest stop.
            if (start) {
                if (connectStatus.ConnectTime == 0) {
                    connectStatus.ConnectTime = System.currentTimeMillis();
                }
            } else {
                if (connectStatus.ConnectTime != 0) {
                    connectStatus.DisconnectTime = System.currentTimeMillis();
                }
            }
        }
    }

    /*
     * 清除连接数据
     */
    public static void clearStatus() {
        synchronized (connectStatus) {
            Log.d(TAG, "clearStatus");
            // Discards the current record without queuing it, unlike saveConnectStatus.
            connectStatus.reset();
        }
    }

    static void handleUploadFeedback(String feedback, int dataType) {
        // Empty feedback is only logged. Parsing still runs, and Gson returns null for null or
        // empty input, which the null check below catches.
        if (null == feedback || feedback.length() < 1) {
            Log.d(TAG, "uploadFeedback: value is null");
        }

        Log.d(TAG, "[ijiazu_debug1]uploadFeedback: value " + feedback);

        // Malformed JSON throws inside this try and is only printed, so the queue is left as it
        // is.
        try {
            Gson gson = new Gson();
            UploadResult uploadFeedback = gson.fromJson(feedback, UploadResult.class);
            if (null == uploadFeedback) {
                Log.d(TAG, "uploadFeedback: feedback is null");
            } else {
                // Only ErrCode 9 removes the uploaded records from the stored queue for dataType. Any other code keeps it,
                // so the next upload sends the same records again.
                switch (uploadFeedback.ErrCode) {
                    case 9:
                        clearStoredData(dataType);
                        break;
                    default:
                        if (null != uploadFeedback.Info) {
                            Log.d(TAG, "uploadFeedback: feedback.Info " + uploadFeedback.Info);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveConnectStatus() {
        synchronized (connectStatus) {
            Log.d(TAG, "saveConnectStatus");
            if (null != connectStatus) {
                // AddTime marks when the record was queued.
                connectStatus.AddTime = System.currentTimeMillis();
                String temp = PreferenceUtil.getString("connect_status_key");
                if (!CommonUtil.isEmpty(temp)) {

                    Type UploadType = new ConnectStatusListType().getType();
                    ArrayList<ConnectStatus> listConnectStatus = new Gson().fromJson(temp, UploadType);
                    if (null != listConnectStatus && listConnectStatus.size() > 0) {
                        // The shared object itself is added, but it is serialized before the
                        // reset() below, so the stored JSON keeps this connection's values.
                        listConnectStatus.add(connectStatus);
                        try {
                            String json = new Gson().toJson(listConnectStatus);
                            if (!CommonUtil.isEmpty(json)) {
                                PreferenceUtil.putString("connect_status_key", json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ArrayList<ConnectStatus> listConnectStatus = new ArrayList<ConnectStatus>();
                    listConnectStatus.add(connectStatus);
                    String json = new Gson().toJson(listConnectStatus);

                    if (!CommonUtil.isEmpty(json)) {
                        PreferenceUtil.putString("connect_status_key", json);
                    }
                }

                // The reset comes after the write, so the stored JSON holds this connection's
                // values and the shared object is ready for the next one.
                connectStatus.reset();
            }
        }
    }

    public static void uploadConnectStatus() {
        Log.d(TAG, "uploadConnectStatus");
        String temp = PreferenceUtil.getString("connect_status_key");
        if (!CommonUtil.isEmpty(temp)) {
            Type UploadType = new ConnectStatusUploadListType().getType();
            ArrayList<ConnectStatus> listConnectStatus = new Gson().fromJson(temp, UploadType);
            if (null != listConnectStatus && listConnectStatus.size() > 0) {
                // Index 0 is the connection queue; the count is set before posting so
                // removeUploaded trims exactly the posted records.
                uploadedCounts[0] = listConnectStatus.size();
                ConnectStatusUploadCallback callback = new ConnectStatusUploadCallback();
                Log.d(TAG, "uploadConnectStatus doHttpPost");
                ApiClient.doHttpPost("/mapi/device/connection/status/save/", listConnectStatus.toArray(), callback);
            }
        }
    }

    public static void uploadPressInfo() {
        Log.d(TAG, "uploadPressInfo");
        String temp = PreferenceUtil.getString("key_press_key");
        if (!CommonUtil.isEmpty(temp)) {
            Type UploadType = new KeyPressUploadListType().getType();
            ArrayList<KeyPressInfo> listPressInfo = new Gson().fromJson(temp, UploadType);
            if (null != listPressInfo && listPressInfo.size() > 0) {
                // Index 1 is the key-press queue; the count is set before posting so
                // removeUploaded trims exactly the posted records.
                uploadedCounts[1] = listPressInfo.size();
                KeyPressUploadCallback callback = new KeyPressUploadCallback();
                Log.d(TAG, "uploadPressInfo doHttpPost");
                ApiClient.doHttpPost("/mapi/device/keypressinfo/save/", listPressInfo.toArray(), callback);
            }
        }
    }
}
