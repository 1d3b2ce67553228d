package com.calviria.ijiazu.d.player;

/**
 * Carries one text to startPlay on the main thread.
 */
class PlayRunnable implements Runnable {
    final String text;
    final OnlineTtsPlayer outer;

    PlayRunnable(OnlineTtsPlayer player, String text) {
        this.outer = player;
        this.text = text;
    }

    public void run() {
        this.outer.startPlay(this.text);
    }
}
