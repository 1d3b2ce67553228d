/*
 * Routes clicks on the menu's controls to MenuView. Up and down play a key sound and move the
 * selection, the right button selects the current item and the OK area confirms it.
 */
package com.calviria.ijiazu.ui.menu;

import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.util.FoUtil;

class ClickListener implements View.OnClickListener{
    
    final MenuView menuView;

    ClickListener(MenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.menu_view_up:
                    FoUtil.printLog(MenuView.TAG + " R.id.menu_view_up Play keysound_updown.mp3");
                    KeyActionCenter.getInstance().playKeySound("keysound_updown.mp3");
                    menuView.moveToPrevious();
                    break;
                case R.id.menu_view_down:
                    FoUtil.printLog(MenuView.TAG + " R.id.menu_view_down Play keysound_updown.mp3");
                    KeyActionCenter.getInstance().playKeySound("keysound_updown.mp3");
                    menuView.moveToNext();
                    break;
                case R.id.menu_view_right:
                    menuView.selectCurrent();
                    break;
                // confirm reports onConfirm and onMenuAction, while selectCurrent from the right
                // button reports only onSelect.
                case R.id.rl_ok_button: {
                    menuView.confirm();
                    break;
                }
                // Other ids fall through with no action, including the content area, which shares
                // this listener.
                default:
                    break;
            }
        }
    }

}
