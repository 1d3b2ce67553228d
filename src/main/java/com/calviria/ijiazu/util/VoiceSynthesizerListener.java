/*
 * Speech-synthesis listener whose callbacks only write a fixed log line naming the callback under
 * one shared tag. They change no state and ignore the synthesizer, progress values, error codes
 * and audio data passed in.
 */
package com.calviria.ijiazu.util;

import android.content.Context;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.calviria.ijiazu.speech.util.SpeechUtils;

public class VoiceSynthesizerListener implements SpeechSynthesizerListener
{

    private Context context = null;

    public VoiceSynthesizerListener(Context context)
    {
        this.context = context;
    }

    /**
     * The progress value is not logged, so this line repeats for each buffer update the
     * synthesizer reports.
     */
    @Override
    public void onBufferProgressChanged(SpeechSynthesizer synthesizer, int progress)
    {
        SpeechUtils.log("[voice_control]VoiceSpeechSynthesizerListener", ">>>onBufferProgressChanged");
    }

    @Override
    public void onCancel(SpeechSynthesizer synthesizer)
    {
        SpeechUtils.log("[voice_control]VoiceSpeechSynthesizerListener", ">>>onCancel");

    }

    /**
     * Logs without the error code, so different failures look identical in the log.
     */
    @Override
    public void onError(SpeechSynthesizer synthesizer, int error)
    {
        SpeechUtils.log("[voice_control]VoiceSpeechSynthesizerListener", ">>>onError");

    }

    /**
     * The audio bytes and the isLast flag go unused; each arriving chunk produces only this log
     * line.
     */
    @Override
    public void onNewDataArrive(SpeechSynthesizer synthesizer, byte[] data,
        boolean isLast)
    {
        SpeechUtils.log("[voice_control]VoiceSpeechSynthesizerListener", ">>>onNewDataArrive");

    }

    @Override
    public void onSpeechFinish(SpeechSynthesizer synthesizer)
    {
        SpeechUtils.log("[voice_control]VoiceSpeechSynthesizerListener", ">>>onSpeechFinish");

    }

    @Override
    public void onSpeechPause(SpeechSynthesizer synthesizer)
    {
        SpeechUtils.log("[voice_control]VoiceSpeechSynthesizerListener", ">>>onSpeechPause");

    }

    /**
     * As with buffer progress, the value is dropped and only the callback name is logged.
     */
    @Override
    public void onSpeechProgressChanged(SpeechSynthesizer synthesizer, int progress)
    {
        SpeechUtils.log("[voice_control]VoiceSpeechSynthesizerListener", ">>>onSpeechProgressChanged");

    }

    @Override
    public void onSpeechResume(SpeechSynthesizer synthesizer)
    {
        SpeechUtils.log("[voice_control]VoiceSpeechSynthesizerListener", ">>>onSpeechResume");

    }

    @Override
    public void onSpeechStart(SpeechSynthesizer synthesizer)
    {
        SpeechUtils.log("[voice_control]VoiceSpeechSynthesizerListener", ">>>onSpeechStart");

    }

    @Override
    public void onStartWorking(SpeechSynthesizer synthesizer)
    {
        SpeechUtils.log("[voice_control]VoiceSpeechSynthesizerListener", ">>>onStartWorking");
    }

    @Override
    public void onSynthesizeFinish(SpeechSynthesizer synthesizer)
    {
        SpeechUtils.log("[voice_control]VoiceSpeechSynthesizerListener", ">>>onSynthesizeFinish");

    }

}
