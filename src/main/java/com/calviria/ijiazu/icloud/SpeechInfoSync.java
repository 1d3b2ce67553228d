/*
 * Turns one speech recognition result into a SpeechSentenceInfo record and hands it to
 * DeviceStatusSync.addSpeechRecord. Common fields come from the base result. The result type code
 * then selects a subclass whose specific fields are copied in. Any exception during that copying,
 * such as a cast that does not match the type code, is printed and the record is dropped rather
 * than stored.
 */
package com.calviria.ijiazu.icloud;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.icloud.data.DeviceStatusSync;
import com.calviria.ijiazu.icloud.data.SpeechSentenceInfo;
import com.calviria.ijiazu.speech.model.AddressInfo;
import com.calviria.ijiazu.speech.model.AnswerInfo;
import com.calviria.ijiazu.speech.model.AppInfo;
import com.calviria.ijiazu.speech.model.BaseSpeechResult;
import com.calviria.ijiazu.speech.model.ContactInfo;
import com.calviria.ijiazu.speech.model.IjiazuInfo;
import com.calviria.ijiazu.speech.model.MusicInfo;

import java.util.Iterator;

public class SpeechInfoSync {

    private static String TAG = "SpeechInfoSync";

    /**
     * A null result returns at once with nothing recorded.
     */
    public static void uploadSpeechSentence(BaseSpeechResult baseSpeechResult) {
        SpeechSentenceInfo speechSentenceInfo = null;
        int resultType;

        if (baseSpeechResult == null) {
            return;
        }

        resultType = baseSpeechResult.getResultType();

        // Only code type, result type, engine type and the two recognition texts are set by
        // position. All other fields start null and are filled per type below.
        speechSentenceInfo = new SpeechSentenceInfo(
                null,
                null,
                baseSpeechResult.getCodeType(),
                baseSpeechResult.getResultType(),
                baseSpeechResult.getEngineType(),
                baseSpeechResult.getMscText(),
                baseSpeechResult.getUscText(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null);

        try {
            // Each type code is cast to its matching subclass. Unknown codes, for example 10, keep
            // only the common fields and are still recorded.
            switch (resultType) {
                case 11: // 联系人
                    ContactInfo contactInfo = (ContactInfo) baseSpeechResult;
                    speechSentenceInfo.KeyName = contactInfo.getKeyname();
                    if (contactInfo.getNameCode() != null) {
                        // 取最后一个联系人名称及其第一个号码
                        Iterator<String> it = contactInfo.getNameCode().keySet().iterator();
                        while (it.hasNext()) {
                            speechSentenceInfo.KeyName = it.next();
                            if (contactInfo.getNameCode().get(speechSentenceInfo.KeyName) != null) {
                                speechSentenceInfo.PhoneNumber = (String) contactInfo.getNameCode()
                                        .get(speechSentenceInfo.KeyName).get(0);
                            }
                        }
                    }
                    break;
                case 12: // 地址
                    AddressInfo addressInfo = (AddressInfo) baseSpeechResult;
                    speechSentenceInfo.City = addressInfo.getCity();
                    speechSentenceInfo.Poi = addressInfo.getPoi();
                    break;
                case 13: // 音乐
                    MusicInfo musicInfo = (MusicInfo) baseSpeechResult;
                    speechSentenceInfo.Genre = musicInfo.getGenre();
                    speechSentenceInfo.Song = musicInfo.getSong();
                    speechSentenceInfo.Artist = musicInfo.getArtist();
                    speechSentenceInfo.Album = musicInfo.getAlbum();
                    speechSentenceInfo.Keywords = musicInfo.getKeywords();
                    break;
                case 14: // 回答
                    AnswerInfo answerInfo = (AnswerInfo) baseSpeechResult;
                    speechSentenceInfo.Answer = answerInfo.getAnswer();
                    break;
                case 15: // 应用
                    AppInfo appInfo = (AppInfo) baseSpeechResult;
                    speechSentenceInfo.AppName = appInfo.getAppName();
                    break;
                case 16: // 爱驾助指令
                    IjiazuInfo ijiazuInfo = (IjiazuInfo) baseSpeechResult;
                    // A null operation throws here, and the record is not stored.
                    speechSentenceInfo.Order = ijiazuInfo.getOperation().name();
                    break;
                default:
                    break;
            }
            if (speechSentenceInfo != null) {
                DeviceStatusSync.addSpeechRecord(IjiazuApp.getContext(), speechSentenceInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
