/*
 * Decides what a finished recognition does. Each result is first queued for upload, and then
 * routing splits on StateAction.currentService. A non-zero service feeds the text to the
 * StateAction step already in progress. Service 0 runs keyword extractors for navigation targets,
 * navigation commands, music and nearby places, and the first match that passes its guards
 * returns. Whatever remains is dispatched on the result's kind to navigation, music, calling,
 * answer, in-app command or WeChat handlers; anything they leave unhandled from engine type 3001
 * goes back to the speech engine for text analysis. The static currentService and currentStep are
 * both read and written here, so the service one result sets steers the next.
 */
package com.calviria.ijiazu.invokeApps.voice.engine;

import static com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController.tag;

import android.app.Activity;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.RecordData;
import com.calviria.ijiazu.invokeApps.voice.command.ContactAnalyzer;
import com.calviria.ijiazu.invokeApps.voice.command.MusicOperation;
import com.calviria.ijiazu.invokeApps.voice.command.NaviOperation;
import com.calviria.ijiazu.invokeApps.voice.command.VoiceCommandDispatcher;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.invokeApps.voice.tools.VoiceSceneTools;
import com.calviria.ijiazu.navisdk.control.NaviControl;
import com.calviria.ijiazu.navisdk.control.NaviControlUtil;
import com.calviria.ijiazu.speech.callback.ResultCallback;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.AnswerResult;
import com.calviria.ijiazu.speech.result.ContactResult;
import com.calviria.ijiazu.speech.result.MusicSearchRequest;
import com.calviria.ijiazu.speech.result.PoiSearchRequest;
import com.calviria.ijiazu.speech.result.SpeechResult;
import com.calviria.ijiazu.speech.result.TextPayload;
import com.calviria.ijiazu.util.AnalyticsUtil;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadPoolUtil;
import com.calviria.ijiazu.wechat.cache.WechatMsgController;
import com.calviria.ijiazu.wechat.callback.WechatServiceLocator;
import com.calviria.ijiazu.wechat.data.WechatContactModel;

import java.util.ArrayList;

import org.json.JSONException;

class SpeechResultHandler implements ResultCallback {

	/**
	 * Controller supplying the current activity, context, speech engine and voiceHearing flag used
	 * throughout onResult.
	 */
	final SpeechActionController manager;

	SpeechResultHandler(SpeechActionController manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(final SpeechResult speechResult, final String mscText) {
		SpeechUtils.log(tag, "-------- speechResult -----mscText--" + mscText);

		SpeechUtils.log(tag,"currentSpeechActivity : "+manager.currentActivity);
		SpeechUtils.log(
				tag,
				"StateAction.currentService : " + StateAction.currentService
						+ ", StateAction.currentStep : "
						+ StateAction.currentStep);
		VoiceLog.printLog("123 通知声音中心语音识别结束");
		/**
		 * 上传用户说的话
		 */
		ThreadPoolUtil.execute(new SpeechUploadTask(this, speechResult));

		// A non-zero currentService means a StateAction flow is already running, so the text
		// continues that flow instead of being classified afresh.
		if (StateAction.currentService != 0) { // 当前状态不为空

			// Preset commands get no handling at all in this branch.
			if (!manager.isPresetCommand(mscText)) {

				SpeechUtils.log(tag, "StateAction.currentStep : "
						+ StateAction.currentStep);

				// Service 5 is tested before the step, so it wins whatever currentStep is; a step
				// other than 11, 12 or 13 leaves the result unhandled.
				if (StateAction.currentService == 5) {
					StateAction.getInstance().doWechatMsgSend(
							manager.currentActivity,
							mscText);
				} else if (StateAction.currentStep == 11) {
					StateAction.getInstance().doTargetAction(
							manager.currentActivity,
							speechResult, mscText);
				} else if (StateAction.currentStep == 12) {
					StateAction.getInstance().doChoiceAction(
							manager.currentActivity,
							mscText, null);
				} else if (StateAction.currentStep == 13) {
					StateAction.getInstance().doLocationAction(
							manager.currentActivity, mscText);
				}
			}
		} else {
			SpeechUtils.log(tag, "other StateAction.currentService : "
					+ StateAction.currentService);
								// The text returned by SpeechUtils.extractText has every 。 removed
								// before the extractors see it.
								String text = mscText;
								text = SpeechUtils.extractText(text)
										.replace("。", "");

								// The keyword extractors below run only for a null result or kind
								// 10; other kinds go straight to the nearby-target check.
								if (speechResult == null
										|| speechResult.getKind() == 10) {
									SpeechUtils.log(tag, "other text : " + text);
									String naviTarget = VoiceSceneTools
											.extractNaviTarget(text);
									SpeechUtils.log(tag,
											" StateAction target : "
													+ naviTarget);
									if (!FoUtil.isEmpty(naviTarget)) {
										// A navigation target is acted on only when mscText
										// contains neither map nor ROUTE and the step is not 13;
										// otherwise it falls through to the command check. Setting
										// currentService to 2 first means the next result takes
										// the non-zero branch above.
										if (mscText.indexOf("map") == -1&&mscText.indexOf("ROUTE") == -1&&StateAction.currentStep != 13) {
											StateAction.currentService = 2;
											SpeechUtils.log(tag,
													"StateAction doTargetAction: "
															+ mscText);
											StateAction.getInstance()
													.doTargetAction(
															manager.currentActivity,
															speechResult,
															naviTarget);
											return;
										}

									}
									
									// Same guard as above; a navigate command without an
									// extractable target opens advice for service 2 at step 11
									// with the raw text.
									if (VoiceSceneTools
											.isNavigateCommand(text)) {
										if (mscText.indexOf("map") == -1&&mscText.indexOf("ROUTE") == -1&&StateAction.currentStep != 13) {
											SpeechUtils.log(tag,
													"StateAction doAdviceAction: "
															+ mscText);
											StateAction.getInstance()
													.doAdviceAction(
															manager.currentActivity,
															2,
															11,
															mscText);
											return;
										}
									}
									
									String music = VoiceSceneTools
											.extractMusicTarget(text);
									SpeechUtils.log(tag,
											"StateAction music: "
													+ music);
									// A music name becomes a song-only MusicSearchRequest, and the
									// method returns whether or not searchMusic throws
									// JSONException.
									if (!FoUtil.isEmpty(music)) {
										MusicOperation MInstance = MusicOperation
												.getInstance(manager.currentActivity);
										MusicSearchRequest musicReq = new MusicSearchRequest();
										musicReq.setSong(music);
										try {
											MInstance.searchMusic(musicReq);
											return;
										} catch (JSONException e) {
											e.printStackTrace();
											return;
										}
									}

								}
								// Reached by every result not consumed above, of any kind; a
								// nearby target sets service 2 and starts navigation with only the
								// target filled in.
								String naviTarget = VoiceSceneTools
										.extractNearbyTarget(text);
								SpeechUtils.log(tag, " naviTarget : "
										+ naviTarget);
								if (!FoUtil.isEmpty(naviTarget)) {
									StateAction.currentService = 2;
									StateAction.getInstance().doNaviAction(
											manager.currentActivity,null,
											naviTarget, null);
									return;
								}
								
								// The kind-based dispatch runs only when the step is 10 or no
								// service is set; otherwise nothing further happens.
								if (StateAction.currentStep == 10
										|| StateAction.currentService == 0) {
									SpeechUtils.log(tag,
											"-------- speechResult ----come on baby-----");
									// With no result, a live hearing session is cut off: audio is
									// disabled and a RECORD_CANCEL event is pushed to
									// VoiceManager.
									if (speechResult == null) {
										SpeechUtils.log(tag,
												"-------- speechResult ----2-----");
										if (manager.voiceHearing == true) {
											manager.disableAudio2();
											RecordData data = new RecordData();
											data.type = VoiceEventType.RECORD_CANCEL;
											VoiceLog.printLog("语音没有返回结果，直接提示返回RECORD_CANCEL");
											VoiceManager.getInstance()
													.pushData(data);
											FoUtil.printLog(tag + " setStatusBeforeVoiceBegin disableAudio() CCC");
										}
									} else {
										SpeechUtils.log(tag,
												"-------- speechResult ----ResultType-----"
														+ speechResult.getKind());
										try {
											// An empty result from engine type 3002 is still sent
											// as user text, then cancelled the same way as a null
											// result.
											if (speechResult.isEmpty()
													&& speechResult.getEngineType() == 3002) {
												SpeechUtils.log(tag,
														"-------- speechResult -----3-----");
												manager.sendUserSaid(speechResult);
												if (manager.voiceHearing == true) {
													manager.disableAudio2();
													RecordData data = new RecordData();
													data.type = VoiceEventType.RECORD_CANCEL;
													VoiceLog.printLog("如果是云知声处理之后，仍然没有合适的结果，则提示用户RECORD_CANCEL");
													VoiceManager.getInstance()
															.pushData(data);
													FoUtil.printLog(tag + " setStatusBeforeVoiceBegin disableAudio() CCCDDD");
												}

											} else {
												// flag marks whether a case consumed the result; if
												// it stays false, engine 3001 results are
												// re-analyzed after the switch.
												boolean flag = false;
												int resultType = speechResult
														.getKind();
												SpeechUtils.log(tag,
														" *** resultType *** "
																+ resultType);
												switch (resultType) {
												case 12: // 导航
													if (StateAction.currentService == 0) {
														StateAction.currentService = 2;
													}
													// Returns before any navigation when the navigation
													// app type equals that constant and NaviControlUtil
													// says navigation cannot start, playing the
													// navi_map_no_gaode prompt. Like every return in
													// this switch, it skips the flag check below.
													if(NaviControl.getNaviAppType() == 2016010403&&!NaviControlUtil.canStartNavi()){
														StateAction.getInstance().playStateCentenceFromResWithRevoke(manager.currentActivity, R.string.navi_map_no_gaode,false);
														return;
													}
													if (speechResult
															.getEngineType() == 3002) {
														manager.sendUserSaid(speechResult);
														SpeechUtils
																.log(tag,
																		"-------- RESULT_TYPE_NAVIGATE ----------"
																				+ speechResult
																						.getService());

													}

													// If handleResult fails, advice at step 11 is
													// offered only for a PoiSearchRequest with an empty
													// keyword; on success, advice moves to step 12.
													// Either way, the service ends at 2.
													flag = NaviOperation.getInstance(
															manager.currentActivity)
															.handleResult(speechResult);
													SpeechUtils.log(tag,
															"----RESULT_TYPE_NAVIGATE-flag ---"
																	+ flag);
													if (!flag) {

														if (speechResult != null
																&& speechResult instanceof PoiSearchRequest) {
															PoiSearchRequest poiSearchRequest = (PoiSearchRequest) speechResult;

															if (FoUtil
																	.isEmpty(poiSearchRequest
																			.getKeyword())) {
																SpeechUtils
																		.log(tag,
																				"----RESULT_TYPE_NAVIGATE -- doAdviceAction -- "
																						+ poiSearchRequest
																								.getKeyword());
																StateAction.getInstance()
																		.doAdviceAction(
																				manager.currentActivity,
																				2,
																				11,
																				mscText);
															}
														}
													} else {
														StateAction
																.getInstance()
																.doAdviceAction(
																		manager.currentActivity,
																		2,
																		12,
																		mscText);
													}
													StateAction.currentService = 2;
													
													// The shown text prefers mscText and falls back to
													// uscText when mscText is empty.
													String text2 = "";
													if (FoUtil
															.isEmpty(speechResult
																	.getMscText())) {
														text2 = speechResult
																.getUscText();
													} else {
														text2 = speechResult
																.getMscText();
													}
													
													manager.showStateView(text2);
													break;
												case 13: // 音乐
													manager.sendUserSaid(speechResult);
													SpeechUtils
															.log(tag,
																	"-------- RESULT_TYPE_MUSIC ----------");
													MusicOperation.getInstance(
															manager.currentActivity)
															.searchMusic(
																	speechResult);
													// Music always counts as handled, so it is never
													// re-analyzed.
													flag = true;
													break;
												case 11: // 打电话
													
													if (StateAction.currentService == 0) {
														StateAction.currentService = 1;
													}
													
													manager.sendUserSaid(speechResult);
													SpeechUtils
															.log(tag,
																	"-------- 打电话 ------"+speechResult);
													ContactResult contactInfo = null;
													// Relies on kind 11 results being ContactResult
													// instances. With neither contacts nor a name code
													// there is nothing to look up, so advice restarts at
													// step 11; otherwise the phone lookup reports to
													// StateAction's speech listener and advice moves to
													// step 12.
													contactInfo = (ContactResult) speechResult;
													SpeechUtils
															.log(tag,
																	"-------- contactInfo.getContacts() ------"+contactInfo.getContacts());
													SpeechUtils
															.log(tag,
																	"-------- contactInfo.getNameCode() ------"+contactInfo.getNameCode());
													if(contactInfo.getContacts()==null&&contactInfo.getNameCode()==null){
														StateAction.getInstance().doAdviceAction(manager.currentActivity, StateAction.currentService, 11, mscText);
													}else{
														ContactAnalyzer cAnalyzer = ContactAnalyzer
																.getInstance(manager.currentActivity);
														cAnalyzer.findContactPhones(contactInfo,StateAction.getInstance().getSpeechListener());
														SpeechUtils
														.log(tag,
																"-------- contactInfo.getNameCode() ------"+contactInfo.getNameCode());
														StateAction.getInstance().doAdviceAction(manager.currentActivity, StateAction.currentService, 12, mscText);
													}
													flag = true;
													break;
												case 14: // 问答
													SpeechUtils
															.log(tag,
																	"-------- RESULT_TYPE_ANSWER ----------"
																			+ VoiceSceneTools
																					.isNavKeywordAbsent(speechResult));
													// When isNavKeywordAbsent is false, the user text is
													// only echoed and flag stays false, leaving the
													// decision to the re-analysis step.
													if (!VoiceSceneTools
															.isNavKeywordAbsent(speechResult)) {
														manager.sendUserSaid(speechResult);
														break;
													}
													String answerText = ((AnswerResult) speechResult)
															.getAnswerText();
													SpeechUtils
															.log(tag,
																	"-------- RESULT_TYPE_ANSWER  answerText ----------"
																			+ answerText);
													// A null answer leaves flag false; otherwise both
													// sides of the exchange are sent and the result
													// counts as handled.
													if (answerText != null) {
														manager.sendUserSaid(speechResult);
														manager.sendMachineSaid(manager.context, answerText);
														flag = true;
													}
													break;
												case 16: // 应用内指令
													SpeechUtils
													.log(tag,
															"-------- RESULT_TYPE_IJIAZU ----------");
													
													VoiceCommandDispatcher dispatcher = VoiceCommandDispatcher
															.getInstance(manager.currentActivity);
													// flag follows the dispatcher's own isFlag; if
													// processOperation throws or returns null, the catch
													// leaves flag false.
													try {
														SpeechResult orderResult = null;
														orderResult = dispatcher
																.processOperation(
																		speechResult,
																		manager.speechEngine);
														SpeechUtils
																.log(tag,
																		"-------- RESULT_TYPE_IJIAZU bsr----------"
																				+ orderResult
																						.isFlag());
														if (orderResult.isFlag()) {

														}
														flag = orderResult.isFlag();
														
														SpeechUtils
														.log(tag,
																"-------- RESULT_TYPE_IJIAZU ----------"
																		+ flag);
														
													} catch (Exception e) {
														e.printStackTrace();
													}
													break;
												case 17: // 微信
													SpeechUtils.log(tag,
															"-------- RESULT_TYPE_WECHAT ----------");
													AnalyticsUtil.onEventWithAppContext("语音发微信", "语音发微信");
													// A WeChat assist command is handed to
													// IjiazuActivity.instance, and handling ends there.
													if(speechResult != null && VoiceSceneTools.isWechatAssistCommand(speechResult.getMscText())) {
														
														IjiazuActivity.instance.handleWeixinAction();
														return;
													}
													TextPayload tr = (TextPayload)speechResult;
													
													// A payload whose index is 1 fetches unread messages
													// instead of starting a send.
													if(tr!=null&&tr.index == 1) {
														WechatMsgController.getInstance().receiveUnReadMsg();
														return;
													}
													
													AnalyticsUtil.onEventWithAppContext("38发微信", "语音“发微信”");
													
													// With a null or empty contact list, the reply-null
													// string is spoken with % replaced by 好友, and
													// nothing else happens.
													ArrayList<WechatContactModel> list = WechatServiceLocator.getContactManager().findContacts((String)null);
													if(list == null||list.size()==0) {
														SpeechUtils.log(tag, " RESULT_TYPE_WECHAT list.size() = 0 ");
														String sorry = manager.currentActivity.getString(R.string.str_scene_wechat_reply_null);
														final String word = sorry.replace("%", "好友");
														StateAction.getInstance().playTts(word, false);
														return;
													}
													
													
													// A named contact goes straight to the contact
													// action; without a name, service 4 is set and
													// advice opens at step 11.
													if(!FoUtil.isEmpty(tr.text)) {
														SpeechUtils.log(tag, "-------- RESULT_TYPE_WECHAT show name ----------");
														StateAction.currentService = 4;
														StateAction.getInstance().doWechatContactAction((Activity)manager.currentActivity, (String)null, tr.text);
													} else {
														SpeechUtils.log(tag, "-------- RESULT_TYPE_WECHAT show dialog ----------");
														if(tr != null && !FoUtil.isEmpty(tr.text)) {
															StateAction.currentService = 4;
															StateAction.getInstance().doTargetAction(manager.currentActivity, speechResult, mscText);
														} else {
															StateAction.currentService = 4;
															StateAction.getInstance().doAdviceAction(manager.currentActivity,
																	StateAction.currentService,
																	11,
																	mscText);
														}
													}
													flag = true;
													break;
												default:
													break;
												}
												SpeechUtils.log(tag, "-------- flag --------" + flag);
												// Only engine type 3001 results are re-analyzed, and
												// unhandled results from other engines are dropped.
												// mscText is used whenever it is non-null, even if
												// empty, and prepareAnalyze is called before
												// analyzeText.
												if (!flag) {
													if (speechResult
															.getEngineType() == 3001) {
														String uscText = "";
														if (speechResult
																.getMscText() != null) {
															uscText = speechResult
																	.getMscText();
														} else {
															uscText = speechResult
																	.getUscText();
														}
														SpeechUtils
																.log(tag,
																		"-------- analyzeText Usc text----------"
																				+ uscText);
														manager.speechEngine.prepareAnalyze();
														manager.speechEngine
																.analyzeText(uscText);
													}

												} else {

													SpeechUtils
															.log(tag,
																	"-------- uploadSpeechSentence  text----------");
												}

											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}

		}

	}
}
