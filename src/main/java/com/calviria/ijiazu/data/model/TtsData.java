/*
 * Empty intermediate type that groups the TTS presets under SpeechData.
 */
package com.calviria.ijiazu.data.model;

public class TtsData extends SpeechData {
}
