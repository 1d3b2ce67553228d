/*
 * Shows one FunctionItem at a time, with its text, its image or both, and cycles through the list
 * in a loop in response to buttons, swipes or calls. The view is built either as a floating
 * application window through WindowManager or inside a given RelativeLayout; show and hide attach
 * and detach a window only in the first case. Navigation changes currentIndex, starts a slide
 * animation and reports to a single MenuListener, and confirm and select also fire the current
 * item's own listener.
 */
package com.calviria.ijiazu.ui.menu;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadPoolUtil;

import java.util.ArrayList;

public class MenuView {
	static final String TAG = MenuView.class.getSimpleName();

	/**
	 * Single receiver of menu events; addMenuViewListener replaces it. While it is null, confirm
	 * and selectCurrent skip item listeners as well.
	 */
	MenuListener listener = null;

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private RelativeLayout parentLayout;
	private RelativeLayout rootView;
	RelativeLayout contentLayout;
	RelativeLayout okButton;
	ImageView upButton;
	ImageView downButton;
	Button rightButton;
	private TextView contentText;
	private ImageView contentImg;
	private Context context = null;
	private Handler handler = new Handler();
	private ArrayList<FunctionItem> functions = new ArrayList<FunctionItem>();
	private int currentIndex = 0;
	private boolean showing = false;
	private boolean autoHide = true;
	MediaPlayer mediaPlayer = null;
	/**
	 * Touch coordinates written by the touch listener and read by handleTouchEnd, which resets
	 * them to 0.
	 */
	int downX = 0;
	int upX = 0;
	int downY = 0;
	int upY = 0;
	/**
	 * Starts at -1; the view builders reapply it only when it is greater than -1.
	 */
	private int bgColor = -1;

	public MenuView(Context context) {
		this.context = context;
		// An exception from initWindow is caught here, so the MediaPlayer is still created.
		try {
			initWindow();
		} catch (Exception e) {

		}
		mediaPlayer = new MediaPlayer();
	}

	/**
	 * Builds the view inside the given layout instead of a window, so windowManager stays null and
	 * show and hide never touch a window manager.
	 */
	public MenuView(Context context, RelativeLayout parentLayout) {
		this.context = context;
		try {
			createView2(parentLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mediaPlayer = new MediaPlayer();
	}

	private void createView2(RelativeLayout parentLayout) {
		if (context != null) {
			FoUtil.printLog("Big menu createView(RelativeLayout) ");
			rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.menu_view, null);
			if (bgColor > -1) {
				setBackgroundColor(bgColor);
			}
			parentLayout.addView(rootView);
			FoUtil.printLog("Big menu createView(RelativeLayout) 1");
			contentLayout = (RelativeLayout) rootView.findViewById(R.id.menu_view_content);
			okButton = (RelativeLayout) rootView.findViewById(R.id.rl_ok_button);
			contentLayout.setOnClickListener(clickListener);
			okButton.setOnClickListener(clickListener);
			upButton = (ImageView) rootView.findViewById(R.id.menu_view_up);
			upButton.setOnClickListener(clickListener);
			downButton = (ImageView) rootView.findViewById(R.id.menu_view_down);
			downButton.setOnClickListener(clickListener);
			rightButton = (Button) rootView.findViewById(R.id.menu_view_right);
			rightButton.setOnClickListener(clickListener);
			contentText = (TextView) rootView.findViewById(R.id.menu_view_content_text);
			contentImg = (ImageView) rootView.findViewById(R.id.menu_view_content_img);
			FoUtil.printLog("Big menu createView(RelativeLayout) 2");
			contentLayout.setOnTouchListener(new RawPositionTouchListener(this));

			rootView.findViewById(R.id.rl_bottom_button).setOnClickListener(new DownClickListener(this));
			rootView.findViewById(R.id.rl_voice_button).setOnClickListener(new UpClickListener(this));
		}
	}
	private void runInBackground(final String fileName) {
		ThreadPoolUtil.execute(new SoundPlayTask(this, fileName));
	}

	/**
	 * Shows the text only when it is non-empty and the image only when its resource id is
	 * positive. Each part is hidden otherwise, so content from the previous item does not linger.
	 * An empty list is left alone.
	 */
	private void refreshView(boolean autoSpeak) {
		if (functions.size() == 0) {
			return;
		}
		if (!FoUtil.isEmpty(functions.get(currentIndex).getFunctionStr())) {
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(functions.get(currentIndex).getFunctionStr());
		} else {
			contentText.setVisibility(View.GONE);
		}
		if (functions.get(currentIndex).getFuncResId() > 0) {
			contentImg.setVisibility(View.VISIBLE);
			contentImg.setImageResource(functions.get(currentIndex).getFuncResId());
		} else {
			contentImg.setVisibility(View.GONE);
		}
		if (autoSpeak) {
			speakCurrent();
		}
	}

	/**
	 * Offsets are fractions of the view's own height: 0.5f moves it down by half its height and
	 * -0.5f moves it up by half.
	 */
	TranslateAnimation slideOutDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
			0.5f);
	TranslateAnimation slideInFromTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.5f,
			Animation.RELATIVE_TO_SELF, 0);
	TranslateAnimation slideOutUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
			-0.5f);
	TranslateAnimation slideInFromBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0);

	/**
	 * When isUp is true (going to the previous item), the content slides out downward and the new
	 * content comes in from above; otherwise it goes out upward and comes in from below. The out
	 * animation lasts 150 ms, the in animation goes to an AnimateTask posted at 150 ms, and the
	 * content is disabled here, with an EnableViewTask posted for 300 ms.
	 */
	private void animateSwitch(boolean isUp) {
		TranslateAnimation outAnimation = isUp ? slideOutDown : slideOutUp;
		TranslateAnimation inAnimation = isUp ? slideInFromTop : slideInFromBottom;
		outAnimation.setDuration(150);
		contentLayout.startAnimation(outAnimation);
		contentLayout.setEnabled(false);
		handler.postDelayed(new AnimateTask(this, inAnimation), 150);
		handler.postDelayed(new EnableViewTask(this), 300);
	}
	final void clearContent() {
		if (functions.size() == 0) {
			return;
		} else {
			contentText.setVisibility(View.GONE);
			contentImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the current text to a voice file through FoUtil.getMenuVoiceFile and plays it on a
	 * ThreadPoolUtil worker; an item with no text stays silent.
	 */
	private void speakCurrent() {
		String str = functions.get(currentIndex).getFunctionStr();
		if (!FoUtil.isEmpty(str)) {
			String filePath = FoUtil.getMenuVoiceFile(context, str);
			runInBackground(filePath);
		}
	}

	/**
	 * UNSPECIFIED specs let rootView take its natural size without limits from a parent.
	 */
	private void measureView() {
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		rootView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	private void cancelPending() {
	};

	/**
	 * Sets up an application-type window with FLAG_NOT_FOCUSABLE, so key input still goes to the
	 * window beneath it. The window hugs the top edge, spans the width through FILL_HORIZONTAL and
	 * wraps its content.
	 */
	private void initWindow() {
		if (context != null) {
			layoutParams = new WindowManager.LayoutParams();
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Log.i(TAG, "mWindowManager " + windowManager);
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			layoutParams.format = PixelFormat.RGBA_8888;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
			layoutParams.x = 0;
			layoutParams.y = 0;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.menu_view, null);
			if (bgColor > -1) {
				setBackgroundColor(bgColor);
			}
			contentLayout = (RelativeLayout) rootView.findViewById(R.id.menu_view_content);
			contentLayout.setOnClickListener(clickListener);
			okButton = (RelativeLayout) rootView.findViewById(R.id.rl_ok_button);
			okButton.setOnClickListener(clickListener);
			upButton = (ImageView) rootView.findViewById(R.id.menu_view_up);
			upButton.setOnClickListener(clickListener);
			downButton = (ImageView) rootView.findViewById(R.id.menu_view_down);
			downButton.setOnClickListener(clickListener);
			rightButton = (Button) rootView.findViewById(R.id.menu_view_right);
			rightButton.setOnClickListener(clickListener);
			contentText = (TextView) rootView.findViewById(R.id.menu_view_content_text);
			contentImg = (ImageView) rootView.findViewById(R.id.menu_view_content_img);

			contentLayout.setOnTouchListener(new TouchListener(this));

			rootView.findViewById(R.id.rl_bottom_button).setOnClickListener(new DownClickListener(this));
			rootView.findViewById(R.id.rl_voice_button).setOnClickListener(new UpClickListener(this));
		}
	}

	/**
	 * A release counts as a swipe only when vertical travel exceeds 100 px and horizontal drift
	 * stays under 200 px. Screen Y grows downward, so down at 600 and up at 450 gives 150 and
	 * moves to the next item, while down at 450 and up at 600 gives -150 and moves to the previous
	 * one. Smaller gestures change nothing.
	 */
	final void handleTouchEnd() {
		if (downY - upY > 100 && Math.abs(downX - upX) < 200) {
			if (!usePhoneSound) {
				KeyActionCenter.getInstance().playKeySound("keysound_updown.mp3");
				FoUtil.printLog(TAG + " touchActionCheck()A Play keysound_updown.mp3");
			} else {
				KeyActionCenter.getInstance().playKeySound("keysound_phone.wav");
				FoUtil.printLog(TAG + " touchActionCheck()A Play keysound_phone.wav");
			}
			moveToNext();
		} else if (downY - upY < -100 && Math.abs(downX - upX) < 200) {

			FoUtil.printLog(TAG + " touchActionCheck()B Play keysound_updown.mp3");
			if (!usePhoneSound) {
				KeyActionCenter.getInstance().playKeySound("keysound_updown.mp3");
			} else {
				KeyActionCenter.getInstance().playKeySound("keysound_phone.wav");
			}
			moveToPrevious();
		}
		// Zeroing the coordinates stops a later release from reusing this gesture's start point.
		downX = 0;
		downY = 0;
		upX = 0;
		upY = 0;
	}

	public void refresh() {
		refreshView(false);
	}

	/**
	 * Updates only the stored item; the shown image changes on the next refresh or show.
	 */
	public void setFunctionImage(int index, int img) {
		if (functions.size() == 0) {
			return;
		}
		FunctionItem functionItem = functions.get(index);
		functionItem.setFuncResId(img);
		functions.set(index, functionItem);
	}

	public void setFunctionText(int index, String text) {
		if (functions.size() == 0) {
			return;
		}
		FunctionItem functionItem = functions.get(index);
		functionItem.setFunctionStr(text);
		functions.set(index, functionItem);
	}

	public void addFunction(FunctionItem function) {
		functions.add(function);
	}

	public void addMenuViewListener(MenuListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the first call while hidden has an effect: it attaches the window if one is used,
	 * measures the view and redraws the current item without speaking.
	 */
	public void show() {
		if (!showing) {
			if (parentLayout == null && windowManager != null) {
				windowManager.addView(rootView, layoutParams);
			}
			measureView();
			refreshView(false);
			showing = true;
		}
	}

	public void hide() {
		// Detaches the window when one is used and clears showing, so the next show attaches it
		// again.
		if (parentLayout == null && windowManager != null) {
			windowManager.removeView(rootView);
		}
		showing = false;
	}

	public boolean isShowing() {
		return showing;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void scrollUp() {
		moveToPrevious();
	}

	public void scrollDown() {
		moveToNext();
	}

	/**
	 * Acts as if the OK area were tapped. performClick runs the shared ClickListener and so calls
	 * confirm. The pressed state gives visual feedback, and the button stays disabled until a
	 * ResetButtonTask posted for 150 ms.
	 */
	public void pressOkButton() {
		okButton.setPressed(true);
		okButton.performClick();
		okButton.setEnabled(false);
		okButton.postDelayed(new ResetButtonTask(this), 150);

	}

	public void moveToPrevious() {

		// With fewer than 2 items, nothing moves and nothing is notified.
		if (functions.size() < 2) {
			return;
		}
		// The index wraps: with 4 items, index 0 goes to 3. It changes at once, before the slide
		// animation and before the onMoveUp and onMenuAction callbacks.
		if (currentIndex > 0) {
			currentIndex--;
		} else if (currentIndex == 0) {
			currentIndex = functions.size() - 1;
		}
		animateSwitch(true);
		if (listener != null) {
			listener.onMoveUp();
			listener.onMenuAction();
		}
	}

	public void moveToNext() {
		if (functions.size() < 2) {
			return;
		}
		// This mirrors moveToPrevious: with 4 items, index 3 wraps to 0, and the listener receives
		// onMoveDown and then onMenuAction.
		if (currentIndex < functions.size() - 1) {
			currentIndex++;
		} else if (currentIndex == functions.size() - 1) {
			currentIndex = 0;
		}
		animateSwitch(false);
		if (listener != null) {
			listener.onMoveDown();
			listener.onMenuAction();
		}

	}

	public void confirm() {
		cancelPending();
		// The current item's listener receives currentIndex only after the menu listener's
		// callbacks, and only when a menu listener is set.
		if (listener != null) {
			listener.onConfirm();
			listener.onMenuAction();
			if (functions.get(currentIndex).getListener() != null) {
				functions.get(currentIndex).getListener().onItemClick(currentIndex);
			}
		}
	}

	public void selectCurrent() {
		cancelPending();
		if (listener != null) {
			listener.onSelect();
			if (functions.get(currentIndex).getListener() != null) {
				functions.get(currentIndex).getListener().onItemClick(currentIndex);
			}
		}
	}

	public void showMenu() {
		show();
		// onShow fires on every call, even when show did nothing because the menu was already
		// showing.
		if (listener != null) {
			listener.onShow();
		}
	}

	/**
	 * An out-of-range index is logged and ignored. currentIndex is kept within the list after a removal.
	 */
	public void removeFunction(int index) {
		try {
			functions.remove(index);
		} catch (Exception e) {
			FoUtil.printLog("removeFunction index:" + index + " ERROR");
			e.printStackTrace();
		}
		// Clamping only corrects an index past the end: current 2 of 3, after removing index 0,
		// becomes 1. Removing an earlier item otherwise keeps the number, so current 1 then shows
		// what used to be item 2. An empty list gives 0.
		if (currentIndex >= functions.size()) {
			currentIndex = Math.max(0, functions.size() - 1);
		}
	}

	public void removeFunction(FunctionItem function) {
		functions.remove(function);
		if (currentIndex >= functions.size()) {
			currentIndex = Math.max(0, functions.size() - 1);
		}
	}

	public void setBackgroundColor(int color) {
		bgColor = color;
		// The colour is applied to rootView at once, so this must be called after the view is
		// built.
		rootView.setBackgroundColor(color);
	}

	public void setCurrentImg(int img) {
		if (functions.size() == 0) {
			return;
		}
		FunctionItem functionItem = functions.get(currentIndex);
		functionItem.setFuncResId(img);
		functions.set(currentIndex, functionItem);
	}

	/**
	 * An invalid index is ignored.
	 * 
	 * @param index
	 */
	public void setCurrentIndex(int index) {
		int length = functions.size();
		if (length == 0 || index >= length) {
			return;
		}
		// Setting the index does not redraw the view; refresh shows the new item.
		this.currentIndex = index;
	}

	public void setCurrentText(String text) {
		if (functions.size() == 0) {
			return;
		}
		FunctionItem functionItem = functions.get(currentIndex);
		functionItem.setFunctionStr(text);
		functions.set(currentIndex, functionItem);
	}

	/**
	 * if parent windows is null, set this then you could change layout to the
	 * the specify area.
	 * 
	 * @param gravity
	 */
	public void setGravity(int gravity) {
		if (layoutParams != null) {
			layoutParams.gravity = gravity;
		}
		// The gravity is always stored for later shows, and it is pushed to the live window only
		// while the window is shown.
		if (showing && parentLayout == null && windowManager != null) {
			windowManager.updateViewLayout(rootView, layoutParams);
		}
	}

	/**
	 * 根据Background名称更新MenuView文字
	 */
	public void updateMenuView(String scene) {
		if (functions != null) {
			// Each match sets the index and redraws, so when texts are duplicated the last match
			// is the one left on screen.
			for (int i = 0; i < functions.size(); i++) {
				if (functions.get(i).getFunctionStr().equals(scene)) {
					currentIndex = i;
					Log.e(TAG, "[ijiazu_debug]-------MenuView currentIndex------" + currentIndex);
					refresh();
				}
			}
		}
	}

	/**
	 * 根据Background名称更新MenuView文字并且执行点击全局功能
	 */
	public void updateMenuViewAndClick(String scene) {
		if (functions != null) {
			for (int i = 0; i < functions.size(); i++) {
				if (functions.get(i).getFunctionStr().equals(scene)) {
					currentIndex = i;
					Log.e(TAG, "[ijiazu_debug]-------MenuView currentIndex------" + currentIndex);
					refresh();
					// Each match also calls selectCurrent, so duplicated texts fire the select
					// callbacks once per match.
					selectCurrent();
				}
			}
		}
	}

	Runnable hideRunnable = new HideRunnable(this);
	private View.OnClickListener clickListener = new ClickListener(this);
	/**
	 * Chooses which key sound handleTouchEnd plays; ClickListener plays the up-down sound whatever
	 * this is set to.
	 */
	public boolean usePhoneSound = false;

}
