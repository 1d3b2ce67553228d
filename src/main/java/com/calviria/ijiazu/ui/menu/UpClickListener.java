/*
 * Click handler that forwards a tap to the MenuView's listener by calling moveUp, and is ignored
 * while no listener is attached.
 */
package com.calviria.ijiazu.ui.menu;

import android.view.View;

class UpClickListener implements View.OnClickListener {
    final MenuView owner;

    UpClickListener(MenuView owner) {
        this.owner = owner;
    }

    @Override public void onClick(final View v) {
        if (owner.listener != null) {
            owner.listener.moveUp();
        }
    }
}
