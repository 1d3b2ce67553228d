/*
 * Records the raw screen coordinates where a touch on the menu content starts and where it ends.
 * On ACTION_UP it lets MenuView decide whether the gesture was a vertical swipe.
 */
package com.calviria.ijiazu.ui.menu;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    
    final MenuView menuView;

    TouchListener(MenuView menuView) {
        this.menuView = menuView;
    }

   
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw coordinates are relative to the screen rather than the view, so down and up
                // values compare directly.
                menuView.downX = (int) event.getRawX();
                Log.i(MenuView.TAG, "RawX " + event.getRawX());
                Log.i(MenuView.TAG, "X " + event.getX());
                menuView.downY = (int) event.getRawY();
                Log.i(MenuView.TAG, "RawY " + event.getRawY());
                Log.i(MenuView.TAG, "Y " + event.getY());
                break;
            }
            case MotionEvent.ACTION_UP: {
                menuView.upX = (int) event.getRawX();
                Log.i(MenuView.TAG, "RawX " + event.getRawX());
                Log.i(MenuView.TAG, "X " + event.getX());
                menuView.upY = (int) event.getRawY();
                Log.i(MenuView.TAG, "RawY " + event.getRawY());
                Log.i(MenuView.TAG, "Y " + event.getY());
                menuView.handleTouchEnd();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Returning false leaves the event to the view's own handling, so the content layout's
        // click listener still gets the tap.
        return false;

    }

}
