/*
 * Receives the Baidu SpeechSynthesizer callbacks and only writes a log line tagged with TAG for
 * each one. No callback touches the synthesizer, its audio data or the stored Context, so
 * registering this listener changes nothing about synthesis or playback. It is useful for tracing
 * the order in which the engine reports start, progress, finish, cancel and error events.
 */
package com.calviria.ijiazu.util;

import android.content.Context;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.calviria.ijiazu.speech.util.SpeechUtils;

public class VoiceSpeechSynthesizerListener implements SpeechSynthesizerListener {
    
    private static final String TAG = "[voice_control]VoiceSpeechSynthesizerListener";
    /**
     * Set once by the constructor; none of the callbacks shown reads it.
     */
    private Context context = null;
    
    public VoiceSpeechSynthesizerListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStartWorking(SpeechSynthesizer speechSynthesizer) {
        SpeechUtils.printLog(TAG, ">>>onStartWorking");
        
    }

    @Override
    public void onSpeechStart(SpeechSynthesizer speechSynthesizer) {
        SpeechUtils.printLog(TAG, ">>>onSpeechStart");
    }

    @Override
    public void onNewDataArrive(SpeechSynthesizer speechSynthesizer, byte[] bytes, boolean isLast) {
        SpeechUtils.printLog(TAG, ">>>onNewDataArrive");
        
    }

    @Override
    public void onBufferProgressChanged(SpeechSynthesizer speechSynthesizer, int i) {
        SpeechUtils.printLog(TAG, ">>>onBufferProgressChanged");
        
    }

    @Override
    public void onSpeechProgressChanged(SpeechSynthesizer speechSynthesizer, int i) {
        SpeechUtils.printLog(TAG, ">>>onSpeechProgressChanged");
        
    }

    @Override
    public void onSpeechPause(SpeechSynthesizer speechSynthesizer) {
        SpeechUtils.printLog(TAG, ">>>onSpeechPause");
        
    }

    @Override
    public void onSpeechResume(SpeechSynthesizer speechSynthesizer) {
        SpeechUtils.printLog(TAG, ">>>onSpeechResume");
        
    }

    @Override
    public void onCancel(SpeechSynthesizer speechSynthesizer) {
        SpeechUtils.printLog(TAG, ">>>onCancel");
        
    }

    @Override
    public void onSpeechFinish(SpeechSynthesizer speechSynthesizer) {
        SpeechUtils.printLog(TAG, ">>>onSpeechFinish");
    }

    @Override
    public void onSynthesizeFinish(SpeechSynthesizer speechSynthesizer) {
        SpeechUtils.printLog(TAG, ">>>onSynthesizeFinish");
    }

    @Override
    public void onError(SpeechSynthesizer speechSynthesizer, int i) {
        SpeechUtils.printLog(TAG, ">>>onError");
        
    }

}
