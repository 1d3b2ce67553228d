/*
 * Carries out navigation voice commands: it turns a spoken destination into a POI search, starts
 * route guidance to a POI, and saves or loads the home and company addresses. startNavi checks the
 * network and any running guidance, then doNavi does one of two things. If fromAction is 0 it
 * announces the destination and starts route planning through the adapter; otherwise it passes the
 * POI to sceneNavi for saving. Results return through listener objects that receive this instance,
 * and through the PlaybackObserver field, which calls callStartNavi after a delay when
 * pendingNaviInfo is set. Spoken feedback is queued as TtsNaviData events or posted to the main
 * thread, and the static Activity from getInstance supplies string resources, so it must be set
 * first.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.data.model.TtsNaviData;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.baidunavi.BaiduNaviAdapter;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviEngineInitializer;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviUtil;
import com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.invokeApps.voice.tools.VoiceSceneTools;
import com.calviria.ijiazu.navisdk.control.NaviControl;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.PoiSearchRequest;
import com.calviria.ijiazu.speech.result.SpeechResult;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;

import java.util.List;

public class NaviOperation {
    /**
     * Shared by all callers. getInstance replaces it only for a non-null Activity, so passing null
     * keeps the last one.
     */
    static Activity context = null;
    private static final NaviOperation instance = new NaviOperation();
    PoiItem2 naviInfo = null;
    /**
     * Chooses what doNavi does with a POI. 0 starts guidance; 11 saves the POI as home and 12 as
     * company via sceneNavi; any other nonzero value reaches sceneNavi and saves nothing.
     */
    public int fromAction = 0;
    BaiduNaviAdapter navigator = new BaiduNaviAdapter();

    /**
     * POI waiting for route planning to finish. onComplete starts navigation to it and then clears
     * it.
     */
    PoiItem2 pendingNaviInfo = null;

    /**
     * Receives route-planning results from navigator.startNavi in doNavi. Errors and aborts are
     * spoken through postSpeakResource with auto-recognition off.
     */
    PlaybackObserver callback = new PlaybackObserver() {
        @Override
        public void onPrepared(Object result) {

        }

        @Override
        public void onError(int errorCode, String errorDescription) {
            SpeechUtils.log("AnalyzeNavigate", "路线规划:: onError.." + errorCode + ", desc:" + errorDescription);
            postSpeakResource(R.string.str_scene_navi_path_not_found, false);

        }

        @Override
        public void onComplete(Object result) {
            SpeechUtils.log("AnalyzeNavigate", "路线规划:: onComplete..");
            // With no pending POI, a completed plan ends here, and resumeNavi is not called
            // either.
            if (pendingNaviInfo != null) {
                SpeechUtils.log("AnalyzeNavigate", "delay goto navi page..");
            } else {
                return;
            }

            navigator.resumeNavi();
            // Delay navi to allow speak finish.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpeechUtils.log("AnalyzeNavigate", "qishi111111 ddddd111111");
                    // The field is read when the runnable runs 2000 ms later, not when it is
                    // posted. Clearing it afterwards keeps a later onComplete from starting the
                    // same POI again.
                    callStartNavi(pendingNaviInfo);
                    pendingNaviInfo = null;
                }
            }, 2000);
        }

        @Override
        public void onAbort(int abortCode, int threadId) {
            SpeechUtils.log("AnalyzeNavigate", "路线规划:: onAbort.." + abortCode);
            postSpeakResource(R.string.str_scene_navi_path_abort, false);

        }
    };

    public static NaviOperation getInstance(Activity mContext) {
        if (mContext != null) {
            context = mContext;
        }
        return instance;
    }

    /**
     * Pushes a TTS_START_ADD event straight away on the calling thread, unlike the post* helpers,
     * which go through the main looper.
     */
    private void speakResource(int resId) {
        String strStart;
        strStart = context.getResources().getString(resId);

        TtsNaviData ttsData = new TtsNaviData();
        ttsData.actionType = VoiceEventType.TTS_START_ADD;
        ttsData.text = strStart;
        ttsData.autoResume = false;
        // Post the event to VoiceManager
        VoiceManager.getInstance().pushData(ttsData);
    }

    /**
     * Resolves the string now, then takes the same route as postSpeakResource: a PlayTtsQuietTask
     * posted to the main thread.
     */
    private void speakResourceWithFlag(int resId, final boolean autoRecognize) {
        final String text = context.getResources().getString(resId);
        postSpeakTextAlt(text, autoRecognize);
    }

    private void doNavi(PoiItem2 naviInfo) {
        // A null POI is ignored and nothing is spoken.
        if (naviInfo != null) {
            SpeechUtils.log("AnalyzeNavigate", " doNavi fromAction: " + fromAction + ", naviInfo : "
                    + naviInfo.name + ", latitude:" + naviInfo.latitude + ", logitude:" + naviInfo.longitude);
            if (fromAction == 0) {
                SpeechUtils.log("AnalyzeNavigate", " RoutePlan 即将开始导航--- " + naviInfo.getName());
                // The spoken text is the prepare string with the POI name appended, for example
                // prepare text plus "Station". It is sent as TTS_START_NEW.
                String str = context.getResources().getString(R.string.str_scene_navi_prepare);
                str += naviInfo.getName();
                TtsNaviData ttsData = new TtsNaviData();
                VoiceLog.printLog("CCC JOKE消息:即将导航到" + str);
                ttsData.actionType = VoiceEventType.TTS_START_NEW;
                ttsData.text = str;
                ttsData.autoResume = false;
                // Post the event to VoiceManager
                VoiceManager.getInstance().pushData(ttsData);

                // Route planning starts 1000 ms after the announcement is queued, on the main
                // thread. Its outcome arrives at the callback field.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        navigator.startNavi(naviInfo, callback);
                    }
                }, 1000);

            } else {

                SpeechUtils.log("AnalyzeNavigate", " savePosition --- " + naviInfo.getName());
                // The POI is remembered in the naviInfo field before sceneNavi saves it.
                this.naviInfo = naviInfo;
                FoUtil.printLog("****************" + naviInfo.toString());
                sceneNavi(naviInfo);
            }
        }
    }

    private void speakText(String str) {

        TtsNaviData ttsData = new TtsNaviData();
        ttsData.actionType = VoiceEventType.TTS_START_ADD;
        ttsData.text = str;
        ttsData.autoResume = false;
        // Post the event to VoiceManager
        VoiceManager.getInstance().pushData(ttsData);

    }

    /**
     * Posting a PlayTtsSpeakTask means speech starts later on the UI thread, and this method
     * returns at once.
     */
    private void postSpeakText(String text, final boolean autoRecognize) {
        new Handler(Looper.getMainLooper()).post(new PlayTtsSpeakTask(this, text, autoRecognize));
    }

    private void dispatchNaviInfos(List<PoiItem2> resultList) {
        // A single result opens the navi view directly, but only when both its name and detail are
        // non-empty; otherwise nothing is shown. Zero or several results go to the selection list,
        // shown on SpeechActionController's current activity rather than on the static context.
        if (resultList.size() == 1) {
            SpeechUtils.log("AnalyzeNavigate", "AnalyzeNavigate context : " + context);
            PoiItem2 aPoi = resultList.get(0);
            if (!FoUtil.isEmpty(aPoi.getName()) && !FoUtil.isEmpty(aPoi.getDetail())) {
                StateAction.getInstance().showNaviView(context, aPoi);
            }
        } else {
            StateAction.getInstance().doNaviResultSelect(SpeechActionController.getInstance().getCurrentActivity(), resultList);
        }
    }

    /**
     * Returns true only when a search was started or the target is the office or home marker. It
     * returns false for a missing target, for the current location, or when there is no network.
     * Searches are asynchronous, so true means a search was started, not that a place was found.
     */
    private boolean checkEndLocation(PoiSearchRequest aTarget) {

        boolean flag = false;
        // 终点为空，不处理
        if (aTarget == null || aTarget.getPoi() == null) {
            return flag;
        }

        // 终点为当前位置，不处理
        if ("USC_CURRENT_LOC".equals(aTarget.getPoi())) {
            return flag;
        }

        SpeechUtils.log("AnalyzeNavigate", "---------endLoc.isDisFirst()---- " + aTarget.isDisFirst());
        SpeechUtils.log("AnalyzeNavigate", "---------endLoc.getPoi()---- " + aTarget.getPoi());
        // 设置默认值

        if ("CURRENT_CITY".equals(aTarget.getCity())) {
            aTarget.setCity(PreferenceUtil.getString("city"));
        }
        // Without a network this returns false and speaks nothing.
        if (FoUtil.isNetworkAvailable(context)) {
            // The nearby flag is checked before the home and office markers, so a nearby request
            // for LOC_HOME still searches around the current position.
            if (aTarget.isDisFirst()) {
                // 搜索周边
                SpeechUtils.log("AnalyzeNavigate", "---------endLoc City---- " + aTarget.getCity());
                SpeechUtils.log("AnalyzeNavigate", "---------endLoc Poi---- " + aTarget.getPoi());

                flag = searchAddressByCity(aTarget.getCity(), aTarget.getPoi());

            } else if ("LOC_OFFICE".equals(aTarget.getPoi())) {
                // 公司
                flag = true;
            } else if ("LOC_HOME".equals(aTarget.getPoi())) {
                // 家
                flag = true;
            } else {
                if(aTarget != null){
                    SpeechUtils.log("AnalyzeNavigate", "---------City---- " + aTarget.getCity());
                    SpeechUtils.log("AnalyzeNavigate", "---------getPoi---- " + aTarget.getPoi());
                    flag = searchAddressByKeyword(aTarget.getCity(), aTarget.getPoi());
                }
            }
        }
        return flag;
    }

    /**
     * The string is looked up on the calling thread; only the speaking is posted to the main
     * thread.
     */
    private void postSpeakResource(int resId, final boolean autoRecognize) {
        String str = context.getResources().getString(resId);
        postSpeakTextAlt(str, autoRecognize);
    }

    final void naviToScenePoi(PoiItem2 naviInfo) {
        // A null POI is logged and then passed on unchanged.
        if (naviInfo == null) {
            Log.d("AnalyzeNavigate", "*** naviToScenePoi naviInfo is null");
        }

        // 百度导航
        if (2016010401 == NaviControl.getNaviAppType()) {
            // For app type 2016010401, the engine is initialised first, and
            // BaiduNaviResultCallback gets this instance and the POI. Any other type calls
            // callStartNavi directly.
            NaviEngineInitializer.initEngine(context, new BaiduNaviResultCallback(this, naviInfo));
        } else {
            callStartNavi(naviInfo);
        }
    }

    private void postSpeakTextAlt(String text, final boolean autoRecognize) {
        new Handler(Looper.getMainLooper()).post(new PlayTtsQuietTask(this, text, autoRecognize));
    }

    final void callStartNavi(PoiItem2 naviInfo) {
        SpeechUtils.log("AnalyzeNavigate", "***callStartNavi.. ");
        // The outcome goes to a NaviToScenePoiCallback bound to this instance, and the static
        // context is passed along.
        NaviControl.startNavi(naviInfo, new NaviToScenePoiCallback(this), context);
    }

    /**
     * 语音意图 搜索导航结果收藏
     * */
    private void sceneNavi(PoiItem2 naviInfo) {
        SpeechUtils.log("AnalyzeNavigate", "sceneNaviInfo :" + naviInfo.getName() + ", fromAction:" + fromAction);
        // Saving is asynchronous. The listener gets this instance and the POI along with the
        // result of the save.
        if (fromAction == 12) {
            NaviControl.saveCompanyAddressWithListener(naviInfo, new SavePositionDbListener(this, naviInfo));
        }

        if (fromAction == 11) {
            NaviControl.saveHomeAddressWithListener(naviInfo, new SaveHomeListener(this, naviInfo));
        }

    }

    /**
     * Public entry for a spoken destination. It casts to PoiSearchRequest, marks the request
     * nearby-first when VoiceSceneTools finds a nearby keyword, then runs the private overload. An
     * exception inside the check is printed and gives false, but the cast is outside the try, so a
     * result of another type throws to the caller.
     */
    public boolean checkEndLocation(SpeechResult speechResult) {
        PoiSearchRequest orderResult = (PoiSearchRequest)speechResult;
        if (VoiceSceneTools.hasNearbyKeyword(speechResult)) {
            orderResult.setDisFirst(true);
        }
        boolean flag = false;
        try {
            flag = checkEndLocation(orderResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean searchAddressByCity(String city, String keyword) {
        SpeechUtils.log("AnalyzeNavigate", "searchAddressByCity keyWord = " + keyword);
        // The search is centred on the latitude and longitude from NaviUtil.getCurrentAddress(),
        // and results go to NearbySearchListener. It returns true as soon as the request is
        // issued.
        Address address = NaviUtil.getCurrentAddress();
        NaviControl.searchNearAddress(address.getLatitude(), address.getLongitude(), keyword, new NearbySearchListener(this));
        return true;
    }

    public boolean searchAddressByKeyword(String city, String keyword) {
        SpeechUtils.log("AnalyzeNavigate", "searchAddressByCity keyWord = " + keyword);
        // Searches by keyword alone through searchInputAddress, with results going to
        // KeywordSearchListener. true only means the request was made.
        NaviControl.searchInputAddress(keyword, new KeywordSearchListener(this));
        return true;
    }

    /**
     * 语音意图 导航到公司
     * */
    public void navigateCompany(Activity mContext) {
        // The stored address is read asynchronously. The listener gets this instance and the given
        // Activity, not the static context.
        NaviControl.getCompanyAddress(new NavigateCompanyDbListener(this, mContext));
    }

    /**
     * 语音意图 导航回家
     * */
    public void navigateHome(Activity mContext) {
        // Same pattern as navigateCompany, using the stored home address and
        // NavigateHomeDbListener.
        NaviControl.getHomeAddress(new NavigateHomeDbListener(this, mContext));
    }

    /**
     * Three outcomes. With no network, a notice is spoken. If guidance is active, it is finished
     * first, and BaiduRouteFailCallback keeps the destination. Otherwise doNavi runs immediately
     * with the current fromAction.
     */
    public void startNavi(final PoiItem2 destPoi) {
        SpeechUtils.log("AnalyzeNavigate", " startNavi..");
        // 检验是否有网

        if (!FoUtil.isNetworkConnected(context)) {
            speakResourceWithFlag(R.string.str_scene_navi_network_notwork, false);
        } else if (KeyActionCenter.getInstance().isNaviActive()) {
            Log.d("AnalyzeNavigate", "[tsl]startNavi is navigating");
            KeyActionCenter.getInstance().finishCurrentNavi(new BaiduRouteFailCallback(this, destPoi));
        } else {
            Log.d("AnalyzeNavigate", "[tsl]startNavi is not navigating");
            FoUtil.printErrorLog("百度导航  CCCCA");

            doNavi(destPoi);
        }

    }
}
