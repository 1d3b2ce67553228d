/*
 * Carries one text to OnlineTtsPlayer.startPlay, so play can post it to a main-looper Handler.
 */
package com.calviria.ijiazu.d.player;

class PlayRunnable implements Runnable {
    final String text;
    final OnlineTtsPlayer player;

    PlayRunnable(OnlineTtsPlayer player, String text) {
        this.player = player;
        this.text = text;
    }

    public void run() {
        this.player.startPlay(this.text);
    }
}
