/*
 * Starts recording a reply, 200 ms after startRecordingForUser posts this task, and arms a
 * repeating RecordTimeoutTask.
 */
package com.calviria.ijiazu.wechat.cache;

import java.util.Timer;

import com.calviria.ijiazu.voice.VoiceRecorder;

class RecordStartTask implements Runnable {
	final WechatReplyController controller;
	final String userId;
	RecordStartTask(WechatReplyController controller, String userId)
	{
		this.controller = controller;
		this.userId = userId;
	}
	@Override
	public void run() {
		VoiceRecorder.getInstance().startRecordAndFile();
		// Resetting the silence clock here makes onRecordLevel measure quiet time from the start
		// of recording.
		controller.lastCheckTime = System.currentTimeMillis();
		controller.timerTask = new RecordTimeoutTask(this);
		controller.timer = new Timer();
		controller.recordStartTime = System.currentTimeMillis();
		controller.timer.schedule(controller.timerTask, 100, 200);
	}
}
