/*
 * Adds nothing to VoiceData; the shared parent of the TTS and Weixin data.
 */
package com.calviria.ijiazu.data.model;

public class SpeechData extends VoiceData {
}
