/*
 * Runnable that sets the MenuView's content layout back to enabled when it runs.
 */
package com.calviria.ijiazu.ui.menu;

class EnableViewTask implements Runnable {
    final MenuView owner;

    EnableViewTask(MenuView owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.contentLayout.setEnabled(true);
    }
}
