/*
 * Records microphone audio to the single path from RouteCache.getRecordFilePath.
 * startRecordAndFile creates the recorder on demand and starts it, returning a status code;
 * stopRecordAndFile stops and releases it and returns that path only for clips longer than one
 * second, else null; getVolumeLevel polls amplitude in between.
 */
package com.calviria.ijiazu.voice;

import android.media.MediaRecorder;
import android.util.Log;

import com.calviria.ijiazu.speech.log.SpeechUtils;

import java.io.File;

/**
 * Singleton wrapper around MediaRecorder for recording voice clips to a file.
 */
public class VoiceRecorder {
	private static VoiceRecorder instance;
	private static String tag = "[wechat_debug]VoiceRecorder";
	/**
	 * Set only after start succeeds and cleared in stopRecord; blocks a second start.
	 */
	private boolean isRecording = false;
	/**
	 * Time start succeeded, in milliseconds; stopRecord subtracts it to get the clip length.
	 */
	private long startTime = -1;
	private MediaRecorder recorder;

	private VoiceRecorder() {
	}

	public static synchronized VoiceRecorder getInstance() {
		if (instance == null)
			instance = new VoiceRecorder();
		return instance;
	}

	/**
	 * Builds a new AMR narrow-band microphone recorder and deletes any earlier file at the record
	 * path before pointing output there.
	 */
	private void initRecorder() {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		String recorderPath = RouteCache.getRecordFilePath();
		File f = new File(recorderPath);
		if (f.exists()) {
			f.delete();
		} else {
			SpeechUtils.log(tag, " file not exist..");
		}
		recorder.setOutputFile(recorderPath);
	}

	private String stopRecord() {
		if (recorder != null) {
			String filePath = null;
			System.out.println("stopRecord");
			long endTime = System.currentTimeMillis();
			long recordTime = endTime - startTime;
			try {
				// Failures of stop and release are ignored so the recorder is dropped and the
				// state reset in every case.
				recorder.stop();
				SpeechUtils.log(tag, "record Time : " + recordTime);
			} catch (Exception e) {
			}

			try {
				recorder.release();
			} catch (Exception e) {
			}

			recorder = null;
			isRecording = false;
			// recordings of one second or less yield no file
			if (recordTime > 1000)
				filePath = RouteCache.getRecordFilePath();
			return filePath;
		}
		return null;
	}

	public int startRecordAndFile() {
		Log.e(tag, "startRecordAndFile");
		// Status codes: 1001 when RouteCache disallows recording, 1002 when already recording,
		// 1003 when prepare or start throws (the recorder is released and dropped), 1000 on
		// success.
		if (RouteCache.isRecordingAllowed()) {
			if (isRecording) {
				return 1002;
			}
			if (recorder == null)
				initRecorder();
			try {
				recorder.prepare();
				recorder.start();
				startTime = System.currentTimeMillis();
				isRecording = true;
				return 1000;
			} catch (Exception e) {
				e.printStackTrace();
				try {
					recorder.release();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				recorder = null;
				return 1003;
			}
		}
		return 1001;
	}

	public int getVolumeLevel() {
		int vl = 0;
		try {
			if (recorder != null) {
				vl = recorder.getMaxAmplitude();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Scales getMaxAmplitude (0 to 32767) to 1..100: 0 gives 1, 16384 gives 51, 32767 gives
		// 100.
		vl = vl * 100 / 32768 + 1;
		return vl;
	}

	public boolean isRecording() {
		return isRecording;
	}

	public String stopRecordAndFile() {
		Log.e(tag, "stopRecordAndFile");
		return stopRecord();
	}

}
