/*
 * List view that reports which item is at the top once the user stops scrolling. onScroll keeps
 * the latest first visible position in lastVisibleItem, and onScrollStateChanged passes that
 * position to the registered SelectSexListener when the state turns idle.
 */
package com.calviria.ijiazu.accountmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

public class SexListView extends ListView implements AbsListView.OnScrollListener {
    private static String TAG = "SexListView";
    private SelectSexListener selectsexListener;
    /**
     * Stays -1 until onScroll runs; that value is what gets reported if the list goes idle first.
     */
    private int lastVisibleItem = -1;

    public SexListView(Context context) {
        super(context);
        initView();
    }

    public SexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SexListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setSelectListener(SelectSexListener selectsexListener) {
        this.selectsexListener = selectsexListener;
    }

    private void initView() {
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem;
        Log.e(TAG, " firstVisibleItem 1 = " + firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        Log.e(TAG, " lastVisibleItem 1 = " + lastVisibleItem);
        // Report the selection once scrolling has come to rest
        if (scrollState == SCROLL_STATE_IDLE) {
            Log.e(TAG, " lastVisibleItem 2 = " + lastVisibleItem);
            // select is called without a null check, so setSelectListener must be called before
            // the first idle state.
            selectsexListener.select(lastVisibleItem);
        }
    }

    /**
     * Receives the adapter position of the first visible item, for example 3 when rows 3 to 5 are
     * on screen after a fling stops.
     */
    public interface SelectSexListener {
        public void select(int lastViewItem);
    }

}
