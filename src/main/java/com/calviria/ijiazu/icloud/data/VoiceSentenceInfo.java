/*
 * Holds a voice sentence with account, phone, content, analysis and record time. toString lists
 * every field for logging and quotes the string fields.
 */
package com.calviria.ijiazu.icloud.data;

public class VoiceSentenceInfo {

    public String AID;
    public String Mobile;
    public String Content;
    public String Analyze;
    public long AddTime;

    @Override
    public String toString() {
        return "VoiceSentenceInfo{" +
                "AID='" + AID + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Content='" + Content + '\'' +
                ", Analyze='" + Analyze + '\'' +
                ", AddTime=" + AddTime +
                '}';
    }
}
