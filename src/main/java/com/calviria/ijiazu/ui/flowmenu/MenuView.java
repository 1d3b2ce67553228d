/*
 * Shows a menu over a list of MenuViewItem entries, one entry at a time. It runs either as its own
 * window added through WindowManager (single-argument constructor) or inflated into a caller's
 * RelativeLayout. Up/down buttons, vertical swipes and the key methods move currentIndex
 * cyclically and run a two-stage slide animation. Halfway through that animation the text and
 * image of the new entry are drawn and a sound asset chosen from its text is played. Center and
 * right actions notify the registered MenuViewClickListener and then the current entry's own
 * listener. Entries must be added before navigating, show and dismiss track visibility in
 * isShowing, and the delayed animation steps run on the Looper of the thread that constructed the
 * object.
 */
package com.calviria.ijiazu.ui.flowmenu;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;

import java.util.ArrayList;

public class MenuView {

    private final static String TAG = MenuView.class.getSimpleName();
    private RelativeLayout mLayout;
    private RelativeLayout mFloatView;
    private ImageView mImageView;
    private TextView mTextView;
    /**
     * Set only by the window-mode createView and null in container mode, which makes show,
     * dismiss, setPosition and setGravity skip their window calls.
     */
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private RelativeLayout menuRelativeLayout;
    private MenuViewClickListener menuViewClickListener = null;
    private Context mApplicationContext = null;
    /**
     * new Handler() binds to the constructing thread's Looper, so the object must be built on a
     * thread that has one; beginAnimation's delayed view updates run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Ordered menu entries; currentIndex points into this list, and the remove methods pull it
     * back into range.
     */
    private ArrayList<MenuViewItem> functions = new ArrayList<MenuViewItem>();
    private RelativeLayout rl_ok_button;
    /**
     * Selected entry; navigation wraps it within 0..size-1, and it stays 0 when the list is empty.
     */
    private int currentIndex = 0;
    private boolean isShowing = false;

    @SuppressWarnings("unused")
    private boolean isFirstShow = true;

    /**
     * Reassigned from worker threads inside playSound, which may swap in a new instance for each
     * clip.
     */
    MediaPlayer mediaPlayer = null;

    ;
    /**
     * Raw screen coordinates of the last ACTION_DOWN and ACTION_UP on mFloatView, compared by
     * touchActionCheck and then reset to 0.
     */
    int touchDownX = 0;
    int touchUpX = 0;
    int touchDownY = 0;
    int touchUpY = 0;

    /**
     * -1 means no colour has been set; createView reapplies a stored colour only when it is above
     * -1.
     */
    private int backgroundcolor = -1;
    /**
     * When true, swipes play keysound_phone.wav instead of keysound_updown.mp3.
     */
    public boolean isNaviMenu = false;

    ImageView upBtn, downBtn;
    Button rightBtn;
    /**
     * Length in milliseconds of each animation stage, so one navigation step takes 300 ms from
     * slide-out to re-enabling mFloatView.
     */
    private final static int animationSpan = 150;

    /**
     * Stage one of moving up: the current content slides down by half its own height.
     */
    TranslateAnimation upAnimation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Stage two of moving up: the new content enters from half its height above and settles at
     * rest.
     */
    TranslateAnimation upAnimationAfter = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -0.5f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

    /**
     * Stage one of moving down: the content slides up by half its height.
     */
    TranslateAnimation downAnimation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -0.5f);

    /**
     * Stage two of moving down: the new content rises from half its height below into place.
     */
    TranslateAnimation downAnimationAfter = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

    /**
     * Checks isShowing first, so a late run after a manual dismiss does not remove the window view
     * a second time.
     */
    Runnable dismissRunnable = new Runnable() {
        public void run() {
            if (isShowing())
                dismiss();
        }

        ;
    };

    /**
     * Window mode. Any exception from createView is dropped silently, leaving the view fields
     * null; the MediaPlayer is created either way.
     */
    public MenuView(Context appContext) {
        this.mApplicationContext = appContext;
        try {
            createView();
        } catch (Exception x) {
        }
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Container mode: the layout is inflated into relativeLayout and mWindowManager stays null, so
     * show and dismiss only toggle isShowing.
     */
    public MenuView(Context appContext, RelativeLayout relativeLayout) {
        this.mApplicationContext = appContext;
        try {
            createView(relativeLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer = new MediaPlayer();
    }

    /**
     * 添加菜单视图列表监听器
     *
     * @param menuViewClickListener
     */
    public void addMenuViewListener(MenuViewClickListener menuViewClickListener) {
        // Only one listener is held; a later call replaces the earlier one, and null switches the
        // callbacks off.
        this.menuViewClickListener = menuViewClickListener;
    }

    /**
     * Appends without a duplicate check and without redrawing; call refreshView or show to display
     * a change to the current entry.
     */
    public void addFunction(MenuViewItem item) {
        functions.add(item);
    }

    /**
     * Removes the first entry equal to item, and since MenuViewItem does not override equals this
     * matches by identity. Example: with 3 entries and currentIndex 2, removing one leaves size 2
     * and clamps currentIndex to 1; an emptied list sets it to 0.
     */
    public void removeFunction(MenuViewItem item) {
        functions.remove(item);
        if (currentIndex >= functions.size())
            currentIndex = Math.max(0, functions.size() - 1);
    }

    public void removeFunction(int index) {
        // An out-of-range index throws IndexOutOfBoundsException, which is caught and logged,
        // leaving the list and currentIndex unchanged.
        try {
            functions.remove(index);
            if (currentIndex >= functions.size())
                currentIndex = Math.max(0, functions.size() - 1);
        } catch (Exception e) {
            FoUtil.printLog("removeFunction index:" + index + " ERROR");
            e.printStackTrace();
        }
    }

    public int getItemsCount() {
        if (functions != null && functions.size() > 0) {
            return functions.size();
        } else {
            return 0;
        }
    }

    /**
     * 设置当前要显示的文本功能
     */
    public void setCurrentText(String str) {
        // Changes the stored entry in place, and set puts back the same object; the screen keeps
        // the old text until showData runs again.
        if (functions.size() != 0) {
            MenuViewItem item = (MenuViewItem) functions.get(currentIndex);
            item.setFunctionStr(str);
            functions.set(currentIndex, item);
        }
    }

    /**
     * 添加设置文字
     */
    public void setCurrentText(int index, String str) {
        if (functions.size() != 0) {
            // index must be below size; only an empty list is checked for here.
            MenuViewItem item = (MenuViewItem) functions.get(index);
            item.setFunctionStr(str);
            functions.set(index, item);
        }
    }

    /**
     * 设置当前要显示的ImageView
     */
    public void setCurrentImg(int resId) {
        if (functions.size() != 0) {
            MenuViewItem item = functions.get(currentIndex);
            item.setFuncResId(resId);
            functions.set(currentIndex, item);
        }
    }

    /**
     * 设置当前要显示的ImageView
     */
    public void setCurrentImg(int index, int resId) {
        if (functions.size() != 0) {
            MenuViewItem item = (MenuViewItem) functions.get(index);
            item.setFuncResId(resId);
            functions.set(index, item);
        }
    }

    /**
     * 设置当前项索引
     */
    public void setCurrentIndex(int index) {
        int size = functions.size();
        // Indices at or past size, and any index on an empty list, are ignored; the display is not
        // redrawn.
        if (size != 0 && index < size)
            this.currentIndex = index;
    }

    /**
     * Redraws the current entry without sound, unlike navigation, which plays it.
     */
    public void refreshView() {
        showData(false);
    }

    private void stopPlayFunction() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    private void clearData() {
        // Hides both content views before the incoming slide; showData shows them again right
        // after.
        if (functions.size() != 0) {
            mTextView.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
        }

    }

    private void playFunction() {
        // FoUtil.getSoundFile maps the entry's text to an asset name; an entry with empty text
        // makes no sound.
        String func = functions.get(currentIndex).getFunctionStr();
        if (!FoUtil.isEmptyString(func)) {
            String accessSoundName = FoUtil.getSoundFile(mApplicationContext, func);
            playSound(accessSoundName);
        }
    }

    private void playSound(final String accessSoundName) {
        // Runs on a ThreadUtil worker, so opening the asset and the synchronous prepare() happen
        // off the calling thread.
        ThreadUtil.execute(
                new Runnable() {

                    @Override
                    public void run() {
                        try {
                            AssetManager assetManager = IjiazuApp.getContext().getAssets();
                            AssetFileDescriptor afd = assetManager.openFd(accessSoundName);
                            if (mediaPlayer == null)
                                mediaPlayer = new MediaPlayer();
                            boolean isPlaying = false;
                            try {
                                // isPlaying throws IllegalStateException once the player has been
                                // released, which the completion listener does after each clip; a
                                // fresh MediaPlayer then replaces it.
                                isPlaying = mediaPlayer.isPlaying();
                            } catch (IllegalStateException ie) {
                                mediaPlayer = null;
                                mediaPlayer = new MediaPlayer();
                            }
                            // A clip still playing is stopped and released, so the new clip
                            // replaces it rather than overlapping it.
                            if (isPlaying) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                                mediaPlayer = new MediaPlayer();
                            }
                            // Offset and length are passed because an asset descriptor covers a
                            // slice of the packaged file rather than a file of its own; afd can be
                            // closed once the data source is set.
                            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                                    afd.getLength());
                            afd.close();
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    Log.d(TAG, "[ijiazu_debug]" + "playSound onCompletion");
                                    // Releasing here is what sends the next playSound down the
                                    // IllegalStateException path above.
                                    mp.release();

                                }
                            });
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            Log.d(TAG, "[ijiazu_debug]" + "playSound start");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showData(boolean isPlaySound) {
        if (functions.size() != 0) {
            // Text shows only when it is non-empty, and the image only when its resource id is
            // positive, so an entry can display either, both or neither.
            if (!FoUtil.isEmptyString(functions.get(currentIndex).getFunctionStr())) {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(functions.get(currentIndex).getFunctionStr());
            } else {
                mTextView.setVisibility(View.GONE);
            }
            if (functions.get(currentIndex).getFuncResId() > 0) {
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(functions.get(currentIndex).getFuncResId());
            } else {
                mImageView.setVisibility(View.GONE);
            }
            // Only the animation path passes true; show and refreshView draw silently.
            if (isPlaySound) {
                playFunction();
            }
        }
    }

    /**
     * 显示菜单视图界面
     */
    public void show() {
        // Repeated calls while showing do nothing. In window mode the layout is added with the
        // current wmParams, then measured and filled with the current entry.
        if (!isShowing) {
            if (menuRelativeLayout == null && mWindowManager != null)
                mWindowManager.addView(mLayout, wmParams);

            measure();
            showData(false);
            isShowing = true;
        }
    }

    private void measure() {
        // Measuring with UNSPECIFIED lets mLayout take its natural size, which is readable through
        // its measured width and height right after show.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        mLayout.measure(w, h);
    }

    /**
     * 隐藏菜单视图界面
     */
    public void dismiss() {
        // Unlike show, this has no isShowing guard, so callers check isShowing() first, as
        // dismissRunnable does.
        if (menuRelativeLayout == null && mWindowManager != null)
            mWindowManager.removeView(mLayout);
        isShowing = false;
    }

    /**
     * 判断菜单视图是否显示
     *
     * @return
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * 获得当前选择项索引
     *
     * @return
     */
    public int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Host callbacks; MenuView checks for null before each call, so a host may register none.
     */
    public interface MenuViewClickListener {
        public void onUpLongClick();

        public void onDownLongClick();

        public void onShowAnim();

        public void onHideAnim();

        public void showFloatMenu();

        public void onUpClick();

        public void onDownClick();

        public void onContentClick();

        public void onRightClick();

        public void onLeftClick();

        public void onVoice();
    }

    /**
     * 长按上键
     */
    public void setLongUp() {
        // Only forwards to the listener; the selection does not change.
        if (menuViewClickListener != null)
            menuViewClickListener.onUpLongClick();
    }

    /**
     * 长按下键
     */
    public void setLongDown() {
        if (menuViewClickListener != null)
            menuViewClickListener.onDownLongClick();
    }

    /**
     * 按上键
     */
    public void onUp() {
        // Unlike the up button, which plays keysound_updown.mp3 before setUp, this path plays no
        // key sound.
        this.setUp();
    }

    /**
     * 按下键
     */
    public void onDown() {
        // As with onUp, no key sound is played before setDown.
        this.setDown();
    }

    /**
     * 按中间点击键
     */
    public void onCenter() {
        // The click reaches setCenter through mListener.
        rl_ok_button.performClick();
    }

    /**
     * 按OK键
     */
    public void onRight() {
        // Shows the pressed state and clicks through mListener into setCenter. It then keeps the
        // button pressed and disabled for 150 ms, after which the posted runnable restores it.
        rl_ok_button.setPressed(true);
        rl_ok_button.performClick();
        rl_ok_button.setEnabled(false);
        rl_ok_button.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_ok_button.setEnabled(true);
                rl_ok_button.setPressed(false);
            }
        }, 150);
    }

    /**
     * 上一个
     */
    public void setUp() {
        // Needs at least two entries; otherwise there is no animation and no callback. Wraps from
        // the first entry to the last: with 3 entries, index 0 becomes 2. The index changes at
        // once, but the new entry appears only when beginAnimation's second stage runs 150 ms
        // later.
        if (functions.size() >= 2) {
            if (currentIndex > 0)
                currentIndex--;
            else if (currentIndex == 0)
                currentIndex = functions.size() - 1;
            beginAnimation(true);
            if (menuViewClickListener != null) {
                menuViewClickListener.onUpClick();
                menuViewClickListener.showFloatMenu();
            }
        }
    }

    /**
     * 下一个
     */
    public void setDown() {
        // Wraps from the last entry to the first: with 3 entries, index 2 becomes 0. The two-entry
        // minimum and the delayed redraw are as in setUp.
        if (functions.size() >= 2) {
            if (currentIndex < functions.size() - 1)
                currentIndex++;
            else if (currentIndex == functions.size() - 1)
                currentIndex = 0;
            beginAnimation(false);
            if (menuViewClickListener != null) {
                menuViewClickListener.onDownClick();
                menuViewClickListener.showFloatMenu();
            }
        }
    }

    /**
     * The old content slides out for animationSpan ms, then the posted runnable hides it, starts
     * the slide-in and redraws the new entry with sound. The shared animation objects are reused,
     * so their duration is set on every run.
     */
    private void beginAnimation(boolean isUpClick) {
        TranslateAnimation animation = null;
        TranslateAnimation animationAfter = null;
        if (isUpClick) {
            animation = upAnimation;
            animationAfter = upAnimationAfter;
        } else {
            animation = downAnimation;
            animationAfter = downAnimationAfter;
        }
        animation.setDuration(animationSpan);
        mFloatView.startAnimation(animation);
        // While disabled, mFloatView ignores taps and its touch listener is not called. Swipes are
        // therefore dropped until the second post re-enables it at 2 × animationSpan.
        mFloatView.setEnabled(false);
        final TranslateAnimation temp = animationAfter;
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                clearData();
                temp.setDuration(animationSpan);
                mFloatView.startAnimation(temp);
                showData(true);
            }
        }, animationSpan);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mFloatView.setEnabled(true);
            }
        }, animationSpan * 2);

    }

    /**
     * 中间点击
     */
    public void setCenter() {
        // The entry's own listener is called only when a MenuViewClickListener is registered,
        // after onContentClick and showFloatMenu.
        beginClickAnimation();
        if (menuViewClickListener != null) {
            menuViewClickListener.onContentClick();
            menuViewClickListener.showFloatMenu();
            if (functions.get(currentIndex).getListener() != null)
                functions.get(currentIndex).getListener().onItemClick(currentIndex);
        }
    }

    private void beginClickAnimation() {
    }

    /**
     * 右键点击
     */
    public void setRight() {
        // Same order as setCenter, except that showFloatMenu is not called.
        beginClickAnimation();
        if (menuViewClickListener != null) {
            menuViewClickListener.onRightClick();
            if (functions.get(currentIndex).getListener() != null)
                functions.get(currentIndex).getListener().onItemClick(currentIndex);
        }
    }

    /**
     * 左点击
     */
    public void setLeft() {
        // Makes the menu visible first, which is a no-op when it is already showing, then notifies
        // the listener.
        show();
        if (menuViewClickListener != null)
            menuViewClickListener.onLeftClick();
    }

    /**
     * 指定位置
     */
    public void setPosition(int x, int y) {
        // Stores the offset in wmParams and applies it at once only while the window is showing;
        // otherwise it takes effect at the next show. In container mode wmParams is null, so the
        // call has no effect.
        if (wmParams != null) {
            wmParams.x = x;
            wmParams.y = y;
        }
        if (isShowing && menuRelativeLayout == null && mWindowManager != null) {
            mWindowManager.updateViewLayout(mLayout, wmParams);
        }
    }

    /**
     * 摆放位置
     */
    public void setGravity(int gravity) {
        // Handled like setPosition: stored, and applied immediately only while the window is
        // showing.
        if (wmParams != null) {
            wmParams.gravity = gravity;
        }
        if (isShowing && menuRelativeLayout == null && mWindowManager != null) {
            mWindowManager.updateViewLayout(mLayout, wmParams);
        }
    }

    /**
     * The layout is added to the container right away, so it is visible without show(). The
     * bottom and voice buttons are wired only in this mode.
     */
    private void createView(RelativeLayout relativeLayout) {
        // Nothing is built when the context is null, which leaves every view field null.
        if (mApplicationContext != null) {
            FoUtil.printLog("Big menu createView(RelativeLayout) ");

            mLayout = (RelativeLayout) LayoutInflater.from(mApplicationContext).inflate(
                    R.layout.menu_view, null);
            if (backgroundcolor > -1) {
                setBackgroundColor(backgroundcolor);
            }
            relativeLayout.addView(mLayout);
            FoUtil.printLog("Big menu createView(RelativeLayout) 1");
            mFloatView = (RelativeLayout) mLayout.findViewById(R.id.menu_view_content);
            rl_ok_button = (RelativeLayout) mLayout.findViewById(R.id.rl_ok_button);
            // mFloatView's id matches no case in mListener, so a plain tap on it does nothing;
            // only swipes, through the touch listener, act on it.
            mFloatView.setOnClickListener(mListener);
            rl_ok_button.setOnClickListener(mListener);
            upBtn = (ImageView) mLayout.findViewById(R.id.menu_view_up);
            upBtn.setOnClickListener(mListener);
            downBtn = (ImageView) mLayout.findViewById(R.id.menu_view_down);
            downBtn.setOnClickListener(mListener);
            rightBtn = (Button) mLayout.findViewById(R.id.menu_view_right);
            rightBtn.setOnClickListener(mListener);
            mTextView = (TextView) mLayout.findViewById(R.id.menu_view_content_text);
            mImageView = (ImageView) mLayout.findViewById(R.id.menu_view_content_img);
            FoUtil.printLog("Big menu createView(RelativeLayout) 2");
            // 触摸监听
            mFloatView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw coordinates are relative to the screen, so the swipe distance
                            // does not depend on where mFloatView sits.
                            touchDownX = (int) event.getRawX();
                            Log.i(TAG, "RawX " + event.getRawX());
                            Log.i(TAG, "X " + event.getX());
                            touchDownY = (int) event.getRawY();
                            Log.i(TAG, "RawY " + event.getRawY());
                            Log.i(TAG, "Y " + event.getY());
                            break;
                        case MotionEvent.ACTION_UP:
                            touchUpX = (int) event.getRawX();
                            Log.i(TAG, "RawX " + event.getRawX());
                            Log.i(TAG, "X " + event.getX());
                            touchUpY = (int) event.getRawY();
                            Log.i(TAG, "RawY " + event.getRawY());
                            Log.i(TAG, "Y " + event.getY());
                            touchActionCheck();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            View rl_bottom_button = mLayout.findViewById(R.id.rl_bottom_button);
            rl_bottom_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (menuViewClickListener != null) {
                        menuViewClickListener.onShowAnim();
                    }
                }
            });
            View rl_voice_button = mLayout.findViewById(R.id.rl_voice_button);
            rl_voice_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (menuViewClickListener != null) {
                        menuViewClickListener.onVoice();
                    }
                }
            });
        }
    }


    /**
     * Field initializers run before the constructor body, so mListener is already set when the
     * constructors call createView. Up and down play the key sound before moving.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null)
                return;
            switch (v.getId()) {
                case R.id.rl_ok_button:
                    setCenter();
                    break;
                case R.id.menu_view_up:
                    FoUtil.printLog(TAG + " R.id.menu_view_up Play keysound_updown.mp3");
                    KeyActionCenter.getInstance().playKeySound("keysound_updown.mp3");
                    setUp();
                    break;
                case R.id.menu_view_down:
                    FoUtil.printLog(TAG + " R.id.menu_view_down Play keysound_updown.mp3");
                    KeyActionCenter.getInstance().playKeySound("keysound_updown.mp3");
                    setDown();
                    break;
                case R.id.menu_view_right:
                    setRight();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds wmParams for a non-focusable window stretched across the top of the screen. It then
     * inflates and wires the same views as container mode, without the bottom and voice buttons.
     */
    private void createView() {
        if (this.mApplicationContext != null) {
            this.wmParams = new WindowManager.LayoutParams();
            this.mWindowManager = (WindowManager) this.mApplicationContext
                    .getSystemService(Context.WINDOW_SERVICE);
            Log.i(TAG, "mWindowManager " + mWindowManager);
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            wmParams.format = 1;
            // FLAG_NOT_FOCUSABLE leaves key input and focus with the window underneath, while
            // touches on the menu still reach it.
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // FILL_HORIZONTAL with TOP stretches the window across the width at the top; x and y
            // start at 0, and setPosition and setGravity change them later.
            wmParams.gravity = Gravity.FILL_HORIZONTAL
                    | Gravity.TOP;
            wmParams.x = 0;
            wmParams.y = 0;
            wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            mLayout = (RelativeLayout) LayoutInflater.from(
                    mApplicationContext).inflate(R.layout.menu_view, null);
            if (backgroundcolor > -1) {
                setBackgroundColor(backgroundcolor);
            }
            mFloatView = (RelativeLayout) mLayout.findViewById(R.id.menu_view_content);
            mFloatView.setOnClickListener(mListener);
            rl_ok_button = (RelativeLayout) mLayout.findViewById(R.id.rl_ok_button);
            rl_ok_button.setOnClickListener(mListener);

            upBtn = (ImageView) mLayout.findViewById(R.id.menu_view_up);
            upBtn.setOnClickListener(mListener);
            downBtn = (ImageView) mLayout.findViewById(R.id.menu_view_down);
            downBtn.setOnClickListener(mListener);
            rightBtn = (Button) mLayout.findViewById(R.id.menu_view_right);
            rightBtn.setOnClickListener(mListener);
            mTextView = (TextView) mLayout.findViewById(R.id.menu_view_content_text);
            mImageView = (ImageView) mLayout.findViewById(R.id.menu_view_content_img);
            // 触摸监听
            mFloatView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchDownX = (int) event.getRawX();
                            Log.i(TAG, "RawX " + event.getRawX());
                            Log.i(TAG, "X " + event.getX());
                            touchDownY = (int) event.getRawY();
                            Log.i(TAG, "RawY " + event.getRawY());
                            Log.i(TAG, "Y " + event.getY());
                            break;
                        case MotionEvent.ACTION_UP:
                            touchUpX = (int) event.getRawX();
                            Log.i(TAG, "RawX " + event.getRawX());
                            Log.i(TAG, "X " + event.getX());
                            touchUpY = (int) event.getRawY();
                            Log.i(TAG, "RawY " + event.getRawY());
                            Log.i(TAG, "Y " + event.getY());
                            touchActionCheck();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

        }
    }

    // 竖直滑动超过100像素且水平偏移小于200像素时切换菜单项：上滑为下一项，下滑为上一项
    private void touchActionCheck() {

        // Example: down at y=500 and up at y=350 gives 150 > 100. With down x=200 and up x=230,
        // the 30 px drift is under 200, so setDown selects the next entry. A move of exactly 100
        // px changes nothing.
        if (touchDownY - touchUpY > 100 && Math.abs(touchDownX - touchUpX) < 200) {
            if (!isNaviMenu) {
                KeyActionCenter.getInstance().playKeySound("keysound_updown.mp3");
                FoUtil.printLog(TAG + " touchActionCheck()A Play keysound_updown.mp3");
            } else {
                KeyActionCenter.getInstance().playKeySound("keysound_phone.wav");
                FoUtil.printLog(TAG + " touchActionCheck()A Play keysound_phone.wav");
            }
            setDown();
        } else if (touchDownY - touchUpY < -100 && Math.abs(touchDownX - touchUpX) < 200) {
            FoUtil.printLog(TAG + " touchActionCheck()B Play keysound_updown.mp3");
            if (!isNaviMenu) {
                KeyActionCenter.getInstance().playKeySound("keysound_updown.mp3");
            } else {
                KeyActionCenter.getInstance().playKeySound("keysound_phone.wav");
            }
            setUp();
        }
        // Cleared after every gesture, whether or not it switched entries.
        touchDownX = 0;
        touchDownY = 0;
        touchUpX = 0;
        touchUpY = 0;
    }

    /**
     * Compares text case-sensitively with equals. Every matching entry is selected, redrawn and
     * clicked through setRight in turn, so duplicate texts fire more than once and the last match
     * stays current.
     */
    public void updateMenuViewAndClick(String voiceCommand) {
        if (functions != null) {
            for (int i = 0; i < functions.size(); i++) {
                MenuViewItem item = functions.get(i);
                if (item.getFunctionStr().equals(voiceCommand)) {
                    currentIndex = i;
                    Log.e(TAG, "[ijiazu_debug]" + "-------MenuView currentIndex------" + i);
                    refreshView();
                    this.setRight();
                }
            }
        }
    }

    /**
     * Like updateMenuViewAndClick, but only selects and redraws. With duplicate texts the last
     * match wins, and no match leaves the selection unchanged.
     */
    public void updateMenuView(String voiceCommand) {
        if (functions != null) {
            for (int i = 0; i < functions.size(); i++) {
                MenuViewItem item = functions.get(i);
                if (item.getFunctionStr().equals(voiceCommand)) {
                    currentIndex = i;
                    Log.e(TAG, "[ijiazu_debug]" + "-------MenuView currentIndex------" + i);
                    refreshView();
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so edits through it skip the currentIndex clamping that
     * the remove methods apply.
     */
    public ArrayList<MenuViewItem> getMenuList() {
        return functions;
    }

    /**
     * 查找功能菜单在列表中的位置
     *
     * @param menuName
     * @return -1,否则返回名称所在位置
     */
    public int existMenu(String menuName) {
        // Returns the first match and skips null entries; a name that FoUtil.isEmptyString rejects
        // gives -1 without searching.
        int result = -1;
        if (functions == null || FoUtil.isEmptyString(menuName)) {
            return result;
        }
        for (int i = 0; i < functions.size(); i++) {
            MenuViewItem item = functions.get(i);
            if (item != null && item.getFunctionStr().equals(menuName)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Stores the colour and applies it to mLayout, so it must be called only after createView has
     * built the layout.
     */
    public void setBackgroundColor(int colorR) {
        this.backgroundcolor = colorR;
        mLayout.setBackgroundColor(colorR);
    }
}
