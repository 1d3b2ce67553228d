/*
 * Shows a full-screen voice-assistant overlay on top of an activity and keeps it in step with the
 * speech flow. One shared instance adds an inflated layout to the activity's WindowManager. Its
 * main-looper Handler, which the constructor registers with StateAction and
 * SpeechActionController, turns message codes into switches between phone, navigation and WeChat
 * panels, and fills a shared resultList. Two BaseStateAdapter instances show that list four rows
 * per page. Spoken indexes, row taps and the right key all meet in doSelectAction, which dials or
 * starts navigation. show must run before messages take effect, because the handler ignores them
 * while the overlay is not showing. dismiss detaches the window, clears the list, releases the
 * wake lock and drops the instance, so the next getStateViewInstance builds a fresh one.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.telephone.PhoneCallOperator;
import com.calviria.ijiazu.invokeApps.voice.analyze.AnalyzeNavigate;
import com.calviria.ijiazu.invokeApps.voice.listener.ISpeechVolumeListener;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneBaseInfo;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.ScenePersonInfo;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.invokeApps.voice.state.StateTools;
import com.calviria.ijiazu.invokeApps.voice.tools.CircleInfo;
import com.calviria.ijiazu.invokeApps.voice.tools.CircleView;
import com.calviria.ijiazu.invokeApps.voice.tools.VoiceTools;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.ui.WechatNewMsgActivity;
import com.calviria.ijiazu.wechat.ui.view.WechatContactsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class StateView {
	private static String TAG = "StateView";
	/**
	 * Set to null by dismiss once a window was attached, so the next getStateViewInstance call
	 * builds a new object and registers a new handler.
	 */
	private static StateView instance;

	private WindowManager mWindowManager;
	private RelativeLayout mLayout;
	private WindowManager.LayoutParams wmParams;

	private Activity myActivity;
	private RelativeLayout speechStateView;
	/**
	 * Message codes read by stateHandler: 1–6 for calls, 17–23 for navigation, 32–33 for paging
	 * and 34–36 for WeChat and a failed place search. VIEW_NAVI_CHOICE has no case in the switch,
	 * so it reaches the default branch.
	 */
	public static final int VIEW_CALL_NULL_PERSON = 1;
	public static final int VIEW_CALL_NULL_NUMBER = 2;
	public static final int VIEW_CALL_SELECT_PERSON = 3;
	public static final int VIEW_CALL_SELECT_NUMBER = 4;
	public static final int VIEW_CALL_CHOICE = 5;
	public static final int VIEW_CALL_ADVICE = 6;
	public static final int VIEW_NAVI_ADVICE = 17;
	public static final int VIEW_NAVI_RESULT_LIST = 18;
	public static final int VIEW_NAVI_CHOICE = 19;
	public static final int VIEW_NAVI_HOME = 20;
	public static final int VIEW_NAVI_COMPANY = 21;
	public static final int PEOPLE_SENTENCE = 22;
	public static final int VIEW_NAVI_ACTION_SURE = 23;
	public static final int VIEW_PAGE_NEXT = 32;
	public static final int VIEW_PAGE_PREVIOUS = 33;
	public static final int VIEW_WECHAT_VIEW_SHOW = 34;
	public static final int VIEW_NAVI_SEARCH_FAILURE = 35;

	public static final int VIEW_WECHAT_MSG_SEND = 36;

	private LinearLayout ll_phone_content;
	private LinearLayout ll_navi_advice;
	private LinearLayout ll_navi_content;
	private LinearLayout ll_wechat_content;
	private TextView tv_tel_advice;
	private TextView tv_advice;
	private TextView tv_interact_sentence;
	private ListView lv_state_contact;
	private ListView lv_state_navigate;
	private View lv_state_footer;

	private TextView tv_footer_note;
	private TextView tv_footer_next;
	private TextView tv_footer_or;
	private TextView tv_footer_pre;

	/**
	 * Both adapters read the same resultList, but each keeps its own currPage. resetViewData sets
	 * both pages back to 0.
	 */
	private BaseStateAdapter naviAdapter;
	private BaseStateAdapter contactAdapter;

	private ImageView menu_view_speech_start;
	private ImageView iv_stop;
	private SpeechActionController speechActionController;

	/**
	 * Registered with SpeechActionController in createView; it drives the ring drawn around the
	 * stop icon while speech is captured.
	 */
	private MySpeechVolumeListener volumeListener = new MySpeechVolumeListener();
	private CircleView circleView = null;
	/**
	 * Set true just before addView in show and false in dismiss; stateHandler skips all UI work
	 * while it is false.
	 */
	private boolean isShowing = false;
	/**
	 * Acquired in createView and released in dismiss, but only when it is still held.
	 */
	PowerManager.WakeLock mWakeLock = null;

	/**
	 * Speech callbacks can arrive on any thread. onSpeechEnd and onVolumeChange therefore post
	 * their UI work to the activity's main looper, and drop it when initView has not yet set
	 * myActivity. onSpeechStart draws on the thread that calls it.
	 */
	class MySpeechVolumeListener implements ISpeechVolumeListener {

		@Override
		public void onSpeechStart() {
			SpeechUtils.printLog(TAG, "---onSpeechStart--");
			drawRoundView(true);
			if (circleView != null) {
				circleView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onSpeechEnd() {
			SpeechUtils.printLog(TAG, "---onSpeechEnd--" + circleView);
			if (myActivity != null) {
				Handler mainHandler = new Handler(myActivity.getMainLooper());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (circleView != null) {
							circleView.setVisibility(View.GONE);
						}
						drawRoundView(false);
					}

				});

			}
		}

		@Override
		public void onVolumeChange(final int v) {
			if (myActivity != null) {
				Handler mainHandler = new Handler(myActivity.getMainLooper());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						changeVolumeCircle(v);
					}

				});

			}
		}

	}

	/**
	 * Lazy and synchronized, so concurrent first calls still get one object. Creating the instance
	 * is what registers stateHandler with both message sources.
	 */
	public static synchronized StateView getStateViewInstance() {
		if (instance == null) {
			instance = new StateView();
		}
		return instance;
	}

	/**
	 * Messages sent to this handler before show has attached the overlay only restart the close
	 * timer.
	 */
	public Handler getStateHandler() {
		return stateHandler;
	}

	/**
	 * Attached to the start icon in initView.
	 */
	private OnClickListener mListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v != null) {
				switch (v.getId()) {
				case R.id.menu_view_speech_stop:
					SpeechUtils.printLog(TAG, "---- stateview menu stop ---");
					break;
				case R.id.menu_view_speech_start:
					if (!speechActionController.isVoiceHearing) {
					}
					break;
				}
			}
		}

	};

	/**
	 * Java runs field initializers before a constructor body, whatever their place in the file.
	 * stateHandler is therefore already built when it is passed on here.
	 */
	private StateView() {
		SpeechUtils.printLog(TAG, " StateView constructor ");
		StateAction.getStateManager().setViewHandler(stateHandler);
		SpeechActionController.getSpeechActionController().setStateViewHandler(
				stateHandler);

	}

	/**
	 * Posts to the activity's main looper so callers on other threads can use it. The string is
	 * resolved when the post runs, and the call does nothing before initView has stored an
	 * activity.
	 */
	public void setPersonTitle(final int resId) {
		if (myActivity != null) {
			Handler mainHandler = new Handler(
					myActivity.getMainLooper());
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					String str = myActivity.getResources().getString(resId);
					if (tv_interact_sentence != null) {
						tv_interact_sentence.setText(str);
					}
				}
				
			});
		}

	}

	/**
	 * Backing store shared by both adapters and by doSelectAction. The handler clears it for
	 * list-producing codes, dismiss clears it, and getCommonUser replaces its contents.
	 */
	private ArrayList<SceneBaseInfo> resultList = new ArrayList<SceneBaseInfo>();
	int itemIndex = 1;

	/**
	 * Bound to the main looper, so every panel change runs on the UI thread whatever thread sends
	 * the message.
	 */
	private Handler stateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SpeechUtils.printLog(TAG, "stateHandler  isShowing " + isShowing());
			// Each message restarts the auto-close timer, even one that is then ignored because
			// the overlay is hidden.
			StateAction.getStateManager().startCloseStateViewTimer();
			if (isShowing()) {
				// For codes that fill a fresh list, old rows are dropped first so a new query
				// never mixes with the previous one. For example, VIEW_CALL_CHOICE after a
				// three-number search leaves only the new rows.
				if(resultList != null && (msg.what == StateView.VIEW_NAVI_RESULT_LIST||msg.what == StateView.VIEW_NAVI_ACTION_SURE||msg.what == StateView.VIEW_CALL_SELECT_PERSON||msg.what == StateView.VIEW_CALL_SELECT_NUMBER||msg.what == StateView.VIEW_CALL_CHOICE)) {
					SpeechUtils.printLog(TAG, "resultList clear ");
					itemIndex = 1;
					resultList.clear();
					if(contactAdapter != null){
						contactAdapter.notifyDataSetChanged();
					}
					if(naviAdapter != null){
						naviAdapter.notifyDataSetChanged();
					}
				}

				SpeechUtils.printLog(TAG, " tv_advice : " + tv_advice);
				if(tv_advice==null){
				}
				if (StateView.PEOPLE_SENTENCE != msg.what) {
				}
				switch (msg.what) {
				case VIEW_CALL_NULL_PERSON:
					SpeechUtils.printLog(TAG, "type VIEW_CALL_NULL_PERSON");
					// getCommonUser loads up to four recent contacts into resultList and returns
					// true only if it found any. The hint line is shown only when there is
					// something to pick from.
					if (getCommonUser()) {
						tv_tel_advice.setVisibility(View.VISIBLE);
					} else {
						tv_tel_advice.setVisibility(View.GONE);
					}
					tv_advice.setText("抱歉，未找到该联系人。");
					ll_phone_content.setVisibility(View.VISIBLE);
					ll_navi_advice.setVisibility(View.GONE);
					ll_navi_content.setVisibility(View.GONE);
					ll_wechat_content.setVisibility(View.GONE);
					break;
				case VIEW_CALL_NULL_NUMBER:
					SpeechUtils.printLog(TAG, "type VIEW_CALL_NULL_NUMBER");
					tv_advice.setText("该联系人没有号码。");
					tv_tel_advice.setVisibility(View.VISIBLE);
					ll_phone_content.setVisibility(View.VISIBLE);
					ll_navi_advice.setVisibility(View.GONE);
					ll_navi_content.setVisibility(View.GONE);
					ll_wechat_content.setVisibility(View.GONE);
					break;
				case VIEW_CALL_SELECT_PERSON:
					SpeechUtils.printLog(TAG, "type VIEW_CALL_SELECT_PERSON");
					// msg.obj is expected to map a contact name to that contact's list of numbers;
					// the cast is unchecked.
					Map<String, List> contacts1 = (Map) msg.obj;
					showContacts(contacts1, 1);
					tv_advice.setText("找到如下号码，您要呼叫第几个？");
					ll_phone_content.setVisibility(View.VISIBLE);
					tv_tel_advice.setVisibility(View.GONE);
					ll_navi_content.setVisibility(View.GONE);
					ll_wechat_content.setVisibility(View.GONE);
					break;
				case VIEW_CALL_SELECT_NUMBER:
					SpeechUtils.printLog(TAG, "type VIEW_CALL_SELECT_NUMBER");
					Map<String, List> contacts2 = (Map) msg.obj;
					showContacts(contacts2, 2);
					int nums = 0;
					// Totals the numbers across all contacts. For example, {A: [n1, n2], B: [n3]}
					// gives 3, which VoiceTools.convertNumber turns into text that replaces the %
					// in the prompt.
					for (Entry<String, List> map : contacts2.entrySet()) {
						nums += map.getValue().size();
					}
					String numText = VoiceTools.convertNumber(nums);
					tv_advice.setText("找到%个号码，您要呼叫第几个？".replace("%", numText));
					ll_phone_content.setVisibility(View.VISIBLE);
					tv_tel_advice.setVisibility(View.GONE);
					ll_navi_content.setVisibility(View.GONE);
					ll_wechat_content.setVisibility(View.GONE);
					break;
				case VIEW_CALL_CHOICE:
					SpeechUtils.printLog(TAG, "type VIEW_CALL_CHOICE");
					// A single number is expected here; showContacts renders it as a one-row list.
					Map<String, List> contacts3 = (Map) msg.obj;
					tv_advice.setText("找到一个号码，呼叫还是取消？");
					ll_phone_content.setVisibility(View.VISIBLE);
					tv_tel_advice.setVisibility(View.GONE);
					ll_navi_content.setVisibility(View.GONE);
					ll_wechat_content.setVisibility(View.GONE);
					showContacts(contacts3, 2);
					break;
				// The advice screen has nothing to page, so the footer comes off the contact list.
				// Recent contacts from getCommonUser appear only if any were found.
				case VIEW_CALL_ADVICE:
					SpeechUtils.printLog(TAG, "type VIEW_CALL_ADVICE");
					if (getCommonUser()) {
						tv_tel_advice.setVisibility(View.VISIBLE);
					} else {
						tv_tel_advice.setVisibility(View.GONE);
					}
					lv_state_contact.removeFooterView(lv_state_footer);
					tv_advice.setText("请说出联系人的姓名或号码：");
					tv_interact_sentence.setText(R.string.str_scene_title_tel);
					ll_phone_content.setVisibility(View.VISIBLE);
					ll_navi_advice.setVisibility(View.GONE);
					ll_navi_content.setVisibility(View.GONE);
					ll_wechat_content.setVisibility(View.GONE);
					break;
				case VIEW_NAVI_ADVICE:
					SpeechUtils.printLog(TAG, "type VIEW_NAVI_ADVICE");
					tv_advice.setText("您可以这样说：");
					tv_interact_sentence.setText(R.string.str_scene_title_navi);
					ll_phone_content.setVisibility(View.GONE);
					ll_navi_content.setVisibility(View.VISIBLE);
					ll_navi_advice.setVisibility(View.VISIBLE);
					lv_state_navigate.setVisibility(View.GONE);
					ll_wechat_content.setVisibility(View.GONE);
					break;
				case VIEW_NAVI_RESULT_LIST:
					SpeechUtils.printLog(TAG, "type VIEW_NAVI_RESULT_LIST");
					tv_advice.setText("搜索出多个结果，请选择第几个？");
					// msg.obj is expected to be a List of SceneNaviInfo; showNaviResult appends it
					// and sets the paging footer.
					showNaviResult((List<SceneNaviInfo>) msg.obj);
					lv_state_contact.setVisibility(View.GONE);
					ll_phone_content.setVisibility(View.GONE);
					ll_navi_advice.setVisibility(View.GONE);
					ll_navi_content.setVisibility(View.VISIBLE);
					lv_state_navigate.setVisibility(View.VISIBLE);
					ll_wechat_content.setVisibility(View.GONE);
					break;
				// VIEW_NAVI_HOME and VIEW_NAVI_COMPANY switch only the phone and navigation
				// panels. The WeChat panel, the advice block and the result list keep their
				// earlier visibility.
				case VIEW_NAVI_HOME:
					SpeechUtils.printLog(TAG, "type VIEW_NAVI_HOME");
					tv_advice.setText(R.string.str_scene_home_advice);
					tv_interact_sentence.setText(R.string.str_scene_home);
					tv_interact_sentence.setVisibility(View.VISIBLE);
					ll_phone_content.setVisibility(View.GONE);
					ll_navi_content.setVisibility(View.VISIBLE);
					break;
				case VIEW_NAVI_COMPANY:
					SpeechUtils.printLog(TAG, "type VIEW_NAVI_COMPANY");
					tv_advice.setText(R.string.str_scene_company_advice);
					tv_interact_sentence.setText(R.string.str_scene_company);
					tv_interact_sentence.setVisibility(View.VISIBLE);
					ll_phone_content.setVisibility(View.GONE);
					ll_navi_content.setVisibility(View.VISIBLE);
					break;
				case PEOPLE_SENTENCE:
					SpeechUtils.printLog(TAG, "type PEOPLE_SENTENCE");
					// The spoken sentence is shown only while a service is active (currentService
					// above 0). Otherwise the title stays unchanged.
					if (msg.obj != null && StateAction.currentService > 0) {
						String sentence = msg.obj.toString();
						tv_interact_sentence.setText(sentence);
					}
					break;
				case VIEW_NAVI_ACTION_SURE:
					SpeechUtils.printLog(TAG, "type VIEW_NAVI_ACTION_SURE");
					tv_advice.setText(R.string.str_scene_navi_choice);
					if (msg.obj != null) {
						// The single confirmed place is appended to resultList. This type is
						// among the types that clear the list first.
						SceneNaviInfo naviInfo = (SceneNaviInfo) msg.obj;
						List<SceneNaviInfo> list = new ArrayList<SceneNaviInfo>();
						list.add(naviInfo);
						showNaviResult(list);
					}
					lv_state_contact.setVisibility(View.GONE);
					ll_phone_content.setVisibility(View.GONE);
					ll_navi_advice.setVisibility(View.GONE);
					ll_navi_content.setVisibility(View.VISIBLE);
					lv_state_navigate.setVisibility(View.VISIBLE);
					ll_wechat_content.setVisibility(View.GONE);
					SpeechUtils.printLog(TAG, "VIEW_NAVI_ACTION_SURE ...");
					break;
				// The voice listener in initView sends this code for index 11 and
				// VIEW_PAGE_PREVIOUS for 12. showNextPage then picks the list by currentService.
				case VIEW_PAGE_NEXT:
					SpeechUtils.printLog(TAG, "type VIEW_PAGE_NEXT");
					tv_advice.setText("搜索出多个结果，请选择第几个？");
					showNextPage();
					break;
				case VIEW_PAGE_PREVIOUS:
					SpeechUtils.printLog(TAG, "type VIEW_PAGE_PREVIOUS"); 
					tv_advice.setText("搜索出多个结果，请选择第几个？");
					showPreviousPage();
					break;
				case VIEW_WECHAT_VIEW_SHOW:
					SpeechUtils.printLog(TAG, "type VIEW_WECHAT_VIEW_SHOW"); 
					tv_interact_sentence.setText(R.string.str_scene_wechat);
					tv_advice.setText(R.string.str_scene_wechat_contacts);
					tv_tel_advice.setVisibility(View.GONE);
					ll_phone_content.setVisibility(View.GONE);
					ll_navi_advice.setVisibility(View.GONE);
					ll_navi_content.setVisibility(View.GONE);
					ll_wechat_content.setVisibility(View.VISIBLE);
					// Passing null makes showWechatContacts reload the whole contact list through
					// initWXContactData.
					showWechatContacts(null);
					break;
				case VIEW_NAVI_SEARCH_FAILURE:
					SpeechUtils.printLog(TAG, "type VIEW_NAVI_SEARCH_FAILURE");
					tv_advice.setText("抱歉，未找到该地方。");
					ll_phone_content.setVisibility(View.GONE);
					ll_navi_content.setVisibility(View.VISIBLE);
					ll_navi_advice.setVisibility(View.VISIBLE);
					ll_phone_content.setVisibility(View.GONE);
					ll_wechat_content.setVisibility(View.GONE);
					break;
				case VIEW_WECHAT_MSG_SEND:
					SpeechUtils.printLog(TAG, "type VIEW_WECHAT_MSG_SEND"); 
					tv_interact_sentence.setText(R.string.str_scene_wechat);
					tv_advice.setText(R.string.str_scene_wechat_contacts);
					tv_tel_advice.setVisibility(View.GONE);
					ll_phone_content.setVisibility(View.GONE);
					ll_navi_advice.setVisibility(View.GONE);
					ll_navi_content.setVisibility(View.GONE);
					ll_wechat_content.setVisibility(View.VISIBLE);

					// msg.obj is expected to be an ArrayList of WechatContactModel. A single match
					// starts the reply flow at once, inside showWechatContacts.
					ArrayList<WechatContactModel> matchContacts = (ArrayList<WechatContactModel>) msg.obj;
					showWechatContacts(matchContacts);
					break;
				// Reached by any code without its own case, including VIEW_NAVI_CHOICE; only the
				// advice text changes.
				default:
					SpeechUtils.printLog(TAG, "type default");
					tv_advice.setText("请问您要什么帮助？");
					break;
				}

				// invalidateView reads each view's visibility, so each of these fields must have
				// been bound by initView. They are, once show has attached the overlay.
				invalidateView(tv_advice);
				invalidateView(tv_interact_sentence);
				invalidateView(tv_tel_advice);
				invalidateView(ll_phone_content);
				invalidateView(ll_navi_advice);
				invalidateView(ll_navi_content);
				invalidateView(ll_wechat_content);
				invalidateView(lv_state_navigate);
			}
		}
	};

	/**
	 * UNSPECIFIED specs let the layout measure itself at its natural size once it has been added.
	 */
	private void measure() {
		SpeechUtils.printLog(TAG, " measure method");
		mLayout.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * The close timer and key focus are reset on every call, even while the overlay is already up;
	 * only the first call builds and attaches the view. isShowing is set before addView, so the
	 * handler sees the overlay as shown from this point.
	 */
	public void show(final Activity activity) {
		StateAction.getStateManager().startCloseStateViewTimer();
		KeyActionCenter.getInstance().setStateViewForeground();
		FoUtil.printLog("KeyActionCenter.getInstance().setStateViewForeground()");
		SpeechUtils.printLog(TAG, " show isShowing 1: " + isShowing);
		if(!isShowing){
			
			createView(activity);
			SpeechUtils.printLog(TAG, " show isShowing = "+isShowing+", mWindowManager =  " + mWindowManager+", mLayout = "+mLayout);
			SpeechUtils.printLog(TAG, " show activity 2=  " + activity);
			if (mWindowManager != null && mLayout != null) {
				try {
					isShowing = true;
					SpeechUtils.printLog(TAG, " show update(isShowing) true= " + isShowing);
					mWindowManager.addView(mLayout, wmParams);
					measure();
				} catch (Exception e) {
					e.printStackTrace();
				}
				SpeechUtils.printLog(TAG, " show isShowing end : " + isShowing);
				
				try {
					// The screen is unlocked after the window is added; any failure is only
					// logged.
					FoUtil.unLockScreen(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * FLAG_SHOW_WHEN_LOCKED is always added. The turn-on and keep-on flags are added only when
	 * PowerManager reports the screen off.
	 */
	private void setUnLockScreen(Activity activity){
		Window window = activity.getWindow();
        if (window != null) {
        	 window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
             PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
             if(!pm.isScreenOn())
             {
                 window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                         |WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                         |WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                         |WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
             } 
        }
	}

	/**
	 * Key focus goes back to the voice screen when the host is IjiazuActivity, otherwise to
	 * navigation if BNavigatorActivity is showing. resetViewData runs while isShowing is still
	 * true, so it resets currentService only when neither the WeChat message activity nor the
	 * WeChat menu dialog is showing.
	 */
	public void dismiss() {
		KeyActionCenter.getInstance().removeStateViewForeground();
		if(myActivity instanceof IjiazuActivity){
			KeyActionCenter.getInstance().setVoiceForeground();
		}else if(BNavigatorActivity.instance != null && BNavigatorActivity.instance.isShowing){
			KeyActionCenter.getInstance().setNaviForeground(false);
		}
		SpeechUtils.printLog(TAG, " dismiss isShowing = "+isShowing+" mWindowManager =  " + mWindowManager+" mLayout = "+mLayout);
		resetViewData();
		if (mWindowManager != null && mLayout != null) {
			try {
				isShowing = false;
				SpeechUtils.printLog(TAG, " show update(isShowing) false= " + isShowing);
				// The list and both adapters are emptied before removeView, so a later show starts
				// with no stale rows.
				if(resultList != null){
					resultList.clear();
					itemIndex = 1;
				}
				if(contactAdapter != null){
					contactAdapter.notifyDataSetChanged();
				}
				if(naviAdapter != null){
					naviAdapter.notifyDataSetChanged();
				}
				mWindowManager.removeView(mLayout);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// These resets happen only when a window was attached. After them, the next
			// getStateViewInstance inflates a new layout and registers a new handler.
			instance = null;
			mLayout = null;
			mWindowManager = null;
			SpeechUtils.printLog(TAG, " close mWakeLock = " + mWakeLock);
			if (mWakeLock != null && mWakeLock.isHeld()) {
				try {
					mWakeLock.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean isShowing() {
		return isShowing;
	}

	/**
	 * Reuses wmParams and the window manager when they exist, but always resets type, flags,
	 * gravity and size. FLAG_NOT_FOCUSABLE leaves key input with the activity, which forwards
	 * presses through KeyActionCenter to the *Pressed methods. Returns early on a null activity,
	 * and show then skips attaching.
	 */
	private void createView(Activity activity) {
		SpeechUtils.printLog(TAG, " createView mContext " + activity);
		if (activity == null) {
			return;
		}
		if (wmParams == null) {
			wmParams = new WindowManager.LayoutParams();
		}
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
			SpeechUtils.printLog(TAG, "show createView activity = " + activity);
		}
		Log.i(TAG, "show createView mWindowManager " + mWindowManager);
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		wmParams.format = 1;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP
				| Gravity.RIGHT;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		LayoutInflater inflater = LayoutInflater.from(activity);
		// 获取浮动窗口视图所在布局
		if (mLayout == null) {
			mLayout = (RelativeLayout) inflater.inflate(
					R.layout.activity_speech_state, null);
		}
		if (mLayout == null) {
			SpeechUtils.printLog(TAG, " mLayout is null, error....");
		} else {
			initView(activity, mLayout);
			iv_stop = (ImageView) mLayout.findViewById(R.id.menu_view_speech_stop);
			circleView = (CircleView) mLayout.findViewById(R.id.voice_circle_view);
			// The volume listener is handed to the shared controller each time a view is created,
			// so speech events reach this instance's circle.
			speechActionController = SpeechActionController
					.getSpeechActionController();
			speechActionController.setStateListener(volumeListener);
			// Keeps the screen bright while the overlay is up. A new lock is created and acquired
			// on every createView, and failures are logged and ignored.
			try {
				PowerManager pm = (PowerManager) activity
						.getSystemService(Context.POWER_SERVICE);
					mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"bright");
					mWakeLock.acquire();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param isNeedDrawingRoundView
	 *            true 画圆 false 清除圆
	 */
	private void drawRoundView(boolean isNeedDrawingRoundView) {
		if (mLayout != null && circleView != null) {
			if (iv_stop == null) {
				iv_stop = (ImageView) mLayout
						.findViewById(R.id.menu_view_speech_stop);
			}
			float radius = iv_stop.getWidth() / 2;
			circleView.drawRoundView(isNeedDrawingRoundView, radius);
		}
	}

	/**
	 * Center x is half the circle view's width, center y is the circle view's height minus the
	 * icon's height, and the radius is half the icon width plus 5 per volume step. For example, a
	 * 400×300 view, a 100×100 icon and v = 4 give center (200, 200) and radius 70. Any exception,
	 * such as a null mLayout after dismiss, just skips the frame.
	 */
	private void changeVolumeCircle(int v) {
		try {
			if (iv_stop == null) {
				iv_stop = (ImageView) mLayout
						.findViewById(R.id.menu_view_speech_stop);
			}
			float rlHeight = iv_stop.getHeight();
			float cWidth = circleView.getWidth();
			float cHeight = circleView.getHeight();
			float vhw = iv_stop.getWidth();
			float circleX = cWidth;
			float circleY = cHeight * 2 - rlHeight * 2;
			float radius = (vhw / 2) + v * 5;
			CircleInfo circle = new CircleInfo(circleX / 2, circleY / 2,
					radius, Color.YELLOW);
			circleView.drawVoiceVolume(circle);
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the activity for later posts and selections, binds all panel views, and inflates a
	 * new list footer on every call. The adapters are created once per instance and highlight row
	 * 0 when they already hold data.
	 */
	private void initView(final Activity activity, View mlayout) {
		myActivity = activity;
		speechStateView = (RelativeLayout) mlayout
				.findViewById(R.id.speech_state_view);
		ll_phone_content = (LinearLayout) mlayout
				.findViewById(R.id.ll_phone_content);
		tv_tel_advice = (TextView) mlayout.findViewById(R.id.tv_tel_advice);
		lv_state_contact = (ListView) mlayout
				.findViewById(R.id.lv_state_contact);
		ll_navi_content = (LinearLayout) mlayout
				.findViewById(R.id.ll_navi_content);
		ll_navi_advice = (LinearLayout) mlayout
				.findViewById(R.id.ll_navi_advice);
		lv_state_navigate = (ListView) mlayout
				.findViewById(R.id.lv_state_navigate);
		tv_advice = (TextView) mlayout.findViewById(R.id.tv_interact_advice);
		ll_wechat_content = (LinearLayout) mlayout
				.findViewById(R.id.ll_wechat_content);
		tv_interact_sentence = (TextView) mlayout
				.findViewById(R.id.tv_interact_sentence);

		menu_view_speech_start = (ImageView) mlayout
				.findViewById(R.id.menu_view_speech_start);
		menu_view_speech_start.setOnClickListener(mListener);

		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lv_state_footer = layoutInflater.inflate(R.layout.footer_state, null,
				false);
		tv_footer_note = (TextView) lv_state_footer
				.findViewById(R.id.footer_state_text_note);
		tv_footer_next = (TextView) lv_state_footer
				.findViewById(R.id.footer_state_text_next);
		tv_footer_or = (TextView) lv_state_footer
				.findViewById(R.id.footer_state_text_or);
		tv_footer_pre = (TextView) lv_state_footer
				.findViewById(R.id.footer_state_text_pre);
		tv_footer_next.setOnClickListener(footerListener);
		tv_footer_pre.setOnClickListener(footerListener);

		if (contactAdapter == null) {
			contactAdapter = new BaseStateAdapter(activity);
		}
		if (naviAdapter == null) {
			naviAdapter = new BaseStateAdapter(activity);
		}
		lv_state_contact.setAdapter(contactAdapter);
		if(contactAdapter != null && contactAdapter.getCount()>0){
			contactAdapter.setSelectedPosition(0);
		}
		lv_state_navigate.setAdapter(naviAdapter);
		if(naviAdapter != null && naviAdapter.getCount() > 0){
			naviAdapter.setSelectedPosition(0);
		}

		// ListView positions are 0-based within the visible page, while doSelectAction takes the
		// 1-based spoken index, hence the +1.
		lv_state_contact.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				doSelectAction(activity, position + 1);
			}
		});

		lv_state_navigate.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				doSelectAction(activity, position + 1);
			}
		});

		// The listener is held statically by StateAction and replaced on each initView. In the
		// WeChat service (4), index 11 means next page and 12 previous page, and every index above
		// 10 replays the state sentence. Any other index, including one above 12, which leaves
		// action at 0, selects contact index-1. The other services go straight to doSelectAction.
		StateAction
				.setListSelectActionListener(new ListSelectActionListener() {
					@Override
					public boolean onSelect(int index) {
						boolean isSuccess = true;
						SpeechUtils.printLog(TAG, " index : " + index);
						if (StateAction.currentService == 4) {
							int action=0;
							if (index > 10) {
								if (index == 11) {
									// 下一页功能
									action = StateView.VIEW_PAGE_NEXT;
								} else if (index == 12) {
									// 上一页功能
									action = StateView.VIEW_PAGE_PREVIOUS;
								}
								StateAction.getStateManager().playStateCentence();
							}
							if(stateHandler!= null && action>0){
								SpeechUtils.printLog(TAG, "stateHandler action : "+action);
								stateHandler.sendEmptyMessage(action);
							}else{
								WechatContactsView wechatContactsView = (WechatContactsView) ll_wechat_content.findViewById(R.id.wechatContactsView);
								startReplyAction(myActivity, index-1, wechatContactsView );
							}
							
						} else {
							isSuccess = doSelectAction(activity, index);
						}
						return isSuccess;
					}
				});

	}

	/**
	 * Returns whether the spoken index was handled.
	 */
	public interface ListSelectActionListener {
		public boolean onSelect(int index);
	}

	/**
	 * Footer taps log an analytics event and then page the same way the voice commands do.
	 */
	private OnClickListener footerListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.footer_state_text_next:
				TCAgentUtil.onEvent(myActivity, "蒙板下一页", "蒙板下一页");
				SpeechUtils.printLog(TAG, "click footer_state_text_next");
				showNextPage();
				break;
			case R.id.footer_state_text_pre:
				TCAgentUtil.onEvent(myActivity, "蒙板上一页", "蒙板上一页");
				SpeechUtils.printLog(TAG, "click footer_state_text_pre");
				showPreviousPage();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * The footer has four texts. These helpers pick the prompts it shows: none, previous only,
	 * both, or next only.
	 */
	private void hiddenFooter() {
		tv_footer_note.setVisibility(View.GONE);
		tv_footer_next.setVisibility(View.GONE);
		tv_footer_or.setVisibility(View.GONE);
		tv_footer_pre.setVisibility(View.GONE);
	}

	private void showFooterPre() {
		SpeechUtils.printLog(TAG, "showFooterPre");
		tv_footer_note.setVisibility(View.VISIBLE);
		tv_footer_next.setVisibility(View.GONE);
		tv_footer_or.setVisibility(View.GONE);
		tv_footer_pre.setVisibility(View.VISIBLE);
	}

	private void showFooterPreOrNext() {
		SpeechUtils.printLog(TAG, "showFooterPreOrNext");
		tv_footer_note.setVisibility(View.VISIBLE);
		tv_footer_next.setVisibility(View.VISIBLE);
		tv_footer_or.setVisibility(View.VISIBLE);
		tv_footer_pre.setVisibility(View.VISIBLE);
	}

	private void showFooterNext() {
		SpeechUtils.printLog(TAG, "showFooterNext");
		tv_footer_note.setVisibility(View.VISIBLE);
		tv_footer_next.setVisibility(View.VISIBLE);
		tv_footer_or.setVisibility(View.GONE);
		tv_footer_pre.setVisibility(View.GONE);
	}

	class NaviViewHolder {
		ImageView iv_num;
		TextView tv_name;
		TextView tv_detail;
		TextView tv_distance;
	}

	/**
	 * index is 1-based within the current page and is combined with currPage for the absolute row.
	 * For example, page 1 and index 2 give resultList[4 + 2 - 1] = resultList[5]. The outer check
	 * bounds only the page-relative index, and the inner checks bound the absolute one. Service 1
	 * dials and closes, service 2 starts navigation and closes, and any other service returns
	 * false.
	 */
	private boolean doSelectAction(Activity activity, int index) {
		boolean isSuccess = true;
		if (resultList != null && index >= 1  && resultList.size()>=index) {
			switch (StateAction.currentService) {
			case 1:
				if (resultList.size() > (contactAdapter.currPage * 4 + index
						- 1)) {
					ScenePersonInfo personInfo = (ScenePersonInfo) resultList
							.get(contactAdapter.currPage * 4 + index - 1);
					FoUtil.dial(IjiazuApp.getContext(), personInfo.getNumber());
					StateAction.getStateManager().closeView(false);
				} 
				break;
			case 2:
				if (resultList.size() > (naviAdapter.currPage * 4 + index - 1)) {
					SceneNaviInfo naviInfo = (SceneNaviInfo) resultList
							.get(naviAdapter.currPage * 4 + index - 1);
					FoUtil.printLog("语音开始导航流程");
					// Pending speech is cancelled before the controller call and the start of
					// navigation.
					cancelPlayTts();
					SpeechActionController.getSpeechActionController()
							.Controller(activity, 103,
									300, null,true);
					AnalyzeNavigate.getAnalyzeNavigate(activity).startNavi(
							naviInfo);
					StateAction.getStateManager().closeView(false);
				} 
				break;
			default:
				isSuccess = false;
				break;
			}
		}else{
			isSuccess = false;
		}
		return isSuccess;
	}

	class CallViewHolder {
		ImageView iv_num;
		TextView tv_name;
		TextView tv_desc;
	}

	/**
	 * With matches, the view shows only them and redraws the root. Exactly one match sets the
	 * reply hint and starts replying to it at once. A null or empty list reloads every contact.
	 */
	private void showWechatContacts(ArrayList<WechatContactModel> matchContacts) {
		WechatContactsView wechatContactsView = (WechatContactsView) ll_wechat_content
				.findViewById(R.id.wechatContactsView);
		
		if (matchContacts != null && matchContacts.size() > 0) {
			wechatContactsView.setData(matchContacts);
			if (speechStateView != null) {
				speechStateView.invalidate();
			}
			if (matchContacts.size() == 1) {
				if (tv_advice != null) {
					tv_advice.setText(R.string.str_scene_wechat_reply_content_note);
				}

				startReplyAction(myActivity, 0, wechatContactsView);
			}
		}else{
			wechatContactsView.initWXContactData();
		}

	}

	/**
	 * Shows resultList as pages of four rows; getView learns scene from the row type (1 person, 2
	 * place). selectedPosition is the highlighted row within the page, 0 to 3.
	 */
	class BaseStateAdapter extends BaseAdapter {
		private int scene = 0;
		private Activity activity;
		private View footerView;
		/**
		 * Most page math in this file uses a literal 4 rather than PAGE_SIZE, so the two must stay
		 * equal.
		 */
		public static final int PAGE_SIZE = 4;//每页最大个数
		public int currPage = 0;//当前页
		private int selectedPosition = 0;

		public BaseStateAdapter(Activity ac) {
			this.activity = ac;
		}

		public BaseStateAdapter(Activity ac, TextView footerTextView) {
			this.activity = ac;
			this.footerView = footerTextView;

		}

		/**
		 * Positions outside 0 to getCount()-1 are ignored, so an empty list never changes the
		 * selection.
		 */
		public void setSelectedPosition(int position) {
			if (position > -1 && position < getCount()) {
				this.selectedPosition = position;
				this.notifyDataSetChanged();
			}
		}

		/**
		 * While scene is still 0, before any row has been bound, this only notifies. Inside a
		 * page, the selection moves only if that row exists: with 6 results on page 1, rows 0–1
		 * are real, so from row 1 the check 2 < 6 - 4 fails and the selection stays.
		 */
		public void selectNextItem() {

			if (scene == 2) {
				int tmp = selectedPosition + 1;
				if (tmp >= getCount()) {
					// Scene 2 moves past the last row only while currPage is below (size-1)/4. For
					// example, 10 results give (size-1)/4 = 2, so pages 0, 1 and 2 are reachable.
					// Selection restarts at row 0 of the new page.
					if (currPage >= ((resultList.size() - 1) / PAGE_SIZE)) {
						return;
					} else {
						currPage++;
						selectedPosition = 0;
					}
				} else {
					if (tmp < (resultList.size() - (currPage * 4)))
						selectedPosition = tmp;
				}

			} else if (scene == 1) {
				int tmp = selectedPosition + 1;
				if (tmp >= getCount()) {
					// This bound uses size/4, not (size-1)/4. With 8 results on page 1 it passes
					// (1 < 2), the inner check 8 > 8 fails, and selection wraps to row 0 of the
					// same page.
					if (currPage >= (resultList.size() / PAGE_SIZE)) {
						return;
					} else {
						// Scene 1 advances the page only when results remain beyond it, and it
						// resets selection to row 0. For example, with 8 results on page 0,
						// stepping past row 3 goes to row 0 of page 1.
						if (resultList.size() > (currPage + 1) * PAGE_SIZE) {
							currPage++;
						}
						selectedPosition = 0;
					}
				} else {
					if (tmp < (resultList.size() - (currPage * 4)))
						selectedPosition = tmp;
				}
			}

			this.notifyDataSetChanged();
		}

		/**
		 * Moving above row 0 goes to row 0 of the previous page, not its last row; on page 0
		 * nothing changes. Scenes 1 and 2 behave the same.
		 */
		public void selectPreItem() {
			if (scene == 2) {
				int tmp = selectedPosition - 1;
				if (tmp < 0) {
					if (currPage <= 0) {
						return;
					} else {
						currPage--;
						selectedPosition = 0;
					}
				} else {
					if (tmp > -1)
						selectedPosition = tmp;
				}
			} else if (scene == 1) {
				int tmp = selectedPosition - 1;
				if (tmp < 0) {
					if (currPage <= 0) {
						return;
					} else {
						currPage--;
						selectedPosition = 0;
					}
				} else {
					if (tmp > -1)
						selectedPosition = tmp;
				}
			}
			this.notifyDataSetChanged();
		}
		
		/**
		 * Returns 0 until a row has set scene to 1 or 2.
		 */
		public int getSelectedPosition(){
			int r = 0;
			if (scene == 2) {
				r = selectedPosition;
			}else if(scene == 1){
				r = selectedPosition;
			}
			return r;
		}

		/**
		 * Always four rows once four or more results exist, even on a short last page. getView
		 * fills the missing slots with empty info objects: with 6 results on page 1, rows 0–1 show
		 * results 4–5 and rows 2–3 are blank.
		 */
		@Override
		public int getCount() {
			return resultList.size() < 4 ? resultList.size() : 4;
		}

		@Override
		public Object getItem(int position) {
			// Returns the absolute index boxed as an Integer, not the info object.
			return currPage * 4 + position;
		}

		@Override
		public long getItemId(int position) {
			return currPage * 4 + position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int i = position + currPage * 4;

			SceneBaseInfo sceneBaseInfo;
			// A blank slot takes the type of the last real row bound, so a navigation page pads
			// with navigation rows.
			if (i >= resultList.size()) {
				if (scene == 2) {
					sceneBaseInfo = new SceneNaviInfo();
				} else {
					sceneBaseInfo = new ScenePersonInfo();
				}
			} else {
				sceneBaseInfo = resultList.get(i);
				scene = sceneBaseInfo.scene;
			}

			CallViewHolder callHolder = null;
			NaviViewHolder naviHolder = null;
			switch (sceneBaseInfo.scene) {
			case 1:
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.item_state_call, parent, false);
					callHolder = new CallViewHolder();
					callHolder.iv_num = (ImageView) convertView
							.findViewById(R.id.item_person_num);
					callHolder.tv_name = (TextView) convertView
							.findViewById(R.id.item_person_name);
					callHolder.tv_desc = (TextView) convertView
							.findViewById(R.id.item_person_number);
					convertView.setTag(callHolder);
				} else {
					callHolder = (CallViewHolder) convertView.getTag();
				}
				if (null == sceneBaseInfo) {
					return convertView;
				}
				ScenePersonInfo personInfo = (ScenePersonInfo) sceneBaseInfo;

				// 序号，1-4，在item_state_call中数字的顺序为：一，二，三，四
				if (callHolder != null && callHolder.iv_num != null) {

					// i%4+1 restarts the number images at 1–4 on every page, so a row's image
					// matches the spoken index doSelectAction expects.
					callHolder.iv_num
							.setImageResource(StateTools.getImageResID(i%4 + 1));
					callHolder.iv_num.setVisibility(View.VISIBLE);
				} else if (callHolder != null && callHolder.iv_num != null) {
					callHolder.iv_num.setVisibility(View.GONE);
				}

				// 姓名
				if (!TextUtils.isEmpty(personInfo.name)) {
					String name = personInfo.name;
					// Everything from the first @ on is cut from the shown name, e.g. "Li@Home"
					// shows "Li".
					if (personInfo.name.indexOf("@") != -1) {
						name = personInfo.name.substring(0,
								personInfo.name.indexOf("@"));
					}

					if (callHolder != null && callHolder.tv_name != null) {
						callHolder.tv_name.setText(name);
					}
					// 手机号码
					if (callHolder != null && callHolder.tv_desc != null) {
						callHolder.tv_desc.setVisibility(View.VISIBLE);
					}
					if (callHolder != null && callHolder.tv_name != null) {
						callHolder.tv_name.setVisibility(View.VISIBLE);
					}
					if (callHolder != null && callHolder.tv_desc != null
							&& !TextUtils.isEmpty(personInfo.number)) {
						callHolder.tv_desc.setText(personInfo.number);
					}
				} else if (!TextUtils.isEmpty(personInfo.number)) {
					callHolder.iv_num
							.setImageResource(StateTools.getImageResID(i%4 + 1));
					callHolder.tv_name.setText(personInfo.number);
					callHolder.tv_desc.setText(personInfo.number);

					callHolder.iv_num.setVisibility(View.VISIBLE);
					callHolder.tv_name.setVisibility(View.VISIBLE);
					callHolder.tv_desc.setVisibility(View.VISIBLE);
				} else {
					callHolder.iv_num.setVisibility(View.GONE);
					callHolder.tv_name.setVisibility(View.GONE);
					callHolder.tv_desc.setVisibility(View.GONE);
				}

				lv_state_contact.setSelection(i);
				break;
			case 2:
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.item_state_navi, null);
					naviHolder = new NaviViewHolder();
					naviHolder.iv_num = (ImageView) convertView
							.findViewById(R.id.item_poi_num);
					naviHolder.tv_name = (TextView) convertView
							.findViewById(R.id.item_poi_name);
					naviHolder.tv_detail = (TextView) convertView
							.findViewById(R.id.item_poi_detail);
					naviHolder.tv_distance = (TextView) convertView
							.findViewById(R.id.item_poi_distance);
					convertView.setTag(naviHolder);
				} else {
					naviHolder = (NaviViewHolder) convertView.getTag();
				}
				if (null == sceneBaseInfo) {
					return convertView;
				}
				SceneNaviInfo naviInfo = (SceneNaviInfo) sceneBaseInfo;

				if (naviHolder != null && naviHolder.iv_num != null) {
					naviHolder.iv_num
							.setImageResource(StateTools.getImageResID(i%4 + 1));
					naviHolder.iv_num.setVisibility(View.VISIBLE);
				} else if (naviHolder != null) {
					naviHolder.iv_num.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(naviInfo.name)) {
					naviHolder.tv_name.setText(naviInfo.name);
					naviHolder.tv_name.setVisibility(View.VISIBLE);
				}else {
					naviHolder.tv_name.setVisibility(View.INVISIBLE);
					naviHolder.iv_num.setVisibility(View.INVISIBLE);
				}
				if (!TextUtils.isEmpty(naviInfo.detail)) {
					naviHolder.tv_detail.setText(naviInfo.detail);
					naviHolder.tv_detail.setVisibility(View.VISIBLE);
				} else {
					naviHolder.tv_detail.setVisibility(View.INVISIBLE);
				}
				if (!TextUtils.isEmpty(naviInfo.distance) ) {
					naviHolder.tv_distance.setText(naviInfo.distance);
					naviHolder.tv_distance.setVisibility(View.VISIBLE);
				} else {
					naviHolder.tv_distance.setVisibility(View.INVISIBLE);
				}
				lv_state_navigate.setSelection(i);
				break;

			}
			// The highlight compares the page-relative row with selectedPosition, so it stays on
			// the same row slot when the page changes.
			if(selectedPosition == i % 4){
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.weixin_select_background));
			}else{
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
			}
			return convertView;
		}
	}

	private void showNextPage() {
		switch (StateAction.currentService) {
		case 1:

			// Footer state for the next page. For example, with 10 results, page 0 goes to page 1
			// and shows both prompts. Page 1 goes to page 2 and shows only "previous". On page 2,
			// 10 <= 12, so the page stays and only "previous" is shown.
			if (resultList.size() <= (contactAdapter.currPage + 1) * 4) {
				showFooterPre();
			} else if (resultList.size() <= (contactAdapter.currPage + 2) * 4) {
				showFooterPre();
				contactAdapter.currPage++;
				contactAdapter.notifyDataSetChanged();
			} else {
				showFooterPreOrNext();
				contactAdapter.currPage++;
				contactAdapter.notifyDataSetChanged();
			}
			break;
		case 2:

			// Same rule as the contact case: no page change once the current page holds the last
			// result, otherwise advance and show both prompts only if more than one further page's
			// worth remains.
			if (resultList.size() <= (naviAdapter.currPage + 1) * 4) {
				showFooterPre();
			} else {
				SpeechUtils.printLog(TAG, " next page ..  tv_navi_footer_text  ");
				if (resultList.size() <= (naviAdapter.currPage + 2) * 4) {
					showFooterPre();
					naviAdapter.currPage++;
					naviAdapter.notifyDataSetChanged();
				} else {
					showFooterPreOrNext();
					naviAdapter.currPage++;
					naviAdapter.notifyDataSetChanged();
				}
			}

			break;
		case 4:
			WechatContactsView wechatContactsView = (WechatContactsView)ll_wechat_content.findViewById(R.id.wechatContactsView);
			wechatContactsView.nextPage();
			break;
		default:
			break;
		}
	}

	/**
	 * Page 0 stays put and shows only "next". Page 1 goes to page 0 with only "next". Higher pages
	 * step back one and show both, e.g. page 2 goes to page 1 with both prompts.
	 */
	private void showPreviousPage() {
		switch (StateAction.currentService) {
		case 1:

			if (contactAdapter.currPage == 0) {
				showFooterNext();
			} else if ((contactAdapter.currPage - 1) == 0) {
				showFooterNext();
				contactAdapter.currPage--;
				contactAdapter.notifyDataSetChanged();
			} else {
				showFooterPreOrNext();
				contactAdapter.currPage--;
				contactAdapter.notifyDataSetChanged();
			}

			break;
		case 2:

			if (naviAdapter.currPage == 0) {
				showFooterNext();
			} else if ((naviAdapter.currPage - 1) == 0) {
				showFooterNext();
				naviAdapter.currPage--;
				naviAdapter.notifyDataSetChanged();
			} else {
				showFooterPreOrNext();
				naviAdapter.currPage--;
				naviAdapter.notifyDataSetChanged();
			}
			break;
		case 4:
			WechatContactsView wechatContactsView = (WechatContactsView)ll_wechat_content.findViewById(R.id.wechatContactsView);
			wechatContactsView.prePage();
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws the view only if visible, but always redraws the overlay root so hidden panels stop
	 * showing.
	 */
	private void invalidateView(View view) {
		if (view.getVisibility() == View.VISIBLE) {
			view.invalidate();
		}
		if (speechStateView != null) {
			speechStateView.invalidate();
		}

	}

	/**
	 * Replaces resultList with up to four recent contacts from PhoneCallOperator. When none are
	 * found, the list is left as it was and false is returned.
	 */
	private boolean getCommonUser() {
		boolean isShowContent = false;
		List<ScenePersonInfo> list = new PhoneCallOperator().getLastCommonUser(4);
		if (list != null && list.size() > 0) {
			isShowContent = false;
			if(resultList != null){
				resultList.clear();
				for (ScenePersonInfo info : list) {
					resultList.add(info);
				}
				if(contactAdapter != null){
					contactAdapter.notifyDataSetChanged();
				}
				isShowContent = true;
			}
			
		}
		return isShowContent;
	}

	/**
	 * Appends to resultList and shows "next" once the total passes four. The list footer depends
	 * only on the size of the incoming list.
	 */
	private void showNaviResult(List<SceneNaviInfo> poiInfos) {
		for (SceneNaviInfo info : poiInfos) {
			resultList.add(info);
		}
		int size = resultList.size();
		if (size > 4) {
			showFooterNext();
		}
		this.naviAdapter.notifyDataSetChanged();
		if (poiInfos.size() > 4) {
			lv_state_navigate.addFooterView(lv_state_footer);
		}else {
			lv_state_navigate.removeFooterView(lv_state_footer);
		}
	}

	/**
	 * Adds one row per number, so {A: [n1, n2, n3], B: [n4, n5, n6]} gives six rows. The list
	 * footer depends on the number of contacts (two here, so it is removed), while the "next"
	 * prompt depends on the total rows (six, so it is shown). A null map changes nothing.
	 */
	private void showContacts(Map<String, List> contacts, int type) {
		if (contacts == null) {
			return;
		}

		for (Entry<String, List> map : contacts.entrySet()) {
			String name = map.getKey();
			List<String> phones = map.getValue();
			for (String num : phones) {
				resultList.add(new ScenePersonInfo(name, num));
			}

		}
		if(contactAdapter != null){
			contactAdapter.notifyDataSetChanged();
		}

		if (contacts.size() > 4) {
			lv_state_contact.addFooterView(lv_state_footer);
		}else {
			lv_state_contact.removeFooterView(lv_state_footer);
		}
		int size = resultList.size();
		if (size > 4) {
			showFooterNext();
		}
	}

	// 重置界面数据
	public void resetViewData() {
		// The service and step reset only when the overlay is hidden, or when neither the WeChat
		// message activity nor the WeChat menu dialog is showing. This keeps an open WeChat flow
		// in its current service. Both adapters always return to page 0.
		SpeechUtils.printLog(TAG, "resetViewData StateAction.currentService = "+StateAction.currentService);
		if(!isShowing || ((WechatNewMsgActivity.instance == null || !WechatNewMsgActivity.instance.isShowing) && (BNavigatorActivity.wechatMenuDialog == null || !BNavigatorActivity.wechatMenuDialog.isShowing()))){
			StateAction.currentService = 0;
			StateAction.currentStep = 10;
		}
		
		if(tv_interact_sentence != null){
		}
		itemIndex = 1;
		if(contactAdapter != null){
			contactAdapter.currPage = 0;
		}
		if(naviAdapter != null){
			naviAdapter.currPage = 0;
		}
	}


	/**
	 * Stops any ongoing voice first, moves the highlight up in the active list or WeChat view,
	 * then restarts the close timer.
	 */
	public void upPressed() {
		cancelVoice();
		switch (StateAction.currentService) {
		case 1:
			if(contactAdapter != null && lv_state_contact != null){
				contactAdapter.selectPreItem();
			}
			break;
		case 2:
			if(naviAdapter != null){
				naviAdapter.selectPreItem();
			}
			break;
		case 4:
			WechatContactsView wechatContactsView = (WechatContactsView) ll_wechat_content.findViewById(R.id.wechatContactsView);
			if(wechatContactsView!=null){
				wechatContactsView.upAction();
			}else{
				FoUtil.printLog("rightPressed WechatContactsView is null");
			}
			break;
		}
		StateAction.getStateManager().startCloseStateViewTimer();
	}

	/**
	 * Sends the same controller call that doSelectAction makes before navigation, but only while a
	 * service is active.
	 */
	private void cancelVoice() {
		if(StateAction.currentService != 0){
			speechActionController.Controller(myActivity, 103,
					300, null,true);
		}
	}

	/**
	 * Like upPressed but moves down. In the WeChat service the close timer is cancelled after the
	 * move, so the overlay stays open while contacts are browsed.
	 */
	public void downPressed() {
		cancelVoice();
		StateAction.getStateManager().startCloseStateViewTimer();
		switch (StateAction.currentService) {
		case 1:
			if (contactAdapter != null && lv_state_contact != null) {
				contactAdapter.selectNextItem();
			}else {
				FoUtil.printLog(TAG+" downPressed:contactAdapter ==null ");
			}
			break;
		case 2:
			if(naviAdapter != null){
				naviAdapter.selectNextItem();
			}
			break;
		case 4:
			WechatContactsView wechatContactsView = (WechatContactsView) ll_wechat_content.findViewById(R.id.wechatContactsView);
			if(wechatContactsView!=null){
				wechatContactsView.downAction();
			}else{
				FoUtil.printLog("rightPressed WechatContactsView is null");
			}
			StateAction.getStateManager().cancelCloseStateViewTimer();
			break;
		}
	}

	/**
	 * Hands closing to the state manager, passing true.
	 */
	public void leftPressed() {
		StateAction.getStateManager().closeView(true);
	}

	/**
	 * Confirms the highlighted row, converting its 0-based page position to the 1-based index that
	 * doSelectAction expects. Exceptions, such as a null adapter before initView, are logged and
	 * ignored.
	 */
	public void rightPressed() {
		switch (StateAction.currentService) {
		case 1:
            try{
            	doSelectAction(myActivity, contactAdapter.getSelectedPosition()+1);
            }catch(Exception e){
            	e.printStackTrace();
            }
			break;
		case 2:
            try{
            	int index = naviAdapter.getSelectedPosition();
            	index = index+1;
            	SpeechUtils.printLog(TAG, " right pressed index : "+index);
            	doSelectAction(myActivity, index);
            }catch(Exception e){
            	e.printStackTrace();
            }
			break;
		case 4:
			WechatContactsView wechatContactsView = (WechatContactsView) ll_wechat_content.findViewById(R.id.wechatContactsView);
			if(wechatContactsView!=null){
				wechatContactsView.rightAction();
			}else{
				FoUtil.printLog("rightPressed WechatContactsView is null");
			}
			break;
		}
	}

	/**
	 * Builds a TTS_CANCEL request and pushes it to VoiceManager to stop queued speech playback.
	 */
	private void cancelPlayTts() {
		SpeechUtils
				.printLog(TAG,
						" Controller()>ACTION_VOICE_INVOKE TTS_CANCEL ");
		IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
		ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
		VoiceManagerTools
				.printLog(TAG
						+ " Controller()>ACTION_VOICE_INVOKE:VoiceConstants.ActioinType.TTS_CANCEL");
		VoiceManagerTools.printLog("取消全部TTS播放");
		VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
	}

	/**
	 * Remembered by startReplyAction so the sound listener can restart the same reply after speech
	 * completes.
	 */
	private WechatContactsView tempView = null;
	private int selectReplyIndex = 0;

	/**
	 * Cancels the auto-close timer so the overlay stays while the user dictates a reply, then
	 * starts the reply on the given contact index.
	 */
	public void startReplyAction(Activity activity, int index,
			WechatContactsView wechatContactsView) {
		SpeechUtils.printLog(TAG, " startReplyAction .. ");
		StateAction.getStateManager().cancelCloseStateViewTimer();
		tempView = wechatContactsView;
		selectReplyIndex = index;
		if (tempView != null) {
			tempView.startReplay(selectReplyIndex);
		}
	}

	/**
	 * On completion it restarts the stored reply after 400 ms on the activity's main looper; on
	 * error it closes the overlay. The other callbacks only log.
	 */
	private IVoiceManagerSoundListener listener = new IVoiceManagerSoundListener() {
		@Override
		public void onStart(int action, String content) {
			SpeechUtils.printLog(TAG, "TTS_LISTENER onStart ");
		}

		@Override
		public void onPause(int action, String content) {
			SpeechUtils.printLog(TAG, "TTS_LISTENER onPause ");
		}

		@Override
		public void onAllComplete(int id) {
			SpeechUtils.printLog(TAG, "TTS_LISTENER onAllComplete ");

		}

		@Override
		public void onError(int action, String content) {
			SpeechUtils.printLog(TAG, "TTS_LISTENER onError ");
			StateAction.getStateManager().closeView(true);
		}

		@Override
		public void onComplete(int id, String content) {
			if (tempView != null) {
				Handler mainHandler = new Handler(myActivity.getMainLooper());
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						tempView.startReplay(selectReplyIndex);
					}
				}, 400);
			}
		}

		@Override
		public void onCancel(int id, String content) {
			SpeechUtils.printLog(TAG, "TTS_LISTENER onCancel ");
		}

		
	};

}
