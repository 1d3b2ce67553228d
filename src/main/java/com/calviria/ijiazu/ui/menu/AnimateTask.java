/*
 * Runnable that clears a MenuView's content, slides its content layout in with the given animation
 * over 150 ms, then calls enableMenuViewWithDelay(true).
 */
package com.calviria.ijiazu.ui.menu;

import android.view.animation.TranslateAnimation;

class AnimateTask implements Runnable {
    final MenuView owner;
    final TranslateAnimation animation;

    AnimateTask(MenuView owner, TranslateAnimation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override public void run() {
        owner.clearContent();
        animation.setDuration(150);
        owner.contentLayout.startAnimation(animation);
        owner.enableMenuViewWithDelay(true);
    }
}
