/*
 * Shows a selectable list of ResultItem rows as a WindowManager overlay and drives it from keys
 * and taps. selectedPosition is the shared cursor: moveUp and moveDown change it with wrap-around,
 * ResultAdapter reads it to paint the highlight, and posted tasks read it later to check and
 * scroll the ListView. Key moves go through updateView(int), which cancels TTS and, for view type
 * 252, queues the selected item's text. Data changes go through updateView(boolean), which
 * restores the selection, moving it onto a remembered contact when one matches. windowManager,
 * layoutParams, rootLayout, listView and adapter must be set before show, updateView or setGravity
 * run.
 */
package com.calviria.ijiazu.ui.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.TtsJokeData;
import com.calviria.ijiazu.data.model.VoiceData;
import com.calviria.ijiazu.invokeApps.telephone.ContactsItem;
import com.calviria.ijiazu.invokeApps.voice.listener.ChatContentProvider;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadPoolUtil;

import java.util.ArrayList;

public class ResultPopup {
    /**
     * Log tag shared with the adapter, the posted tasks and the sound task.
     */
    static final String TAG = ResultPopup.class.getSimpleName();
    private TextView firstTitleView;
    private TextView secondTitleView;

    /**
     * Read directly by ResultAdapter and replaced wholesale by setData.
     */
    ArrayList<ResultItem> items;
    ListView listView;
    /**
     * Index of the highlighted row, from 0 to items.size()-1 while items is non-empty. The delayed
     * selection tasks read it when they run, not when they are posted.
     */
    int selectedPosition;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * When set, updateView(boolean) moves the selection to the row matching this contact's name or
     * number.
     */
    ContactsItem lastContact;
    /**
     * Optional end icons for normal and selected rows. releaseIcons sets both to null.
     */
    Drawable normalIcon;
    Drawable selectedIcon;

    private int dataType;
    private int titleMode;
    /**
     * Records the index last applied to the ListView by the selection tasks.
     */
    private int selectIndex;
    private int viewType;
    /**
     * Guards show so rootLayout is added to the window only once.
     */
    private boolean showing;
    private String parentData;
    private RelativeLayout rootLayout;
    ResultAdapter adapter;
    /**
     * Receives the key and tap events. handleClick ignores taps while it is null.
     */
    ResultViewListener resultListener;
    /**
     * Told through getCurrentContent which row matched the remembered contact.
     */
    ChatContentProvider resultViewListener;
    Context context;
    /**
     * Single player reused by PopupSoundTask across key sounds.
     */
    MediaPlayer player;

    /**
     * A tap on a row selects it, repaints, then reports it as a right-key press. With no
     * resultListener the tap is ignored and the selection does not change.
     */
    void handleClick(int position) {
        SpeechUtils.log(TAG, "handleClick position " + position);
        if (resultListener != null) {
            selectedPosition = position;
            updateView(false);
            fireRightClick();
        }
    }

    /**
     * Hands the sound task to ThreadPoolUtil.execute. PopupSoundTask prints and swallows any
     * failure.
     */
    private void playSound(final String assetName) {
        ThreadPoolUtil.execute(new PopupSoundTask(this, assetName));
    }

    private void measureRoot() {
        // UNSPECIFIED in both directions lets the root measure at its content size with no parent
        // limit.
        rootLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }


    /**
     * Only view type 252 speaks: the selected row's text is pushed to VoiceManager as joke content
     * if it is non-empty, and other types push nothing. moveUp and moveDown reach this only with a
     * non-empty list, so the index is valid there.
     */
    private void pushCurrentJoke() {
        SpeechUtils.log(TAG, "updateView type = " + viewType);
        switch (viewType) {
            case 252:
                String cont = items.get(selectedPosition).getContent();
                if (!FoUtil.isEmpty(cont)) {
                    TtsJokeData jokeData = new TtsJokeData();
                    VoiceLog.printLog("JOKE消息:" + cont);
                    jokeData.content = cont;
                    VoiceManager.getInstance().pushData(jokeData);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empties the list and resets the cursor without repainting. Call updateView or setData
     * afterwards to refresh.
     */
    public void clear() {
        items.clear();
        selectedPosition = 0;
    }

    /**
     * Appends the item, then runs the data-change refresh, which keeps the current selection.
     */
    public void addData(ResultItem item) {
        items.add(item);
        updateView(true);
    }

    public void addResultViewListener(ResultViewListener listener) {
        this.resultListener = listener;
    }

    /**
     * Order matters: the view is added before it is measured, and the adapter is attached before
     * the refresh posts its selection task.
     */
    public void show() {
        if (!showing) {
            windowManager.addView(rootLayout, layoutParams);
            measureRoot();
            showing = true;
            listView.setAdapter(adapter);
            updateView(false);
        }
    }

    /**
     * Call only while showing, because removing a view that is not attached makes WindowManager
     * throw. After removal it cancels all TTS and pushes a REFRESH event.
     */
    public void dismiss2() {
        windowManager.removeView(rootLayout);
        showing = false;
        TtsJokeData ttsJokeData = new TtsJokeData();
        ttsJokeData.actionType = VoiceEventType.TTS_CANCEL;
        VoiceLog.printLog(TAG+" dismiss()>:VoiceConstants.ActioinType.TTS_CANCEL");
        VoiceLog.printLog("取消全部TTS播放");
        VoiceManager.getInstance().pushData(ttsJokeData);

        VoiceData refreshVoiceData = new VoiceData();
        VoiceLog.printLog("IjiazuRefreshData消息:");
        refreshVoiceData.actionType = VoiceEventType.REFRESH;
        VoiceManager.getInstance().pushData(refreshVoiceData);
    }

    public boolean isShowing() {
        Log.d(TAG, "[ijiazu_debug1]isShowing " + showing);
        return showing;
    }

    public void onUpKey() {
        Log.d(TAG, "[ijiazu_debug]onUp");
        moveUp();
    }

    public void onDownKey() {
        Log.d(TAG, "[ijiazu_debug]onDown");
        moveDown();
    }

    public void onRightKey() {
        fireRightClick();
    }

    /**
     * With 5 items, position 2 moves to 1 (event 151) and position 0 wraps to 4 (event 152). The
     * listener then hears the new index. An empty list plays no sound and changes nothing.
     */
    public void moveUp() {
        if (items.size() != 0) {
            playSound("keysound_updown.mp3");

            int moveEvent = 0;

            if (selectedPosition > 0) {
                selectedPosition--;
                // moved up by one item
                moveEvent = 151;
            } else if (selectedPosition == 0) {
                selectedPosition = items.size() - 1;
                // wrapped from the first item to the last
                moveEvent = 152;
            }
            updateView(moveEvent);
            if (resultListener != null) {
                resultListener.onUpClick(selectedPosition);
            }
        }
    }

    /**
     * Pushes a cancel-all TTS request. It also runs on every key move, before the new item's text
     * is queued.
     */
    public void stopPlayback() {
        TtsJokeData ttsJokeData = new TtsJokeData();
        ttsJokeData.actionType = VoiceEventType.TTS_CANCEL;
        VoiceLog.printLog("取消全部TTS播放");
        VoiceLog.printLog(TAG+" stopPlayCurrentContent():VoiceConstants.ActioinType.TTS_CANCEL");
        VoiceManager.getInstance().pushData(ttsJokeData);
    }

    /**
     * With 5 items, position 2 moves to 3 (event 150) and position 4 wraps to 0 (event 153). An
     * empty list plays no sound and changes nothing.
     */
    public void moveDown() {

        if (items.size() != 0) {
            playSound("keysound_updown.mp3");

            int moveEvent = 0;

            if (selectedPosition < items.size() - 1) {
                selectedPosition++;
                // moved down by one item
                moveEvent = 150;
            } else if (selectedPosition == items.size() - 1) {
                selectedPosition = 0;
                // wrapped from the last item to the first
                moveEvent = 153;
            }
            updateView(moveEvent);
            if (resultListener != null) {
                resultListener.onDownClick(selectedPosition);
            }
        }
    }

    /**
     * Reports the current index, and does nothing without a listener.
     */
    public void fireRightClick() {
        Log.d(TAG, "[ijiazu_debug]setRight");
        if (resultListener != null) {
            resultListener.onRightClick(selectedPosition);
        }
    }

    /**
     * Makes sure the overlay is shown before reporting the left key.
     */
    public void onLeftKey() {
        show();
        if (resultListener != null) {
            resultListener.onLeftClick(selectedPosition);
        }
    }

    /**
     * Detaches the drawables' callbacks and drops them, so rows drawn afterwards get no end icon.
     */
    public void releaseIcons() {
        if (normalIcon != null) {
            normalIcon.setCallback(null);
            normalIcon = null;
        }
        if (selectedIcon != null) {
            selectedIcon.setCallback(null);
            selectedIcon = null;
        }
    }

    /**
     * Keeps the cursor while it is still in range. For example, position 4 with a new 3-item list
     * resets to 0, while position 2 stays. A null list skips the check.
     */
    public void setData(ArrayList<ResultItem> items) {
        this.items = items;
        if (items != null && selectedPosition >= items.size()) {
            selectedPosition = 0;
        }
        updateView(true);
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * The gravity is always stored but applied at once only while showing. Otherwise it takes
     * effect with the addView in show.
     */
    public void setGravity(int gravity) {
        layoutParams.gravity = gravity;
        if (showing) {
            windowManager.updateViewLayout(rootLayout, layoutParams);
        }
    }

    public void setLastContact(ContactsItem lastContact) {
        this.lastContact = lastContact;
    }

    public void setParentData(String parentData) {
        this.parentData = parentData;
    }

    public void setResultViewListener(ChatContentProvider resultViewListener) {
        this.resultViewListener = resultViewListener;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Writes to the first title only when titleMode is 1 and that view is visible, and to the
     * second only when titleMode is 2 and it is visible. In any other case the call has no effect.
     */
    public void setTitle(int resId) {
        if ((firstTitleView != null)
                && firstTitleView.getVisibility() == View.VISIBLE
                && titleMode == 1) {
            firstTitleView.setText(resId);
        } else if ((secondTitleView != null)
                && secondTitleView.getVisibility() == View.VISIBLE
                && titleMode == 2) {
            secondTitleView.setText(resId);
        }
    }

    /**
     * Uses the same rule for choosing the title view as the resource-id overload.
     */
    public void setTitle(String title) {
        if ((firstTitleView != null)
                && firstTitleView.getVisibility() == View.VISIBLE
                && titleMode == 1) {
            firstTitleView.setText(title);
        } else if ((secondTitleView != null)
                && secondTitleView.getVisibility() == View.VISIBLE
                && titleMode == 2) {
            secondTitleView.setText(title);
        }
    }

    /**
     * Refresh after a key move. Wrap-around events select at once, single steps select 100 ms
     * later, and any other value only repaints.
     */
    public void updateView(int moveEvent) {

        Log.d(TAG, "[ijiazu_debug]updateView2 " + selectedPosition);

        listView.requestFocus();
        switch (moveEvent) {
            // wrap-around moves select and scroll right away
            case 153:
            case 152:
                listView.setItemChecked(selectedPosition, true);
                listView.smoothScrollToPosition(selectedPosition);
                listView.setSelection(selectedPosition);
                setSelectIndex(selectedPosition);
                break;
            // single-step moves select after a short delay
            case 150:
            case 151:
                listView.postDelayed(new DeferredSelectTask(this), 100);
                break;
        }

        // Repaints so ResultAdapter draws the highlight at the new cursor.
        adapter.notifyDataSetChanged();

        // The cancel is queued before the selected item's text, so it comes first.
        stopPlayback();

        pushCurrentJoke();

        SpeechUtils.log(TAG, "updateView i playTTSContent..");
    }

    /**
     * Refresh after the data changes. The selection is applied 100 ms later by ContentSelectTask
     * and may be moved to the remembered contact.
     */
    public void updateView(boolean firstUpdate) {
        Log.d(TAG, "[ijiazu_debug]updateView2 " + selectedPosition);

        listView.requestFocus();
        listView.postDelayed(new ContentSelectTask(this), 100);

        adapter.notifyDataSetChanged();

        SpeechUtils.log(TAG, "updateView b playTTSContent..");
    }
}
