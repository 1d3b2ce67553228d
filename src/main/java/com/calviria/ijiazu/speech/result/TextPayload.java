/*
 * Text result with kind 17 and service 4; text and index are public fields, and index is 0 unless
 * assigned.
 */
package com.calviria.ijiazu.speech.result;

public class TextPayload extends SpeechResult{
    public String text;
    public int index;
    
    public TextPayload(){
        super();
        this.kind = 17;
        this.service = 4;
    }

    public TextPayload(String text){
        super();
        this.text = text;
        this.kind = 17;
        this.service = 4;
    }

}
