/*
 * Starts the activity's wakeupManager and, if the layout exists, makes wakeupNoteLayout visible (0
 * is View.VISIBLE).
 */
package com.calviria.ijiazu.activity;

class ShowPanelTask implements Runnable {
    final IjiazuActivity activity;

    ShowPanelTask(IjiazuActivity paramIjiazuActivity) {
        this.activity = paramIjiazuActivity;
    }

    public void run() {
        this.activity.wakeupManager.start();
        if (this.activity.wakeupNoteLayout != null) {
            this.activity.wakeupNoteLayout.setVisibility(0);
        }
    }
}
