/*
 * Drives the app's home screen: a one-page MyViewPager holding the main tile layout (navigation,
 * telephone, music, messaging, weather and date header) plus a DrawerLayout side menu, with taps,
 * keyed tile selection (onItemSelect, onLayoutItemClick) and voice all ending in onClick. onCreate
 * does little at once and posts most setup (map SDK, account load, drawer wiring, contact load,
 * location) as delayed Handler tasks, while onResume re-binds key and Bluetooth handlers to
 * mHandler and refreshes the drawer, avatar and FM/weekday label. Weather reaches mHandler from
 * SearchWeather, the 24-hour cache or the retry timer and ends in handleWeatherData; Bluetooth
 * state arrives through broadcast receivers and handler message 302 into onBleConnectionChanged.
 * Public static fields such as instance, isWeatherGot and noReadCount can be read by other
 * classes. Leaving takes two steps: a first back press speaks a prompt, and a second one within
 * ten seconds sends the app home.
 */
package com.calviria.ijiazu.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountInfoEditActivity;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.LoginActivity;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.huodong.ShowActionPageActivity;
import com.calviria.ijiazu.icloud.data.DeviceStatusSync;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.KeyActionManager;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.BaiduNaviMainActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoKeyValidation;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoLocation;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.NaviStatus;
import com.calviria.ijiazu.invokeApps.musicsdk.activity.PlayerActivity;
import com.calviria.ijiazu.invokeApps.voice.analyze.AnalyzeTelephone;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpAction;
import com.calviria.ijiazu.music.IYunJiaMusicPlayer;
import com.calviria.ijiazu.music.MusicPlayerTools;
import com.calviria.ijiazu.music.api.data.MusicPlayerData;
import com.calviria.ijiazu.music.api.util.PlayerFactory;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.ui.MyViewPager;
import com.calviria.ijiazu.ui.RoundImageView;
import com.calviria.ijiazu.ui.SwitchButton;
import com.calviria.ijiazu.ui.dialog.HintMsgDialog;
import com.calviria.ijiazu.util.CheckLatestInfo;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.HineMessageCenter;
import com.calviria.ijiazu.util.JumpActivityControl;
import com.calviria.ijiazu.util.ShareApp;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.util.ThreadUtil;
import com.calviria.ijiazu.util.config.ICloudConfig;
import com.calviria.ijiazu.util.data.ActionInfo;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.weather.SearchWeather;
import com.calviria.ijiazu.weather.WeatherUtil;
import com.calviria.ijiazu.weather.data.WeatherData;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wechat.auth.listener.IWechatRegMsgListener;
import com.calviria.ijiazu.wechat.controller.WechatMsgController;
import com.calviria.ijiazu.wechat.controller.WechatReciverController;
import com.calviria.ijiazu.wechat.dao.WechatContactDaoImpl;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.service.WechatContactService;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for every tile and drawer item and as the PopupWindow dismiss
 * listener; isActivityValid, regAvatarBroadcast and onAvatarComplete are not declared here, so
 * they come from the superclass chain.
 */
public class IjiazuActivity extends BaseBroadcastActivity implements View.OnClickListener,
		PopupWindow.OnDismissListener {
	public static final String TAG = "IjiazuActivity";
	/**
	 * Bounds registration attempts in initWechat: the worker returns once wx_retry exceeds 5, so
	 * with wx_retry counting 0 through 5 at most six registerMsgListener calls are made per
	 * instance.
	 */
	private static final int MAX_WX_RETRY = 5;
	private int wx_retry = 0;// 微信初始化失败重试次数
	private DrawerLayout drawerLayout;
	private RelativeLayout rlContent;
	private TextView tv_user;
	private RoundImageView iv_user;
	private RelativeLayout rl_user;
	private RelativeLayout more_setting_setting;
	private RelativeLayout rl_feedback;
	private RelativeLayout rl_share;
	private RelativeLayout rl_action;
	private RelativeLayout rl_exit;
	private RelativeLayout rl_note_wakeup;
	private TextView tv_device_id;
	private TextView tv_msg1;
	ImageView status_tv;

	private SwitchButton sb_set_ble;
	private RelativeLayout rl_front_bg;

	private BluetoothAdapter blueAdapter;
	private IjiazuDeviceListenter deviceListenter = null;
	private BroadCastBlue broadCastBlue;
	/**
	 * Stays true until WechatRegMsgListener.onInit reports success; after that initWechat skips
	 * registration and goes straight to checkWechatValidate. onDestroy sets it back to true.
	 */
	private boolean needRegisterWechat = true;
	private boolean isNotRusumeMusic = false;
	private WakeUpAction wakeUpAction;
	private View mainView;
	/**
	 * Static, so onDestroy sets it to null explicitly; setPageIndex rebuilds the pager through
	 * initViewPager whenever it finds it null.
	 */
	private static MyViewPager mPager;// 页卡内容
	private List<View> mViews;// 页面列表
	/**
	 * Only PAGE_INDEX_MAIN and PAGE_INDEX_ECAR are handled by the back key and the header button;
	 * from PAGE_INDEX_ECAR both return to PAGE_INDEX_MAIN.
	 */
	public static final int PAGE_INDEX_MAIN = 0;
	public static final int PAGE_INDEX_ECAR = 3;
	private LinearLayout ll_point; // 页面指示点的容器
	private AudioManager mAudioManager;
	public int guideindex = 0;

	/**
	 * Stays null until onResume's delayed task builds it, and the null check there keeps it from
	 * being rebuilt on each later resume.
	 */
	public HashMap<String, String> contactTree = null;

	/**
	 * Points at the live activity from the end of onCreate's setup until onDestroy clears it.
	 */
	public static IjiazuActivity instance = null;
	public static boolean isVoiceHearing = false;
	/**
	 * Static latch for handleWeatherData: once a fresh result has been applied, further weather
	 * data is ignored until onDestroy resets it to false, so the next launch fetches weather
	 * again.
	 */
	public static boolean isWeatherGot = false;
	private static boolean isIjiazuActivityValid = false;
	/**
	 * Accumulated by getUnReadMSG on a worker thread, which adds each count to the running total
	 * rather than replacing it.
	 */
	public static int noReadCount = 0;
	private AlertDialog exit_dlg;
	private Window window;
	private TextView dialog_txt;
	private AlertDialog showChangeApp_dlg;
	private AlertDialog shownoble_dlg;
	private HintMsgDialog hintMsgDialog;
	/**
	 * Index of the page-indicator dot that is currently enabled; onPageScrolled disables this one
	 * before enabling the new one.
	 */
	private int lastPointIndex = 0;
	private ImageView iv_speechAnalyze;
	private ImageView iv_speechHearing_bg;
	private ImageView iv_speechHearing;
	private ImageView iv_speechAction;
	private RelativeLayout parent;
	private RelativeLayout weather_content;
	private RelativeLayout bg;
	private TextView weekDayTV;
	private TextView dateTV;
	private TextView cityTV;
	private TextView tempTV;
	private RelativeLayout r1;
	private TextView banTV;
	private View bg1;
	private TextView banStr;
	private RelativeLayout ll_navigation = null;
	private RelativeLayout ll_music = null;
	private RelativeLayout ll_telephone = null;
	private RelativeLayout ll_wechat = null;
	private ImageView weatherIV;
	private TextView tv_today;
	private ImageView img_more;
	private FoLocation location = null;
	private boolean isChangeAppShow = false;
	private BackBroadcastReceiver backBroadcastReceiver;

	private int weatherRetry = 0;

	private NetStateReceiver netReceiver = null;

	private RelativeLayout ll_more_share_code = null;
	private RelativeLayout ll_callphone = null;

	private boolean canGoToLogin = true;

	private ImageView voiceWaiting;
	private RelativeLayout voiceArea;

	/**
	 * Maps selection keys 1 to 4 to the navigation, telephone, music and messaging tiles; key 0 is
	 * not used, so a currentLayoutItem of 0 means no tile is highlighted.
	 */
	private SparseArray<RelativeLayout> layoutArray;
	/**
	 * Starts at 0, meaning no tile selected; onItemSelect keeps it between 1 and
	 * layoutArray.size() once it moves.
	 */
	private int currentLayoutItem = 0;
	private SpeechActionController speechActionController;

	private WeatherData wdWeatherData = null;

	String authinfo = "";
	boolean isGoToHome = false;
	private boolean threadIsRuning = false;

	@Override
	public void onDismiss() {
		// Hides the bg overlay that was shown behind the popup, so the main layout is no longer
		// dimmed after the popup closes.
		bg.setVisibility(View.GONE);
	}

	/**
	 * 菜单项选择
	 * 
	 * @param opt
	 */
	public void onItemSelect(int opt) {
		// Moves the highlighted tile: opt 1 moves to the previous key and opt 2 to the next,
		// wrapping within 1..layoutArray.size(); any other opt leaves the index as it is but still
		// repaints. Nothing changes while the voice StateView is on screen.
		if (layoutArray != null && layoutArray.size() >= currentLayoutItem) {

			if (StateView.getStateViewInstance() != null
					&& StateView.getStateViewInstance().isShowing()) {
				SpeechUtils.printLog(TAG, " 屏蔽主页上下 ");
				return;
			}
			// Kept so the tile that loses the highlight can be repainted with the unselected
			// colour after the index changes.
			int lastItemIndex = currentLayoutItem;// 暂存当前index
			SpeechUtils
					.printLog(TAG, "onItemSelect currentLayoutItem : " + currentLayoutItem);
			SpeechUtils.printLog(TAG, "onItemSelect lastItemIndex : " + lastItemIndex);
			switch (opt) {
			// Moving back from key 1 (or from 0, no selection) wraps to the last key: with four
			// tiles, 1 becomes 4 (messaging), 3 becomes 2.
			case 1:

				if (currentLayoutItem <= 1) {
					currentLayoutItem = layoutArray.size();
				} else {
					if (currentLayoutItem > 0)
						currentLayoutItem -= 1;
				}

				break;
			// Moving forward from the last key wraps to 1: with four tiles, 4 becomes 1, while 0
			// becomes 1 and 2 becomes 3.
			case 2:
				if (currentLayoutItem < layoutArray.size()) {
					currentLayoutItem += 1;
				} else {
					currentLayoutItem = 1;
				}
				break;

			default:
				break;
			}
			SpeechUtils
					.printLog(TAG, "onItemSelect currentLayoutItem : " + currentLayoutItem);
			SpeechUtils.printLog(TAG, "onItemSelect lastItemIndex : " + lastItemIndex);

			// Key 0 has no tile in layoutArray, so the repaint is skipped for it on both the old
			// and the new index.
			if (lastItemIndex > 0) {
				RelativeLayout lastItemLayout = layoutArray.get(lastItemIndex);
				lastItemLayout.setBackgroundColor(getResources().getColor(
						R.color.main_ui_unselected));
			}
			if (currentLayoutItem > 0) {
				RelativeLayout currentItemLayout = layoutArray.get(currentLayoutItem);
				currentItemLayout.setBackgroundColor(getResources().getColor(
						R.color.main_ui_selected));
			}
		}
	}

	public void onLayoutItemClick() {
		// Activates the highlighted tile as though it had been tapped, defaulting to key 1
		// (navigation) when nothing is selected yet.
		if (currentLayoutItem < 1) {
			currentLayoutItem = 1;
		}
		SpeechUtils.printLog(TAG, " onLayoutItemClick : " + currentLayoutItem);
		RelativeLayout currentItemLayout = layoutArray.get(currentLayoutItem);
		// fromHardware is passed to the analytics events in onClick; it starts as "1" and is "0"
		// both during and after this call.
		fromHardware = "0";
		onClick(currentItemLayout);
		fromHardware = "0";
	}

	/**
	 * Builds the home pager with a single page (mainView from ijiazu_activity_layer_main) and
	 * creates one indicator dot per page; the printTemestamp calls log elapsed time for each step.
	 */
	private void initViewPager() {
		printTemestamp("11.1: initLeftMenu");
		mPager = (MyViewPager) findViewById(R.id.vp_home);
		// With paging by swipe turned off, pages change only through setPageIndex.
		mPager.setScrollEnable(false);
		mViews = new ArrayList<View>();
		printTemestamp("11.2: setScrollEnable");
		LayoutInflater mInflater = getLayoutInflater();
		mainView = mInflater.inflate(R.layout.ijiazu_activity_layer_main, null);
		printTemestamp("11.3: mInflater.inflate");
		initMainView(mainView);
		mViews.add(mainView);
		printTemestamp("11.4: initMainView");

		mPager.setAdapter(new MyPagerAdapter(mViews));

		setPageIndex(PAGE_INDEX_MAIN);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		printTemestamp("11.5: mPager");

		ll_point = (LinearLayout) findViewById(R.id.ll_point_group);
		ll_point.setVisibility(View.GONE);
		printTemestamp("11.6: ll_point");

		// One ImageView dot is made per page and only the first is enabled; with the single main
		// page that is one dot, and the group itself is hidden.
		for (int i = 0; i < mViews.size(); i++) {

			ImageView point = new ImageView(this);

			point.setBackgroundResource(R.drawable.point_bg);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			param.leftMargin = 15;
			param.rightMargin = 15;
			point.setLayoutParams(param);
			point.setEnabled(i == 0);
			ll_point.addView(point);
		}
		printTemestamp("11.7: mViews");
	}

	private void initMainView(View view) {
		// Recreated on each call, so the keys put below are the only entries; the tiles' order
		// here sets the cycle order used by onItemSelect.
		layoutArray = new SparseArray<RelativeLayout>();

		tempTV = (TextView) view.findViewById(R.id.weather_temperature);
		tv_today = (TextView) view.findViewById(R.id.tv_today);

		weekDayTV = (TextView) view.findViewById(R.id.weather_week_day);

		weatherIV = (ImageView) view.findViewById(R.id.weather_icon);
		img_more = (RoundImageView) view.findViewById(R.id.more);
		img_more.setOnClickListener(this);

		parent = (RelativeLayout) view.findViewById(R.id.parent);
		weather_content = (RelativeLayout) view.findViewById(R.id.weather_content);
		r1 = (RelativeLayout) view.findViewById(R.id.r1);
		bg = (RelativeLayout) view.findViewById(R.id.bg);

		// Inflates the bg layout into the bg container; the container stays hidden until a popup
		// needs it, and onDismiss hides it again.
		bg1 = LayoutInflater.from(this).inflate(R.layout.bg, bg);

		bg.setVisibility(View.GONE);
		// Cached weather is posted to mHandler here and handled later on the main looper, after
		// the temperature and weekday views above have been found.
		getCachedWeather();
		initDate();

		ll_music = (RelativeLayout) view.findViewById(R.id.ll_music);
		ll_navigation = (RelativeLayout) view.findViewById(R.id.ll_navigation);
		ll_telephone = (RelativeLayout) view.findViewById(R.id.ll_telephone);
		ll_wechat = (RelativeLayout) view.findViewById(R.id.ll_wechat);

		iv_speechAction = (ImageView) view.findViewById(R.id.main_speech_action);
		iv_speechAction.setOnClickListener(this);
		// Long press starts the same voice action as a plain click on this icon;
		// speechActionController is assigned only in the task onResume posts 100 ms after
		// resuming.
		iv_speechAction.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				SpeechUtils.printLog(TAG, "--- iv_speechAction onLongClick  ---");
				speechActionController.Controller(IjiazuActivity.this, 101, 300, null,
						true);
				return true;
			}
		});
		ll_music.setOnClickListener(this);
		ll_telephone.setOnClickListener(this);
		ll_navigation.setOnClickListener(this);
		ll_wechat.setOnClickListener(this);
		// Keys 1 to 4 fix the order onItemSelect cycles through: navigation, telephone, music,
		// messaging.
		layoutArray.put(1, ll_navigation);
		layoutArray.put(2, ll_telephone);
		layoutArray.put(3, ll_music);
		layoutArray.put(4, ll_wechat);
		tv_device_id = (TextView) view.findViewById(R.id.tv_device_id);
		tv_device_id.setVisibility(View.GONE);
		rl_note_wakeup = (RelativeLayout) view.findViewById(R.id.rl_note_wakeup);
		// Tapping the Bluetooth status icon opens the link stored under page_link_jdlink_key with
		// an ACTION_VIEW intent; an empty value does nothing, and any exception while starting the
		// activity is caught and logged.
		ImageView iv = (ImageView) mainView.findViewById(R.id.iv_ble_status);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					TCAgentUtil.onEvent(IjiazuActivity.this, "蓝牙图标", "蓝牙图标");
					String jdLink = FoPreference.getString("page_link_jdlink_key");
					SpeechUtils.printLog(TAG, "jdLink : " + jdLink);
					if (!FoUtil.isEmptyString(jdLink)) {
						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(jdLink));
						startActivity(it);
						FoUtil.animForActivity(IjiazuActivity.this, true);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void initDate() {

		// Formats today's date once, as month and day in the default locale; the text is not
		// refreshed later if the date changes while the screen stays open.
		final SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		String date = sdf.format(new Date());
		SpeechUtils.printLog(TAG, " date : " + date);

		tv_today.setText(date);

	}

	private void initEcarView(View view) {

	}

	/**
	 * Resets every page to alpha 1, no translation, centred pivot, scale 1 and no rotation, so
	 * pages are drawn with no transform effect.
	 */
	private class PageTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {

			view.setAlpha(1f);
			view.setTranslationX(0);
			view.setTranslationY(0);
			view.setPivotX(view.getWidth() / 2);
			view.setPivotY(view.getHeight() / 2);
			view.setScaleX(1f);
			view.setScaleY(1f);
			view.setRotation(0);
		}
	}

	/**
	 * If the given view has the header left button, a tap on it returns from PAGE_INDEX_ECAR to
	 * PAGE_INDEX_MAIN; on any other page the tap does nothing.
	 */
	private void setHeaderLeftBtn(View view) {
		ImageView btn = (ImageView) view.findViewById(R.id.general_header_left_btn);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (mPager.getCurrentItem()) {
					case PAGE_INDEX_ECAR:
						setPageIndex(PAGE_INDEX_MAIN);
						break;
					default:
						break;
					}

				}
			});
		}
	}

	/**
	 * Keeps the indicator dots in step with the pager; only onPageScrolled acts.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Assumes ll_point has one child per page: the old dot at lastPointIndex is disabled
			// and the dot at the scrolled position enabled.
			ll_point.getChildAt(lastPointIndex).setEnabled(false);
			lastPointIndex = position;
			ll_point.getChildAt(position).setEnabled(true);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Builds the pager first when mPager is null (for instance after onDestroy cleared the static
	 * field); any exception is only logged, so callers continue either way.
	 */
	private void setPageIndex(int index) {
		Log.e(TAG, "-------setPageIndex-----index---" + index);
		try {
			if (mPager == null) {
				initViewPager();
			}
			mPager.setCurrentItem(index, true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Serves views that already exist: instantiateItem adds the list's own View and returns it as
	 * the page key, so isViewFromObject is an identity check and destroyItem must detach it again,
	 * since a View can have only one parent.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the page so the same View can be re-added later by instantiateItem.
			container.removeView((View) object);

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// No copy is made; the stored View is added directly, so each position maps to exactly
			// one View instance.
			View view = mListViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Captured when the activity object is built; every printTemestamp delay, including those
	 * logged from onResume, is measured from this one instant.
	 */
	private long lStartTime = System.currentTimeMillis();

	/**
	 * Logs under the tag IjiazuApp with the current time and the gap since lStartTime: built at
	 * 1000 ms and called at 1250 ms, it logs delay=250. A null label logs nothing.
	 */
	private void printTemestamp(String szInfo) {
		if (szInfo != null) {
			long now = System.currentTimeMillis();
			Log.d("IjiazuApp", szInfo + ": now=" + now + ", delay="
					+ (now - lStartTime));
		}
	}

	/**
	 * Keeps the synchronous part of startup short and pushes heavier work (map SDK, account load,
	 * drawer wiring, contacts, location) into Handler tasks delayed by 100 to 1300 ms.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		printTemestamp("1: start");
		super.onCreate(savedInstanceState);
		printTemestamp("2: super.onCreate");

		// Both branches leave canGoToLogin false, so the first onStart skips the forced login and
		// only sets the flag back to true; the guide page opens only while is_guide_page_fisrt is
		// still at its default of true.
		boolean isGuidePageFirst = FoPreference.getBoolean("is_guide_page_fisrt", true);
		if (!isGuidePageFirst) {
			canGoToLogin = false;
		} else {
			canGoToLogin = false;
			showGuidePage();
		}
		printTemestamp("3: showGuidePage");
		setContentView(R.layout.ijiazu_activity);
		printTemestamp("4: setContentView");

		// The map SDK gets the application context, and only after 100 ms, so its setup does not
		// block the first layout.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
				SDKInitializer.initialize(getApplicationContext());
			}
		}, 100);
		printTemestamp("4.1: SDKInitializer");

		setTitleText(R.string.app_name);

		// After one second, hands this activity to WechatMsgController and, when login is forced
		// and no account is cached yet, loads the stored account and tags analytics with its
		// Mobile field.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 设置上下文
				WechatMsgController.getInstance().setContext(IjiazuActivity.this);

				if (Depot.forceLogin && Depot.account == null) {
					Depot.account = AccountManager.loadAccountInfo();
					if (Depot.account != null) {
						TCAgentUtil.setGlobalKV("用户ID", Depot.account.Mobile);
					}

				}
			}
		}, 1000);
		printTemestamp("5: WechatMsgController");

		// 反馈点击
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgentUtil.onEvent(IjiazuActivity.this, "意见反馈", "意见反馈");
				startActivity(new Intent(IjiazuActivity.this, FeedBackActivity.class));
			}
		});
		printTemestamp("6: rl_feedback");

		// Sets the inherited avatar-broadcast flag; the onAvatarComplete override below reloads
		// the avatar when that broadcast ends.
		regAvatarBroadcast = true;
		// 获取唤醒实例
		wakeUpAction = WakeUpAction.getWakeUpAction();
		printTemestamp("7: regAvatarBroadcast");

		drawerLayout = (DrawerLayout) findViewById(R.id.main_layout);

		rlContent = (RelativeLayout) findViewById(R.id.left_content);
		printTemestamp("8: drawerLayout");

		// Drawer items, including sb_set_ble and sb_set_wakeup, are wired only in this delayed
		// task, so those fields stay null for the first 100 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				initLeftMenu(rlContent);
			}
		}, 100);
		printTemestamp("9: initLeftMenu");

		// instance and the valid flag are set before the pager is built so that code running
		// during setup sees a live activity.
		isActivityValid = true;
		instance = IjiazuActivity.this;
		// A failure here is logged and startup goes on; later steps such as the tv_ble_status
		// lookup read mainView, which initViewPager sets.
		try {
			initViewPager();
		} catch (Exception e2) {
			SpeechUtils.printLog(TAG, " initViewPager error ");
			e2.printStackTrace();
		}
		printTemestamp("11: initViewPager");

		firstTimeStart();
		printTemestamp("12: firstTimeStart");

		printTemestamp("13: KeyActionCenter");
		// Enable Bluetooth.
		FoUtil.enableBluetooth(this, true);
		printTemestamp("14: enableBluetooth");

		// 注册硬件广播监听器
		deviceListenter = new IjiazuDeviceListenter();
		registerReceiver(deviceListenter, new IntentFilter(
				"IJIAZU_DEVICE_EVENT_CODE"));

		registerReceiver(blueStateBroadcastReceiver, new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED));

		printTemestamp("15: deviceListenter");

		CheckLatestInfo.checkLatest(this);
		printTemestamp("16: CheckLatestInfo");

		// 加载微信联系人
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				loadWechatContact();
			}
		}, 1200);
		printTemestamp("17: loadWechatContact");

		// 加载地图定位信息
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				location = new FoLocation(IjiazuActivity.this, null, 2000, true,
						mHandler);
				// 30秒后停止定位，未定位成功时按缓存的城市获取天气
				final Timer timer = new Timer();
				// Order matters: location must be stopped and handleLocationResult must read
				// location before it is set to null, because the fallback checks whether a fix was
				// obtained.
				TimerTask locateTask = new TimerTask() {

					@Override
					public void run() {
						// 停止定位
						destroyLocationService();
						handleLocationResult();
						// Locks on the same FoLocation object that destroyLocationService locks
						// on, so clearing the reference does not overlap a destroyLocation call.
						synchronized (location) {
							location = null;
						}
						timer.cancel();
					}
				};
				timer.schedule(locateTask, 30 * 1000);
			}
		}, 1300);
		printTemestamp("18: FoLocation");

		checkRestartIntent();
		printTemestamp("19: checkRestartIntent");

		HineMessageCenter.getInstance().getServerInfo();
		printTemestamp("20: HineMessageCenter");
		// 加载按键声音设置
		FoUtil.loadKeySoundConfig();
		printTemestamp("21: loadKeySoundConfig");

		showLowPower();
		printTemestamp("22: showLowPower");

		// is_first_run defaults to false and onDestroy stores true, so the missing-BLE warning is
		// only considered until this activity has been destroyed once.
		if (!FoPreference.getBoolean("is_first_run", false)) {
			if (!FoUtil.isHardwareSupportBLE(this)) {
				showNoBLE();
			}
		}
		printTemestamp("23: showNoBLE");

		// Delayed 100 ms like the drawer wiring above; this second initLeftMenu fills the user
		// header, markers and version badge.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				registerReceivers();
				initLeftMenu();
			}
		}, 100);
		printTemestamp("24: initLeftMenu");

		// Tapping the status text sends a user without an account to login; with an account it
		// opens the binding dialog for the current connection state.
		TextView tv = (TextView) mainView.findViewById(R.id.tv_ble_status);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean isConnect = KeyActionManager.getInstance().isBleConnect();
				AccountInfo aInfo = AccountManager.loadAccountInfo();
				if (aInfo == null) {
					showLoginForBinding();
				} else {
					FoUtil.showBindingDialog(IjiazuActivity.this, isConnect,
							new FoUtil.IDialogListener() {

								@Override
								public void okClick(boolean isbinding) {
									if (isbinding) {
										FoUtil.toast(IjiazuActivity.this,
												R.string.device_binding_see);
									} else {
										FoUtil.toast(IjiazuActivity.this,
												R.string.device_unbinding_see);
									}

									// After bind or unbind, the status is redrawn as connected
									// (state 22) so the label reflects the new binding.
									onBleConnectionChanged(22);
								}

								@Override
								public void exit() {

								}

								@Override
								public void cancelClick() {

								}
							});
				}

			}
		});
		printTemestamp("25: tv_ble_status");

		printTemestamp("26: initBaiduSDK");
	}

	/**
	 * Yes/no dialog whose OK opens login for binding; exit and cancel do nothing.
	 */
	private void showGoToLoginDialog() {

		String msg = getResources().getString(R.string.str_ble_binding_hint2);
		FoUtil.showYNDialog(this, "登录", msg, null, null, new FoUtil.IDialogListener() {

			@Override
			public void okClick(boolean btn) {
				showLoginForBinding();
			}

			@Override
			public void exit() {

			}

			@Override
			public void cancelClick() {

			}
		});

	}

	/**
	 * FROM_HOME tells LoginActivity that it was opened from this screen.
	 */
	private void showLoginForBinding() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("FROM_HOME", true);
		startActivity(intent);
	}

	/**
	 * Wires the drawer items and sets both switches from current state; the wake-up switch is set
	 * off, then to the stored wakeup_status.
	 */
	private void initLeftMenu(RelativeLayout rlView) {
		rlView.setClickable(true);
		more_setting_setting = (RelativeLayout) rlView
				.findViewById(R.id.more_setting_setting);
		more_setting_setting.setOnClickListener(this);
		rl_share = (RelativeLayout) rlView.findViewById(R.id.rl_share);
		rl_share.setOnClickListener(this);
		rl_action = (RelativeLayout) rlView.findViewById(R.id.rl_action);
		rl_action.setOnClickListener(this);
		rl_exit = (RelativeLayout) rlView.findViewById(R.id.rl_exit);
		rl_exit.setOnClickListener(this);

		sb_set_ble = (SwitchButton) rlView.findViewById(R.id.sb_set_ble);
		sb_set_ble.setOnClickListener(this);

		sb_set_wakeup = (SwitchButton) rlView.findViewById(R.id.sb_set_wakeup);

		blueAdapter = BluetoothAdapter.getDefaultAdapter();
		sb_set_ble.changeState(FoUtil.isBluetoothEnabled(this));

		sb_set_wakeup.changeState(false);

		// 初始化唤醒功能
		boolean isWakeUp = FoPreference.getBoolean("wakeup_status", false);

		sb_set_wakeup.changeState(isWakeUp);

		// When wake-up was left on but is not running, listening restarts after 3 seconds and the
		// wake-up note is shown; otherwise the note is hidden.
		if (isWakeUp) {
			if (wakeUpAction != null && !wakeUpAction.isWaking()) {

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						wakeUpAction.startWakeUp();
						if (rl_note_wakeup != null) {
							rl_note_wakeup.setVisibility(View.VISIBLE);
						}
					}
				}, 3000);
			}
		} else {
			if (rl_note_wakeup != null) {
				rl_note_wakeup.setVisibility(View.GONE);
			}
		}
		sb_set_wakeup.setOnClickListener(this);

		// From here on ll_navigation refers to the drawer's navigation item; layoutArray still
		// holds the main-screen tile stored in initMainView.
		ll_navigation = (RelativeLayout) rlView
				.findViewById(R.id.more_navigation_navigation);
		ll_navigation.setOnClickListener(this);
	}

	/**
	 * Check if it's first time running this version of app.
	 */
	private void firstTimeStart() {
		int lastVersionCode = FoPreference.getInt("app.version.code");
		int currentCode = FoUtil.getCurVersionCode(this);
		// Compares the stored app.version.code with the running one: stored 12, running 13 clears
		// wx_token_key and stores 13; equal codes change nothing.
		if (currentCode > lastVersionCode) {
			// First time running this version, clear the wechat token.
			Log.e(TAG, "clear wechat access token.");
			FoPreference.putString("wx_token_key", null);
			FoPreference.putInt("app.version.code", currentCode);
		}
	}

	/**
	 * Handles forced login, the connected status and any pending cross-screen jump each time the
	 * screen becomes visible.
	 */
	@Override
	protected void onStart() {
		FoUtil.printLog(TAG + " JumpActivityControl onStart()");
		super.onStart();
		// With login forced and no account: exit if Depot.needExitApp is set, otherwise open
		// login, except on a start right after onCreate, where canGoToLogin is false and is only
		// set to true so the next onStart opens login.
		if (Depot.forceLogin && Depot.account == null) {
			if (Depot.needExitApp) {
				finish();
			} else {
				if (canGoToLogin) {
					gotoLogin();
				} else {
					canGoToLogin = true;
				}
			}

		}

		// Redraws the connected status only; a disconnected link is not redrawn here.
		boolean isConnect = KeyActionManager.getInstance().isBleConnect();
		if (isConnect) {
			onBleConnectionChanged(22);
		}

		/************************************* 跳转 *****************************************/
		// 为其他页面提供跳转使用
		JumpActivityControl jumpActivityControl = JumpActivityControl.getInstance();
		FoUtil.printLog(TAG + " JumpActivityControl jumpActivityControl.needJump()："
				+ jumpActivityControl.needJump());
		if (jumpActivityControl.needJump()) {
			jumpActivityControl.jump();
		}
		/************************************* 跳转 *****************************************/
	}

	/**
	 * Refreshes the update badges each time the window gains focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {

			ImageView update_marker = (ImageView) findViewById(R.id.update_marker);
			if (update_marker != null) {
				if (Depot.newVersionType == 1) {
					update_marker.setVisibility(View.VISIBLE);
				}
				ImageView ivNewVersion = (ImageView) drawerLayout
						.findViewById(R.id.iv_new_version);
				// Both markers default to true: if either is still true the drawer badge and the
				// header marker are shown; the drawer badge is hidden only when both are false,
				// and the header marker is not hidden here.
				boolean showNaviMarker = FoPreference.getBoolean("SHOW_NEW_NAVI_MARKER",
						true);
				boolean showPlayModeMarker = FoPreference.getBoolean(
						"SHOW_NEW_PLAY_MODE_MARKER", true);
				if ( showNaviMarker || showPlayModeMarker ) {
					ivNewVersion.setVisibility(View.VISIBLE);
					update_marker.setVisibility(View.VISIBLE);
				}else{
					ivNewVersion.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * Registers the two main-UI actions handled by BackBroadcastReceiver and a connectivity-change
	 * receiver for uploads; both are unregistered in unRegisterReceivers.
	 */
	private void registerReceivers() {
		IntentFilter bIntentFilter = new IntentFilter();
		bIntentFilter.addAction("android.com.calviria.ijiazu.action.MAIN_UI_ACTION");
		bIntentFilter.addAction("android.com.calviria.ijiazu.action.MAIN_UI_ACTION.ok");
		backBroadcastReceiver = new BackBroadcastReceiver();
		registerReceiver(backBroadcastReceiver, bIntentFilter);

		IntentFilter mFilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");

		netReceiver = new NetStateReceiver();
		registerReceiver(netReceiver, mFilter);
	}

	/**
	 * Falls back to weather for the stored city only when location still exists and has no fix; an
	 * empty city leaves weather untouched.
	 */
	private void handleLocationResult() {
		if (location != null && !location.isLocationGot()) {
			String city = FoPreference.getString("city");
			if (!FoUtil.isEmptyString(city)) {
				new SearchWeather(mHandler).startGetWeather(city);
			}
		}
	}

	/**
	 * A stored battery level of 0 to 4 switches the status icon and text to low battery: 3
	 * triggers it, while 5 or the -1 default do not.
	 */
	private void showLowPower() {
		int level = FoPreference
				.getInt("connect_status_battery_level_key");
		if (level > -1 && level < 5) {
			ImageView iv = (ImageView) mainView.findViewById(R.id.iv_ble_status);
			iv.setImageResource(R.drawable.battery_power_low);
			TextView tv = (TextView) mainView.findViewById(R.id.tv_ble_status);
			tv.setText(R.string.str_battery_low);
			tv.setTextColor(getResources().getColor(R.color.ble_disconnected));
		}
	}

	/**
	 * True between onResume and onPause and false after onDestroy.
	 */
	public static boolean isIjiazuActivityValid() {
		return isIjiazuActivityValid;
	}

	/**
	 * Warning dialog that the hardware lacks BLE; its content comes from dialog_update, and both
	 * buttons and cancel only dismiss it.
	 */
	private void showNoBLE() {
		shownoble_dlg = new AlertDialog.Builder(this).create();
		shownoble_dlg.show();
		shownoble_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				shownoble_dlg.dismiss();
			}
		});

		window = shownoble_dlg.getWindow();
		window.setContentView(R.layout.dialog_update);
		dialog_txt = (TextView) window.findViewById(R.id.dialog_txt);
		dialog_txt.setGravity(Gravity.CENTER_HORIZONTAL);
		dialog_txt.setText(R.string.confirm_no_ble);

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shownoble_dlg.dismiss();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shownoble_dlg.dismiss();
			}
		});

	}

	/**
	 * 重试，尝试获取天气
	 */
	private void tryWeather() {
		// Schedules SHOW_RETRY_WEATHER_ERROR eight seconds from now; mHandler then calls
		// retryGetWeather.
		mHandler.sendEmptyMessageDelayed(SHOW_RETRY_WEATHER_ERROR, 8000);
	}

	/**
	 * Retry to get weather after failure.
	 */
	private void retryGetWeather() {
		// weatherRetry counts attempts over the whole life of the activity: calls 1 to 3 request
		// weather for the stored city again, call 4 and later show the cache instead.
		try {
			weatherRetry++;
			if (weatherRetry < 4) {
				Log.d(TAG, "[ijiazu_debug]retryGetWeather time " + weatherRetry);
				String city = FoPreference.getString("city");
				if (!FoUtil.isEmptyString(city)) {
					new SearchWeather(mHandler).startGetWeather(city);
				}
			} else {
				Log.d(TAG, "[ijiazu_debug]retryGetWeather failed " + weatherRetry);
				getCachedWeather();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows stored weather only if it is less than 24 hours (86,400,000 ms) old: data added 23
	 * hours ago is posted, 25 hours ago is ignored.
	 */
	private void getCachedWeather() {
		WeatherData data = HineMessageCenter.getInstance().readWeatherData();
		if (data != null) {
			// AddTime is compared against System.currentTimeMillis, so it is read as epoch
			// milliseconds.
			if (System.currentTimeMillis() - data.AddTime < 24 * 3600 * 1000) {
				// Get cached case, get the data no matter how.
				Message msg = mHandler.obtainMessage(SHOW_WEATHER);
				msg.obj = data;
				// GET_WEATHER_CACHE_DATA makes mHandler call handleWeatherData with false, so a
				// later fresh result can still replace the cached one.
				msg.arg1 = GET_WEATHER_CACHE_DATA;
				mHandler.sendMessage(msg);
			}
		}
	}

	private void showXuFeiDialog() {

	}

	/**
	 * Applies weather to the header unless a fresh result has already been latched; the city
	 * lookup feeds only the log, with a fixed default name when none is stored.
	 */
	private void handleWeatherData(WeatherData data, boolean weatherGot) {
		Log.d(TAG, "[ijiazu_debug]handleWeatherData");
		if (data != null && !isWeatherGot) {
			String city = FoPreference.getString("city");
			if (city == null || "".equals(city)) {
				city = "北京";
			}
			Log.d(TAG, "handleWeatherData city is " + city);
			// Readings outside -50 to 50 degrees are replaced by 15: 60 becomes 15, while -50 and
			// 50 are kept.
			if (data.Temperature > 50 || data.Temperature < -50) {
				data.Temperature = 15;// default is 15 degrees
			}
			SpeechUtils.printLog(TAG, " Temperature : " + data.Temperature);
			tempTV.setText(data.Temperature + "℃");// "摄氏度"
			// Replaces the short weekday prefix in WeekDay with the long form before display.
			String weekSubStr = data.WeekDay.replace("周", "星期");
			weekDayTV.setText(weekSubStr);
			weatherIV.setImageResource(WeatherUtil.getWeatherIconId(data.Weather));
			wdWeatherData = data;
			// Cached data passes false here and leaves the latch open; fresh data passes true and
			// blocks any later update.
			isWeatherGot = weatherGot;
		} else {
			Log.d(TAG, "handleWeatherData null input or has got data");
		}
	}

	/**
	 * A relaunch intent carrying restart=true replays its key and action to KeyActionCenter;
	 * missing extras default to 0.
	 */
	private void checkRestartIntent() {
		Intent intent = getIntent();
		if (intent != null && intent.getBooleanExtra("restart", false)) {
			Log.d(TAG, "send key event from re launch");
			int key = intent.getIntExtra("restart_key", 0);
			int action = intent.getIntExtra("restart_action", 0);
			KeyActionCenter.getInstance().invokeKeyEvent(key, action);
		}
	}

	/**
	 * Re-binds key and Bluetooth handlers each time the screen returns, refreshes menu and avatar,
	 * and schedules one-off loads on short delays.
	 */
	@Override
	protected void onResume() {
		printTemestamp("1: onResume");
		super.onResume();
		printTemestamp("2: super");

		/************************************* 跳转 *****************************************/
		FoUtil.printLog(TAG + " JumpActivityControl onResume()");
		JumpActivityControl.LastIndex = JumpActivityControl.INDEX_HOME_ACTIVITY;
		/************************************* 跳转 *****************************************/
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 100);
		// KeyActionCenter is registered with the application context, and both handle setters
		// receive mHandler, whose case 302 turns a posted status value into a Bluetooth view
		// update.
		KeyActionCenter.register(IjiazuApp.getContext());
		KeyActionManager.getInstance().setBleStatueHandle(mHandler);
		KeyActionCenter.getInstance().setDeviceIDHandle(mHandler);

		// Voice is put in the foreground only when the StateView exists and is not showing.
		if (StateView.getStateViewInstance() != null && !StateView.getStateViewInstance().isShowing()) {
			KeyActionCenter.getInstance().setVoiceForeground();
		}
		printTemestamp("3: KeyActionCenter");

		isIjiazuActivityValid = true;
		isActivityValid = true;
		printTemestamp("4: isActivityValid");

		// speechActionController is assigned only here, 100 ms after resume; clicks on the speech
		// icon before then find it unset.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				speechActionController = SpeechActionController
						.getSpeechActionController();
				speechActionController.setCurrentSpeechActivity(IjiazuActivity.this);

				boolean wakeUpOn = FoPreference.getBoolean("wakeup_status", false);
				if (wakeUpOn) {
					rl_note_wakeup.setVisibility(View.VISIBLE);
				} else {
					rl_note_wakeup.setVisibility(View.GONE);
				}

				if (speechActionController != null) {
					if (speechActionController.isVoiceHearing) {
						speechActionController.showVoiceCover();
					}
				}
			}
		}, 100);
		printTemestamp("5: speechActionController.showVoiceCover");
		// Uploads the cloud configuration only when ICloudConfig reports a change; errors are
		// logged and resume goes on.
		try {
			ICloudConfig iCloudConfig = ICloudConfig.getInstance();
			if (iCloudConfig.needChange()) {
				iCloudConfig.uploadICloudConfig();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		printTemestamp("6: iCloudConfig.uploadICloudConfig");
		refreshWeiXinNoReadNumber();

		printTemestamp("7: refreshWeiXinNoReadNumber");
		// Runs on every resume so a login, logout or new avatar made on another screen appears
		// when returning.
		initLeftMenu();
		initUserPic();
		printTemestamp("8: initLeftMenu");

		// isRunCheckYunJia makes the six-second delayed FoUtil.checkYunJia run once per activity
		// instance.
		if (!isRunCheckYunJia) {
			isRunCheckYunJia = true;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					FoUtil.checkYunJia();
				}
			}, 1000 * 6);
		}
		printTemestamp("9: checkYunJia");

		SpeechUtils.printLog(TAG, "isFirstShowAction : " + isFirstShowAction);
		AccountInfo accountInfo = AccountManager.loadAccountInfo();
		// Campaign info is fetched 3 seconds later, and only with an account; isFirstShowAction
		// turns false only inside the task, so resumes before it runs may post it again.
		if (isFirstShowAction && accountInfo != null) {
			picHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					CheckLatestInfo.getActionInfo();
					isFirstShowAction = false;
				}
			}, 3 * 1000);
		}
		printTemestamp("10: CheckLatestInfo");

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (AccountManager.loadAccountInfo() != null) {
					WechatContactDaoImpl
							.loadWechatContactInfoFromServer(AccountManager
									.loadAccountInfo().AID);
				}
			}
		}, 1000);
		printTemestamp("11: loadWechatContactInfoFromServer");

		// 开始阅读微信消息
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				int playMode = WechatReciverController.getReciverController()
						.getPlayMode();
				SpeechUtils.printLog(TAG, " Depot.receiveWechatMsgBackground = "
						+ Depot.receiveWechatMsgBackground);
				// Precedence makes this (bleSuccess and drive mode) or always mode: drive mode
				// needs a successful Bluetooth link, always mode does not; both also need the
				// StateView to exist and be hidden.
				if ((Depot.bleSuccess && playMode == WechatPlayModeSelectActivity.PLAY_MODE_DRIVE || playMode == WechatPlayModeSelectActivity.PLAY_MODE_AWAYS)
						&& StateView.getStateViewInstance() != null
						&& !StateView.getStateViewInstance().isShowing()) {
					StateAction.currentService = 0;
					WechatMsgController.getInstance().needGetNewMsg();
				}

			}
		}, 1000);
		printTemestamp("12: WechatReciverController");

		// Builds the phone contact tree and loads messaging contacts from the database 2 seconds
		// after the first resume.
		if (contactTree == null) {// 避免多次加载数据
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					contactTree = AnalyzeTelephone.getCallAnalyze(IjiazuActivity.this)
							.initContactTree();
					WechatContactDaoImpl.initWechatContactFromDB();
				}
			}, 2000);
		}
		printTemestamp("13: initWechatContactFromDB");
		flushFmValue();
	}

	/**
	 * Chooses the header's weekday label: on a BiJia device it shows the stored FM frequency,
	 * otherwise it can restore the weekday text.
	 */
	private void flushFmValue() {
		double dFmValue = FoPreference.getDouble("fm_config_value");
		// An out-of-range frequency falls back to 87.5: a stored 120 shows "FM 87.5", a stored
		// 99.1 shows "FM 99.1".
		if (KeyActionManager.getInstance().isBiJiaDevice()) {
			if (!isFmAvailable(dFmValue)) {
				dFmValue = 87.5;
			}
			weekDayTV.setText("FM " + dFmValue);
		} else {
			// On other devices the weekday is restored only when fresh weather is held and the
			// stored frequency lies in range.
			if (isWeatherGot && wdWeatherData != null) {
				if (isFmAvailable(dFmValue)) {

					String weekSubStr = wdWeatherData.WeekDay.replace("周",
							"星期");
					weekDayTV.setText(weekSubStr);

				}
			}
		}
	}

	/**
	 * Inclusive range 87.5 to 108.0: both 87.5 and 108.0 pass, 87.4 does not.
	 */
	private boolean isFmAvailable(double dFmValue) {
		return dFmValue >= 87.5 && dFmValue <= 108.0;
	}

	/**
	 * Contacts are requested from the server only with a network and a logged-in account.
	 */
	private void loadWechatContact() {
		if (FoUtil.isNetworkConnected(IjiazuActivity.this)) {
			AccountInfo accountInfo = AccountManager.loadAccountInfo();
			if (accountInfo != null) {

				WechatContactDaoImpl.loadWechatContactInfoFromServer(accountInfo.AID);

			}
		}
	}

	private void refreshWeiXinNoReadNumber() {
	}

	/**
	 * Undoes foreground state: closes the drawer, clears the valid flags, dismisses voice result
	 * and hint views and pushes contact changes to the server.
	 */
	@Override
	protected void onPause() {
		closeLeftMenu();
		super.onPause();
		isActivityValid = false;
		isIjiazuActivityValid = false;
		// Resetting isFirstExist means a back press after returning speaks the exit prompt again
		// instead of leaving at once.
		isFirstExist = true;
		SpeechUtils.printLog(TAG, " onPause ..StateAction.currentService " + StateAction.currentService);
		KeyActionCenter.getInstance().removeVoiceForeground();
		if (SpeechActionController.mResultView != null) {
			if (SpeechActionController.mResultView.isShowing()) {
				SpeechActionController.mResultView.dismiss();
			}
		}
		if(hintMsgDialog != null && hintMsgDialog.isShowing()){
			hintMsgDialog.dismiss();
		}
		updataWechatContact();
		SpeechUtils.releaseLockScreen();
	}

	/**
	 * Pushes contact changes only with a network and an account; a failure is logged, not raised.
	 */
	private void updataWechatContact() {
		SpeechUtils.printLog(TAG, " updataWechatContact .. .. ");
		if (FoUtil.isNetworkConnected(IjiazuActivity.this)) {
			AccountInfo accountInfo = AccountManager.loadAccountInfo();
			if (accountInfo != null) {

				try {
					WechatContactDaoImpl.updataWechatContactInfoToServer();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs the deferred part of going home: stops music and clears the voice queue only when
	 * exitButtonClick set isGoToHome.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		FoUtil.printErrorLog(TAG + " onStop() ");
		isActivityValid = false;
		// isGoToHome is cleared after use so an ordinary stop later does not stop music.
		if (isGoToHome) {
			FoUtil.printErrorLog(TAG + " isGoToHome ");
			stopMusic();
			VoiceManager.getVoiceManager().clearVoiceStatusList();
			isGoToHome = false;
		}
	}

	/**
	 * 停止定位业务
	 */
	private void destroyLocationService() {
		// Locks on the same object the 30-second timer locks on, so destroying and clearing
		// location cannot interleave.
		if (location != null) {
			try {
				synchronized (location) {
					location.destroyLocation();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps the drawer switch and status text in step with the adapter; the EXTRA_STATE default of
	 * 0 falls to the default branch.
	 */
	BroadcastReceiver blueStateBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
			switch (blueState) {
			case BluetoothAdapter.STATE_TURNING_ON:
				SpeechUtils.printLog(TAG, "blueState: STATE_TURNING_ON");

				break;
			case BluetoothAdapter.STATE_ON:
				SpeechUtils.printLog(TAG, "blueState: STATE_ON");
				sb_set_ble.changeState(true);
				break;
			// The status is shown as disconnected (23) as soon as the adapter starts turning off,
			// before STATE_OFF arrives.
			case BluetoothAdapter.STATE_TURNING_OFF:
				onBleConnectionChanged(23);
				SpeechUtils.printLog(TAG, "blueState: STATE_TURNING_OFF");
				break;
			case BluetoothAdapter.STATE_OFF:
				SpeechUtils.printLog(TAG, "blueState: STATE_OFF");
				sb_set_ble.changeState(false);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Each receiver is unregistered and its field set to null, so a repeated call skips the ones
	 * already removed.
	 */
	private void unRegisterReceivers() {

		if (backBroadcastReceiver != null) {

			unregisterReceiver(backBroadcastReceiver);
			backBroadcastReceiver = null;
		}

		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
			netReceiver = null;
		}

		if (deviceListenter != null) {
			unregisterReceiver(deviceListenter);
			deviceListenter = null;
		}
		if (blueStateBroadcastReceiver != null) {
			unregisterReceiver(blueStateBroadcastReceiver);
			blueStateBroadcastReceiver = null;
		}
	}

	/**
	 * Releases speech, receivers, location, music and the navigation engine, and clears the static
	 * references.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		FoUtil.printErrorLog("IjiazuActivity onDestroy()");

		needRegisterWechat = true;

		WechatMsgController.getInstance().destory();

		isActivityValid = false;
		isIjiazuActivityValid = false;
		isWeatherGot = false;// 重新进入时，需要获取一次天气
		// Stored true so the missing-BLE check in onCreate is skipped from now on.
		FoPreference.putBoolean("is_first_run", true);
		if (speechActionController != null) {
			if (speechActionController.speechController != null) {
				speechActionController.speechController.releaseSpeech();
			}
		}
		if (speechActionController != null) {
			if (SpeechActionController.mResultView != null) {
				if (SpeechActionController.mResultView.isShowing()) {
					SpeechActionController.mResultView.dismiss();
					SpeechActionController.mResultView.clearData();
					SpeechActionController.mResultView.clearImg();
					SpeechActionController.mResultView = null;
				}
			}
		}

		// Reads wakeup_status with a default of true, unlike the false default elsewhere, so a
		// missing value also leads to stopWakeUp.
		boolean wakeUpOn = FoPreference.getBoolean("wakeup_status", true);
		if (wakeUpOn) {
			wakeUpAction.stopWakeUp();
		}

		unRegisterReceivers();

		destroyLocationService();

		// KeyActionCenter and the app are torn down only when IjiazuApp.noActivityAlive(this)
		// returns true.
		if (IjiazuApp.getInstance().noActivityAlive(this)) {
			KeyActionCenter.unregister();
			IjiazuApp.destroyApp();
		}
		if (mPager != null) {

			mPager = null;
		}
		// 清除单例
		instance = null;

		try {
			MusicPlayerTools.destory(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		VoiceManager.getVoiceManager().clearVoiceStatusList();

		if (mAudioManager != null) {
			mAudioManager.abandonAudioFocus(mAudioFocusListener);
		}

		// UnsatisfiedLinkError is an Error rather than an Exception, so it needs its own catch
		// around the native engine release.
		try {
			FoKeyValidation.uninitBaiduNaviEngine(this);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***************************************************************************
	 * 硬件广播消息
	 * 
	 **************************************************************************/
	private class IjiazuDeviceListenter extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// eventType defaults to -1 when the extra is missing, and the codes are handled on the
			// UI thread because the branch can show a dialog.
			final int eventType = intent.getIntExtra("eventType", -1);
			SpeechUtils.printLog(TAG, ">>> 蓝牙状态接收 eventType = " + eventType);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 888821 and 888822 are stored as the status in Depot.BLE_CONNECTION_STATUS,
					// 888852 opens the unsupported-device dialog, and other codes are ignored.
					if (eventType == 888821) {

						Depot.BLE_CONNECTION_STATUS = 888821;
					} else if (eventType == 888852) {
						handleDeviceSupport(false);
					} else if (eventType == 888822) {
						Depot.BLE_CONNECTION_STATUS = 888822;
					}
				}
			});

		}
	}

	/**
	 * Redraws the Bluetooth status area for a state code; codes not listed here change nothing.
	 */
	private void onBleConnectionChanged(int newState) {
		switch (newState) {
		// Codes 17 to 21 and 23 all draw the disconnected status, hide the device id and store the
		// disconnected text under connect_status_device_id_key.
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 23:
			ImageView iv = (ImageView) mainView.findViewById(R.id.iv_ble_status);
			iv.setImageResource(R.drawable.ble_disconnected);
			TextView tv = (TextView) mainView.findViewById(R.id.tv_ble_status);
			tv.setText(R.string.str_ble_disconnect);
			tv = (TextView) mainView.findViewById(R.id.tv_ble_status);
			tv.setTextColor(getResources().getColor(R.color.ble_disconnected));

			tv_device_id.setVisibility(View.GONE);
			FoPreference.putString("connect_status_device_id_key", "设备蓝牙未连接");
			break;
		// Code 22 draws the connected icon, picks the label by whether a device is bound, then
		// refreshes the FM/weekday label.
		case 22:
			iv = (ImageView) mainView.findViewById(R.id.iv_ble_status);
			iv.setImageResource(R.drawable.ble_connected);
			if (FoUtil.isBindingDevices()) {
				tv = (TextView) mainView.findViewById(R.id.tv_ble_status);
				tv.setText(R.string.str_ble_connect);
			} else {
				tv = (TextView) mainView.findViewById(R.id.tv_ble_status);
				tv.setText(R.string.str_ble_connect_binding);
			}
			tv = (TextView) mainView.findViewById(R.id.tv_ble_status);
			tv.setTextColor(getResources().getColor(R.color.ble_connected));
			flushFmValue();
			break;
		default:
			break;
		}
	}

	/**
	 * Unsupported-device dialog; isChangeAppShow is set while it is open and cleared on OK, cancel
	 * or back.
	 */
	private void showChangeApp() {
		showChangeApp_dlg = new AlertDialog.Builder(IjiazuActivity.this).create();
		showChangeApp_dlg.show();
		showChangeApp_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				showChangeApp_dlg.dismiss();
				isChangeAppShow = false;
			}
		});
		isChangeAppShow = true;
		Window window = showChangeApp_dlg.getWindow();
		window.setContentView(R.layout.dialog_update);
		dialog_txt = (TextView) window.findViewById(R.id.dialog_txt);
		dialog_txt.setGravity(Gravity.CENTER_HORIZONTAL);// 居中对齐
		dialog_txt.setText(R.string.confirm_device_not_support);

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a network OK opens the download page in a browser intent, otherwise
				// SwitchAppActivity.
				if (FoUtil.isNetworkConnected(IjiazuActivity.this)) {
					Intent it = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://app.example/predownload/"));
					startActivity(it);
				} else {
					Intent intent = new Intent(IjiazuActivity.this,
							SwitchAppActivity.class);
					startActivity(intent);
				}
				showChangeApp_dlg.dismiss();
				isChangeAppShow = false;
			}
		});
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChangeApp_dlg.dismiss();
				isChangeAppShow = false;
			}
		});

	}

	/**
	 * Only the unsupported case acts, and the flag is set before showing so repeated events while
	 * the dialog is open do not stack dialogs.
	 */
	private void handleDeviceSupport(boolean support) {
		Log.d(TAG, "[ijiazu_debug]supported device " + support);
		if (!support) {
			if (!isChangeAppShow) {
				isChangeAppShow = true;
				try {
					showChangeApp();
				} catch (Exception e) {
				}
			}
		}
	}

	private void onHardwareBatteryChanged(byte[] data) {
		if (data == null || data.length < 1) {
			return;
		}
	}

	// 导航功能的按钮单击响应事件
	public void onNavigationClicked(View v) {
		// Opens BaiduNaviMainActivity directly, without the network check handleNaviClicked makes.
		Intent intent = new Intent(this, BaiduNaviMainActivity.class);
		startActivity(intent);
	}

	public void onFoKeyClicked(View view) {
	}

	public void onFMClicked(View v) {
	}

	public void onMusicClicked(View v) {

	}

	public void onTelphoneClicked(View v) {

	}

	public void onSettingClicked(View v) {

		// Opens settings with the activity transition from FoUtil.animForActivity.
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
		FoUtil.animForActivity(this, true);
	}

	public void onShareCLicked(View v) {
		// Without a network only a toast is shown; otherwise the share menu opens.
		if (!FoUtil.isNetworkConnected(this)) {
			FoUtil.toast(this, R.string.no_internet);
		} else {
			ShareApp.showShareAppMenu(this);
		}
	}

	/**
	 * Back is consumed by the first layer that is open: the voice StateView, then the speech
	 * controller, then the result view, and only then the pager page.
	 */
	@Override
	public void onBackPressed() {
		SpeechUtils.printLog(TAG, "-----onbackpress--StateView----" + StateView.getStateViewInstance().isShowing());
		if (StateView.getStateViewInstance().isShowing()) {
			StateAction.getStateManager().closeView(true);
			return;
		}
		if (null != speechActionController && speechActionController.onBackPressAction()) {
			return;
		}
		if (null != SpeechActionController.mResultView && SpeechActionController.mResultView.isShowing()) {
			FoUtil.printLog("null != mResultView && mResultView.isShowing()");
			try {
				SpeechActionController.mResultView.dismiss();
			} catch (Exception e) {
			}
			return;
		}

		// On the main page (or with no pager) back goes through the two-step exit; on
		// PAGE_INDEX_ECAR it returns to the main page.
		if (mPager == null) {
			FoUtil.printLog("mPager == null");
			existAction();
		} else {

			switch (mPager.getCurrentItem()) {
			case PAGE_INDEX_MAIN:
				FoUtil.printLog("PAGE_INDEX_MAIN");
				existAction();
				break;
			case PAGE_INDEX_ECAR:
				FoUtil.printLog("PAGE_INDEX_ECAR");
				setPageIndex(PAGE_INDEX_MAIN);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Pauses the shared player; exceptions from pause are swallowed.
	 */
	private void stopMusic() {
		FoUtil.printLog(TAG + "------stopMusic()");
		IYunJiaMusicPlayer musicPlayer = MusicPlayerTools
				.getMusicPlayer(IjiazuApp.getContext());
		if (musicPlayer != null) {
			try {
				FoUtil.printLog(TAG + "------start musicPlayer.pause()");
				musicPlayer.pause();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 导航中时停止导航
	 */
	private void stopNavi() {
		// Ends active navigation by cancelling its speech and finishing BNavigatorActivity; errors
		// are swallowed.
		try {

			if (NaviStatus.isNavi() && BNavigatorActivity.instance != null) {
				BNavigatorActivity.cancelPlayTTS(IjiazuApp.getContext());
				BNavigatorActivity.instance.finish();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Guards dialog so a second exit confirmation is not stacked on an open one; cleared on cancel
	 * or on the cancel button.
	 */
	private boolean exitDialogIsShow = false;

	/**
	 * Exit confirmation built on dialog_update: OK sends the app home through
	 * exitButtonClick(false), cancel just closes it.
	 */
	private void dialog() {
		if (!exitDialogIsShow) {
			exit_dlg = new AlertDialog.Builder(this).create();
			exit_dlg.show();
			exit_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					exit_dlg.dismiss();
					exitDialogIsShow = false;
				}
			});
			exitDialogIsShow = true;

			window = exit_dlg.getWindow();
			window.setContentView(R.layout.dialog_update);
			dialog_txt = (TextView) window.findViewById(R.id.dialog_txt);
			dialog_txt.setGravity(Gravity.CENTER_HORIZONTAL);// 居中对齐
			dialog_txt.setText(R.string.confirm_quit_ijiaqu);

			Button ok = (Button) window.findViewById(R.id.btn_ok);
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					exitButtonClick(false);
				}
			});
			Button cancel = (Button) window.findViewById(R.id.btn_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					exit_dlg.dismiss();
					exitDialogIsShow = false;
				}
			});
		}
	}

	/**
	 * Common exit path: cancels all queued speech, destroys the thread pool, resets
	 * PlayerActivity.indexMenu, stops music and navigation, then finishes or goes home.
	 */
	private void exitButtonClick(boolean exitProcess) {
		try {
			IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
			ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
			VoiceManagerTools.printLog("取消全部TTS播放");
			VoiceManagerTools.printLog("IjiazuActivity exitButtonClick():VoiceConstants.ActioinType.TTS_CANCEL");
			VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the speech cancel is pushed, and before anything is finished.
		ThreadUtil.destroyPool();
		PlayerActivity.indexMenu = 0;
		stopMusic();
		stopNavi();
		// true (drawer exit) finishes this activity; false moves the task home and marks
		// isGoToHome so onStop also stops music, finishing only if going home throws.
		if (exitProcess) {
			finish();
		} else {
			try {
				isGoToHome = true;
				FoUtil.goHome(this);
			} catch (Exception e) {
				finish();
			}
		}
	}

	/**
	 * Arms the two-step exit; onClick and onPause set it back to true, so any tile tap cancels an
	 * armed exit.
	 */
	private boolean isFirstExist = true;

	/**
	 * First call cancels speech, speaks the local exit prompt and arms a 10-second window; a
	 * second call inside it leaves. Back at 0 s speaks, back at 4 s goes home, back at 12 s speaks
	 * again.
	 */
	private void existAction() {
		if (isFirstExist) {
			isFirstExist = false;
			printTemestamp("###existAction: isFirstExist=false");
			IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
			ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
			VoiceManagerTools.printLog("IjiazuActivity existAction():VoiceConstants.ActioinType.TTS_CANCEL");
			VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
			IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
			String exitPrompt = getResources().getString(R.string.sure_exist_yunjia);
			ijiazuJokeTTSData.isLocalTTSPlay = true;
			ijiazuJokeTTSData.describe = exitPrompt;
			VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
			// Disarms the second step after 10 seconds so a later back press starts over.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					isFirstExist = true;
					printTemestamp("###existAction: isFirstExist=true");
				}
			}, 1000 * 10);

		} else {
			printTemestamp("###existAction: exitButtonClick(false);");
			exitButtonClick(false);
		}
	}

	/**
	 * -1 means no messaging tap yet; weixinAction ignores taps that come within 2 seconds of the
	 * last accepted one.
	 */
	private long weixinClickTime = -1l;// 微信消息点击时间限制
	private boolean isAlreadyShowWeChatHelpDialog = false;

	/**
	 * Extra analytics value sent with tile events; "1" until onLayoutItemClick sets it to "0".
	 */
	private String fromHardware = "1";

	/**
	 * Central click handler for tiles and drawer items; it first disarms the two-step exit.
	 */
	@Override
	public void onClick(View v) {
		SpeechUtils.printLog(TAG, "-----------iv_voice_view-----------" + v.getId());
		isFirstExist = true;
		switch (v.getId()) {
		case R.id.ll_music:
			TCAgentUtil.onEvent(IjiazuActivity.this, "听音乐", "听音乐", fromHardware);
			// With the internal player, PlayerActivity opens only when the current song list has
			// entries, otherwise a no-songs message is spoken; with an external player, play is
			// called.
			if (PlayerFactory.isInternal()) {
				List<MusicPlayerData> list = MusicPlayerTools.getCurrebtSongList();
				if (null != list && list.size() > 0) {
					Intent intent = new Intent(this, PlayerActivity.class);
					intent.putExtra("FROM_HOME", true);
					startActivity(intent);
					FoUtil.animForActivity(this, true);
				} else {
					StateAction.getStateManager().playVoiceMaskTts(this,
							R.string.local_no_songs);
				}
			} else {
				try {
					IYunJiaMusicPlayer musicPlayer = MusicPlayerTools
							.getMusicPlayer(IjiazuApp.getContext());
					if (musicPlayer != null) {
						musicPlayer.play();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		case R.id.sb_set_ble:
			bleControl();
			break;
		// The menu button opens the drawer, which also re-syncs the wake-up switch.
		case R.id.more:
			TCAgentUtil.onEvent(IjiazuActivity.this, "听音乐", "听音乐", fromHardware);
			showLeftMenu();
			break;
		case R.id.ll_telephone:
			TCAgentUtil.onEvent(IjiazuActivity.this, "打电话", "打电话", fromHardware);
			invokeTelephoneAction();
			break;
		case R.id.ll_navigation:
			TCAgentUtil.onEvent(IjiazuActivity.this, "导航", "导航", fromHardware);
			handleNaviClicked();
			break;
		case R.id.ll_wechat:
			TCAgentUtil.onEvent(IjiazuActivity.this, "微信助手", "微信助手", fromHardware);
			TCAgentUtil.onEvent("38发微信", "OK键");
			weixinAction();
			break;
		case R.id.main_speech_action:
			TCAgentUtil.onEvent(IjiazuActivity.this, "打电话", "打电话", fromHardware);
			// Same voice start as the long press; it depends on speechActionController having been
			// set by onResume.
			speechActionController.Controller(this, 101, 300, null, true);
			break;
		case R.id.sb_set_wakeup:
			wakeupControl();
			break;
		// The drawer's navigation entry opens a video link with ACTION_VIEW; a missing handler's
		// exception is ignored.
		case R.id.more_navigation_navigation:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://media.example/video01.m4v")));
			} catch (Exception e) {
			}
			break;
		case R.id.rl_share:
			TCAgentUtil.onEvent(IjiazuActivity.this, "分享", "分享");
			// Offline, the no-internet text is shown and spoken; online, a logged-in user sees
			// ShowQRActivity and others are sent to login.
			if (!FoUtil.isNetworkConnected(IjiazuActivity.this)) {
				FoUtil.toast(IjiazuActivity.this, R.string.no_internet);
				String msg = getResources().getString(R.string.no_internet);
				IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
				VoiceManagerTools.printLog("JOKE消息:" + msg);
				ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_NEW;
				ijiazuJokeTTSData.describe = msg;
				ijiazuJokeTTSData.isLocalTTSPlay = true;
				VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
			} else {
				AccountInfo accountInfo = AccountManager.loadAccountInfo();
				if (accountInfo != null) {
					startActivity(new Intent(IjiazuActivity.this, ShowQRActivity.class));
				} else {
					startActivity(new Intent(IjiazuActivity.this, LoginActivity.class));
				}
			}
			break;
		case R.id.rl_action:
			showActionPage();
			break;
		case R.id.more_setting_setting:
			TCAgentUtil.onEvent(IjiazuActivity.this, "设置中心", "设置中心");
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.rl_exit:
			menuExit();
			break;
		}
	}

	/**
	 * Opens the campaign page only when stored JSON parses to an ActionInfo with a Link and the
	 * current time lies strictly between StartTime and EndTime; every other case shows a toast.
	 */
	private void showActionPage() {
		TCAgentUtil.onEvent(IjiazuActivity.this, "活动", "活动");
		String actionStr = FoPreference.getString("key_action_info");
		if (!FoUtil.isEmptyString(actionStr)) {
			Gson gson = new Gson();
			// Gson maps the JSON stored under key_action_info onto ActionInfo's fields.
			ActionInfo ai = gson.fromJson(actionStr, ActionInfo.class);
			long currentTime = System.currentTimeMillis();
			SpeechUtils.printLog(TAG, " current      time : " + currentTime);
			SpeechUtils.printLog(TAG, " current StartTime : " + ai.StartTime);
			SpeechUtils.printLog(TAG, " current   EndTime : " + ai.EndTime);
			if (ai != null && ai.Link != null) {
				// Strict bounds: with StartTime 1000 and EndTime 2000, now 1500 opens the page
				// while now 2000 shows the toast.
				if (currentTime > ai.StartTime && currentTime < ai.EndTime) {
					Intent intent = new Intent(this, ShowActionPageActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					return;
				}
			}
		}
		FoUtil.toast(IjiazuActivity.this, R.string.str_action_null);

	}

	/**
	 * Stops current speech before starting the voice action, so replies do not overlap.
	 */
	private void invokeTelephoneAction() {
		SpeechUtils.cancelTTS();
		StateAction.getStateManager().doAdviceAction(this,
				1, 11, "打电话");
	}

	private void invokeNaviAction() {
		SpeechUtils.cancelTTS();
		StateAction.getStateManager().doAdviceAction(this,
				2, 11, "导航");
	}

	/**
	 * Synchronized, so the throttle fields are read and written by one caller at a time.
	 */
	public synchronized void weixinAction() {
		SpeechUtils.printLog(TAG, "[wechat_debug] weixinAction");
		long nowTime = System.currentTimeMillis();
		// Throttle trace: taps at 0, 1500 and 2500 ms: the first runs, the second is dropped (1500
		// < 2000) without moving the timestamp, the third runs.
		if (weixinClickTime < 0) {
			weixinClickTime = nowTime;
		} else if ((nowTime - weixinClickTime) < 2000) {
			FoUtil.printLog("Lock");
			return;
		} else {
			weixinClickTime = nowTime;
		}
		FoUtil.printLog("NoLock nowTime:" + nowTime + " weixinClickTime:" + weixinClickTime
				+ " nowTime-weixinClickTime:" + (nowTime - weixinClickTime));
		// Offline, local contacts still allow the messaging view; with none, a server load is
		// attempted for a logged-in user and the no-internet text is shown and spoken.
		if (!FoUtil.isNetworkConnected(this)) {
			
			SpeechUtils.printLog(TAG, "show 111");

			ArrayList<WechatContactModel> contacts = WechatServiceFactory
					.getWechatContactService().getWechatContacts(null);

			if (contacts == null || contacts.size() <= 0) {

				AccountInfo accountInfo = AccountManager.loadAccountInfo();
				if (accountInfo != null)
					WechatContactDaoImpl.loadWechatContactFromServer(
							accountInfo.AID, 0L);

				FoUtil.toast(this, R.string.no_internet);
				String msg = getResources().getString(R.string.no_internet);
				IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
				VoiceManagerTools.printLog("JOKE消息:" + msg);
				ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_NEW;
				ijiazuJokeTTSData.describe = msg;
				ijiazuJokeTTSData.isLocalTTSPlay = true;
				VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);

			} else {

				SpeechUtils.printLog(TAG, "start showWechatView..");
				StateAction.getStateManager().showWechatView(this);
			}
		} else {
			// Online, a user without an account hears the login prompt and gets LoginActivity with
			// the wechatAction extra; otherwise setup continues in initWechat.
			AccountInfo accountInfo = AccountManager.loadAccountInfo();
			SpeechUtils.printLog(TAG, "show accountInfo");
			if (accountInfo == null) {
				String msg = getResources().getString(R.string.wechat_need_login);
				IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
				VoiceManagerTools.printLog("JOKE消息:" + msg);
				ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_NEW;
				ijiazuJokeTTSData.describe = msg;
				ijiazuJokeTTSData.isLocalTTSPlay = true;
				VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);

				Intent intentLogin = new Intent(getApplicationContext(),
						LoginActivity.class);
				intentLogin.putExtra("wechatAction", true);
				startActivity(intentLogin);
			} else {
				initWechat();
			}
		}
	}

	/**
	 * Checks the token directly once registration has succeeded; otherwise registers on a
	 * ThreadUtil worker, bounded by MAX_WX_RETRY.
	 */
	public void initWechat() {
		if (!needRegisterWechat) {
			checkWechatValidate();
		} else {
			SpeechUtils.printLog(TAG, "initWechat wx_retry " + wx_retry);
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					if (wx_retry > MAX_WX_RETRY) {
						SpeechUtils.printLog(TAG, "WechatApi.WechatRegListener return");
						return;
					}
					wx_retry++;
					// 初始化微信接口
					SpeechUtils.printLog(TAG, "init wechat wx_retry = " + wx_retry);
					WechatAuthController.getInstance().registerMsgListener(
							IjiazuActivity.this, new WechatRegMsgListener());
				}
			});
		}
	}

	/**
	 * 检查微信accessToken是否有效
	 */
	private void checkWechatValidate() {
		// Acts on the token check: -2 restarts authorization, -1 refreshes the token, 0 enters the
		// messaging scene; other codes do nothing.
		WechatContactService wechatContactService = WechatServiceFactory
				.getWechatContactService();
		ArrayList<WechatContactModel> contacts = wechatContactService
				.getWechatContacts(null);
		int validCode = WechatAuthController.getInstance().isAccessTokenValid(
				false);
		SpeechUtils.printLog(TAG, "[wechat_debug] checkWechatValidate validCode = "
				+ validCode);
		switch (validCode) {
		case -2:
			// 重新进入微信授权页面
			Log.e(TAG, "[wechat_debug]授权无效,重新授权");
			SpeechUtils.printLog(TAG, "[wechat_debug] initWechat WECHAT_CODE_INVALID");
			StateAction.getStateManager().clearData();
			FoUtil.showWelcomeWechatAuth(this, null);
			break;
		case -1:
			// 去服务器刷新accessToken
			SpeechUtils
					.printLog(TAG, "[wechat_debug] initWechat WECHAT_TOKEN_INVALID");
			WechatAuthController.getInstance().updateWechatAccessToken();

			StateAction.getStateManager().clearData();
			break;
		// With local contacts, speech is cancelled and currentService set to 4 before the scene
		// starts on the main thread; without contacts the guide is shown.
		case 0:// 如果有本地数据，则进入交互界面

			if (contacts != null && contacts.size() > 0) {

				SpeechUtils.cancelTTS();

				StateAction.currentService = 4;

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						SpeechUtils.printLog(TAG, "StateAction .doAdviceAction ...");
						// The guide appears while WELCOME_WECHAT_MSG_COUNT is below 5 and only
						// once per instance; after that the scene starts directly.
						if (FoPreference
								.getInt("WELCOME_WECHAT_MSG_COUNT") < 5
								&& !isAlreadyShowWeChatHelpDialog) {
							FoUtil.showWelcomeWechatMsgGuide(IjiazuActivity.this);
							isAlreadyShowWeChatHelpDialog = true;
						} else {
							String text = getResources().getString(
									R.string.str_scene_wechat);
							StateAction.getStateManager().doAdviceAction(
									IjiazuActivity.this,
									StateAction.currentService,
									11, text);
						}
					}
				});
			} else {
				// 没有本地联系人时显示微信引导
				FoUtil.showWelcomeWechatMsgGuide(IjiazuActivity.this);
			}
			break;
		}
	}

	/**
	 * Receives the registration result: success marks registration done and checks the token,
	 * failure calls initWechat again after 12 seconds, which counts toward wx_retry.
	 */
	class WechatRegMsgListener implements IWechatRegMsgListener {
		@Override
		public void onInit(boolean result) {
			Log.e(TAG, "WechatApi.WechatRegListener result:" + result);
			if (result) {
				needRegisterWechat = false;
				checkWechatValidate();
			} else {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Log.e(TAG, "WechatApi.WechatRegListener re initWechat");
						initWechat();
					}
				}, 1000 * 12);

			}
		}

	}

	/**
	 * Toggles the adapter and moves the switch at once rather than waiting for the state
	 * broadcast; turning it off also redraws the status as disconnected (23).
	 */
	private void bleControl() {
		if (blueAdapter == null) {
			return;
		}
		if (blueAdapter.isEnabled()) {
			blueAdapter.disable();
			sb_set_ble.changeState(false);
			onBleConnectionChanged(23);
		} else {
			blueAdapter.enable();
			sb_set_ble.changeState(true);
		}
		// Marks the cloud configuration as changed after every toggle.
		ICloudConfig.configChange();
	}

	/**
	 * Offline, the no-internet text is shown and spoken; online, a running navigator is resumed,
	 * otherwise voice navigation starts.
	 */
	private void handleNaviClicked() {
		if (!FoUtil.isNetworkConnected(this)) {
			FoUtil.toast(this, R.string.no_internet);
			String msg = getResources().getString(R.string.no_internet);
			IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
			VoiceManagerTools.printLog("JOKE消息:" + msg);
			ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_NEW;
			ijiazuJokeTTSData.describe = msg;
			ijiazuJokeTTSData.isLocalTTSPlay = true;
			VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
		} else {
			Log.d(TAG, "[ijiazu_debug]BNavigatorActivity.instance "
					+ BNavigatorActivity.instance);
			// BNavigatorActivity.instance is used as the sign that a navigation session exists.
			if (BNavigatorActivity.instance != null) {
				KeyActionCenter.getInstance().resumeNaviFunction();
			} else {
				invokeNaviAction();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * The guide flag is written only after startActivity succeeds, so a failed start shows the
	 * guide again next time.
	 */
	private void showGuidePage() {
		try {
			Intent intent = new Intent(this, GuideViewActivity.class);
			startActivity(intent);
			FoPreference.putBoolean("is_guide_page_fisrt", false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills the drawer header: a click target, display name, campaign and update markers, and
	 * version badge.
	 */
	private void initLeftMenu() {

		// Returns only when the drawer is null while rlContent is set; rlUser is checked below
		// because the drawer views may not be present yet.
		if (drawerLayout == null && rlContent != null) {
			return;
		}
		final AccountInfo accountInfo = AccountManager.loadAccountInfo();
		RelativeLayout rlUser = (RelativeLayout) drawerLayout.findViewById(R.id.rl_user);

		if (rlUser != null) {// 防止非第一次启动时调用此函数崩溃
			rlUser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (accountInfo != null) {
						TCAgentUtil.onEvent(IjiazuActivity.this, "个人中心", "个人中心");
						Intent intent = new Intent(getApplicationContext(),
								AccountInfoEditActivity.class);
						startActivity(intent);
					} else {
						Intent intentLogin = new Intent(getApplicationContext(),
								LoginActivity.class);
						startActivity(intentLogin);
					}
				}
			});

			TextView tv_age = (TextView) drawerLayout.findViewById(R.id.tv_age);
			if (tv_age != null) {
				String age = "";
				// Name shown: NickName when set; otherwise the Mobile number passed through
				// FoUtil.hideChar with 3, 7 and '*'; without an account or Mobile, the login
				// prompt string.
				if (accountInfo != null && !FoUtil.isEmptyString(accountInfo.Mobile)) {
					if (!FoUtil.isEmptyString(accountInfo.NickName)) {
						age = accountInfo.NickName;
					} else {
						age = FoUtil.hideChar(accountInfo.Mobile, 3, 7, '*');
					}
				} else {
					age = getResources().getString(R.string.main_leftmenu_login_need);
				}
				tv_age.setText(age);
			}

			ImageView ivNewAction = (ImageView) drawerLayout
					.findViewById(R.id.iv_new_action);

			// A campaign link plus key_action_info_note shows both the campaign and header
			// markers; otherwise the header marker follows Depot.newVersionType == 1.
			if (ivNewAction != null) {
				if (!FoUtil.isEmptyString(Depot.actionLink)
						&& FoPreference.getBoolean("key_action_info_note",
								false)) {
					ivNewAction.setVisibility(View.VISIBLE);
					ImageView update_marker = (ImageView) weather_content
							.findViewById(R.id.update_marker);
					if (update_marker != null) {
						update_marker.setVisibility(View.VISIBLE);
					}

				} else {
					ImageView update_marker = (ImageView) weather_content
							.findViewById(R.id.update_marker);

					if (Depot.newVersionType == 1) {
						if (update_marker != null) {
							update_marker.setVisibility(View.VISIBLE);
						}
					} else {
						if (update_marker != null) {
							update_marker.setVisibility(View.GONE);
						}
					}

					ivNewAction.setVisibility(View.GONE);
				}
			}

			// The drawer version badge shows only when Depot.newVersionType is 1.
			ImageView ivNewVersion = (ImageView) drawerLayout
					.findViewById(R.id.iv_new_version);
			if (Depot.newVersionType == 1) {
				SpeechUtils.printLog(TAG, "  CheckLatestInfo ivNewVersion 1 ");
				ivNewVersion.setVisibility(View.VISIBLE);
			} else {
				SpeechUtils.printLog(TAG, "  CheckLatestInfo ivNewVersion 2 ");
				ivNewVersion.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Adds the service's unread count to the static total on a worker thread.
	 */
	private void getUnReadMSG() {
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				WechatContactService wechatContactServiceImpl = WechatServiceFactory
						.getWechatContactService();
				noReadCount += wechatContactServiceImpl.getUnReadMsg();
			}
		});
	}

	/**
	 * Opening the drawer also copies the real wake-up state into the switch and the wakeup_status
	 * preference.
	 */
	private void showLeftMenu() {
		if (!drawerLayout.isDrawerOpen(rlContent)) {
			drawerLayout.openDrawer(rlContent);
		}
		// wakeUpAction is read as the source of truth, so a preference that drifted from the
		// running state is corrected here.
		if (wakeUpAction.isWaking()) {
			sb_set_wakeup.changeState(true);
			FoPreference.putBoolean("wakeup_status", true);
		} else {
			sb_set_wakeup.changeState(false);
			FoPreference.putBoolean("wakeup_status", false);
		}
	}

	private void closeLeftMenu() {
		if (drawerLayout.isDrawerOpen(rlContent)) {
			drawerLayout.closeDrawer(rlContent);
		}
	}

	private SwitchButton sb_set_wakeup;

	/**
	 * Toggles by the switch's current state: off turns wake-up on and shows the note, on turns it
	 * off and hides it.
	 */
	private void wakeupControl() {
		if (!sb_set_wakeup.getState()) {
			rl_note_wakeup.setVisibility(View.VISIBLE);
			openWakeUp();
		} else if (sb_set_wakeup.getState()) {
			rl_note_wakeup.setVisibility(View.GONE);
			closeWakeUp();
		}
	}

	/**
	 * Switch and preference are updated every time, but the toast and stopWakeUp run only if
	 * wake-up is actually running.
	 */
	private void closeWakeUp() {
		sb_set_wakeup.changeState(false);
		FoPreference.putBoolean("wakeup_status", false);
		if (wakeUpAction.isWaking()) {
			FoUtil.toast(this, R.string.wakeup_note_close);
			wakeUpAction.stopWakeUp();
		}

	}

	/**
	 * Switch and preference are updated every time; the toast and startWakeUp run only if wake-up
	 * is not already running.
	 */
	private void openWakeUp() {
		sb_set_wakeup.changeState(true);
		FoPreference.putBoolean("wakeup_status", true);
		Log.e(TAG, "start1 open wake up");
		if (!wakeUpAction.isWaking()) {
			Log.e(TAG, "start2 open wake up");
			FoUtil.toast(this, R.string.wakeup_note);
			wakeUpAction.startWakeUp();
		}
	}

	private boolean isFirstShowAction = true;

	/**
	 * Each focus change is logged only; onDestroy abandons focus with this listener when
	 * mAudioManager is set.
	 */
	private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS:
				FoUtil.printLog("*******AudioManager.AUDIOFOCUS_LOSS");
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				FoUtil.printLog("*******AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
				FoUtil.printLog("*******AudioManager.AUDIOFOCUS_LOSS_TRANSIENT---->"
						+ isVoiceHearing);
				if (!isVoiceHearing && !BaseActivity.isActivityValid) {
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				FoUtil.printLog("*******AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
				break;
			case AudioManager.AUDIOFOCUS_GAIN:
				FoUtil.printLog("*******AudioManager.AUDIOFOCUS_GAIN---->" + isVoiceHearing);
				if (!isVoiceHearing && !BaseActivity.isActivityValid) {
					SpeechUtils.printLog(TAG, " AUDIOFOCUS_GAIN RECORD_COMPLETE ");
				}
				break;
			default:
				Log.e(TAG, "Unknown audio focus change code");
			}
		}
	};

	/**
	 * Created with the constructing thread's looper, so the bitmap from initUserPic's worker is
	 * applied on the UI thread; it also schedules the campaign fetch in onResume.
	 */
	private Handler picHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Bitmap bt = (Bitmap) msg.obj;
				Drawable drawable = new BitmapDrawable(bt);
				RoundImageView iv_self_photo = (RoundImageView) drawerLayout
						.findViewById(R.id.iv_self_photo);
				if (iv_self_photo != null) {
					iv_self_photo.setImageDrawable(drawable);
				}
				if (img_more != null) {
					img_more.setImageDrawable(drawable);
					img_more.setBackgroundColor(getResources().getColor(
							R.color.transparent));
				}
			} catch (Exception e) {
			}

		}

	};

	/**
	 * Loads the avatar from the SD card folder when the account names a file that exists, decoding
	 * off the UI thread; otherwise it restores the default menu and user drawables.
	 */
	private void initUserPic() {// 加载用户头像
		final AccountInfo accountInfo = AccountManager.loadAccountInfo();
		final RoundImageView iv_self_photo = (RoundImageView) drawerLayout
				.findViewById(R.id.iv_self_photo);
		// The file is looked up as getSdcardDir() + "/ijiazu/" + Avatar.
		final String path = FoUtil.getSdcardDir() + "/ijiazu/";
		if (accountInfo != null
				&& !FoUtil.isEmptyString(accountInfo.Avatar)
				&& new File(path + accountInfo.Avatar).exists()) {
			FoUtil.printLog("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMm");
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					Bitmap bt = null;
					try {
						bt = BitmapFactory.decodeFile(path + accountInfo.Avatar);
						if (bt != null && !bt.isRecycled()) {
							Message msg = picHandler.obtainMessage();
							msg.obj = bt;
							picHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						if (bt != null && !bt.isRecycled()) {
							bt.isRecycled();
						}
					}
				}
			});
		} else {
			if (img_more != null) {
				img_more.setImageDrawable(getResources().getDrawable(
						R.drawable.selector_main_title_menu));
				img_more.setBackground(getResources().getDrawable(
						R.drawable.selector_main_title_menu));
			}
			if (iv_self_photo != null) {
				iv_self_photo.setImageDrawable(getResources()
						.getDrawable(R.drawable.menu_user));
			}
		}

	}

	/**
	 * Runs after the inherited avatar handling, then reloads the picture from disk.
	 */
	@Override
	public void onAvatarComplete() {
		super.onAvatarComplete();
		initUserPic();
	}

	/**
	 * 3秒后结束进程
	 */
	private CountDownTimer mTimer = new CountDownTimer(3 * 1000, 3 * 1000) {

		@Override
		public void onTick(long arg0) {

		}

		// onFinish ends the process with System.exit(0); onTick does nothing.
		@Override
		public void onFinish() {
			Log.e(TAG, ">>>>++>>>>>exit="+ SystemClock.currentThreadTimeMillis());
			System.exit(0);
		}
	};

	/**
	 * 退出云驾
	 */
	private void menuExit() {
		// Drawer exit: exitButtonClick(true) cancels speech and media, then finishes instead of
		// going home.
		FoUtil.printLog("start menuExit()");
		TCAgentUtil.onEvent(IjiazuActivity.this, "退出云驾", "退出云驾");
		exitButtonClick(true);
		Log.e(TAG, ">>>>++>>>>>finish="+ SystemClock.currentThreadTimeMillis());
	}

	/**
	 * Opens login; a failure to start it is only logged.
	 */
	private void gotoLogin() {
		try {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the adapter's current state instead of the broadcast extra, and moves the switch only
	 * for STATE_OFF and STATE_ON.
	 */
	private class BroadCastBlue extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				int blueState = blueAdapter.getState();
				switch (blueState) {
				case BluetoothAdapter.STATE_OFF:
					sb_set_ble.changeState(false);
					break;
				case BluetoothAdapter.STATE_ON:
					sb_set_ble.changeState(true);
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * On each connectivity change with a network, uploads the connection status; press info and
	 * voice records are uploaded only on Wi-Fi.
	 */
	class NetStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (FoUtil.isNetworkConnected(context)) {
				DeviceStatusSync.uploadConnectStatus();
				if (FoUtil.getNetworkType(IjiazuActivity.this) == ConnectivityManager.TYPE_WIFI) {
					DeviceStatusSync.uploadPressInfo();
					DeviceStatusSync.uploadVoiceRecords();
				}
			}
		}
	}

	/**
	 * Lets other components act as the back key or as the exit dialog's OK through broadcasts,
	 * only while the inherited valid flag is set.
	 */
	public class BackBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// MAIN_UI_ACTION closes an open exit dialog or else acts as back; the .ok action sends
			// the app home only while that dialog is showing.
			if (BaseActivity.isActivityValid) {
				if (intent.getAction().equals("android.com.calviria.ijiazu.action.MAIN_UI_ACTION")) {
					if (exit_dlg != null && exit_dlg.isShowing()) {
						exit_dlg.dismiss();
						exitDialogIsShow = false;
					} else {
						onBackPressed();
					}

				} else if (intent.getAction().equals("android.com.calviria.ijiazu.action.MAIN_UI_ACTION.ok")) {
					if (exit_dlg != null && exit_dlg.isShowing()) {
						exitButtonClick(false);
					}
				}
			}
		}
	}

	/**
	 * what codes for mHandler; SHOW_WEATHER carries GET_WEATHER_NEW_DATA or GET_WEATHER_CACHE_DATA
	 * in arg1 to say whether the data is fresh.
	 */
	private final int HIDE_XUFEI = 2015031701;
	private final int SHOW_WEATHER = 1;
	private final int SHOW_WEATHER_ERROR = 2;
	private final int SHOW_RETRY_WEATHER_ERROR = 2015031702;
	private final int SHOW_BLE_CONNECT = 2015031703;
	private final int GET_LOCATION_ERROR = 2015031704;
	private final int GET_WEATHER_NEW_DATA = 2015031705;
	private final int GET_WEATHER_CACHE_DATA = 2015031706;
	private final int GOTO_VOICE_MODE = 2015031707;

	/**
	 * Bound to the main looper, so weather, location and status results posted from other threads
	 * update views safely.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null == msg) {
				return;
			}
			switch (msg.what) {
			case SHOW_WEATHER: {
				try {
					WeatherData data = (WeatherData) msg.obj;
					if (msg.arg1 == GET_WEATHER_NEW_DATA) {
						handleWeatherData(data, true);
					} else if (msg.arg1 == GET_WEATHER_CACHE_DATA) {
						handleWeatherData(data, false);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
				break;
			case SHOW_WEATHER_ERROR: {

				tryWeather();
			}
				break;

			// msg.obj is read as text and parsed to an int state code, then passed to
			// onBleConnectionChanged.
			case 302: {
				if (msg.obj != null) {
					int status = Integer.parseInt(msg.obj.toString());
					onBleConnectionChanged(status);
				}
			}
				break;
			case HIDE_XUFEI:
				try {
					showXuFeiDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_RETRY_WEATHER_ERROR: {

				retryGetWeather();
			}
				break;
			// Unknown codes return without effect.
			default:
				return;
			}

		}
	};

	/**
	 * Per-instance guard so onResume schedules checkYunJia once.
	 */
	private boolean isRunCheckYunJia = false;

	private boolean fromMain = false;

}
