/*
 * Static helpers for the WeChat feature: a foreground-activity check, pushes to the shared
 * VoiceManager that cancel playback or speak an offline notice, one-shot MediaPlayer playback, AMR
 * voice-file duration estimates, app-wide broadcasts, and a persisted counter that limits a
 * playback-finished prompt. The voice helpers only queue data objects on VoiceManager. The counter
 * keeps its count in a Record database entry, plus a static flag that, once false, stays false for
 * the life of the process.
 */
package com.calviria.ijiazu.wechat.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.InfBaseDB;
import com.calviria.ijiazu.db.entity.Record;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class WechatUtil {

    private static final String TAG = "WechatUtil";

    public static int currentFullMsgTime = 0;
    public static final int FullMsgPlayNumber = 3;
    public static long currentFullMSGPlayTime = -1;
    public static final long TimeInterval = 1000 * 60;

    /**
     * Compares only the top activity of the most recent task, and matches by substring, so the
     * className "WechatActivity" matches "com.x.WechatActivityNew". A null context, an empty name,
     * no task info or any exception gives false.
     */
    public static boolean isForeground(Context context, String className) {
        boolean isForeground = false;
        if (context == null || FoUtil.isEmptyString(className)) {
            return false;
        }

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                ComponentName cpn = list.get(0).topActivity;
                FoUtil.printLog(cpn.getClassName() + ">>>>>>>>>>>>>>>>+++++++++++++++++++++++++++++++++");
                FoUtil.printLog(className + ">>>>>>>>>>>>>>>>+++++++++++++++++++++++++++++++++");
                if (cpn.getClassName().indexOf(className) > -1) {
                    isForeground = true;
                    return isForeground;
                }
            }
        } catch (Exception e) {

        }

        return isForeground;
    }

    /**
     * Pushes a TTS cancel and then a REFRESH request to the voice manager, in that order, as two
     * separate queue items.
     */
    public static void cancelWeiXinPlay() {
        IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
        ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
        VoiceManagerTools.printLog("WechatUtil cancelWeiXinPlay():VoiceConstants.ActioinType.TTS_CANCEL");
        VoiceManagerTools.printLog("cancelWeiXinPlay");
        VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
        IjiazuVoiceData ijiazuVoiceData = new IjiazuVoiceData();
        VoiceManagerTools.printLog("cancelWeiXinPlay REFRESH:");
        ijiazuVoiceData.actionType = VoiceConstants.ActioinType.REFRESH;
        VoiceManager.getVoiceManager().pushData(ijiazuVoiceData);
    }

    /**
     * Returns true when connected. When offline it shows the string resource as a toast, also
     * speaks it through local TTS, and returns false, so callers need not tell the user again.
     */
    public static boolean checkNetWork(int stringID) {
        boolean hasNetWork = true;
        if (!FoUtil.isNetworkConnected(IjiazuApp.getContext())) {
            FoUtil.toast(IjiazuApp.getContext(), stringID);
            String msg = IjiazuApp.getContext().getResources().getString(stringID);
            IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
            VoiceManagerTools.printLog("JOKE消息:" + msg);
            ijiazuJokeTTSData.isLocalTTSPlay = true;
            ijiazuJokeTTSData.describe = msg;
            VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
            hasNetWork = false;
        }
        return hasNetWork;
    }

    /**
     * prepare() blocks until the file is ready, and its exceptions, like those of setDataSource,
     * reach the caller. On completion the player is released before the caller's listener runs, so
     * the listener receives an already released player and must not call methods on it.
     */
    static public void playSound(String accessSoundName, final MediaPlayer.OnCompletionListener listener) throws Exception {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(accessSoundName);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    /**
     * Walks the frames from byte 6 onward. The bits of each frame's first byte, shifted and masked
     * to 0..15, index packedSize, and pos advances by that size plus one for the byte itself; each
     * frame counts as 20 ms. Duration starts at -1 and is reset to (length - 6) / 650 only if a
     * read fails. For example, a 1606-byte file of 50 frames whose entry is 31 ends with pos ==
     * length, the read fails, duration = 1600 / 650 + 50 * 20 = 1002 ms, and the result is 2.
     */
    public static int getAmrDurationSeconds(File file) throws IOException {
        long duration = -1;
        int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
        RandomAccessFile randomAccessFile = null;
        int frameCount = 0; // 初始帧数
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();// 文件的长度
            int pos = 6; // 设置初始位置
            int packedPos = -1;

            /********************************************** 开始读文件 *********************************************/
            byte[] datas = new byte[1]; // 初始数据值
            while (pos <= length) { // 直到读完文件
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                packedPos = (datas[0] >> 3) & 0x0F; // 底部分析最终的读点

                pos += packedSize[packedPos] + 1;
                frameCount++;
            }

            /*************************************************************************************************/
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        duration += frameCount * 20;// 帧数*20
        // Gives integer seconds plus one, so 999 ms gives 1 and exactly 1000 ms gives 2.
        return (int) (duration / 1000) + 1;
    }

    /**
     * 获得录音文件的时间长
     */
    public static long getAmrDuration(File file) throws IOException {
        long duration = -1;
        int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
        RandomAccessFile randomAccessFile = null;
        int frameCount = 0; // 初始帧数
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();// 文件的长度
            int pos = 6; // 设置初始位置
            int packedPos = -1;

            /********************************************** 开始读文件 *********************************************/
            byte[] datas = new byte[1]; // 初始数据值
            while (pos <= length) { // 直到读完文件
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                packedPos = (datas[0] >> 3) & 0x0F; // 底部分析最终的读点

                pos += packedSize[packedPos] + 1;
                frameCount++;
            }

            /*************************************************************************************************/
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        duration += frameCount * 20;// 帧数*20
        return duration;
    }

    public static void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        IjiazuApp.getInstance();
        IjiazuApp.getContext().sendBroadcast(intent);
    }

    /**
     * On a fresh store it returns true three times, writing 1, 2 and then 3 under the Record key.
     * The call that reads 3 sets the static flag to false and returns false, and later calls in
     * this process skip the database. A failed search leaves record null and writes 1 again, while
     * an unparsable value leaves index at 0, which is then bumped to 1. A failed addOrUpdate still
     * returns true.
     */
    public static boolean canAddWXBleReadFinishTTS() {
        if (canAddWXBleReadFinishTTS) {
            InfBaseDB mInfBaseDB = DBFactory.getDBTool(DBFactory.Record);
            int index = 0;
            Record record = null;
            List<Record> records = null;
            try {
                records = mInfBaseDB.search("WeiXin_Ble_PlayMSGFinish", null);
            } catch (Exception e1) {

                e1.printStackTrace();
            }

            if (records != null && records.size() > 0) {
                record = records.get(0);
                String value = record.getValue();
                try {
                    index = new Integer(value);
                    FoUtil.printLog("WechatUtil canAddWXBleReadFinishTTS  DB WeiXin_Ble_NewMSG:" + index);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            if (index < 3) {
                if (record == null) {
                    record = new Record();
                    record.setKey("WeiXin_Ble_PlayMSGFinish");
                    record.setValue(1 + "");
                    FoUtil.printLog("WechatUtil canAddWXBleReadFinishTTS new setValue:" + index);
                } else {
                    index++;
                    record.setValue(index + "");
                    FoUtil.printLog("WechatUtil canAddWXBleReadFinishTTS set setValue:" + index);
                }

                try {
                    long addorUpdate = mInfBaseDB.addOrUpdate(record);
                    FoUtil.printLog("WechatUtil canAddWXBleReadFinishTTS addOrUpdate:" + addorUpdate);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                canAddWXBleReadFinishTTS = false;// 不可以加
            }
        }
        return canAddWXBleReadFinishTTS;
    }

    /**
     * Checked by canAddWXBleReadFinishTTS before any database access; it starts true for each
     * process, and nothing here sets it back to true.
     */
    private static boolean canAddWXBleReadFinishTTS = true;

}
