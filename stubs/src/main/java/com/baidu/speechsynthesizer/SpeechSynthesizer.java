// Stand-in for the old Baidu TTS engine class (com.baidu.speechsynthesizer.SpeechSynthesizer): the app
// only names it as the source argument of SpeechSynthesizerListener callbacks.
package com.baidu.speechsynthesizer;

public class SpeechSynthesizer {
}
