/*
 * Records microphone audio as AMR-NB into one file at a fixed path, through a lazily created
 * singleton. startRecordAndFile creates the MediaRecorder if none exists, which deletes any
 * earlier file at that path, then prepares and starts it and returns a status code.
 * stopRecordAndFile stops and releases the recorder, clears the recording flag and returns the
 * file path only when the recording lasted over one second. getVolume samples the current
 * recorder's peak amplitude.
 */
package com.calviria.ijiazu.voice.recorder;

import android.media.MediaRecorder;
import android.util.Log;

import com.calviria.ijiazu.speech.util.SpeechUtils;

import java.io.File;

public class VoiceRecorder {

    private static VoiceRecorder mInstance;
    private MediaRecorder mMediaRecorder;
    private boolean isRecord = false;
    private long beginRecordTime = -1;
    private static String TAG = "[wechat_debug]" + VoiceRecorder.class.getSimpleName();

    private VoiceRecorder() {
    }

    public static synchronized VoiceRecorder getInstance() {
        if(mInstance == null){
            mInstance = new VoiceRecorder();
        }
        return mInstance;
    }

    /**
     * Returns 1000 when started, 1001 when the storage check fails, 1002 when already recording,
     * and 1003 when prepare or start throws.
     */
    public int startRecordAndFile() {
        Log.e(TAG,"startRecordAndFile");
        if (AudioFileFunc.isSdcardExit()) {
            if(isRecord){
                return 1002;
            }
            if(mMediaRecorder == null){
                createMediaRecord();
            }
            try {
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                beginRecordTime = System.currentTimeMillis();
                isRecord = true;
                return 1000;
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    mMediaRecorder.release();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // 已释放的录音器不能再用，下次重新创建
                mMediaRecorder = null;
                return 1003;
            }
        }else{
            return 1001;//初始化失败
        }

    }

    public int getVolume(){
        int amplitude=0;
        try {
            if(mMediaRecorder!=null) {
                //getMaxAmplitude返回的数据范围是0-32768
                amplitude = mMediaRecorder.getMaxAmplitude();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //换算成0-100之间
        return amplitude*100/32768+1;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public String stopRecordAndFile() {
        Log.e(TAG,"stopRecordAndFile");

        return close();
    }

    /**
     * Reads the size of the same fixed AMR path used for recording.
     */
    public long getRecordFileSize() {
        String amrFilePath = AudioFileFunc.getAMRFilePath();
        long fileSize = AudioFileFunc.getFileSize(amrFilePath);
        return fileSize;
    }

    @SuppressWarnings("deprecation")
    private void createMediaRecord(){
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//从麦克风源进行录音
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//设置输出格式
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//设置编码格式

        String amrFilePath = AudioFileFunc.getAMRFilePath();

        File file = new File(amrFilePath);
        // Deleting the old file keeps the new recording from mixing with data left from a previous
        // one.
        if(file.exists()){
            file.delete();
        }else{
            SpeechUtils.printLog(TAG," file not exist..");
        }
        mMediaRecorder.setOutputFile(amrFilePath);
    }

    @SuppressWarnings("unused")
    private String close() {
        String recordedFile = null;
        if (mMediaRecorder != null) {
            System.out.println("stopRecord");
            long currTime = System.currentTimeMillis();
            long recordTime = currTime - beginRecordTime;
            try{
                // stop may throw, for example when little audio was captured; the exception is
                // swallowed so release still runs.
                mMediaRecorder.stop();
                SpeechUtils.printLog(TAG,"record Time : "+recordTime);

            }catch (Exception e){
            }
            try {
                mMediaRecorder.release();
            } catch (Exception e) {
            }

            // Clearing the reference makes the next start build a new recorder, because a released
            // one cannot be reused.
            mMediaRecorder = null;
            isRecord = false;

            // 录音不足1秒时不返回文件
            if (recordTime > 1000L) {
                recordedFile = AudioFileFunc.getAMRFilePath();
            }
        }
        return recordedFile;
    }



}
