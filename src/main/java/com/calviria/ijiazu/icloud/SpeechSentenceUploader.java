/*
 * Turns a recognized speech result into a SpeechSentenceInfo record and passes it to
 * DeviceStatusSync.addSpeechRecord with the app context. The static uploadSpeechSentence first
 * copies the fields every result has. It then uses the result's kind to pick a subclass cast and
 * copy that kind's extra fields. Any exception during the cast or the copying is printed, and the
 * record is dropped.
 */
package com.calviria.ijiazu.icloud;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.icloud.data.DeviceStatusSync;
import com.calviria.ijiazu.icloud.data.SpeechSentenceInfo;
import com.calviria.ijiazu.speech.result.AnswerResult;
import com.calviria.ijiazu.speech.result.AppNameResult;
import com.calviria.ijiazu.speech.result.ContactResult;
import com.calviria.ijiazu.speech.result.MusicSearchRequest;
import com.calviria.ijiazu.speech.result.OperationResult;
import com.calviria.ijiazu.speech.result.PoiSearchRequest;
import com.calviria.ijiazu.speech.result.SpeechResult;

import java.util.Iterator;
import java.util.List;

public class SpeechSentenceUploader {
    private static String LOG_TAG = "SpeechInfoSync";


    /**
     * A null result does nothing. Kinds other than 11 to 16 are still recorded, with only the
     * common fields set.
     */
    public static void uploadSpeechSentence(SpeechResult result) {
        SpeechSentenceInfo info = null;
        if (result != null) {
            int resultKind = result.getKind();
            // Only code type, kind, engine type and the two text fields are filled here; every
            // kind-specific field starts as null and is set by the switch below.
            info = new SpeechSentenceInfo(null, null, result.getCodeType(),
                    result.getKind(), result.getEngineType(),
                    result.getMscText(), result.getUscText(), null, null,
                    null, null, null, null, null, null, null, null, null,
                    null, null);
            try {
                switch (resultKind) {
                    case 11:
                        // If the kind does not match the object's runtime class, this cast throws
                        // ClassCastException, which the catch below prints, so nothing is
                        // recorded.
                        ContactResult contactResult = (ContactResult) result;
                        info.KeyName = contactResult.getKeyname();
                        if (contactResult.getNameCode() != null) {
                            // Each key overwrites KeyName, so after the loop it holds the last key
                            // iterated. PhoneNumber holds the first entry of the last key whose
                            // list is non-null. With an empty map, KeyName keeps the value from
                            // getKeyname.
                            Iterator<String> it0 = contactResult.getNameCode()
                                    .keySet().iterator();
                            while (it0.hasNext()) {
                                info.KeyName = it0.next();
                                if (contactResult.getNameCode().get(info.KeyName) != null) {
                                    info.PhoneNumber = (String) ((List) contactResult
                                            .getNameCode().get(info.KeyName))
                                            .get(0);
                                }
                            }
                        }
                        break;
                    case 12:
                        PoiSearchRequest poiSearchRequest = (PoiSearchRequest) result;
                        info.City = poiSearchRequest.getCity();
                        info.Poi = poiSearchRequest.getPoi();
                        break;
                    case 13:
                        MusicSearchRequest musicSearchRequest = (MusicSearchRequest) result;
                        info.Genre = musicSearchRequest.getGenre();
                        info.Song = musicSearchRequest.getSong();
                        info.Artist = musicSearchRequest.getArtist();
                        info.Album = musicSearchRequest.getAlbum();
                        info.Keywords = musicSearchRequest.getKeywords();
                        break;
                    case 16:
                        OperationResult opr = (OperationResult) result;
                        // name() stores the enum constant's name as text; a null operation throws
                        // here and the record is skipped.
                        info.Order = opr.getOperation().name();
                        break;
                    case 14:
                        AnswerResult answerResult = (AnswerResult) result;
                        info.Answer = answerResult.getAnswer();
                        break;
                    case 15:
                        AppNameResult appResult = (AppNameResult) result;
                        info.AppName = appResult.getAppName();
                        break;
                }
                if (info == null) {
                    return;
                }
                DeviceStatusSync.addSpeechRecord(IjiazuApp.getContext(), info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
