/*
 * Runnable that re-enables the MenuView's OK button and clears its pressed look.
 */
package com.calviria.ijiazu.ui.menu;

class ResetButtonTask implements Runnable {
    final MenuView owner;

    ResetButtonTask(MenuView owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.okButton.setEnabled(true);
        owner.okButton.setPressed(false);
    }
}
