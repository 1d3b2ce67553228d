/*
 * Shows a full-screen overlay window holding a list of ResultViewItem rows, with one row
 * highlighted by currentIndex and moved by onUp/onDown or the on-screen arrows, wrapping at either
 * end. The constructor builds the window parameters and layout, show() adds the window and
 * attaches ResultListAdapter, and each move runs updateView, which reselects the row after a short
 * delay and makes the adapter repaint the highlight. Row moves, right presses and item taps are
 * reported to a ResultViewClickListener with the current index. For navigation lists the
 * highlighted text is spoken through VoiceManager, and dismiss() cancels speech after removing the
 * window.
 */
package com.calviria.ijiazu.ui.flowmenu;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.telephone.ContactsItem;
import com.calviria.ijiazu.invokeApps.voice.listener.IResultViewListener;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.util.ArrayList;

public class ResultView {
	private static final String TAG = ResultView.class.getSimpleName();
	/**
	 * Values for the constructor's type argument: TYPE_PHONE gives rows phone icons, TYPE_NAVI
	 * makes the highlighted row's text spoken on each move, and both pick the initial title.
	 */
	public static final int TYPE_PHONE = 251;
	public static final int TYPE_NAVI = 252;
	/**
	 * Passed to updateView(int) to tell a one-step move (selection applied after a 100 ms delay)
	 * from a wrap-around jump (applied at once with a smooth scroll).
	 */
	private static final int SCROLL_TYPE_DOWN = 150;
	private static final int SCROLL_TYPE_UP = 151;
	private static final int SCROLL_TYPE_TOP_TO_BOTTOM = 152;
	private static final int SCROLL_TYPE_BOTTOM_TO_TOP = 153;
	private TextView title;
	private TextView secondTitle;
	private ImageView upBtn = null; 
	private ImageView downBtn = null;
	private Button rightBtn = null;
	private WindowManager mWindowManager;
	private String parentData;
	private int distance = 0;
	private int type = 0;
	private ListView mListView;
	private ResultListAdapter mAdapter;
	private RelativeLayout mLayout;
	private WindowManager.LayoutParams wmParams;
	/**
	 * Index last applied to the ListView selection by updateView; -1 until the first one runs, and
	 * it can lag currentIndex because it is set from delayed runnables.
	 */
	private int selectIndex = -1;
	/**
	 * When non-null, updateView(boolean) moves the highlight to the first row whose content equals
	 * this contact's Name or Number.
	 */
	private ContactsItem lastContact = null;
	private IResultViewListener resultViewListener = null;
	private int dataType = 0;

	/** title 等级。1:第一级title， 2:第2及title */
	private int titleLevel = 1;
	private Drawable rightIcon = null;
	private Drawable rightIconActive = null;

	public String getParentData() {
		return parentData;
	}

	public void setParentData(String parentData) {
		this.parentData = parentData;
	}

	public ContactsItem getLastContact() {
		return lastContact;
	}

	public void setLastContact(ContactsItem lastContact) {
		this.lastContact = lastContact;
	}

	public void setResultViewListener(IResultViewListener listener) {
		this.resultViewListener = listener;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * Runs from the constructor after type is set; setTitle writes only when the first title is
	 * visible and titleLevel is 1, otherwise the layout's own text stays.
	 */
	private void initCustomizedView() {
		initIconDrawable();
		switch (type) {
		case TYPE_NAVI:
			setTitle(R.string.result_view_navi_tile);
			break;
		case TYPE_PHONE:
			setTitle(R.string.result_view_phone_tile);
			break;
		}
	}

	/**
	 * Loads the phone icons once, only for TYPE_PHONE; bounds are set to the minimum size because
	 * setCompoundDrawablesRelative in the adapter needs drawables that already have bounds. Other
	 * types leave both icons null, and rows then get no right drawable.
	 */
	private void initIconDrawable() {
		switch (type) {
		case TYPE_PHONE:
			if (rightIcon == null) {
				rightIcon = mContext.getResources().getDrawable(
						R.drawable.result_view_item_phone_normal);
				rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(),
						rightIcon.getMinimumHeight());
			}
			if (rightIconActive == null) {
				rightIconActive = mContext.getResources().getDrawable(
						R.drawable.result_view_item_phone_active);
				rightIconActive.setBounds(0, 0,
						rightIconActive.getMinimumWidth(),
						rightIconActive.getMinimumHeight());
			}
			break;
		}
	}

	private Context mContext = null;
	private Handler mHandler = new Handler();
	/**
	 * Row highlighted by the adapter and reported to listeners; playCurrentContent reads
	 * values.get(currentIndex), so it must stay inside values.
	 */
	private int currentIndex = 0;
	private ResultViewClickListener viewClickListener = null;
	/**
	 * Shared with ResultListAdapter, which reads it on every getCount and getView; setData swaps
	 * the reference rather than copying it.
	 */
	private ArrayList<ResultViewItem> values = new ArrayList<ResultViewItem>();
	private boolean isShowing = false;
	private boolean isFirstShow = true;

	public ResultView(Context context, int type) {
		// createView reads mContext and initCustomizedView reads type, so both assignments must
		// stay before their calls.
		mContext = context;
		createView();
		mediaPlayer = new MediaPlayer();
		mAdapter = new ResultListAdapter();
		distance = FoUtil.dip2px(mContext, 50);
		this.type = type;
		initCustomizedView();
	}

	public void addResultViewListener(ResultViewClickListener listener) {
		viewClickListener = listener;
	}

	/**
	 * Plays a sound asset on a ThreadUtil worker. The completion listener releases the player, so
	 * the next isPlaying() on it throws IllegalStateException, and the catch swaps in a fresh
	 * MediaPlayer. A player still playing is stopped, released and replaced, so a new press cuts
	 * off the old sound. Any failure, such as a missing asset, is only printed.
	 */
	private void playSound(final String accessSoundName) {

		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {

				try {
					AssetManager am = IjiazuApp.getContext().getAssets();
					final AssetFileDescriptor afd = am.openFd(accessSoundName);
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
					}
					boolean isPlay = false;
					try {
						isPlay = mediaPlayer.isPlaying();
					} catch (IllegalStateException e) {
						mediaPlayer = null;
						mediaPlayer = new MediaPlayer();
					}
					if (isPlay) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
						mediaPlayer = new MediaPlayer();
					}

					mediaPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					// MediaPlayer has taken the descriptor once setDataSource returns, so it can
					// be closed before prepare().
					afd.close();
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									Log.d(TAG,
											"[ijiazu_debug]playSound onCompletion");		
									mp.release();
								}
							});
					mediaPlayer.prepare();
					mediaPlayer.start();
					Log.d(TAG, "[ijiazu_debug]playSound start");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns null only when the list is empty; any other out-of-range index throws from
	 * ArrayList.get.
	 */
	public ResultViewItem getData(int index) {
		return values.size() > 0 ? values.get(index) : null;
	}

	/**
	 * Replaces the list the adapter reads. currentIndex is kept unless it points past the new
	 * end, in which case it returns to 0.
	 */
	public void setData(ArrayList<ResultViewItem> values) {
		this.values = values;
		if (values != null && currentIndex >= values.size()) {
			currentIndex = 0;
		}
		updateView(true);
	}

	public void addData(ResultViewItem value) {
		values.add(value);
		updateView(true);
	}

	/**
	 * Empties the shared list in place and does not notify the adapter; setData, addData or an
	 * updateView call is needed to redraw.
	 */
	public void clearData() {
		values.clear();
		currentIndex = 0;
	}

	/**
	 * Adds the window only once; measure runs before the adapter is attached, and
	 * updateView(false) then applies the current highlight.
	 */
	public void show() {
		if (!isShowing) {
			mWindowManager.addView(mLayout, wmParams);
			measure();
			isShowing = true;
			mListView.setAdapter(mAdapter);
			this.updateView(false);
		}
	}

	private void measure() {
		mLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * Removes the window, then pushes TTS_CANCEL so no list entry keeps being spoken, followed by
	 * a REFRESH message to VoiceManager.
	 */
	public void dismiss() {
		mWindowManager.removeView(mLayout);
		isShowing = false;
		
		//结束界面要取消语音播报
		
		IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
		ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
		VoiceManagerTools.printLog(TAG + " dismiss()>:VoiceConstants.ActioinType.TTS_CANCEL");
		VoiceManagerTools.printLog("取消全部TTS播放");
		VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
		
		IjiazuVoiceData ijiazuVoiceData = new IjiazuVoiceData();		
		VoiceManagerTools.printLog("IjiazuRefreshData消息:");
		ijiazuVoiceData.actionType = VoiceConstants.ActioinType.REFRESH;
		VoiceManager.getVoiceManager().pushData(ijiazuVoiceData);

	}

	public boolean isShowing() {
		Log.d(TAG, "[ijiazu_debug1]isShowing " + isShowing);
		return isShowing;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Long presses do not move the highlight; they only report the current index.
	 */
	public void setLongUp() {
		if (viewClickListener != null) {
			viewClickListener.onUpLongClick(currentIndex);
		}
	}

	public void setLongDown() {
		if (viewClickListener != null) {
			viewClickListener.onDownLongClick(currentIndex);
		}
	}

	public void onUp() {
		Log.d(TAG, "[ijiazu_debug]onUp");
		setUp();
	}

	public void onDown() {
		Log.d(TAG, "[ijiazu_debug]onDown");
		setDown();
	}

	public void onRight() {
		setRight();
	}

	/**
	 * Moves the highlight one row up, wrapping: with 3 rows, index 2 becomes 1 with SCROLL_TYPE_UP
	 * and index 0 becomes 2 with SCROLL_TYPE_TOP_TO_BOTTOM. The local type shadows the field, so
	 * updateView gets the scroll kind while playCurrentContent still reads the view kind. The
	 * listener gets the new index after the view update; an empty list does nothing.
	 */
	public void setUp() {
		if (values.size() != 0) {
			playSound("keysound_updown.mp3");
			int type = 0;
			if (currentIndex > 0) {
				currentIndex--;
				type = SCROLL_TYPE_UP;
			} else if (currentIndex == 0) {
				currentIndex = values.size() - 1;
				type = SCROLL_TYPE_TOP_TO_BOTTOM;
			}
			updateView(type);
			if (viewClickListener != null) {
				viewClickListener.onUpClick(currentIndex);
			}
		}
	}

	/**
	 * Repaints now and applies the selection in a runnable posted 100 ms later. Without
	 * lastContact the current index is selected as is. With lastContact, the first row whose
	 * content equals its Name or Number becomes currentIndex, resultViewListener is told, and
	 * selection follows after another 100 ms; if nothing matches, currentIndex is kept and no
	 * selection is applied.
	 */
	public void updateView(boolean isSetData) {
		Log.d(TAG, "[ijiazu_debug]updateView2 " + currentIndex);			
		mListView.requestFocus();
		mListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "[ijiazu_debug]mListView lastContactName "
						+ lastContact);
				if (lastContact == null) {
					mListView.setItemChecked(currentIndex, true);
					mListView.setSelection(currentIndex);
					setSelectIndex(currentIndex);
				} else {
					Log.d(TAG, "[ijiazu_debug]mListView lastContactName "
							+ lastContact.Name);
					Log.d(TAG, "[ijiazu_debug]mListView lastContactNumber "
							+ lastContact.Number);
					if (values != null && values.size() > 0) {
						for (int i = 0; i < values.size(); i++) {
							String cont = values.get(i).getContent();
							Log.d(TAG, "[ijiazu_debug]mListView cont "
									+ cont);
							if (cont.equals(lastContact.Name)
									|| cont.equals(lastContact.Number)) {
								Log.d(TAG,
										"[ijiazu_debug]mListView selectItem "
												+ i);
								currentIndex = i;
								if (resultViewListener != null) {
									resultViewListener
											.getCurrentContent(currentIndex);
								}
								mListView.requestFocus();
								mListView.postDelayed(new Runnable() {
									@Override
									public void run() {
										mListView.setItemChecked(currentIndex,
												true);
										mListView.setSelection(currentIndex);
										setSelectIndex(currentIndex);
									}
								}, 100);

								mAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			}
		}, 100);
		// Runs before the delayed runnable, so the adapter repaints the highlight from the
		// currentIndex it has now.
		mAdapter.notifyDataSetChanged();
		
		SpeechUtils.printLog(TAG, "updateView b playTTSContent..");

	}

	/**
	 * One-step moves select after a 100 ms delay; wrap-around jumps select at once and
	 * smooth-scroll to the row. Any other value only refreshes. Earlier speech is then cancelled
	 * before the new row is queued, so entries do not pile up while scrolling.
	 */
	public void updateView(int type) {
		Log.d(TAG, "[ijiazu_debug]updateView2 " + currentIndex);
		mListView.requestFocus();

		switch (type) {
		case SCROLL_TYPE_DOWN:
		case SCROLL_TYPE_UP:
			mListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.setItemChecked(currentIndex, true);
					mListView.setSelection(currentIndex);
					setSelectIndex(currentIndex);
				}
			}, 100);
			break;
		case SCROLL_TYPE_TOP_TO_BOTTOM:
		case SCROLL_TYPE_BOTTOM_TO_TOP:
			mListView.setItemChecked(currentIndex, true);
			mListView.smoothScrollToPosition(currentIndex);
			mListView.setSelection(currentIndex);
			setSelectIndex(currentIndex);
			break;
		}
		mAdapter.notifyDataSetChanged();
		
		stopPlayCurrentContent();
		playCurrentContent();

		SpeechUtils.printLog(TAG, "updateView i playTTSContent..");
	}
	
	
	/**
	 * Reads the field type: only TYPE_NAVI lists speak, sending the highlighted row's text as the
	 * describe of an IjiazuJokeTTSData; text that FoUtil.isEmptyString rejects is skipped.
	 */
	private void playCurrentContent()
	{
		SpeechUtils.printLog(TAG, "updateView type = " + type);
		switch (type) {
		case TYPE_NAVI:
			String str = values.get(currentIndex).getContent();
			if (!FoUtil.isEmptyString(str)) {

				IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
				VoiceManagerTools.printLog("JOKE消息:" + str);
				ijiazuJokeTTSData.describe = str;
				VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);

			}
			break;
		}
	}
	
	/**
	 * Pushes a TTS_CANCEL message; updateView(int) calls it right before new content is spoken.
	 */
	public void stopPlayCurrentContent()
	{
		IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
		ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
		VoiceManagerTools.printLog("取消全部TTS播放");
		VoiceManagerTools.printLog(TAG + " stopPlayCurrentContent():VoiceConstants.ActioinType.TTS_CANCEL");
		VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
	}

	/**
	 * Mirror of setUp: with 3 rows, index 1 becomes 2 with SCROLL_TYPE_DOWN and index 2 wraps to 0
	 * with SCROLL_TYPE_BOTTOM_TO_TOP.
	 */
	public void setDown() {
		if (values.size() != 0) {
			playSound("keysound_updown.mp3");
			int type = 0;
			if (currentIndex < values.size() - 1) {
				currentIndex++;
				type = SCROLL_TYPE_DOWN;
			} else if (currentIndex == values.size() - 1) {
				currentIndex = 0;
				type = SCROLL_TYPE_BOTTOM_TO_TOP;
			}
			updateView(type);
			if (viewClickListener != null) {
				viewClickListener.onDownClick(currentIndex);
			}
		}
	}

	public void setRight() {
		Log.d(TAG, "[ijiazu_debug]setRight");
		if (viewClickListener != null) {
			viewClickListener.onRightClick(currentIndex);
		}
	}

	/**
	 * Adds the window if it is hidden, then reports the left press with the current index.
	 */
	public void setLeft() {
		show();
		if (viewClickListener != null) {
			viewClickListener.onLeftClick(currentIndex);
		}
	}

	/**
	 * Switches which of the two title views is visible and records it in titleLevel, which decides
	 * where setTitle writes.
	 */
	public void showFirstTitle() {
		if (secondTitle != null) {
			secondTitle.setVisibility(View.INVISIBLE);
		}
		if (title != null) {
			title.setVisibility(View.VISIBLE);
		}
		this.titleLevel = 1;
	}

	public void showSecondTitle() {
		if (title != null) {
			title.setVisibility(View.INVISIBLE);
		}
		if (secondTitle != null) {
			secondTitle.setVisibility(View.VISIBLE);
		}
		this.titleLevel = 2;
	}

	public int getTitleLevel() {
		return titleLevel;
	}

	/**
	 * Writes only to the title matching titleLevel and only while it is visible; otherwise the
	 * text is dropped, not kept for later.
	 */
	public void setTitle(int item) {
		if (title != null && title.getVisibility() == View.VISIBLE
				&& this.titleLevel == 1) {
			title.setText(item);
		} else if (secondTitle != null
				&& secondTitle.getVisibility() == View.VISIBLE
				&& this.titleLevel == 2) {
			secondTitle.setText(item);
		}
	}

	public void setTitle(String item) {
		if (title != null && title.getVisibility() == View.VISIBLE
				&& this.titleLevel == 1) {
			title.setText(item);
		} else if (secondTitle != null
				&& secondTitle.getVisibility() == View.VISIBLE
				&& this.titleLevel == 2) {
			secondTitle.setText(item);
		}
	}

	/**
	 * Stored in wmParams either way; a hidden view picks the new position up when show() adds it.
	 */
	public void setPosition(int x, int y) {
		wmParams.x = x;
		wmParams.y = y;
		if (isShowing) {
			mWindowManager.updateViewLayout(mLayout, wmParams);
		}
	}

	public void setGravity(int gravity) {
		wmParams.gravity = gravity;
		if (isShowing) {
			mWindowManager.updateViewLayout(mLayout, wmParams);
		}
	}

	/**
	 * Drops the row icons; only initIconDrawable reloads them, and it runs from the constructor,
	 * so rows drawn afterwards get no right icon.
	 */
	public void clearImg() {
		if (rightIcon != null) {
			rightIcon.setCallback(null);
			rightIcon = null;
		}
		if (rightIconActive != null) {
			rightIconActive.setCallback(null);
			rightIconActive = null;
		}

	}

	/**
	 * With a null context it returns early and every view field stays null. The window fills the
	 * screen from the top and is not focusable, so it does not take key input focus. mListener is
	 * already set here because field initializers run before the constructor body.
	 */
	private void createView() {
		if (mContext == null)
			return;
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Log.i(TAG, "mWindowManager " + mWindowManager);
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.FILL_HORIZONTAL | Gravity.TOP;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;

		mLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.result_view, null);
		upBtn = (ImageView) mLayout.findViewById(R.id.result_view_up);
		upBtn.setOnClickListener(mListener);
		downBtn = (ImageView) mLayout.findViewById(R.id.result_view_down);
		downBtn.setOnClickListener(mListener);
		rightBtn = (Button) mLayout.findViewById(R.id.result_view_right);
		rightBtn.setOnClickListener(mListener);
		title = (TextView) mLayout.findViewById(R.id.result_view_title);
		secondTitle = (TextView) mLayout
				.findViewById(R.id.result_view_second_title);
		mListView = (ListView) mLayout.findViewById(R.id.result_list);

		// Row taps go through handleClick, the same path as the click listener the adapter puts on
		// each row's text.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				handleClick(position);
				SpeechUtils.printLog(TAG, ">>>>onItemClick position " + position);
			}
		});
	}

	/**
	 * Acts only when a ResultViewClickListener is set: the tapped row becomes current, is redrawn
	 * and selected, and the tap is then reported as a right press.
	 */
	private void handleClick(int position) {
		SpeechUtils.printLog(TAG, "handleClick position " + position);
		if (viewClickListener != null) {
			currentIndex = position;
			updateView(false);
			setRight();
		}
	}

	/**
	 * Marquee for text wider than its view: slides left by the overflow and back forever, 3 s each
	 * way after a 0.5 s start delay; e.g. 400 px of text in a 300 px view moves from 0 to -100 px.
	 */
	private void startScroll(TextView tv) {
		int width = getTextViewWidth(tv);
		int visibleWidth = tv.getWidth();
		if (visibleWidth < width) {
			mAnimation = new TranslateAnimation(0.0f, visibleWidth - width,
					0.0f, 0.0f);
			mAnimation.setDuration(3000);
			mAnimation.setStartOffset(500);
			mAnimation.setRepeatMode(Animation.REVERSE);
			mAnimation.setRepeatCount(Animation.INFINITE);
			tv.startAnimation(mAnimation);
		}
	}

	private void stopScroll(TextView tv) {
		tv.clearAnimation();
	}

	private int getTextViewWidth(TextView tv) {
		// measure(0, 0) passes UNSPECIFIED specs, so the measured width is the text's full natural
		// width, not the clipped one.
		tv.measure(0, 0);
		return tv.getMeasuredWidth();
	}

	/**
	 * Reads the outer values list and currentIndex directly, so setData and index changes appear
	 * on notifyDataSetChanged.
	 */
	private class ResultListAdapter extends BaseAdapter {

		public ResultListAdapter() {
		}

		public void addItem(ResultViewItem it) {
			values.add(it);
		}

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int position) {
			if (position > -1 && position < values.size()) {
				return values.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call. The row at currentIndex gets the header color,
		 * selected text color, fake bold and the active icon; others get white, the normal color
		 * and the plain icon.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.result_list_item, null);
			TextView tv = (TextView) view
					.findViewById(R.id.result_item_content);
			tv.setText(values.get(position).getContent());
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d(TAG, "item tv onClick");
					handleClick(position);
				}
			});
			if (position == currentIndex) {
				tv.setBackgroundColor(mContext.getResources().getColor(
						R.color.theme_header));

				tv.setTextColor(mContext.getResources().getColor(
						R.color.result_menu_item_text_select));

				tv.getPaint().setFakeBoldText(true);
				if (rightIconActive != null) {
					tv.setCompoundDrawablesRelative(null, null, rightIconActive,
							null);
				}

			} else {
				tv.setBackgroundColor(mContext.getResources()
						.getColor(R.color.white));
				tv.setTextColor(mContext.getResources().getColor(
						R.color.result_menu_item_text_normal));
				tv.getPaint().setFakeBoldText(false);
				if (rightIcon != null) {
					tv.setCompoundDrawablesRelative(null, null, rightIcon, null);
				}
			}

			return view;
		}
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	/**
	 * Each callback receives the index current at that moment; onUpClick and onDownClick get it
	 * after the move.
	 */
	public interface ResultViewClickListener {
		public void onUpClick(int index);

		public void onDownClick(int index);

		public void onRightClick(int index);

		public void onLeftClick(int index);

		public void onUpLongClick(int index);

		public void onDownLongClick(int index);

		public void onContentClick(int index);
	}

	/**
	 * Created in the constructor and replaced from the playSound worker thread.
	 */
	MediaPlayer mediaPlayer = null;
	TranslateAnimation mAnimation = null;

	/**
	 * The arrow buttons play the key sound through KeyActionCenter and then move the highlight;
	 * the right button reports a right press.
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v != null) {
				int id = v.getId();

				switch (id) {
				case R.id.result_view_up:
					KeyActionCenter.getInstance().playKeySound("keysound_updown.mp3");
					setUp();
					break;
				case R.id.result_view_down:
					KeyActionCenter.getInstance().playKeySound("keysound_updown.mp3");
					setDown();
					break;
				case R.id.result_view_right:
					setRight();
					break;
				default:
					break;
				}
			}

		}
	};

}
