/*
 * Records the raw coordinates of a touch's press and release into the MenuView's downX/downY and
 * upX/upY fields, then calls handleTouchEnd on release.
 */
package com.calviria.ijiazu.ui.menu;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class RawPositionTouchListener implements View.OnTouchListener {
    final MenuView owner;

    RawPositionTouchListener(MenuView owner) {
        this.owner = owner;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // Raw values are relative to the screen, while getX and getY are relative to the view.
            // Both are logged.
            case MotionEvent.ACTION_DOWN:
                owner.downX = (int) event.getRawX();
                Log.i(MenuView.TAG, "RawX " + event.getRawX());
                Log.i(MenuView.TAG, "X " + event.getX());
                owner.downY = (int) event.getRawY();
                Log.i(MenuView.TAG, "RawY " + event.getRawY());
                Log.i(MenuView.TAG, "Y " + event.getY());
                break;
            case MotionEvent.ACTION_UP:
                owner.upX = (int) event.getRawX();
                Log.i(MenuView.TAG, "RawX " + event.getRawX());
                Log.i(MenuView.TAG, "X " + event.getX());
                owner.upY = (int) event.getRawY();
                Log.i(MenuView.TAG, "RawY " + event.getRawY());
                Log.i(MenuView.TAG, "Y " + event.getY());
                // Called only after both up fields are set. downX and downY still hold the last
                // press.
                owner.handleTouchEnd();
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
