/*
 * Runs cloud speech understanding through the com.iflytek.cloud SDK as one process-wide instance.
 * onSpeechInit must run first: it builds the recognizer, the speech understander and the text
 * understander, initializes the USC understander with the same two listeners, and starts a contact
 * query whose result is uploaded as a lexicon. onSpeechStart begins voice understanding and
 * startUnderstandMscText begins typed-text understanding, and both results end in
 * analyzeMscResult, which parses the JSON. Usable results go to resultListener, navigation or
 * music text may be handed to the USC engine, and other results are delivered marked empty.
 * tempJson keeps the last parsed JSON so that getMscPoi can extract a route address from it once.
 */
package com.calviria.ijiazu.speech.understand;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.cloud.util.ContactManager;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.invokeApps.voice.tools.VoiceTools;
import com.calviria.ijiazu.speech.analyze.SpeechMscAnalyze;
import com.calviria.ijiazu.speech.analyze.SpeechPoiAnalyze;
import com.calviria.ijiazu.speech.cloud.SpeechStatus;
import com.calviria.ijiazu.speech.constant.IflyOperation;
import com.calviria.ijiazu.speech.constant.SpeechConst;
import com.calviria.ijiazu.speech.listener.ISpeechResultListener;
import com.calviria.ijiazu.speech.listener.ISpeechUnderstandListener;
import com.calviria.ijiazu.speech.model.AddressInfo;
import com.calviria.ijiazu.speech.model.BaseSpeechResult;
import com.calviria.ijiazu.speech.util.FoSpeechUtils;
import com.calviria.ijiazu.speech.util.SpeechUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MscSpeechUnderstand implements ISpeechUnderstand {
    private static final String TAG = "MscSpeechUnderstand";
    /**
     * Every getMscSpeechUnderstand call replaces this, and the SDK objects and analyzers use
     * whichever context was set last.
     */
    private static Context context;
    /**
     * Created eagerly and never replaced, so all callers share one set of SDK objects and
     * listeners.
     */
    private static MscSpeechUnderstand instance = new MscSpeechUnderstand();
    private BaseSpeechResult lastSpeechResult;
    ISpeechUnderstand uscSpeechUnderstand = null;
    private ISpeechUnderstandListener speechListener;
    private ISpeechResultListener resultListener;
    // 语音听写对象
    private SpeechRecognizer mIat;
    private SpeechUnderstander mSpeechUnderstander;
    private TextUnderstander mTextUnderstander;
    /**
     * Handles voice sessions started in onSpeechStart, forwarding each stage to speechListener and
     * keeping the global SpeechStatus in step (hearing, then waiting, or idle on error).
     */
    private SpeechUnderstanderListener mRecognizerListener = new SpeechUnderstanderListener() {

        @Override
        public void onResult(UnderstanderResult result) {
            String mscText = "";
            SpeechUtils.printLog(TAG, "---------aaaaaaa--------" + result.getResultString());
            SpeechUtils.printLog(TAG, "---------isInteract--------" + isInteract);
            if (result != null) {
                // While a text understanding is pending, the recognized text stays empty, so
                // onRecognizeResult receives "" along with the raw result string.
                if (!isInteract) {
                    mscText = SpeechUtils.getResultText(result.getResultString());
                }
            }
            speechListener.onRecognizeResult(mscText, result.getResultString());
            // Only a non-empty result string is analyzed. isRepeat is cleared before the analysis.
            if (result != null && !TextUtils.isEmpty(result.getResultString())) {
                isRepeat = false;
                SpeechUtils.printLog(TAG, "-------------result.getResultString()-----------" + result.getResultString());
                analyzeMscResult(result.getResultString());
            }
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }

        @Override
        public void onVolumeChanged(int arg0) {
            speechListener.onSpeechVolumeChange(arg0);
        }

        @Override
        public void onEndOfSpeech() {
            speechListener.onSpeechEnd();
            // After speech ends the status is set to waiting, because the result is still to come.
            SpeechStatus.setSpeechStatus(SpeechConst.SPEECH_STATUS_WAITTING);
        }

        @Override
        public void onBeginOfSpeech() {
            speechListener.onSpeechStart();
            SpeechStatus.setSpeechStatus(SpeechConst.SPEECH_STATUS_HEARING);
        }

        @Override
        public void onError(SpeechError arg0) {
            SpeechUtils.printLog(TAG, "SpeechActionController-------------onError-----------------" + arg0.toString());
            // The three codes checked here only speak a prompt through the state manager. Status
            // is left as it was, and speechListener gets no error. Any other error resets the
            // status to idle and calls onSpeechError.
            if (arg0 != null && (arg0.getErrorCode() == 10114 || arg0.getErrorCode() == 10214)) {
                String text = IjiazuApp.getContext().getString(R.string.str_scene_navi_network_notwork);
                StateAction.getStateManager().playStateCentence(text, false);
            } else if (arg0 != null && arg0.getErrorCode() == 20006) {
                String text = IjiazuApp.getContext().getString(R.string.str_voice_mic_eror);
                StateAction.getStateManager().playStateCentence(text, false);
            } else {
                SpeechStatus.setSpeechStatus(SpeechConst.SPEECH_STATUS_IDEL);
                speechListener.onSpeechError();
            }
        }
    };

    private MscSpeechUnderstand() {
    }

    /**
     * Only stores ctx and returns the shared instance. Nothing is reinitialized here, so
     * onSpeechInit is still required before use.
     */
    public static MscSpeechUnderstand getMscSpeechUnderstand(Context ctx) {
        context = ctx;
        return instance;
    }

    @Override
    public void setLastResultState(int currentStep) {

    }

    private boolean isRepeat = false;
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
        }
    };

    @Override
    public void onSpeechInit(ISpeechUnderstandListener speechUnderstandListener, ISpeechResultListener resultListener) {

        this.speechListener = speechUnderstandListener;
        this.resultListener = resultListener;
        // In this class mIat is used only to upload the contact lexicon. Its parameters select the
        // cloud engine, utf-8 text, NLP version 2.0 and JSON results.
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        mIat.setParameter("engine_type", "cloud");
        mIat.setParameter("text_encoding", "utf-8");
        mIat.setParameter("nlp_version", "2.0");
        mIat.setParameter("result_type", "json");
        mIat.setParameter("params", "asr_sch=1");
        mSpeechUnderstander = SpeechUnderstander.createUnderstander(context, speechUnderstanderListener);
        mTextUnderstander = TextUnderstander.createTextUnderstander(context, textListenerInit);
        // The USC understander receives the same speech and result listeners, so both engines
        // report to the same callers.
        uscSpeechUnderstand = UscSpeechUnderstand.getUscSpeechUnderstand(context);

        uscSpeechUnderstand.onSpeechInit(speechUnderstandListener, resultListener);
        ContactManager mgr = ContactManager.createManager(context, mContactListener);

        // The query runs asynchronously. mContactListener receives the names and uploads them only
        // when they have changed.
        mgr.asyncQueryAllContactsName();
        StringBuffer param = new StringBuffer();
        param.append("appid=YOUR_MSC_APPID");
        param.append(",");
        param.append("engine_mode=msc");
        SpeechUtility.createUtility(context, param.toString());
        // vad_bos and vad_eos are the leading and trailing silence limits in milliseconds: 15 s
        // without speech, and 1.8 s of silence ends the input. The recorded audio is written as
        // PCM under external storage.
        mSpeechUnderstander.setParameter("language", "zh_cn");
        mSpeechUnderstander.setParameter("vad_bos", "15000");
        mSpeechUnderstander.setParameter("vad_eos", "1800");
        mSpeechUnderstander.setParameter("asr_ptt", "1");
        mSpeechUnderstander.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()
                + "/ijiazu/wavaudio.pcm");

    }

    @Override
    public void onSpeechStart(final String text) {
        // The text argument is ignored. With no network, only a toast is shown and no listener is
        // called.
        if (!FoSpeechUtils.isNetworkConnected(context)) {
            FoSpeechUtils.toast(context, "无法开启语音,请确认网络是否连接");
        } else {
            // new Handler() binds to the calling thread's Looper, so that thread must have one.
            // The session work runs on that thread after the current message.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SpeechUtils.printLog(TAG, "-----speechListener------" + speechListener);
                    // A pending text understanding is cancelled first, so the two kinds of
                    // understanding do not overlap.
                    if (mTextUnderstander.isUnderstanding()) {
                        mTextUnderstander.cancel();
                    }
                    // Works as a toggle. A running voice session is stopped and not restarted, and
                    // a new session starts only when none is running.
                    if (mSpeechUnderstander.isUnderstanding()) {
                        mSpeechUnderstander.stopUnderstanding();

                    } else {
                        speechListener.onSpeechStart();
                        ret = mSpeechUnderstander.startUnderstanding(mRecognizerListener);
                        // A non-zero return code means the session did not start, so the status
                        // goes back to idle and an error is reported.
                        if (ret != 0) {
                            SpeechStatus.setSpeechStatus(SpeechConst.SPEECH_STATUS_IDEL);
                            speechListener.onSpeechError();
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onSpeechEnd() {
    }

    @Override
    public void onRecognizeStart() {
    }

    @Override
    public void onRecognizeResult() {
    }

    @Override
    public void onSpeechVolume() {

    }

    @Override
    public void onSpeechError() {
    }

    @Override
    public void onSpeechStop() {
        SpeechUtils.printLog(TAG, "-------stopIflyListener---mSpeechUnderstander-----" + mSpeechUnderstander);
        if (mIat != null) {
        }
        if (mSpeechUnderstander != null) {
            // Stopping ends recording rather than discarding the session, and speechListener is
            // told at once that speech ended.
            mSpeechUnderstander.stopUnderstanding();
            speechListener.onSpeechEnd();
        }
    }

    @Override
    public void onSpeechCancel() {
        // Cancel discards the session. speechListener.onSpeechCancel is called even when no
        // understander exists.
        if (mSpeechUnderstander != null) {
            mSpeechUnderstander.cancel();
        }
        speechListener.onSpeechCancel();
    }
    @Override
    public void onSpeechRelease() {
        // After destroy, onSpeechInit must run again before the speech understander can be used.
        mSpeechUnderstander.cancel();
        mSpeechUnderstander.destroy();
    }

    @Override
    public void onAnalyzeText(String text) {

    }

    @Override
    public boolean isUnderstanding() {
        // Requires onSpeechInit to have run, since mSpeechUnderstander is only created there.
        return mSpeechUnderstander.isUnderstanding();
    }

    private void doRepeatReminder() {

        SpeechUtils.printLog(TAG, " isReapt = " + isRepeat);
    }

    /**
     * Every parsed result overwrites this, and getMscPoi consumes it.
     */
    private JSONObject tempJson = null;

    /***
     * 处理msc语音识别的返回结果
     *
     * @param resultStr
     */
    public void analyzeMscResult(String resultStr) {
        // Parse errors, including a missing rc field, are only printed. No listener is called, and
        // tempJson keeps its earlier value, because the assignment comes after getInt.
        try {
            SpeechUtils.printLog(TAG, "-----speechResult ---resultStr----" + resultStr);
            String mscText = SpeechUtils.getResultText(resultStr);
            // This ends the text-understanding phase for voice and text results alike.
            isInteract = false;
            JSONObject jsonObject = new JSONObject(resultStr);
            int rc = jsonObject.getInt("rc");
            tempJson = jsonObject;

            BaseSpeechResult speechResult = null;
            SpeechMscAnalyze speechAnalyze = SpeechMscAnalyze.getSpeechAnalyze(context);
            switch (rc) {
                case 0:// 成功

                    speechResult = speechAnalyze.dealMscOperation(jsonObject, resultStr);

                    if (speechResult != null) {
                    SpeechUtils.printLog(TAG, "speechResult ResultType : " + speechResult.getResultType());
                    SpeechUtils.printLog(TAG, "speechResult Service : " + speechResult.getService());
                    SpeechUtils.printLog(TAG, "speechResult engine : " + speechResult.getEngineType());

                    SpeechUtils.printLog(TAG, "-----speechResult.getResultType() ---a----" + speechResult.getResultType());
                    }
                    // Example: a result with type 10 or service 91, or no result from
                    // dealMscOperation, skips direct delivery and goes to the fallback below.
                    if (speechResult != null && speechResult.getResultType() != 10 && speechResult.getService() != 91) {

                        speechResult.setMscText(mscText);// 设置识别后的文字
                        speechResult.setEngineType(SpeechConst.ENGINE_TYPE_MSC);
                        SpeechUtils.printLog(TAG, "-----speechResult ---1----" + mscText);
                        resultListener.onSpeechResult(speechResult, resultStr);
                    } else {
                        if (speechResult == null) {
                            speechResult = new BaseSpeechResult();
                        }
                        speechResult.setMscText(mscText);// 设置识别后的文字
                        SpeechUtils.printLog(TAG, "-----analyzeMscResult ---a----" + mscText);
                        SpeechUtils.printLog(TAG, "-----uscSpeechUnderstand ---speechResult---" + speechResult);
                        SpeechUtils.printLog(TAG, "-----uscSpeechUnderstand --EngineType---" + speechResult.getEngineType());
                        // The USC engine re-understands the text only when the result's engine
                        // type is MSC and VoiceTools classifies the text as navigation or music.
                        // Otherwise the result is marked empty and still delivered, so the caller
                        // hears back even when nothing was understood.
                        if (mscText != null && speechResult != null
                                && speechResult.getEngineType() == SpeechConst.ENGINE_TYPE_MSC
                                && (VoiceTools.isNaviScene(mscText) || VoiceTools.isMusicScene(mscText))) {
                            // text:设置/到家/回家
                            SpeechUtils.printLog(TAG, "--uscSpeechUnderstand.onSpeechStart 111-aaaa-");
                            uscSpeechUnderstand.onSpeechStart(mscText);
                        } else {
                            speechResult.setEmpty(true);
                            resultListener.onSpeechResult(speechResult, resultStr);
                        }

                    }

                    break;
                // For any non-zero rc, a new BaseSpeechResult that holds only the recognized text
                // is delivered.
                default:
                    SpeechUtils.printLog(TAG, "-----analyzeMscResult -------" + mscText);
                    SpeechUtils.printLog(TAG, "---default--uscSpeechUnderstand -------" +
                            "" + uscSpeechUnderstand);

                    if (mscText != null && false && speechResult.getEngineType() == SpeechConst.ENGINE_TYPE_MSC) {
                        // text:到家/回家/设置/去/导航回家
                        SpeechUtils.printLog(TAG, "--uscSpeechUnderstand.onSpeechStart 222--");
                        uscSpeechUnderstand.onSpeechStart(mscText);
                    } else {
                        BaseSpeechResult baseSpeechResult = new BaseSpeechResult();
                        baseSpeechResult.setMscText(mscText);// 设置识别后的文字
                        resultListener.onSpeechResult(baseSpeechResult, resultStr);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set while a typed-text understanding is pending, and cleared when its result is parsed
     * or when it fails.
     */
    private boolean isInteract; // 是否是文本理解

    /**
     * 用户设置时候调用此函数 for 文本语义理解
     *
     * @param text
     */
    public void startUnderstandMscText(String text) {
        // Does nothing before onSpeechInit or for empty text.
        if (mTextUnderstander == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (mTextUnderstander.isUnderstanding()) {
            mTextUnderstander.cancel();
        }
        // A running voice session is stopped first, so the text request is the one that gets
        // analyzed.
        if (mSpeechUnderstander.isUnderstanding()) {
            mSpeechUnderstander.stopUnderstanding();
        }
        // Set before the request, so a late voice result from the stopped session is forwarded
        // with empty text.
        isInteract = true;
        mTextUnderstander.understandText(text, textUnderstanderListener);
    }

    private InitListener speechUnderstanderListener = new InitListener() {
        @Override
        public void onInit(int code) {
            SpeechUtils.printLog(TAG, "speechUnderstanderListener init() code = " + code);
        }
    };

    private InitListener textListenerInit = new InitListener() {
        @Override
        public void onInit(int code) {
            SpeechUtils.printLog(TAG, "textListenerInit init() code = " + code);
        }
    };

    // 获取联系人监听器。
    private ContactManager.ContactListener mContactListener = new ContactManager.ContactListener() {
        @Override
        public void onContactQueryFinish(String contactInfos, boolean changeFlag) {
            // 联系人有变化时，更新词典到服务器
            SpeechUtils.printLog(TAG, ">>>>changeFlag=" + changeFlag);

            // The lexicon is uploaded only when the contacts changed. A failing return code is
            // only logged.
            if (changeFlag) {
                ret = mIat.updateLexicon("contact", contactInfos, lexiconListener);
                if (ret != 0) {
                    SpeechUtils.printLog(TAG, ">>>>ContactManager error：" + ret);
                }
            }

        }
    };


    // 词典更新完成的监听器
    private LexiconListener lexiconListener = new LexiconListener() {
        @Override
        public void onLexiconUpdated(String lexiconId, SpeechError error) {
            SpeechUtils.printLog(TAG, ">>>LexiconListener=" + lexiconId + ", error=" + error);
        }
    };

    /**
     * Null or empty results are dropped, so no listener hears about them. Errors clear
     * isInteract and are reported to speechListener.
     */
    TextUnderstanderListener textUnderstanderListener = new TextUnderstanderListener() {
        @Override
        public void onResult(UnderstanderResult result) {
            if (result != null) {
                if (TextUtils.isEmpty(result.getResultString())) {
                } else {
                    SpeechUtils.printLog(TAG, "-------------result.textUnderstanderListener-----------" + result.getResultString());
                    analyzeMscResult(result.getResultString());
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            isInteract = false;
            speechListener.onSpeechError();
        }
    };

    /**
     * Holds the last SDK return code. Session start and lexicon upload both write it, and each
     * reads it right after writing.
     */
    int ret = 0;

    /**
     * 得到msc方式所获取的地图信息
     *
     * @return
     * @throws JSONException
     */
    public AddressInfo getMscPoi() throws JSONException {
        // Returns null when no result has been parsed since the last extraction.
        if (tempJson == null) {
            return null;
        }
        // Extraction always asks for the ROUTE operation.
        String operation = IflyOperation.ROUTE.name();
        AddressInfo addressInfo = null;
        SpeechPoiAnalyze mscPoiSearch = SpeechPoiAnalyze.getPoiSearch(context);
        addressInfo = mscPoiSearch.controllMap(tempJson, operation, SpeechConst.ENGINE_TYPE_MSC);
        if (addressInfo == null) {
            // The JSON is consumed even when no address was found, so a repeated call returns null
            // until a new result is analyzed.
            tempJson = null;
            return null;
        }
        SpeechUtils.printLog(TAG, "msc poi : " + addressInfo.getPoi() + ",  poistr : " + addressInfo.getResultType() + ", first : "
                + addressInfo.isDisFirst());
        // Example: a POI of CURRENT_LOC gets service 2 before the address is returned.
        if ("CURRENT_LOC".equals(addressInfo.getPoi())) {
            SpeechUtils.printLog(TAG, "-------- MSC_MAP -aa-----------");
            addressInfo.setService(2);
        }
        tempJson = null;
        SpeechUtils.printLog(TAG, "-------- MSC_MAP -addressInfo-" + addressInfo.getPoi());
        SpeechUtils.printLog(TAG, "-------- MSC_MAP -addressInfo-" + addressInfo.isDisFirst());
        return addressInfo;
    }

}
