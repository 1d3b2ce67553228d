/*
 * Turns a parsed speech destination into a navigation action, and drives the home and company
 * address setup dialogues. operateUscNavigate starts a keyword or nearby POI search, and
 * doPoiResultAction passes the results to the state manager. navigateHome and navigateCompany
 * either navigate to the stored address or prompt the user for one, recording the purpose in
 * fromAction. startNavi and doNavi then navigate or save the chosen point. ttsListener reads
 * fromAction, tempAddr and tempSceneNaviInfo when an invoke prompt finishes to decide the next
 * step, so those fields must be set before that prompt is queued.
 */
package com.calviria.ijiazu.invokeApps.voice.analyze;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorListener;
import com.calviria.ijiazu.invokeApps.baidunavi.BaiduNaviAdapter;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.BaiduNaviUtil;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoKeyValidation;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.invokeApps.voice.tools.VoiceTools;
import com.calviria.ijiazu.navisdk.INaviListener;
import com.calviria.ijiazu.navisdk.call.IScenePoiSearch;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.speech.model.AddressInfo;
import com.calviria.ijiazu.speech.model.BaseSpeechResult;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuNaviTTSData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.util.List;

import org.json.JSONException;

public class AnalyzeNavigate {

	/**
	 * Codes held in fromAction and read by ttsListener.onComplete. FROM_HOME and FROM_COMPANY save
	 * the next chosen POI before navigating, NAVI_HOME and NAVI_COMPANY run the adapter's single-
	 * or double-click action, and FROM_GPSCHECK replays tempSceneNaviInfo.
	 */
	private static final int NAVI_COMPANY = 14;
	private static final int NAVI_HOME = 13;

	private static final int FROM_COMPANY = 12;
	private static final int FROM_HOME = 11;

	private static final int FROM_GPSCHECK = 15;
	private List<String> strInfo;

	/**
	 * Point chosen during home or company setup; doNavi stores it and the onComplete runnable
	 * navigates to a copy and then clears it.
	 */
	private SceneNaviInfo tempAddr = null;
	private final static String TAG = "AnalyzeNavigate";
	/**
	 * 0 means plain navigation. It is public, so other classes can set the codes; the TTS error,
	 * cancel and all-complete callbacks reset it to 0, so an abandoned setup does not capture the
	 * next destination.
	 */
	public int fromAction = 0;
	private BaiduNaviAdapter naviAdapter = new BaiduNaviAdapter();
	/**
	 * Destination held while the GPS prompt plays; replayed through doNavi when fromAction is
	 * FROM_GPSCHECK.
	 */
	private SceneNaviInfo tempSceneNaviInfo = null;
	private final static int FROM_NORMAL = 16;

	/**
	 * Eagerly created single instance; every caller shares its fields and the static context
	 * below.
	 */
	private static final AnalyzeNavigate instance = new AnalyzeNavigate();
	private static Activity context = null;

	/**
	 * Replaces the shared activity only when a non-null one is passed, so getAnalyzeNavigate(null)
	 * keeps the previous activity, or null if none was ever given.
	 */
	public static AnalyzeNavigate getAnalyzeNavigate(Activity activity) {
		if (activity != null) {
			context = activity;
		}
		return instance;
	}

	/**
	 * 处理百度地图相关信息
	 */
	public boolean operateUscNavigate(BaseSpeechResult speechMap) {
		// The cast sits outside the try, so a result that is not an AddressInfo throws
		// ClassCastException to the caller instead of returning false.
		AddressInfo endLoc = (AddressInfo) speechMap;
		// A near-POI request flags the address so operateUSCMap takes the distance-first search
		// around the current position.
		if (VoiceTools.isNearPoi(speechMap)) {
			endLoc.setDisFirst(true);
		}
		boolean result = false;
		// Any failure during lookup, including JSONException, is printed and reported as false.
		try {
			result = operateUSCMap(endLoc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 操作系统的地图
	private boolean operateUSCMap(AddressInfo endLoc) throws JSONException {
		boolean result = false;
		// A missing POI or the current-location marker returns false without any search.
		if (endLoc != null && endLoc.getPoi() != null && !"USC_CURRENT_LOC".equals(endLoc.getPoi())) {
			SpeechUtils.printLog(TAG, "---------endLoc.isDisFirst()---- " + endLoc.isDisFirst());
			SpeechUtils.printLog(TAG, "---------endLoc.getPoi()---- " + endLoc.getPoi());
			// The CURRENT_CITY placeholder is replaced with the city stored in preferences before
			// any search uses it.
			if ("CURRENT_CITY".equals(endLoc.getCity())) {
				endLoc.setCity(FoPreference.getString("city"));
			}
			// Without a connection the method returns false, and no prompt is spoken here.
			if (FoUtil.getConnectionState(context)) {
				if (endLoc.isDisFirst()) {
					SpeechUtils.printLog(TAG, "---------endLoc City---- " + endLoc.getCity());
					SpeechUtils.printLog(TAG, "---------endLoc Poi---- " + endLoc.getPoi());
					// True only means the search was issued; results come later through
					// doPoiResultAction or the failure state.
					result = searchDisFirstAddressByCity(endLoc.getCity(), endLoc.getPoi());
				} else {
					// Office and home markers return true but start no search in this method.
					if ("LOC_OFFICE".equals(endLoc.getPoi())) {
						result = true;
					} else {
						if ("LOC_HOME".equals(endLoc.getPoi())) {
							result = true;
						} else if (endLoc != null) {
							SpeechUtils.printLog(TAG, "---------City---- " + endLoc.getCity());
							SpeechUtils.printLog(TAG, "---------getPoi---- " + endLoc.getPoi());
							result = searchAddressByCity(endLoc.getCity(), endLoc.getPoi());
						}
					}
				}
			}
		}
		return result;
	}

	// 查找附近完的地址
	public boolean searchDisFirstAddressByCity(String city, final String keyWord) {
		SpeechUtils.printLog(TAG, "searchAddressByCity keyWord = " + keyWord);
		// Searches around the current latitude and longitude, so the result depends on the current
		// fix rather than on the given city.
		Address currentAddress = BaiduNaviUtil.getCurrentAddress();
		NaviControl.searchNearAddress(currentAddress.getLatitude(), currentAddress.getLongitude(), keyWord,
				new IScenePoiSearch() {

					@Override
					public void onPoiSearch(List<SceneNaviInfo> list) {
						doPoiResultAction(list);
					}

					@Override
					public void onFail(int errorCode, String errorTxt) {
						StateAction.getStateManager().doNaviSearchPoiFailure(context);
					}
				});
		// Returns before the search completes; callers learn the outcome only through the
		// callbacks.
		return true;
	}

	/**
	 * Keyword-only search; its results and failures go through the same handlers as the nearby
	 * search.
	 */
	public boolean searchAddressByCity(String city, final String keyWord) {
		SpeechUtils.printLog(TAG, "searchAddressByCity keyWord = " + keyWord);
		NaviControl.searchAddress(keyWord, new IScenePoiSearch() {

			@Override
			public void onPoiSearch(List<SceneNaviInfo> list) {
				doPoiResultAction(list);
			}

			@Override
			public void onFail(int errorCode, String errorTxt) {
				StateAction.getStateManager().doNaviSearchPoiFailure(context);
			}
		});
		return true;
	}

	/**
	 * 查询家地址并且导航
	 */
	public void navigateHome(final Activity ctx) {
		NaviControl.getHomeAddress(new IDBListener() {

			@Override
			public void onResult(final Object result, int errorCode, String errorTxt) {
				SpeechUtils.printLog(TAG, "navigateHome onResult");
				// Results that are null or not a SceneNaviInfo are ignored, so nothing is spoken
				// and the view stays as it was.
				if (result != null && (result instanceof SceneNaviInfo)) {
					SpeechUtils.printLog(TAG, "navigateHome onResult result : " + ((SceneNaviInfo) result).getName());
					// Posting to the main looper runs the prompt and the navigation start on the
					// UI thread, whatever thread delivers the DB result.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							playTtsNAVIText(R.string.str_scene_navi_home, false);
							final SceneNaviInfo sceneNaviInfo = (SceneNaviInfo) result;
							NaviControl.startNavi(sceneNaviInfo, new INaviListener() {

								@Override
								public void onSuccess() {
									SpeechUtils.printLog(TAG, "navigateHome onSuccess");
									StateAction.getStateManager().closeView(false);
								}

								@Override
								public void onFail(int errorCode, int naviType, String errorTxt) {
									SpeechUtils.printLog(TAG, "navigateHome code : " + errorCode + ", type : "
											+ naviType + " txt : " + errorTxt);
									// Empty error text falls back to the generic init-failed
									// string; otherwise the engine's own text is spoken.
									if (FoUtil.isEmptyString(errorTxt)) {
										playNaviError(R.string.navi_sdk_init_failed);
									} else {
										playNaviError(errorTxt);
									}
									// The view is closed after both success and failure of the
									// start.
									StateAction.getStateManager().closeView(false);
								}
							}, context);
						}
					});
				}
			}

			@Override
			public void onSuccess() {
				SpeechUtils.printLog(TAG, "navigateHome onSuccess");
			}

			@Override
			public void onFail() {
				SpeechUtils.printLog(TAG, "navigateHome onFail..");
				StateAction.getStateManager().showView(ctx);
				StateAction.currentService = 2;
				SpeechUtils.printLog(TAG, "navigateHome onFail");
				fromAction = FROM_HOME;
				StateView.getStateViewInstance().getStateHandler().sendEmptyMessage(20);
				StateView.getStateViewInstance().setPersonTitle(R.string.str_scene_home);
				StateAction.currentStep = 11;
				playTtsText(R.string.str_scene_home_advice, true);
			}
		});
	}

	/**
	 * 查询公司地址并且导航
	 */
	public void navigateCompany(final Activity ctx) {
		NaviControl.getCompanyAddress(new IDBListener() {

			@Override
			public void onResult(final Object result, int errorCode, String errorTxt) {
				if (result != null && (result instanceof SceneNaviInfo)) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							playTtsNAVIText(R.string.str_scene_navi_company, false);
							final SceneNaviInfo sceneNaviInfo = (SceneNaviInfo) result;
							NaviControl.startNavi(sceneNaviInfo, new INaviListener() {

								@Override
								public void onSuccess() {
									StateAction.getStateManager().closeView(false);
								}

								@Override
								public void onFail(int errorCode, int naviType, String errorTxt) {
									if (FoUtil.isEmptyString(errorTxt)) {
										playNaviError(R.string.navi_sdk_init_failed);
									} else {
										playNaviError(errorTxt);
									}
									StateAction.getStateManager().closeView(false);
								}
							}, context);
						}
					});
				}
			}

			@Override
			public void onSuccess() {

			}

			@Override
			public void onFail() {
				SpeechUtils.printLog(TAG, "navigateCompany onFail..");
				StateAction.getStateManager().showView(ctx);
				StateAction.currentService = 2;
				fromAction = FROM_COMPANY;
				StateView.getStateViewInstance().getStateHandler().sendEmptyMessage(21);
				StateView.getStateViewInstance().setPersonTitle(R.string.str_scene_company);
				StateAction.currentStep = 11;
				playTtsText(R.string.str_scene_company_advice, true);
			}
		});
	}

	/**
	 * Gate before doNavi. Offline only speaks a prompt. If a navigation is already running, it is
	 * finished first, and doNavi runs only from its onFinish callback.
	 */
	public void startNavi(final SceneNaviInfo naviInfo) {
		SpeechUtils.printLog(TAG, " startNavi..");
		boolean gpsOpen = true;
		if (!gpsOpen) {
			fromAction = FROM_GPSCHECK;
			tempSceneNaviInfo = naviInfo;
			playTtsText(R.string.str_scene_navi_gps_open, false);
		} else {
			if (!FoUtil.isNetworkConnected(context)) {
				playTtsText(R.string.str_scene_navi_network_notwork, false);
			} else {
				if (KeyActionCenter.getInstance().getNavi()) {
					Log.d(TAG, "[tsl]startNavi is navigating");
					KeyActionCenter.getInstance().finishCurrentNavi(new BNavigatorListener() {
						@Override
						public void onFinish() {
							FoUtil.printErrorLog("百度导航  CCCCB");
							doNavi(naviInfo);
						}
					});
				} else {
					Log.d(TAG, "[tsl]startNavi is not navigating");
					FoUtil.printErrorLog("百度导航  CCCCA");
					doNavi(naviInfo);
				}

			}
		}
	}

	/**
	 * With fromAction 0, this announces the destination and navigates one second later. Any other
	 * value treats the point as a setup answer: it keeps the point in tempAddr and saves it. A
	 * null naviInfo does nothing.
	 */
	private void doNavi(final SceneNaviInfo naviInfo) {
		if (naviInfo != null) {
			SpeechUtils.printLog(TAG,
					" doNavi fromAction: " + fromAction + ", naviInfo : " + naviInfo.name + ", latitude:"
							+ naviInfo.latitude + ", logitude:" + naviInfo.longitude);
			if (fromAction == 0) {
				SpeechUtils.printLog(TAG, " RoutePlan 即将开始导航--- " + naviInfo.getName());
				final Resources res = context.getResources();
				final String tmpStr = res.getString(R.string.str_scene_navi_prepare) + naviInfo.getName();
				IjiazuNaviTTSData ijiazuJokeTTSData = new IjiazuNaviTTSData();
				VoiceManagerTools.printLog("CCC JOKE消息:即将导航到" + tmpStr);
				ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_NEW;
				ijiazuJokeTTSData.describe = tmpStr;
				ijiazuJokeTTSData.isLocalTTSPlay = false;
				VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
				// The announcement is queued before the delay, so navigation starts a second after
				// the prompt was pushed.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						SpeechUtils.printLog(TAG, " RoutePlan start navi ");
						naviToScenePoi(naviInfo);
					}
				}, 1000);

			} else {
				SpeechUtils.printLog(TAG, " savePosition --- " + naviInfo.getName());
				// Kept so that ttsListener.onComplete can navigate here once the save confirmation
				// finishes.
				tempAddr = naviInfo;
				FoUtil.printLog("****************" + naviInfo.toString());
				savePosition(naviInfo);
			}
		}
	}

	private void naviToScenePoi(final SceneNaviInfo naviInfo) {
		if (naviInfo == null) {
			Log.d(TAG, "*** naviToScenePoi naviInfo is null");
		}
		// For this app type, the navigation engine must pass key validation first; a failed
		// validation speaks the init-failed sentence and does not navigate.
		if (2016010401 == NaviControl.getAppType()) {
			FoKeyValidation.initBaiduNaviEngine(context, new FoKeyValidation.BDValidationListener() {
				@Override
				public void onResult(boolean result) {
					Log.d(TAG, "onResult " + result);
					if (result) {
						callStartNavi(naviInfo);
					} else {
						StateAction.getStateManager().playStateCentence(context, R.string.navi_sdk_init_failed, false);
					}
				}
			});
		} else {
			callStartNavi(naviInfo);
		}
	}

	/**
	 * Error prompts use TTS_START_ADD and attach no listener, so they never drive the ttsListener
	 * state machine.
	 */
	private void playNaviError(int errorMsg) {
		Resources res = context.getResources();
		String tmpStr = res.getString(errorMsg);
		IjiazuNaviTTSData ijiazuJokeTTSData = new IjiazuNaviTTSData();
		ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_ADD;
		ijiazuJokeTTSData.describe = tmpStr;
		ijiazuJokeTTSData.isLocalTTSPlay = false;
		VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
	}

	private void playNaviError(String errorMsg) {
		IjiazuNaviTTSData ijiazuJokeTTSData = new IjiazuNaviTTSData();
		ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_ADD;
		ijiazuJokeTTSData.describe = errorMsg;
		ijiazuJokeTTSData.isLocalTTSPlay = false;
		VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
	}

	/**
	 * Hands the destination to NaviControl using the shared activity. Success only logs; failure
	 * speaks the error and closes the view.
	 */
	private void callStartNavi(final SceneNaviInfo naviInfo) {
		SpeechUtils.printLog(TAG, "***callStartNavi.. ");
		NaviControl.startNavi(naviInfo, new INaviListener() {

			@Override
			public void onSuccess() {
				SpeechUtils.printLog(TAG, "naviToScenePoi onSuccess.. ");

			}

			@Override
			public void onFail(int errorCode, int naviType, String errorTxt) {
				FoUtil.printErrorLog("AnalyzeNavigate callStartNavi() errorCode:" + errorCode + " errorTxt:" + errorTxt);
				SpeechUtils.printLog(TAG,
						"naviToScenePoi onFail.. errorCode : " + errorCode + ", naviType : " + naviType + ", errorTxt : " + errorTxt);
				if (FoUtil.isEmptyString(errorTxt)) {
					playNaviError(R.string.navi_sdk_init_failed);
				} else {
					playNaviError(errorTxt);
				}
				StateAction.getStateManager().closeView(false);
			}
		}, context);
	}

	/**
	 * Saves the point as company or home according to fromAction; other values save nothing. Only
	 * the save's onSuccess queues the invoke confirmation whose completion starts navigation to
	 * tempAddr.
	 */
	private void savePosition(final SceneNaviInfo sceneNaviInfo) {
		SpeechUtils.printLog(TAG, "sceneNaviInfo :" + sceneNaviInfo.getName() + ", fromAction:" + fromAction);
		if (fromAction == FROM_COMPANY) {
			NaviControl.saveCompanyAddress(sceneNaviInfo, new IDBListener() {

				@Override
				public void onResult(Object result, int errorCode, String errorTxt) {
					SpeechUtils.printLog(TAG, "savePosition onResult errorCode : " + errorCode + ", errorMsg : " + errorTxt);
				}

				@Override
				public void onSuccess() {
					SpeechUtils.printLog(TAG, "savePosition onSuccess ");
					String tmpStr = context.getResources().getString(R.string.str_scene_save_company) + ","
							+ context.getResources().getString(R.string.str_scene_navi_prepare)
							+ sceneNaviInfo.getName();
					playTtsNAVIText(tmpStr, true);
				}

				@Override
				public void onFail() {

				}
			});
		}
		// Both checks run independently, but fromAction holds one value, so at most one save
		// happens.
		if (fromAction == FROM_HOME) {
			NaviControl.saveHomeAddress(sceneNaviInfo, new IDBListener() {

				@Override
				public void onSuccess() {
					String tmpStr = context.getResources().getString(R.string.str_scene_save_home) + ","
							+ context.getResources().getString(R.string.str_scene_navi_prepare)
							+ sceneNaviInfo.getName();
					playTtsNAVIText(tmpStr, true);
				}

				@Override
				public void onResult(Object result, int errorCode, String errorTxt) {
				}

				@Override
				public void onFail() {

				}
			});
		}
	}

	private boolean checkGps() {
		boolean gpsEnabled = false;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS是否正常启动
		gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		SpeechUtils.printLog(TAG, " checkGps b : " + gpsEnabled);
		return gpsEnabled;
	}

	/**
	 * Exactly one result with both name and detail goes to the confirm dialog. A single result
	 * missing either field does nothing. Zero or several results go to the selection list on the
	 * current speech activity.
	 */
	private void doPoiResultAction(List<SceneNaviInfo> list) {
		if (list.size() == 1) {
			SpeechUtils.printLog(TAG, "AnalyzeNavigate context : " + context);
			SceneNaviInfo scene = list.get(0);
			if (FoUtil.isEmptyString(scene.getName()) || FoUtil.isEmptyString(scene.getDetail())) {

			} else
				StateAction.getStateManager().showNaviOkCancel(context, scene);
		} else
			StateAction.getStateManager()
					.doNaviResultSelect(SpeechActionController.getSpeechActionController().getCurrentSpeechActivity(), list);

	}

	/**
	 * Resolves the string resource and speaks it through playTtsText(String, boolean).
	 */
	private void playTtsText(final int resID, final boolean invoke) {
		String tmpStr = context.getResources().getString(resID);
		playTtsText(tmpStr, invoke);
	}

	/**
	 * Resolves the resource, then delegates to playTtsText(String, boolean) rather than to the
	 * String overload below.
	 */
	private void playTtsNAVIText(final int resID, final boolean invoke) {
		String tmpStr = context.getResources().getString(resID);
		playTtsText(tmpStr, invoke);
	}

	/**
	 * Same as playTtsText except that isLocalTTSPlay is true. Empty text is dropped, so no
	 * ttsListener callback follows.
	 */
	private void playTtsNAVIText(final String text, final boolean invoke) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (!FoUtil.isEmptyString(text)) {
					SpeechUtils.printLog(TAG, "playTtsText : " + text + " , invoke : " + invoke);
					IjiazuNaviTTSData ijiazuJokeTTSData = new IjiazuNaviTTSData();
					VoiceManagerTools.printLog("AnalyzeNavigate playTtsText 123 JOKE消息:"+text);
					ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_NEW;
					ijiazuJokeTTSData.describe = text;
					ijiazuJokeTTSData.isLocalTTSPlay = true;
					if (invoke) {
						VoiceManagerTools.printLog("AnalyzeNavigate invoke *** playTtsText @@@@@@@@@@JOKE消息:" + text);
						ijiazuJokeTTSData.voiceManagerSoundListener = ttsListener;
					}
					VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
				}
			}
		});
	}

	/**
	 * 
	 * @param text
	 * @param invoke
	 * 			是否为主动TTS播放
	 */
	private void playTtsText(final String text, final boolean invoke) {
		// Runs on the main looper. Text that FoUtil.isEmptyString rejects queues nothing, so an
		// invoke prompt with empty text never reaches onComplete.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (!FoUtil.isEmptyString(text)) {
					SpeechUtils.printLog(TAG, "playTtsText : " + text + " , invoke : " + invoke);
					IjiazuNaviTTSData ijiazuJokeTTSData = new IjiazuNaviTTSData();
					VoiceManagerTools.printLog("AnalyzeNavigate playTtsText @@@@@@@@@@JOKE消息:" + text);
					ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_NEW;
					ijiazuJokeTTSData.describe = text;
					ijiazuJokeTTSData.isLocalTTSPlay = false;
					// Only invoke prompts attach ttsListener; their completion is what advances
					// the fromAction state.
					if (invoke) {
						VoiceManagerTools.printLog("AnalyzeNavigate invoke *** playTtsText @@@@@@@@@@JOKE消息:" + text);
						ijiazuJokeTTSData.voiceManagerSoundListener = ttsListener;
					}
					VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
				}
			}
		});
	}

	/**
	 * Shared completion listener. Error, cancel and all-complete only reset fromAction, while
	 * onComplete picks the next action from fromAction and the held destinations.
	 */
	private IVoiceManagerSoundListener ttsListener = new IVoiceManagerSoundListener() {

		@Override
		public void onStart(int what, String txt) {
			SpeechUtils.printLog(TAG, " onStart ");
		}

		@Override
		public void onPause(int what, String txt) {
			SpeechUtils.printLog(TAG, " onPause ");
		}

		@Override
		public void onError(int what, String txt) {
			SpeechUtils.printLog(TAG, " onError ");
			fromAction = 0;
		}

		@Override
		public void onCancel(int what, String txt) {
			SpeechUtils.printLog(TAG, " onCancel ");
			fromAction = 0;
		}

		@Override
		public void onAllComplete(int what) {
			SpeechUtils.printLog(TAG, " onAllComplete ");
			fromAction = 0;
		}

		@Override
		public void onComplete(int what, String txt) {
			SpeechUtils.printLog(TAG, " onComplete  txt : " + txt);
			SpeechUtils.printLog(TAG, " onComplete  fromAction : " + fromAction);
			SpeechUtils.printLog(TAG, " onComplete  tempSceneNaviInfo : " + tempSceneNaviInfo);
			// Setup finished with a saved point: this navigates to it and closes the view.
			if (tempAddr != null && (fromAction == FROM_COMPANY || fromAction == FROM_HOME)) {
				SpeechUtils.printLog(TAG, " onComplete  tempAddr ss ... ");
				// Cleared before posting so that a later doNavi takes the plain-navigation path.
				fromAction = 0;
				if (tempAddr == null)
					Log.d(TAG, "***  CCC naviToScenePoi naviInfo is null");
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						SpeechUtils.printLog(TAG, " RoutePlan start navi ");
						// The runnable reads tempAddr when it runs and copies only name, detail,
						// app type and coordinates into a new object before clearing the field.
						SceneNaviInfo tmpSceneNaviInfo = new SceneNaviInfo();
						tmpSceneNaviInfo.name = tempAddr.name;
						tmpSceneNaviInfo.detail = tempAddr.detail;
						tmpSceneNaviInfo.naviAppType = tempAddr.naviAppType;
						tmpSceneNaviInfo.longitude = tempAddr.longitude;
						tmpSceneNaviInfo.latitude = tempAddr.latitude;
						naviToScenePoi(tmpSceneNaviInfo);
						tempAddr = null;

					}
				});
				// Called directly here, not inside the posted runnable.
				StateAction.getStateManager().closeView(false);
			} else if (fromAction == NAVI_HOME) {
				// Validation runs first for this app type. fromAction is cleared only when it
				// passes; on failure it stays NAVI_HOME and a toast is shown.
				if (2016010401 == NaviControl.getAppType()) {
					FoKeyValidation.initBaiduNaviEngine(context, new FoKeyValidation.BDValidationListener() {
						@Override
						public void onResult(boolean result) {
							Log.d(TAG, "onResult " + result);
							if (result) {
								SpeechUtils.printLog(TAG, " onComplete  NAVI_HOME ... ");
								fromAction = 0;
								naviAdapter.singleClick(context);
							} else {
								// Handler() with no argument binds to the looper of the thread
								// running this callback, so that thread must have a looper.
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										FoUtil.toast(IjiazuApp.getContext(),
												R.string.baidu_sdk_init_failed);
									}
								});
							}
						}
					});
				} else {
					fromAction = 0;
					naviAdapter.singleClick(context);
				}
			} else if (fromAction == NAVI_COMPANY) {
				SpeechUtils.printLog(TAG, " onComplete  NAVI_COMPANY ... ");
				if (2016010401 == NaviControl.getAppType()) {
					FoKeyValidation.initBaiduNaviEngine(context, new FoKeyValidation.BDValidationListener() {
						@Override
						public void onResult(boolean result) {
							Log.d(TAG, "onResult " + result);
							if (result) {
								SpeechUtils.printLog(TAG, " onComplete  NAVI_COMPANY ... ");
								fromAction = 0;
								naviAdapter.doubleClick(context);
							} else {
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										FoUtil.toast(IjiazuApp.getContext(),
												R.string.baidu_sdk_init_failed);
									}
								});
							}
						}
					});
				} else {
					fromAction = 0;
					naviAdapter.doubleClick(context);
				}
			} else if (tempSceneNaviInfo != null && fromAction == FROM_GPSCHECK) {
				SpeechUtils.printLog(TAG, " onComplete  tempSceneNaviInfo ... ");
				// Reset before doNavi, so the held destination is announced and navigated rather
				// than saved.
				fromAction = 0;
				doNavi(tempSceneNaviInfo);
				tempSceneNaviInfo = null;
			} else if (fromAction == FROM_NORMAL && tempAddr != null) {
				SpeechUtils.printLog(TAG, " onComplete  FROM_NORMAL ... ");
			} else {
				SpeechUtils.printLog(TAG, " onComplete  SpeechActionController ... ");
				// Falls back to the application context when no activity instance exists, then
				// hands control back to the speech controller.
				Context mContext = IjiazuActivity.instance == null ? IjiazuApp.getContext()
						: IjiazuActivity.instance;
				SpeechActionController.getSpeechActionController().Controller(mContext, 101, 301,
						null, true);
			}
		}
	};
}
