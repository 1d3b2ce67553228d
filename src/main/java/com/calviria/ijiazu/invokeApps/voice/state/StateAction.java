/*
 * Keeps one shared record of which voice skill (phone, navigation, WeChat) and which step of it
 * the assistant is in, and turns recognized speech into dialing, navigation, contact selection or
 * message replies. Entry points such as doAdviceAction, doTargetAction, doChoiceAction,
 * doOkCancelAction and doWechatMsgReciver read the static currentService and currentStep, act, and
 * move them on. UI changes go as numbered messages to the viewHandler given to setViewHandler, and
 * prompts are spoken by pushing TTS data to VoiceManager. A prompt played with revoke true
 * restarts listening when it finishes and arms a 30-second close timer. closeView puts the service
 * back to 0 and the step back to 10, clears the repeat tracking and can restart hearing.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Window;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.telephone.ContactsItem;
import com.calviria.ijiazu.invokeApps.telephone.PhoneCallOperator;
import com.calviria.ijiazu.invokeApps.voice.analyze.AnalyzeNavigate;
import com.calviria.ijiazu.invokeApps.voice.analyze.AnalyzeTelephone;
import com.calviria.ijiazu.invokeApps.voice.listener.IContactInfoListener;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.ScenePersonInfo;
import com.calviria.ijiazu.invokeApps.voice.tools.VoiceTools;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.navisdk.call.NaviControlUtil;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.speech.analyze.SpeechPoiAnalyze;
import com.calviria.ijiazu.speech.constant.IflyOperation;
import com.calviria.ijiazu.speech.model.AddressInfo;
import com.calviria.ijiazu.speech.model.BaseSpeechResult;
import com.calviria.ijiazu.speech.model.ContactInfo;
import com.calviria.ijiazu.speech.model.WechatInfo;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.util.wordmatch.WordMatchUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.controller.WechatMsgController;
import com.calviria.ijiazu.wechat.controller.WechatReciverController;
import com.calviria.ijiazu.wechat.controller.WechatReplyController;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.wechat.ui.WechatNewMsgActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理语音技能的当前状态
 */

public class StateAction {
    private static final String TAG = "StateAction";
    /**
     * Activity of the latest advice or target call; showWechatView() shows the view on it and
     * closeView passes it to SpeechActionController.
     */
    public static Activity currentActivity = null;
    /**
     * Values used here: 0 after closeView, 1 phone, 2 navigation, 4 WeChat; doOkCancelAction also
     * has a branch for 5 that only logs.
     */
    public static int currentService = 0; // 当前技能
    /**
     * 10 is the value closeView restores; 11 is set when a prompt asks for a name, number or
     * place, 12 when a list is offered for choosing, 13 before an ok/cancel confirmation, and
     * doWechatMsgReciver checks for 14.
     */
    public static int currentStep = 10; // 当前 步骤

    /**
     * Created eagerly when the class loads, so the lazy branch in getStateManager only runs if
     * this field has been set to null.
     */
    private static StateAction stateManager = new StateAction();
    private static Context context;
    private boolean isInteract;

    /**
     * Receives list selections by index; doChoiceAction, matchWechatContact and
     * contactInfoListener call onSelect on it without a null check, so it must be set before any
     * choice is spoken.
     */
    private static StateView.ListSelectActionListener listSelectActionListener;

    /**
     * Receives numbered view messages; the payloads used here are the recognized text (22), a
     * contacts map (3, 4), a WeChat contact list (36), a POI list (18) and a single SceneNaviInfo
     * (23). It must be set through setViewHandler before most paths run.
     */
    Handler viewHandler;// ui处理的hander

    /**
     * 语音技能的状态管理
     */
    private StateAction() {
    }

    /**
     * 添加 listSelectActionListener
     *
     * @param listener
     */
    public static void setListSelectActionListener(StateView.ListSelectActionListener listener) {
        // Static, so the listener stays in place across view sessions until it is replaced.
        listSelectActionListener = listener;
    }

    /**
     * 获取 contactInfoListener
     *
     * @return
     */
    public IContactInfoListener getContactInfoListener() {
        // This is the same listener doTargetAction passes to AnalyzeTelephone.operateTelephone.
        return contactInfoListener;
    }

    /**
     * 固定api，获取语音StateAction对象
     *
     * @return
     */
    public static synchronized StateAction getStateManager() {
        // synchronized, so concurrent first calls cannot create two instances.
        if (stateManager == null) {
            stateManager = new StateAction();
        }
        return stateManager;
    }

    /**
     * 1. 处理总的语音技能的引导/帮助 2. 对应入口语音config
     * 识别"help"/"advice",进入当前的语音技能场景，并提示：“您可以这样说： ...” 2,处理各个技能场景内部的引导 3,对应各个技能的场景内部的help/advice config
     *
     * @param activity
     * @param service:更细粒度的技能分类
     * @param step:当前技能的步骤
     * @param resultStr
     */
    public void doAdviceAction(Activity activity, int service, int step, String resultStr) {
        // 判断当前导航是否为高德,没有安装时，提示用户
        if (service == 2 && NaviConfig.naviAppType == 2016010403
                && !NaviControlUtil.checkGaoDeApp()) {
            // Only the notice is spoken, with revoke false, so listening is not reopened and
            // currentService and currentStep keep their old values.
            StateAction.getStateManager().playStateCentence(activity, R.string.navi_map_no_gaode, false);
        } else {
            // Logs the previous skill before it is overwritten on the next line.
            SpeechUtils.printLog(TAG, " currentService = " + StateAction.currentService);
            currentService = service;
            currentActivity = activity;
            // showView posts to the UI thread, so the view may not be showing yet when the
            // messages below are sent.
            showView(activity);
            SpeechUtils.printLog(TAG, " doAdviceAction currentService : " + currentService + ", step : " + step);

            // Echoes the recognized text on the view through message 22.
            showStateView(activity, resultStr);
            switch (service) {
                case 1: // 电话
                    // Only step 11 starts a scene; any other step just shows the view with the
                    // echoed text.
                    if (step == 11) {
                        StateAction.currentStep = 11;
                        playStateCentence("请说出联系人的姓名或号码：");
                        // Message 6 is also what showContactSelectView sends again 3 seconds after
                        // a contact is not found.
                        viewHandler.sendEmptyMessage(6);
                    }
                    break;
                case 2: // 导航
                    if (step == 11) {
                        StateAction.currentStep = 11;
                        playStateCentence(
                                "您可以这样说：" + activity.getResources().getString(R.string.str_voice_help_1));
                        if (viewHandler != null) {
                            // Message 17 is also sent by startNavi and by doNaviSearchPoiFailure's
                            // delayed follow-up.
                            viewHandler.sendEmptyMessage(17);
                        }
                    }
                    break;
                case 4: // 微信
                    if (step == 11) {
                        // Here the prompt and the step are left to showWechatView, which sets
                        // currentStep to 11 inside its posted runnable.
                        showWechatView(activity);
                    }
                    break;
            }
        }
    }

    /**
     * 处理各个场景内部的回答（选择等）
     *
     * @param activity
     * @param speechResult
     * @param resultStr
     */
    public void doTargetAction(Activity activity, BaseSpeechResult speechResult, String resultStr) {
        // Handles the answer given inside a skill that is already running, and picks the branch
        // from the stored currentService rather than from the result itself.
        SpeechUtils.printLog(TAG, "doTargetAction resultStr : " + resultStr);
        if (FoUtil.isEmptyString(resultStr))
            return;
        currentActivity = activity;

        // The full stop is removed so that, for example, a recognized "张三。" is treated as "张三".
        String text = SpeechUtils.getResultText(resultStr).replace("。", "");
        if (FoUtil.isEmptyString(text)) {
            return;
        }

        // The same getOkCanel check is used by the choice and ok/cancel paths; here only code 2
        // matters.
        int opt = VoiceTools.getOkCanel(currentService, text);
        SpeechUtils.printLog(TAG, "doChoiceAction opt : " + opt);
        if (opt == 2) {
            if (currentService == 4) {
                TCAgentUtil.onEvent("38取消查联系人", "38取消查联系人");
            }
            // This dismisses the view directly; unlike closeView it neither resets currentService
            // and currentStep nor clears the TTS history.
            this.stateView.dismiss();
            return;
        } else {
            // Any other answer makes sure the shared StateView is visible before the skill handles
            // it.
            StateView.getStateViewInstance().show(activity);
        }
        showStateView(activity, text);

        SpeechUtils.printLog(TAG, "doTargetAction text : " + text);
        SpeechUtils.printLog(TAG, "doTargetAction aa currentService : " + currentService);
        switch (currentService) {
            case 1:
                AnalyzeTelephone analyzeTelephone = AnalyzeTelephone.getCallAnalyze(activity);
                try {
                    // Starts from an empty ContactInfo when the parsed result is not one, so the
                    // checks below always have an object to work on.
                    ContactInfo contactInfo = new ContactInfo();
                    if (speechResult != null && speechResult instanceof ContactInfo) {
                        contactInfo = (ContactInfo) speechResult;
                    }
                    if (contactInfo.getContacts() == null || contactInfo.getContacts().size() <= 0) {
                        // A digits-only answer is dialed as a number: "138,0013,8000" becomes
                        // "13800138000" and goes in as a one-entry map keyed by the number itself,
                        // so showContactSelectView takes its single-number branch and dials.
                        if (isNumeric(text)) {
                            text = text.replaceAll(",", "").replaceAll("。", "");
                            SpeechUtils.printLog(TAG, "numberic " + text);
                            List<String> list = new ArrayList<String>();
                            list.add(text);
                            Map<String, List> map = new HashMap<String, List>();
                            map.put(text, list);
                            showContactSelectView(map);
                        } else {
                            SpeechUtils.printLog(TAG, " contact text " + text);
                            // If the raw result holds neither "DIAL" nor "CALL", the spoken text
                            // itself is taken as the contact name to look up.
                            if (resultStr.indexOf("DIAL") == -1 && resultStr.indexOf("CALL") == -1) {
                                List<String> list = new ArrayList<String>();
                                list.add(text);
                                contactInfo.setContacts(list);
                            }
                        }

                    }
                    SpeechUtils.printLog(TAG, "contactInfo ...");
                    // The lookup result comes back through contactInfoListener.getContactInfo
                    // rather than as a return value.
                    analyzeTelephone.operateTelephone(contactInfo, contactInfoListener);
                    // Kept so that, if the lookup finds nothing, getContactInfo can try the same
                    // words again as a list index.
                    tempSelectIndexText = text;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error ends the skill and stops any prompt still playing.
                    closeView(true);
                    return;
                }
                break;
            case 2:
                doNaviAction(activity, speechResult, text, resultStr);
                break;
            case 4:
                SpeechUtils.printLog(TAG, "doTargetAction  SERVICE_WECHAT text : " + text);
                TCAgentUtil.onEvent("38输入内容", "38输入内容");
                // A positive number is read as a choice from the list already shown; anything else
                // is read as a contact name.
                int index = VoiceTools.convertStrToNumber(text);
                if (index > 0) {
                    SpeechUtils.printLog(TAG, "doTargetAction  ->  doChoiceAction index : " + index);
                    doChoiceAction(activity, resultStr, text);
                } else {
                    WechatInfo wechatInfo = null;
                    if (speechResult instanceof WechatInfo) {
                        wechatInfo = (WechatInfo) speechResult;
                    }
                    // A parsed name takes precedence; without one the whole spoken text is used as
                    // the name.
                    if (wechatInfo != null && !FoUtil.isEmptyString(wechatInfo.name)) {
                        SpeechUtils.printLog(TAG, "doTargetAction wechatInfo : " + wechatInfo.name);
                        doWechatAction(activity, wechatInfo, text);
                    } else {
                        SpeechUtils.printLog(TAG, "doTargetAction resultStr : " + resultStr);
                        doWechatAction(activity, null, text);
                    }
                }
                break;
        }
    }

    /**
     * Names the contact to search for: the parsed WeChat name if there is one, otherwise the
     * spoken text. The text case also sets step 12 first, and doWechatMsgSend then overwrites the
     * step according to the number of matches, unless the contact list is empty.
     */
    private void doWechatAction(Activity activity, WechatInfo wechatInfo, String text) {
        TCAgentUtil.onEvent("查找微信联系人", "查找微信联系人");
        SpeechUtils.printLog(TAG, "doWechatAction text : " + text);
        if (wechatInfo == null || FoUtil.isEmptyString(wechatInfo.name)) {
            SpeechUtils.printLog(TAG, "doWechatAction doWechatMsgSend text: " + text);
            currentStep = 12;
            doWechatMsgSend(activity, text);
        } else {
            SpeechUtils.printLog(TAG, "doWechatAction wechatInfo.name  ");
            doWechatMsgSend(activity, wechatInfo.name);
        }
    }

    /**
     * Tries three sources in order: an already parsed AddressInfo, a raw result whose JSON
     * contains "map", and finally a free-text search in the saved city.
     */
    public void doNaviAction(Activity activity, BaseSpeechResult speechResult, String text, String resultStr) {
        SpeechUtils.printLog(TAG, "doNaviAction  text : " + text);
        if (speechResult != null && speechResult instanceof AddressInfo) {
            AddressInfo addressInfo = (AddressInfo) speechResult;
            SpeechUtils.printLog(TAG, "doNaviAction AddressInfo name : " + addressInfo.getPoi());
            if (addressInfo != null) {
                AnalyzeNavigate analyzeNavigate = AnalyzeNavigate.getAnalyzeNavigate(activity);
                boolean flag = analyzeNavigate.operateUscNavigate(addressInfo);
                SpeechUtils.printLog(TAG, "doNaviAction AddressInfo flag : " + flag);
            } else {
                playStateCentence();
            }
        } else if (resultStr != null && resultStr.indexOf("map") != -1) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                SpeechPoiAnalyze uscPoiSearch = SpeechPoiAnalyze.getPoiSearch(context);
                AddressInfo addressInfo = uscPoiSearch.controllMap(jsonObject, IflyOperation.POSITION.name(),
                        3002);
                SpeechUtils.printLog(TAG, "doInteractAction addressInfo : " + addressInfo);
                if (addressInfo != null) {
                    AnalyzeNavigate analyzeNavigate = AnalyzeNavigate.getAnalyzeNavigate(activity);
                    boolean flag = analyzeNavigate.operateUscNavigate(addressInfo);
                    SpeechUtils.printLog(TAG, "doInteractAction flag : " + flag);
                } else {
                    playStateCentence();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SpeechUtils.printLog(TAG, "doNaviAction 3333: " + text);
            try {
                SpeechUtils.printLog(TAG, "doNaviAction text: " + text);
                // The city comes from the preference key "city" and limits both searches below.
                String city = FoPreference.getString("city");
                // Words for "nearest" or "nearby", or a positive isNeedChangeNearBy, switch to the
                // distance-first search; those words, "导航" and full stops are stripped first, so
                // "附近的加油站" searches for "加油站".
                if (text.indexOf("最近的") != -1 || text.indexOf("附近的") != -1 || VoiceTools.isNeedChangeNearBy(text)) {
                    text = text.replace("最近的", "").replace("附近的", "").replace("导航", "").replace("。", "");
                    AnalyzeNavigate.getAnalyzeNavigate(activity).searchDisFirstAddressByCity(city, text);
                } else {
                    AnalyzeNavigate.getAnalyzeNavigate(activity).searchAddressByCity(city, text);
                }
                SpeechUtils.printLog(TAG, "doNaviAction text: " + text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Strips commas and full stops, then requires the whole rest to be digits. Because the pattern
     * allows zero digits, an input that is empty after stripping, such as ",,", also returns true.
     */
    public boolean isNumeric(String str) {
        str = str.replaceAll(",", "").replaceAll("。", "");
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * The single number found by the last contact lookup; doOkCancelAction dials it on
     * confirmation and then clears it.
     */
    private String lastPhoneNumber;

    /**
     * 处理电话联系人查询结果，并显示对应的选择界面
     */
    IContactInfoListener contactInfoListener = new IContactInfoListener() {
        // When the lookup returns no contacts but doTargetAction left some text behind, that text
        // is tried once as a list index; otherwise the results are shown for selection.
        @Override
        public void getContactInfo(ContactInfo contactInfo, final Map<String, List> contacts) {
            SpeechUtils.printLog(TAG, "--------getContactInfo1---resultStr : " + contactInfo + " -----" + contacts);
            SpeechUtils.printLog(TAG, "--------getContactInfo1---tempSelectIndexText : " + tempSelectIndexText);
            if ((contacts == null || contacts.size() == 0) && !FoUtil.isEmptyString(tempSelectIndexText)) {
                int index = VoiceTools.convertStrToNumber(tempSelectIndexText);
                // Cleared before use, so the saved text is tried as an index at most once per
                // lookup.
                tempSelectIndexText = null;
                boolean handled = listSelectActionListener.onSelect(index);
                if (handled) {
                    SpeechUtils.printLog(TAG, "a StateAction.currentService = " + currentService);
                    // A successful selection ends the skill and closes the view without cutting
                    // off speech.
                    StateAction.currentStep = 10;
                    StateAction.currentService = 0;
                    closeView(false);
                    return;
                }
            }
            SpeechUtils.printLog(TAG, "--------getContactInfo2---resultStr : " + contactInfo + " -----"
                    + (contacts == null ? 0 : contacts.size()));
            // Posting to the main looper keeps the view work on the UI thread whichever thread
            // delivers the callback; a null contacts map shows nothing.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (contacts != null) {
                        showContactSelectView(contacts);
                    }
                }
            });

            if (contactInfo != null && contacts != null && contacts.size() == 0) {

            }
        }

        @Override
        public void getLastContactInfo(ContactsItem contact) {
        }

    };
    /**
     * The StateView this class cached while showing it; closeView only resets currentService and
     * currentStep when this is non-null, and then sets it back to null.
     */
    private StateView stateView = null;
    /**
     * Last text passed to playStateCentence(String, boolean); the no-argument playStateCentence
     * speaks it again.
     */
    private String lastTtsText = null;
    /**
     * The same text kept for playStateCentenceEnd to replay.
     */
    private String tempText = null;
    /**
     * Counts identical replays; playStateCentence and playStateCentenceEnd share it, and crossing
     * their limit closes the view.
     */
    private int repeatCount = 0;
    /**
     * Last text replayed by playStateCentenceEnd, compared with tempText to detect repeats.
     */
    private String lastSpeechText = null;
    private boolean isFirst = true;
    /**
     * Attached to prompts played with revoke true: a failure closes the view, and completion arms
     * the close timer and starts listening again.
     */
    private IVoiceManagerSoundListener listener = new IVoiceManagerSoundListener() {

        @Override
        public void onStart(int type, String txt) {
            SpeechUtils.printLog(TAG, "TTS_LISTENER onStart ");
        }

        @Override
        public void onPause(int type, String txt) {
            SpeechUtils.printLog(TAG, "TTS_LISTENER onPause ");
        }


        @Override
        public void onError(int type, String txt) {
            SpeechUtils.printLog(TAG, "TTS_LISTENER onError ");
            // An error in speech ends the whole skill and stops TTS.
            StateAction.getStateManager().closeView(true);
        }

        // Arms the 30-second close timer first, then tells SpeechActionController to start with
        // codes 101 and 301; maskListener uses 101 and 300 instead.
        @Override
        public void onComplete(int type, String txt) {
            StateAction.this.startCloseStateViewTimer();

            SpeechUtils.printLog(TAG, " onComplete invokeee interval time isFirst : " + isFirst);
            SpeechUtils.printLog(TAG, " onComplete invokeee interval time txt : " + txt);
            SpeechUtils.printLog(TAG, " invokeee onComplete ");
            SpeechUtils.printLog(TAG, "SpeechAction IVoiceManagerSoundListener listener  ");
            // Prefers the live main activity as the context and falls back to the application
            // context when there is no instance.
            Context context;
            if (IjiazuActivity.instance == null) {
                context = IjiazuApp.getContext();
            } else {
                context = IjiazuActivity.instance;
            }
            SpeechActionController.getSpeechActionController()
                    .Controller(context,
                            101,
                            301, null, true);
        }

        @Override
        public void onCancel(int type, String txt) {
            SpeechUtils.printLog(TAG, "TTS_LISTENER onCancel ");
        }

        @Override
        public void onAllComplete(int type) {
            SpeechUtils.printLog(TAG, "TTS_LISTENER onAllComplete ");
        }
    };
    /**
     * Main-looper handler used by startDialHandler to dial after the announcement.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 处理弹出选择对话框显示
     *
     * @param contacts
     */
    public void showContactSelectView(Map<String, List> contacts) {
        // Picks the UI from the lookup result: nothing found, a single contact with zero, one or
        // several numbers, or several contacts.
        showView(currentActivity);
        SpeechUtils.printLog(TAG, " --callViewHandler " + viewHandler);
        // Nothing found: step 11 and a prompt asking again, message 1 at once, then message 6
        // after 3000 ms.
        if (contacts == null || contacts.size() < 1) {
            SpeechUtils.printLog(TAG, " -- 1 --");
            StateAction.currentStep = 11;
            playStateCentence("抱歉，未找到该联系人。请说出联系人的姓名或号码：");
            viewHandler.sendEmptyMessage(1);
            // new Handler() uses the calling thread's looper, so this method needs a thread with a
            // looper; contactInfoListener calls it on the main looper.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (viewHandler != null) {
                        viewHandler.sendEmptyMessage(6);
                    }
                }
            }, 3000);
            return;
        }
        // Since an empty map has already returned, this branch means exactly one contact, and the
        // loop body runs once.
        if (contacts == null || contacts.size() <= 1) {
            for (Map.Entry<String, List> entry : contacts.entrySet()) {
                List nums = entry.getValue();
                SpeechUtils.printLog(TAG, "a entry key : " + entry.getKey() + ", entry value : " + entry.getValue());
                // A contact without numbers gets message 2 and a notice with revoke false, so
                // listening does not restart.
                if (nums == null || nums.size() == 0) {
                    SpeechUtils.printLog(TAG, " -- 3 --");
                    viewHandler.sendEmptyMessage(2);
                    playStateCentence("该联系人没有号码。", false);
                    return;
                } else if (nums.size() > 1) {
                    SpeechUtils.printLog(TAG, " -- 4 --");
                    Message message = new Message();
                    message.what = 4;
                    message.obj = contacts;
                    viewHandler.sendMessage(message);
                    SpeechUtils.printLog(TAG, " -- 5 --");
                    String i = VoiceTools.convertNumber(nums.size());
                    StateAction.currentStep = 12;
                    String playTxt = "找到%个号码，您要呼叫第几个？".replace("%",
                            i);
                    playStateCentence(playTxt);
                } else {
                    // One number: it is remembered for later confirmation, a missing name is
                    // looked up by number, and the announcement uses the name or, failing that,
                    // the number before dialing.
                    lastPhoneNumber = nums.get(0).toString();
                    String name = entry.getKey().toString();
                    SpeechUtils.printLog(TAG, " VIEW_CALL_CHOICE 1 name : " + name + ", number : " + lastPhoneNumber);
                    if (FoUtil.isEmptyString(name)) {
                        PhoneCallOperator phoneCallOperator = new PhoneCallOperator();
                        name = phoneCallOperator.getNameByNumber(lastPhoneNumber);
                    }
                    SpeechUtils.printLog(TAG, " VIEW_CALL_CHOICE 2 name : " + name);
                    String dialText = IjiazuApp.getContext().getResources()
                            .getString(R.string.str_desc_call_text) + (FoUtil.isEmptyString(name) ? lastPhoneNumber : name);
                    SpeechUtils.printLog(TAG, " VIEW_CALL_CHOICE dialText : " + dialText);

                    startDialHandler(dialText, lastPhoneNumber);
                    return;
                }
                break;
            }
        } else {
            // Several contacts: step 12, a choice prompt, and message 3 with the whole map for the
            // list view.
            String i = VoiceTools.convertNumber(contacts.size());
            SpeechUtils.printLog(TAG, " contact i " + i);
            StateAction.currentStep = 12;
            SpeechUtils.printLog(TAG, " -- 2 --");
            String playTxt = "找到如下号码，您要呼叫第几个？".replace("%", i);
            playStateCentence(playTxt);

            Message message = new Message();
            message.what = 3;
            message.obj = contacts;
            viewHandler.sendMessage(message);
        }
    }

    /**
     * Set by doTargetAction to the last phone answer and consumed by contactInfoListener.
     */
    private String tempSelectIndexText = null;

    /**
     * 选择对应索引的索引
     *
     */
    public void doChoiceAction(Activity activity, String resultStr, String name) {
        // Either a raw result or a plain name is required; doTargetAction passes both.
        if (FoUtil.isEmptyString(resultStr) && FoUtil.isEmptyString(name)) {
            return;
        }
        showView(activity);
        showStateView(activity, resultStr);
        String text = SpeechUtils.getResultText(resultStr);
        // An empty raw result means the caller supplied plain text, so the name is used instead.
        if (FoUtil.isEmptyString(resultStr)) {
            text = name;
        }
        text = text.replace("。", "");

        if (FoUtil.isEmptyString(text)) {
            return;
        }

        SpeechUtils.printLog(TAG, "doChoiceAction text : " + text);
        int opt = VoiceTools.getOkCanel(currentService, text);
        SpeechUtils.printLog(TAG, "doChoiceAction opt 1: " + opt);
        // Code 2 closes the view and stops speech, for every skill.
        if (opt == 2) {
            getStateManager().closeView(true);
            return;
        }

        int index = VoiceTools.convertStrToNumber(text);
        SpeechUtils.printLog(TAG, "doChoiceAction index 2: " + index);
        // For WeChat a name match is tried first; if it fails, any index below 10 (negative or 0
        // to 9) shows the contact prompt again, so only indexes of 10 or more reach the switch.
        // For example, "第三个" with no pinyin match is already tried as onSelect(3) inside
        // matchWechatContact and then ends here.
        if (currentService == 4) {
            showStateView(activity, text);
            boolean result = matchWechatContact(activity, text);
            if (result) {
                return;
            }
            if (index < 10) {
                showWechatView();
                return;
            }
        }
        // A negative index means the text is not a number; the last prompt is replayed.
        if (index < 0) {
            playStateCentence();
            SpeechUtils.printLog(TAG, " doChoiceAction find failure... ");
            if (currentService == 4) {
                showWechatView();
            }
            return;
        } else {
            SpeechUtils.printLog(TAG, "doChoiceAction currentService " + currentService);
            switch (currentService) {
                case 1:
                    // Indexes 11 and 12 send messages 32 and 33 instead of selecting; other values
                    // above 10 do nothing.
                    if (index > 10) {
                        if (index == 11) {
                            viewHandler.sendEmptyMessage(32);
                        } else if (index == 12) {
                            viewHandler.sendEmptyMessage(33);
                        }
                    } else {
                        // A handled selection ends the skill and closes without stopping speech;
                        // an unhandled one replays the prompt.
                        boolean handled = listSelectActionListener.onSelect(index);
                        SpeechUtils.printLog(TAG, " select b = " + handled);
                        if (handled) {
                            SpeechUtils.printLog(TAG, "a StateAction.currentService = " + currentService);
                            StateAction.currentStep = 10;
                            StateAction.currentService = 0;
                            closeView(false);
                        } else {
                            playStateCentence();
                        }
                    }
                    break;
                case 2:
                    if (index > 10) {
                        if (index == 11) {
                            // Unlike the phone case, navigation speaks the choice prompt again
                            // before sending 32 or 33.
                            playStateCentence("搜索出多个结果，请选择第几个？");
                            viewHandler.sendEmptyMessage(32);
                        } else if (index == 12) {
                            playStateCentence("搜索出多个结果，请选择第几个？");
                            viewHandler.sendEmptyMessage(33);
                        }
                    } else {
                        boolean handled = listSelectActionListener.onSelect(index);
                        SpeechUtils.printLog(TAG, " select bn = " + handled);
                        if (handled) {
                            SpeechUtils.printLog(TAG, "b StateAction.currentService = " + currentService);
                            StateAction.currentStep = 10;
                            StateAction.currentService = 0;
                            closeView(false);
                        } else {
                            playStateCentence();
                        }
                    }
                    break;
                case 4:
                    SpeechUtils.printLog(TAG, "SERVICE_WECHAT onSelect index : " + index);
                    // For WeChat a successful selection leaves currentService and currentStep
                    // unchanged; the selection listener carries on from there.
                    boolean handled = listSelectActionListener.onSelect(index);
                    SpeechUtils.printLog(TAG, " select SERVICE_WECHAT = " + handled);
                    if (!handled) {
                        playStateCentence();
                    }
                    SpeechUtils.printLog(TAG, " select SERVICE_WECHAT end..");
                    break;
            }
        }
    }

    /**
     * Returns true when the spoken name produced a list or a single match, or when a number from
     * it selected an item; false lets doChoiceAction try the text as an index. It also returns
     * false with no prompt when there are no WeChat contacts at all.
     */
    private boolean matchWechatContact(Activity activity, String name) {

        TCAgentUtil.onEvent("38查找联系人", "38查找联系人");

        SpeechUtils.printLog(TAG, " matchWechatContact name : " + name);
        // Both sides are compared in pinyin without tone marks, so a name heard with different
        // characters can still match.
        String targetPinyin = WordMatchUtil.getPinyinWithoutMark(name);
        SpeechUtils.printLog(TAG, " matchWechatContact targetPinyin : " + targetPinyin);
        ArrayList<WechatContactModel> contacts =
                WechatServiceFactory.getWechatContactService().getWechatContacts(null);
        if (contacts != null && contacts.size() > 0) {
            SpeechUtils.printLog(TAG, " contact size " + contacts.size());
            ArrayList<WechatContactModel> matchContact = new ArrayList<WechatContactModel>();
            for (int i = 0; i < contacts.size(); i++) {
                String sourcePinyin = contacts.get(i).namePinYin;
                // Contacts with no stored pinyin are skipped.
                if (!FoUtil.isEmptyString(sourcePinyin)) {
                    if (WordMatchUtil.isMatchPinYinSuccessIgnoreSyllableByWords(sourcePinyin, targetPinyin)) {
                        SpeechUtils.printLog(TAG, " targetPinyin:" + targetPinyin + ", sourcePinyin:" + sourcePinyin);
                        matchContact.add(contacts.get(i));
                    }
                }

            }
            SpeechUtils.printLog(TAG, " matchWechatContact size : " + matchContact.size());
            // Several matches: step 12, message 36 with the matches, and a prompt with their count
            // in place of "%".
            if (matchContact.size() > 1) {
                currentStep = 12;
                showView(activity);
                Message message = new Message();
                message.what = 36;
                message.obj = matchContact;
                viewHandler.sendMessage(message);
                String str = activity.getResources().getString(R.string.str_scene_wechat_select_more);
                str = str.replace("%", VoiceTools.convertNumber(matchContact.size()));
                playStateCentence(str);
                return true;
            } else if (matchContact.size() == 1) {
                showView(activity);
                Message message = new Message();
                message.what = 36;
                message.obj = matchContact;
                viewHandler.sendMessage(message);
                return true;
            } else {
                int index = VoiceTools.convertStrToNumber(name);
                SpeechUtils.printLog(TAG, "doWechatMsgSend match index : " + index);
                // 11 and 12 are left to the caller, where doChoiceAction passes them on to the
                // selection listener as indexes.
                if (index == 11 || index == 12) {
                    return false;
                } else if (index > 0) {
                    boolean handled = listSelectActionListener.onSelect(index);
                    if (handled) {
                        return true;
                    }
                }
                SpeechUtils.printLog(TAG, "doWechatMsgSend match failure 22.. ");
                // Nothing matched: step 11, and the "not found" text with the spoken name in place
                // of "%" followed by the contacts prompt.
                currentStep = 11;
                String str =
                        activity.getResources().getString(R.string.str_scene_wechat_reply_null).replace("%", name);
                str = str + activity.getResources().getString(R.string.str_scene_wechat_contacts);
                playStateCentence(str);
            }
        }
        return false;
    }

    /**
     * 显示导航选择信息
     *
     * @param poiList
     */
    public void doNaviResultSelect(Activity activity, List<SceneNaviInfo> poiList) {
        // A null or empty list does nothing at all, not even a prompt.
        SpeechUtils.printLog(TAG, " doNaviResultSelect size " + (poiList == null ? 0 : poiList.size()));
        if (poiList != null && poiList.size() > 0) {
            for (SceneNaviInfo n : poiList) {
                SpeechUtils.printLog(TAG, "doNaviResultSelect poi name : " + n.getName());
            }
            // Step 12 makes the next numeric answer go through doChoiceAction, which passes the
            // index to listSelectActionListener.
            currentStep = 12;
            showView(activity);
            Message message = new Message();
            message.what = 18;
            message.obj = poiList;
            viewHandler.sendMessage(message);
            playStateCentence("搜索出多个结果，请选择第几个？");
        }
    }

    /**
     * The place waiting for confirmation; doOkCancelAction starts navigation to it and then clears
     * it.
     */
    private SceneNaviInfo lastNaviInfo;

    /**
     * 显示导航需要的确定的对话框
     *
     * @param activity
     * @param poi
     */
    public void showNaviOkCancel(Activity activity, SceneNaviInfo poi) {
        // The step becomes 13 even when poi or viewHandler is null, but the place is remembered
        // only when the message can be sent.
        currentStep = 13;
        showView(activity);
        if (poi != null) {
            if (viewHandler != null) {
                lastNaviInfo = poi;
                SpeechUtils.printLog(TAG, " naviInfo name : " + poi.name + ", detail : " + poi.detail);
                Message message = new Message();
                message.what = 23;
                message.obj = poi;
                viewHandler.sendMessage(message);
                // The static context may be null; that overload then falls back to the application
                // context.
                playStateCentence(context, R.string.str_scene_navi_choice);
            }
        }
    }

    /**
     * 启动导航
     *
     * @param activity
     */
    public void startNavi(Activity activity, int resId) {
        // Sends message 17 and speaks the given resource with revoke true, so listening restarts
        // afterwards.
        SpeechUtils.printLog(TAG, " doNaviResultSelect activity : " + activity);
        showView(activity);
        Message message = new Message();
        message.what = 17;
        viewHandler.sendMessage(message);
        playStateCentence(activity, resId);
    }

    /**
     * 处理好、烦、取消、不好、发送、取消 的相关确定
     *
     * @param activity
     * @param resultStr
     */
    public void doOkCancelAction(BaseActivity activity, String resultStr) {
        // Handles yes/no answers: code 0 replays the prompt, codes 1 and 2 are handled per skill.
        SpeechUtils.printLog(TAG, "doOkCancelAction resultStr : " + resultStr);
        if (FoUtil.isEmptyString(resultStr)) {
            return;
        }
        String text = SpeechUtils.getResultText(resultStr).replace("。", "");
        if (FoUtil.isEmptyString(text)) {
            return;
        }
        // WeChat answers are not echoed on the view.
        if (currentService != 4) {
            showStateView(activity, text);
        }

        int opt = VoiceTools.getOkCanel(currentService, text);
        SpeechUtils.printLog(TAG, "doOkCancelAction currentService : " + currentService);
        SpeechUtils.printLog(TAG, "doOkCancelAction opt : " + opt);
        if (opt == 0) {
            playStateCentence();
            return;
        }

        switch (currentService) {
            case 1:
                // Dials the remembered number if there is one, clears it and closes without
                // stopping speech; code 2 closes and stops speech.
                if (opt == 1) {
                    if (!TextUtils.isEmpty(lastPhoneNumber)) {
                        FoUtil.dial(IjiazuApp.getContext(), lastPhoneNumber);
                    }
                    lastPhoneNumber = null;
                    endActionAndCloneView(false);
                } else if (opt == 2) {
                    endActionAndCloneView(true);
                }
                break;
            case 2:
                // Starts navigation to the remembered place if there is one, clears it and closes
                // without stopping speech.
                if (opt == 1) {
                    if (lastNaviInfo != null) {
                        AnalyzeNavigate.getAnalyzeNavigate(activity).startNavi(lastNaviInfo);
                    }
                    lastNaviInfo = null;
                    endActionAndCloneView(false);
                } else if (opt == 2) {
                    endActionAndCloneView(true);
                }
                break;
            case 4:
                // Sending does not close the view; cancelling presses left on whichever WeChat
                // screen is up before closing with speech stopped.
                if (opt == 1) {
                    WechatReplyController.getWechatReplyController().sendMsgAction(true);
                } else if (opt == 2) {
                    WechatReplyController.getWechatReplyController().sendMsgAction(false);
                    if (WechatNewMsgActivity.instance != null) {
                        WechatNewMsgActivity.instance.leftPressed();
                    } else if (BNavigatorActivity.wechatMenuDialog != null
                            && BNavigatorActivity.wechatMenuDialog.isShowing()) {
                        BNavigatorActivity.wechatMenuDialog.leftPressed();
                    }
                    endActionAndCloneView(true);
                }
                break;
            case 5:
                SpeechUtils.printLog(TAG, "opt = " + opt);
                break;
        }
    }

    /**
     * 处理回家或公司导航
     *
     * @param activity
     * @param isHome
     */
    public void doHomeOrCompany(Activity activity, boolean isHome) {
        // Hands off to AnalyzeNavigate without changing currentService or currentStep.
        SpeechUtils.printLog(TAG, " doHomeOrCompany ");
        if (isHome) {
            AnalyzeNavigate.getAnalyzeNavigate(activity).navigateHome(activity);
        } else {
            AnalyzeNavigate.getAnalyzeNavigate(activity).navigateCompany(activity);
        }
    }

    /**
     * 导航关键字搜索失败
     *
     * @param activity
     */
    public void doNaviSearchPoiFailure(final Activity activity) {
        // Sends message 35 and a "not found" prompt with the help example appended.
        SpeechUtils.printLog(TAG, "showView invokee doNaviSearchPoiFailure...");
        showView(activity);
        viewHandler.sendEmptyMessage(35);
        playStateCentence(
                "抱歉，未找到该地方。您可以这样说：" + activity.getResources().getString(R.string.str_voice_help_1));
        // The 3-second follow-up (message 17 and step 11) is scheduled only if stateView is
        // already showing when this line runs.
        if (stateView != null && stateView.isShowing()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (viewHandler != null) {
                        viewHandler.sendEmptyMessage(17);
                        currentStep = 11;
                    }
                }
            }, 3000);
        }
    }

    /**
     * Shows the view, marks it as foreground for key handling, then on the main looper shows the
     * contacts prompt, sends message 34 and sets step 11.
     */
    public void showWechatView(final Activity activity) {
        SpeechUtils.printLog(TAG, "showWechatView ...activity :" + activity);
        SpeechUtils.printLog(TAG, "showWechatView ...stateView :" + stateView + ", viewHandler:" + viewHandler);
        showView(activity);
        KeyActionCenter.getInstance().setStateViewForeground();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (stateView != null && !stateView.isShowing()) {
                    stateView.show(activity);
                }
                if (viewHandler != null) {
                    SpeechUtils.printLog(TAG, "showWechatView match failure 33.. ");
                    String text = activity.getResources()
                            .getString(R.string.str_scene_wechat_contacts);
                    // While BLE is connected the extra hint is added; playTime is never reset in
                    // this class, so the hint is added at most three times over the singleton's
                    // life.
                    if (Depot.bleSuccess && playTime < 3) {
                        playTime++;
                        text = text + activity.getResources().getString(
                                R.string.str_scene_wechat_select_ble);
                    }
                    SpeechUtils.printLog(TAG, "showWechatView text : " + text);
                    playStateCentence(text, true);
                    viewHandler.sendEmptyMessage(34);
                    currentStep = 11;
                }
            }
        });

        SpeechUtils.printLog(TAG, "showWechatView currentService : " + StateAction.currentService + ", currentStep : " + StateAction.currentStep);

    }

    /**
     * Counts how often showWechatView(Activity) has added the BLE hint.
     */
    private int playTime = 0;

    /**
     * Only logs and closes; isStop decides whether current speech is cancelled.
     */
    private void endActionAndCloneView(boolean isStop) {
        SpeechUtils.printLog(TAG, "endActionAndCloneView StateAction.currentService = " + currentService);
        closeView(isStop);
    }

    /**
     * Accepts either a raw result or plain text; getResultText extracts the text, and blank text
     * shows nothing.
     */
    private void showStateView(Activity activity, String text) {
        String resultText = null;
        resultText = SpeechUtils.getResultText(text);
        SpeechUtils.printLog(TAG, " showStateView text2 : " + resultText);
        if (FoUtil.isEmptyString(resultText) || resultText == null) {
            return;
        }
        text = resultText.replace("。", "");
        // When nothing is cached, the shared instance is shown without being stored, so closeView
        // will not reset the state for it.
        if (stateView == null) {
            StateView.getStateViewInstance().show(activity);
        }
        SpeechUtils.printLog(TAG, " stateViewHandler : " + viewHandler);
        if (viewHandler != null) {
            Message msg = new Message();
            msg.what = 22;
            msg.obj = text;
            viewHandler.sendMessage(msg);
        }
    }

    /**
     * 判断显示工具场景
     *
     * @param text
     */
    public void showView(final Activity activity, String text) {
        // For the home or company scene the stored address is fetched first: a non-null result
        // closes the view without stopping speech, a failure shows it, and a null result does
        // nothing.
        SpeechUtils.printLog(TAG, "showView text : " + text);
        if (VoiceTools.isToolSceneCompany(text)) {
            NaviControl.getCompanyAddress(new IDBListener() {

                @Override
                public void onResult(Object obj, int command, String errMsg) {
                    if (obj != null) {
                        closeView(false);
                    }
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail() {
                    showView(activity);
                }
            });
        } else if (VoiceTools.isToolSceneHome(text)) {
            NaviControl.getHomeAddress(new IDBListener() {
                @Override
                public void onResult(Object obj, int command, String errMsg) {
                    SpeechUtils.printLog(TAG, " getHomeAddress onResult resutl:" + obj);
                    if (obj != null) {
                        closeView(false);
                    }
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail() {
                    showView(activity);
                }
            });
        } else {
            showView(activity);
        }
    }

    /**
     * 创建view
     *
     * @param activity
     */
    public void showView(final Activity activity) {
        // A null activity does nothing; otherwise the shared StateView is fetched and shown on the
        // UI thread if it is not already showing.
        SpeechUtils.printLog(TAG, " stateView1 0 = " + stateView);
        SpeechUtils.printLog(TAG, " activity 0 = " + activity);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (stateView == null) {
                        stateView = StateView.getStateViewInstance();
                    }

                    if (!stateView.isShowing()) {
                        stateView.show(activity);
                    }
                }
            });
        }
    }

    /**
     * 关闭view
     *
     * @param isStop 是否停止当前播报
     */
    public void closeView(boolean isStop) {
        // Ends the skill: optionally cancels speech, dismisses the view, resets state, clears the
        // repeat tracking, restarts hearing if it was on, and asks WechatMsgController to get new
        // messages.
        SpeechUtils.printLog(TAG, " closeView stateView2 = " + stateView);
        SpeechUtils.printLog(TAG, " closeView needStop = " + isStop);
        // Speech is cancelled only when asked and when the shared view is still showing.
        if (isStop && StateView.getStateViewInstance() != null
                && StateView.getStateViewInstance().isShowing()) {

            IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
            ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
            VoiceManagerTools
                    .printLog("StateAction closeView()>:VoiceConstants.ActioinType.TTS_CANCEL");
            VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
        }
        // The shared instance is always dismissed, even when this class did not cache it.
        StateView.getStateViewInstance().dismiss();
        // The reset to service 0 and step 10 happens only when this class had cached the view.
        if (stateView != null) {
            SpeechUtils.printLog(TAG, " stateView dismiss.. ");
            stateView.dismiss();
            stateView = null;
            StateAction.currentStep = 10;
            StateAction.currentService = 0;
        }
        clearData();
        // If hearing is active, the controller is called with codes 103 and 300 on
        // currentActivity.
        if (SpeechActionController.getSpeechActionController().isVoiceHearing) {
            SpeechActionController
                    .getSpeechActionController().Controller(currentActivity,
                            103,
                            300, null, true);
        }
        WechatMsgController.getInstance().needGetNewMsg();
    }

    /**
     * 设置处理ui的handler
     *
     * @param handler
     */
    public void setViewHandler(Handler handler) {
        // Needed before any path that sends view messages, since many of them do not check for
        // null.
        this.viewHandler = handler;
    }

    /**
     * 播报当前最新的ttx
     */
    public void playStateCentence() {
        // Replays the last prompt with revoke true. Because it passes the same String object,
        // repeats add up: after playStateCentence("X"), the first replay sets repeatCount to 1 and
        // speaks, and the second sets it to 2, which closes the view with speech stopped instead
        // of speaking.
        SpeechUtils.printLog(TAG, " lastTtsText " + lastTtsText);
        if (!TextUtils.isEmpty(lastTtsText)) {
            playStateCentence(lastTtsText, true);
        }
    }

    /**
     * 播放语音
     *
     * @param ctx
     * @param reId
     */
    public void playStateCentence(Context ctx, int reId) {
        // A null context falls back to the application context.
        if (ctx == null) {
            ctx = IjiazuApp.getContext();
        }
        String playTxt = ctx.getResources().getString(reId);
        playStateCentence(playTxt, true);
    }


    public void playStateCentence(int reId) {
        String playTxt = IjiazuApp.getContext().getResources().getString(reId);
        playStateCentence(playTxt, true);
    }

    public void playStateCentence(int reId, boolean flag) {
        String playTxt = IjiazuApp.getContext().getResources().getString(reId);
        playStateCentence(playTxt, flag);
    }

    /**
     * Speaks with revoke false: listening does not restart and the close timer starts at once.
     */
    public void playStateCentenceNoInvoke(Context ctx, int reId) {
        if (ctx == null) {
            ctx = IjiazuApp.getContext();
        }
        String playTxt = ctx.getResources().getString(reId);
        playStateCentence(playTxt, false);
    }

    /**
     * Sends the view message before speaking; viewHandler must already be set.
     */
    public void playStateCentence(final Context ctx, final int reId, int reViewId, boolean revoke) {

        String playTxt = ctx.getResources().getString(reId);
        viewHandler.sendEmptyMessage(reViewId);

        playStateCentence(playTxt, revoke);
    }


    public void playStateCentence(String text) {
        playStateCentence(text, true);
    }

    public void playStateCentence(final Activity activity, int reId, boolean flag) {
        String playTxt = activity.getString(reId);
        playStateCentence(playTxt, flag);
    }

    /**
     * Speaks text through VoiceManager on the main looper while tracking repeats; revoke chooses
     * between restarting listening after the speech and just arming the close timer.
     */
    public void playStateCentence(final String text, final boolean revoke) {
        SpeechUtils.printLog(TAG, "play text = " + text + " revoke: " + revoke);
        SpeechUtils.printLog(TAG, "play lastTtsText = " + lastTtsText);

        SpeechUtils.printLog(TAG, "play repeatCount = " + repeatCount);

        // The comparison is by reference, so only passing the same String object again counts as a
        // repeat; an equal but separate string resets the count to 0.
        if (lastTtsText == text) {
            repeatCount++;
        } else {
            repeatCount = 0;
        }
        SpeechUtils.printLog(TAG, " repeatCount = " + repeatCount);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The count is read when the runnable runs; above 1 it closes the view with speech
                // stopped and clears every stored text instead of speaking.
                if (repeatCount > 1) {
                    SpeechUtils.printLog(TAG, " VoiceManager repeatCount aaa特殊= " + repeatCount);
                    repeatCount = 0;
                    lastTtsText = null;
                    lastSpeechText = null;
                    tempText = null;
                    closeView(true);
                } else if (!FoUtil.isEmptyString(text)) {
                    SpeechUtils.printLog(TAG, " VoiceManager play IjiazuJokeTTSData = " + text);

                    IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
                    VoiceManagerTools.printLog("StateActionplayStateCentence @@@@@@@@@@JOKE消息:" + text);
                    ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_ADD;
                    ijiazuJokeTTSData.describe = text;
                    ijiazuJokeTTSData.isLocalTTSPlay = true;
                    SpeechUtils.printLog(TAG, "invokeee interval time text : " + text);
                    SpeechUtils.printLog(TAG, "invokeee revoke : " + revoke);
                    // With revoke, listener handles completion and restarts listening; without it,
                    // the 30-second close timer starts as soon as the speech is queued.
                    if (revoke) {
                        ijiazuJokeTTSData.voiceManagerSoundListener = listener;
                        SpeechUtils.printLog(TAG, " interval time text : " + text);
                    } else {
                        startCloseStateViewTimer();

                    }
                    VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
                }
            }
        });
        // Stored right away, before the posted runnable runs, so the next call already compares
        // against this text.
        lastTtsText = text;
        tempText = text;
        SpeechUtils.printLog(TAG, " lastTtsText23 " + lastTtsText);
    }

    /**
     * 播报结束
     */
    public void playStateCentenceEnd() {
        // Replays tempText with listener attached. It counts repeats against lastSpeechText, with
        // a limit of 2 instead of 1: with a fresh count, the fourth call in a row with the same
        // text object closes the view. The count is shared with playStateCentence.
        SpeechUtils.printLog(TAG, "playStateCentenceEnd text = " + tempText);
        SpeechUtils.printLog(TAG, "playStateCentenceEnd lastSpeechText = " + lastSpeechText);
        SpeechUtils.printLog(TAG, "playStateCentenceEnd repeatCount = " + repeatCount);
        if (lastSpeechText == tempText) {
            repeatCount++;
        } else {
            repeatCount = 0;
        }
        SpeechUtils.printLog(TAG, " repeatCount = " + repeatCount);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (repeatCount > 2) {
                    SpeechUtils.printLog(TAG, " VoiceManager repeatCount aaa特殊= " + repeatCount);
                    repeatCount = 0;
                    lastTtsText = null;
                    lastSpeechText = null;
                    tempText = null;
                    closeView(true);
                } else if (!FoUtil.isEmptyString(tempText)) {
                    SpeechUtils.printLog(TAG, " VoiceManager play IjiazuJokeTTSData = " + tempText);

                    IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
                    VoiceManagerTools.printLog("StateActionplayStateCentenceEnd>@@@@@@@@@@JOKE消息:" + tempText);
                    ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_ADD;
                    ijiazuJokeTTSData.describe = tempText;
                    ijiazuJokeTTSData.isLocalTTSPlay = true;

                    SpeechUtils.printLog(TAG, " interval time tempText : " + tempText);
                    ijiazuJokeTTSData.voiceManagerSoundListener = listener;
                    VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
                }
            }
        });
        lastSpeechText = tempText;
        SpeechUtils.printLog(TAG, " lastTtsText23 " + lastSpeechText);
    }

    /**
     * Clears the repeat tracking so the next prompt starts at zero; closeView calls it.
     */
    public void clearData() {
        lastTtsText = null;
        repeatCount = 0;
        tempText = null;
        lastSpeechText = null;
        SpeechUtils.printLog(TAG, "clearData StateAction.currentService = " + currentService);
    }

    public void playVoiceMaskTts(Activity activity, int reId) {
        String playTxt = activity.getResources().getString(reId);
        playVoiceMaskTts(playTxt, true);
    }


    /**
     * Speaks without repeat tracking and without touching the view; revoke attaches maskListener,
     * which restarts listening but does not arm the close timer.
     */
    public void playVoiceMaskTts(String txt, boolean revoke) {
        IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
        VoiceManagerTools.printLog("@@@@@@@@@@JOKE消息:" + txt);
        ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_ADD;
        ijiazuJokeTTSData.describe = txt;
        ijiazuJokeTTSData.isLocalTTSPlay = true;
        if (revoke) {
            ijiazuJokeTTSData.voiceManagerSoundListener = maskListener;
        }
        VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
    }

    private IVoiceManagerSoundListener maskListener = new IVoiceManagerSoundListener() {


        @Override
        public void onCancel(int type, String txt) {
            SpeechUtils.printLog(TAG, " onCancel ");
        }

        @Override
        public void onAllComplete(int type) {
            SpeechUtils.printLog(TAG, " onAllComplete ");
        }

        @Override
        public void onStart(int type, String txt) {
            SpeechUtils.printLog(TAG, " onStart ");
        }


        // Without @Override, but it has the interface's signature, so a failure still closes the
        // view with speech stopped.
        public void onError(int type, String txt) {
            SpeechUtils.printLog(TAG, " onError ");
            StateAction.getStateManager().closeView(true);
        }

        @Override
        public void onComplete(int type, String txt) {
            // Picks the context the same way as listener but starts the controller with codes 101
            // and 300.
            SpeechUtils.printLog(TAG, " onComplete ");
            SpeechUtils.printLog(TAG, "SpeechAction IVoiceManagerSoundListener  maskListener ");
            Context context;
            if (IjiazuActivity.instance == null) {
                context = IjiazuApp.getContext();
            } else {
                context = IjiazuActivity.instance;
            }
            SpeechActionController.getSpeechActionController()
                    .Controller(context,
                            101,
                            300, null, true);
        }

        @Override
        public void onPause(int type, String txt) {
            SpeechUtils.printLog(TAG, " onPause ");
        }


    };

    public void playVoiceCloseView(Activity activity, int reId) {
        String playTxt = activity.getResources().getString(reId);
        playVoiceCloseView(playTxt);
    }

    /**
     * Speaks without any listener, so nothing closes the view or restarts listening when it ends.
     */
    public void playVoiceCloseView(String txt) {
        IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
        VoiceManagerTools.printLog("@@@@@@@@@@JOKE消息:" + txt);
        ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_ADD;
        ijiazuJokeTTSData.describe = txt;
        ijiazuJokeTTSData.isLocalTTSPlay = true;
        VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
    }

    private IVoiceManagerSoundListener closeViewListener = new IVoiceManagerSoundListener() {


        @Override
        public void onCancel(int type, String txt) {
            SpeechUtils.printLog(TAG, " onCancel ");
        }

        @Override
        public void onAllComplete(int type) {
            SpeechUtils.printLog(TAG, " onAllComplete ");
        }

        @Override
        public void onStart(int type, String txt) {
            SpeechUtils.printLog(TAG, " onStart ");
        }


        public void onError(int type, String txt) {
            SpeechUtils.printLog(TAG, " onError ");
            StateAction.getStateManager().closeView(true);
        }

        // Completion of speech that carries this listener ends the skill with speech stopped.
        @Override
        public void onComplete(int type, String txt) {
            SpeechUtils.printLog(TAG, " onComplete  close view");
            StateAction.getStateManager().closeView(true);
        }

        @Override
        public void onPause(int type, String txt) {
            SpeechUtils.printLog(TAG, " onPause ");
        }


    };

    /**
     * 显示微信列表
     *
     * @param activity
     * @param name
     */
    public boolean doWechatMsgSend(final Activity activity, String name) {
        // Matches the name against WeChat contacts by pinyin, shows several matches for choosing
        // or a single one directly, and returns true in both cases. With no match it sets step 11
        // and speaks a "not found" prompt; an empty contact list returns false without a prompt.
        SpeechUtils.printLog(TAG, " doWechatMsgSend name : " + name);

        String targetPinyin = WordMatchUtil.getPinyinWithoutMark(name);
        SpeechUtils.printLog(TAG, " doWechatMsgSend targetPinyin : " + targetPinyin);

        ArrayList<WechatContactModel> contacts =
                WechatServiceFactory.getWechatContactService().getWechatContacts(null);
        if (contacts != null && contacts.size() > 0) {
            SpeechUtils.printLog(TAG, " contact size " + contacts.size());
            ArrayList<WechatContactModel> matchContact = new ArrayList<WechatContactModel>();
            for (int i = 0; i < contacts.size(); i++) {
                String sourcePinyin = contacts.get(i).namePinYin;
                if (FoUtil.isEmptyString(sourcePinyin)) {
                    continue;
                }
                SpeechUtils.printLog(TAG, " sourcePinyin a :" + sourcePinyin);
                if (WordMatchUtil.isMatchPinYinSuccessIgnoreSyllableByWords(sourcePinyin, targetPinyin)) {
                    SpeechUtils.printLog(TAG, " sourcePinyin b :" + sourcePinyin);
                    matchContact.add(contacts.get(i));
                }
            }
            SpeechUtils.printLog(TAG, "showView doWechatMsgSend a matchContact size " + matchContact.size());
            if (matchContact.size() > 1) {
                SpeechUtils.printLog(TAG, "doWechatMsgSend matchContact > 1");
                currentStep = 12;
                showView(activity);
                Message message = new Message();
                message.what = 36;
                message.obj = matchContact;
                viewHandler.sendMessage(message);
                String str = activity.getResources().getString(
                        R.string.str_scene_wechat_select_more);
                str = str.replace("%", VoiceTools.convertNumber(matchContact.size()));
                playStateCentence(str);
                return true;
            } else if (matchContact.size() == 1) {
                SpeechUtils.printLog(TAG, "doWechatMsgSend matchContact = 1");
                // Unlike matchWechatContact, a single match here moves on to step 13.
                currentStep = 13;
                showView(activity);

                Message message = new Message();
                message.what = 36;
                message.obj = matchContact;
                viewHandler.sendMessage(message);
                return true;
            } else {
                SpeechUtils.printLog(TAG, "doWechatMsgSend match failure 11.. ");
                String text = activity.getResources().getString(R.string.str_scene_wechat_reply_null);
                text = text.replace("%", name);
                playStateCentence(text, true);
                currentStep = 11;
            }
        }
        return false;
    }

    public void sendOrCancel(String text) {
        // Step 13 makes the next answer count as a send-or-cancel confirmation.
        currentStep = 13;
        playStateCentence(text);
    }

    /**
     * Shows the WeChat contact view on currentActivity with no prompt; without a viewHandler it
     * closes the view instead.
     */
    public void showWechatView() {
        SpeechUtils.printLog(TAG, "showWechatView ... :" + StateAction.currentActivity);
        SpeechUtils.printLog(TAG, "showWechatView ... :" + stateView + ", viewHandler:" + viewHandler);
        if (stateView == null) {
            stateView = StateView.getStateViewInstance();
        }
        KeyActionCenter.getInstance().setStateViewForeground();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (stateView != null && !stateView.isShowing()) {
                    stateView.show(currentActivity);
                }
                if (viewHandler != null) {
                    viewHandler.sendEmptyMessage(34);
                    StateAction.currentStep = 11;
                } else {
                    closeView(true);
                }
            }
        });
        // The close timer is armed right away, before the posted runnable runs.
        startCloseStateViewTimer();
        SpeechUtils.printLog(TAG, "showWechatView currentService : " + StateAction.currentService + ", currentStep : " + StateAction.currentStep);
    }

    /**
     * An empty number does nothing. Otherwise the text is spoken with revoke false, and after the
     * time VoiceTools.getSpeechTime gives for that text the number is dialed and the view closed
     * with speech stopped.
     */
    private void startDialHandler(final String txt, final String number) {
        if (!FoUtil.isEmptyString(number)) {
            int time = VoiceTools.getSpeechTime(txt);
            playStateCentence(txt, false);
            SpeechUtils.printLog(TAG, "startDialHandler　time　: " + time);

            handler.postDelayed(new Runnable() {
                public void run() {
                    FoUtil.dial(IjiazuApp.getContext(), number);
                    // 提示消失
                    closeView(true);
                }
            }, time);
        }
    }

    /**
     * Uses the single most recent person from PhoneCallOperator; the dial is scheduled on handler,
     * so it still happens after the delay even though the view is closed at once.
     */
    public void phoneReDail() {
        PhoneCallOperator phoneCallOperator = new PhoneCallOperator();
        List<ScenePersonInfo> list = phoneCallOperator.getLastCommonUser(1);
        if (list != null && list.size() > 0) {
            ScenePersonInfo personInfo = list.get(0);
            SpeechUtils.printLog(TAG, "phoneReDail personInfo.name　: " + personInfo.name + "　personInfo.number　: " + personInfo.number);
            String dialText = IjiazuApp.getContext().getResources()
                    .getString(R.string.str_desc_call_text) + (FoUtil.isEmptyString(personInfo.name) ? personInfo.number : personInfo.name);
            SpeechUtils.printLog(TAG, " dialText : " + dialText);

            startDialHandler(dialText, personInfo.number);
            closeView(true);
        } else {
            // With no recent person, a notice is spoken with revoke false and the view is closed.
            String txt = IjiazuApp.getContext().getResources().getString(
                    R.string.str_desc_call_null);
            playStateCentence(txt, false);
            closeView(true);
        }
    }

    /**
     * 关闭 技能的提示框
     */
    private static final int STATE_VIEW_CLOSE = 1;
    /**
     * 3 × 10 × 1000 = 30000 ms, so the view closes 30 seconds after the timer was last armed.
     */
    private static final int DELAY_TIME_CLOSE = 3 * 10 * 1000;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, so
     * that thread must have one.
     */
    static Handler closeStateViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SpeechUtils.printLog(TAG, " closeStateViewHandler STATE_VIEW_CLOSE=" + msg.what);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case STATE_VIEW_CLOSE:
                    StateAction.getStateManager().closeView(true);
                    break;
            }
        }
    };

    /**
     * Cancels before sending, so each call moves the 30-second deadline forward rather than adding
     * a second close.
     */
    public void startCloseStateViewTimer() {
        cancelCloseStateViewTimer();
        if (closeStateViewHandler != null) {
            SpeechUtils.printLog(TAG, " startCloseStateViewTimer : " + closeStateViewHandler);
            closeStateViewHandler.sendEmptyMessageDelayed(STATE_VIEW_CLOSE, DELAY_TIME_CLOSE);
        }
    }

    public void cancelCloseStateViewTimer() {
        if (closeStateViewHandler != null) {
            SpeechUtils.printLog(TAG, " cancelCloseStateViewTimer : " + closeStateViewHandler);
            closeStateViewHandler.removeMessages(STATE_VIEW_CLOSE);
        }
    }

    /**
     * 处理微信专注模式下的消息接收
     *
     * @param activity
     * @param resultStr
     */
    public void doWechatMsgReciver(BaseActivity activity, String resultStr) {
        // Handles spoken commands while WeChat messages are being received. getOkCanel's codes 5,
        // 7, 1 and 2 are checked first, then getHearOrReply's 3 and 4, and anything else makes the
        // receiver controller speak its prompt again.
        int opt = VoiceTools.getOkCanel(currentService, resultStr);
        SpeechUtils.printLog(TAG, "doWechatMsgReciver opt = " + opt);
        SpeechUtils.printLog(TAG, "doWechatMsgReciver currentService = " + currentService + ", currentStep = " + currentStep);
        // Both unlock calls run before any command is handled; setUnLockScreen needs
        // IjiazuActivity.instance to be non-null.
        setUnLockScreen();
        SpeechUtils.unLockScreen(IjiazuActivity.instance);

        if (opt == 5) {
            SpeechUtils.printLog(TAG, " unLockScreen called in StateAction: 发送 ");
            TCAgentUtil.onEvent("38发送回复", "语音“发送”");
            WechatReplyController.getWechatReplyController().sendMsgAction(true);
        } else if (opt == 7) {
            // At step 14 this code only skips the current contact, without cancelling the reply or
            // closing the view.
            if (currentStep == 14) {
                WechatMsgController.getInstance().skipWechatContact();
                return;
            }
            TCAgentUtil.onEvent("38取消回复", "语音“取消”");
            WechatReplyController.getWechatReplyController()
                    .sendMsgAction(false);
            if (WechatNewMsgActivity.instance != null) {
                WechatNewMsgActivity.instance.leftPressed();
            } else if (BNavigatorActivity.wechatMenuDialog != null
                    && BNavigatorActivity.wechatMenuDialog.isShowing()) {
                BNavigatorActivity.wechatMenuDialog.leftPressed();
            }
            endActionAndCloneView(true);
        } else if (opt == 1) {
            SpeechUtils.printLog(TAG, " unLockScreen called in StateAction : 播放");
            TCAgentUtil.onEvent(context, "收微信", "语音播放");
            // When the app is in the background, the main activity is brought to the front first;
            // FLAG_ACTIVITY_NEW_TASK is needed because the start uses the application context.
            if (activity != null && !BaseActivity.isAppForeground) {
                Intent it = new Intent(IjiazuApp.getContext(), IjiazuActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IjiazuApp.getContext().startActivity(it);
            } else {
                TCAgentUtil.onEvent("38播放", "语音“播放”");
                if (WechatNewMsgActivity.instance != null) {
                    WechatNewMsgActivity.instance.rightPressed();
                } else if (BNavigatorActivity.wechatMenuDialog != null
                        && BNavigatorActivity.wechatMenuDialog.isShowing()) {
                    BNavigatorActivity.wechatMenuDialog.rightPressed();
                }
            }
        } else if (opt == 2) {
            SpeechUtils.printLog(TAG, " unLockScreen called in StateAction: 取消 ");
            TCAgentUtil.onEvent(context, "收微信", "语音取消");
            TCAgentUtil.onEvent("38忽略", "语音“忽略”");
            WechatMsgController.getInstance().skipWechatContact();
            if (WechatNewMsgActivity.instance != null) {
                WechatNewMsgActivity.instance.leftPressed();
            } else if (BNavigatorActivity.wechatMenuDialog != null
                    && BNavigatorActivity.wechatMenuDialog.isShowing()) {
                BNavigatorActivity.wechatMenuDialog.leftPressed();
            }
        } else {
            // getHearOrReply decides here: 3 presses up and 4 presses right on whichever WeChat
            // screen is showing.
            int action = VoiceTools.getHearOrReply(resultStr);
            SpeechUtils.printLog(TAG, " action = " + action);
            if (action == 3) {
                SpeechUtils.printLog(TAG, " unLockScreen called in StateAction: 重听 ");
                TCAgentUtil.onEvent(context, "收微信", "语音重听");
                TCAgentUtil.onEvent("38重播", "语音“重播”");
                if (WechatNewMsgActivity.instance != null) {
                    WechatNewMsgActivity.instance.upPressed();
                } else if (BNavigatorActivity.wechatMenuDialog != null
                        && BNavigatorActivity.wechatMenuDialog.isShowing()) {
                    BNavigatorActivity.wechatMenuDialog.upPressed();
                }

            } else if (action == 4) {
                SpeechUtils.printLog(TAG, " unLockScreen called in StateAction: 回复 ");
                SpeechUtils.unLockScreen(null);
                TCAgentUtil.onEvent(context, "收微信", "语音回复");
                TCAgentUtil.onEvent(context, "38回复", "语音“回复”");
                if (WechatNewMsgActivity.instance != null) {
                    WechatNewMsgActivity.instance.rightPressed();
                } else if (BNavigatorActivity.wechatMenuDialog != null
                        && BNavigatorActivity.wechatMenuDialog.isShowing()) {
                    BNavigatorActivity.wechatMenuDialog.rightPressed();
                }
            } else {
                SpeechUtils.printLog(TAG, " wechat_debug playStateCentence");
                WechatReciverController.getReciverController()
                        .playStateCentence();
            }
        }
    }

    /**
     * Makes the main activity's window able to show over the lock screen, and adds more flags only
     * when PowerManager reports the screen off; IjiazuActivity.instance must be set.
     */
    private void setUnLockScreen() {
        Window window = IjiazuActivity.instance.getWindow();
        if (window != null) {
            // 锁屏时也显示窗口
            window.addFlags(524288);
            PowerManager pm = (PowerManager) IjiazuActivity.instance
                    .getSystemService(Context.POWER_SERVICE);

            if (!pm.isScreenOn()) {
                // 屏幕关闭时点亮屏幕并保持常亮
                window.addFlags(2162817);
            }
        }

    }
}
