/*
 * Hides a MenuView when run, but only if it is still showing, so a run after a manual hide does
 * nothing.
 */
package com.calviria.ijiazu.ui.menu;

class HideRunnable implements Runnable{
    
    final MenuView menuView;

    HideRunnable(MenuView menuView) {
        super();
        this.menuView = menuView;
    }

    @Override
    public void run() {
        if (menuView.isShowing()) {
            menuView.hide();
        }
    }

}
