/*
 * Click handler that forwards a tap to the MenuView's listener as onDownKey and does nothing while
 * no listener is attached.
 */
package com.calviria.ijiazu.ui.menu;

import android.view.View;

class DownClickListener implements View.OnClickListener {
    final MenuView owner;

    DownClickListener(MenuView owner) {
        this.owner = owner;
    }

    @Override public void onClick(final View v) {
        if (owner.listener != null) {
            owner.listener.onDownKey();
        }
    }
}
