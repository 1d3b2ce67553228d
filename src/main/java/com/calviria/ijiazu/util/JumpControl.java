/*
 * Holds one pending screen jump as a static code and later starts the matching activity from the
 * application context. A caller stores a code in lastIndex, hasPendingJump reports whether it is
 * one of the six jump codes, jump starts the screen for it, and reset restores the idle value
 * 2016010699. jump never clears the code itself, so reset must be called to keep it from firing
 * again.
 */
package com.calviria.ijiazu.util;

import android.content.Intent;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.activity.FeedBackActivity;
import com.calviria.ijiazu.activity.SettingActivity;
import com.calviria.ijiazu.activity.ShowQRActivity;
import com.calviria.ijiazu.huodong.ShowActionPageActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.musicsdk.activity.PlayerActivity;

public class JumpControl {
    private final String TAG = "JumpControl";
    // 待跳转页面的索引，2016010699 表示没有待跳转的页面
    public static int lastIndex = 2016010699;

    private static JumpControl instance = new JumpControl();

    public JumpControl() {

    }

    public static JumpControl getInstance() {
        return instance;
    }

    private void jumpToActionPage() {
        Intent intent = new Intent();
        intent.setClass(IjiazuApp.getInstance(), ShowActionPageActivity.class);
        // NEW_TASK is added because the activity is started from the application context rather
        // than from an activity; the other jump methods do the same.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IjiazuApp.getContext().startActivity(intent);
    }

    private void jumpToFeedBack() {
        Intent intent = new Intent();
        intent.setClass(IjiazuApp.getInstance(), FeedBackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IjiazuApp.getContext().startActivity(intent);
    }

    private void jumpToShowQR() {
        Intent intent = new Intent();
        intent.setClass(IjiazuApp.getInstance(), ShowQRActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IjiazuApp.getContext().startActivity(intent);
    }

    private void jumpToSetting() {
        Intent intent = new Intent();
        intent.setClass(IjiazuApp.getInstance(), SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IjiazuApp.getContext().startActivity(intent);
    }

    private void jumpToNavigator() {
        Intent intent = new Intent();
        intent.setClass(IjiazuApp.getInstance(), BNavigatorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IjiazuApp.getContext().startActivity(intent);
    }

    private void jumpToPlayer() {
        Intent intent = new Intent();
        intent.setClass(IjiazuApp.getInstance(),
                PlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IjiazuApp.getContext().startActivity(intent);
    }

    public boolean hasPendingJump() {
        // Returns true only for 2016010693 through 2016010698, the same six codes that jump
        // handles. The idle value and any other number give false.
        return lastIndex == 2016010698
                || lastIndex == 2016010697
                || lastIndex == 2016010696
                || lastIndex == 2016010695
                || lastIndex == 2016010694
                || lastIndex == 2016010693;
    }

    public void reset() {
        lastIndex = 2016010699;
    }

    public void jump() {
        FoUtil.printLog("JumpControl jump LastIndex:" + lastIndex);
        // Code to screen: 2016010693 is the action page, 2016010694 feedback, 2016010695 settings,
        // 2016010696 QR, 2016010697 player and 2016010698 navigator. Any other value does nothing.
        switch (lastIndex) {
            case 2016010693:
                jumpToActionPage();
                break;
            case 2016010694:
                jumpToFeedBack();
                break;
            case 2016010695:
                jumpToSetting();
                break;
            case 2016010696:
                jumpToShowQR();
                break;
            case 2016010698:
                jumpToNavigator();
                break;
            case 2016010697:
                jumpToPlayer();
                break;
            default:
                break;
        }
    }
}
