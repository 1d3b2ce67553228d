/*
 * Wraps one voice content string in a single public field.
 */
package com.calviria.ijiazu.icloud.data;

public class VoiceSentenceInfos {
    public String VoiceContent;
}
