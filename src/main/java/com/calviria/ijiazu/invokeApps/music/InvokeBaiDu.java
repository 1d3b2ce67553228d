/*
 * Maps key gestures to a music player package by relaying each command through
 * InvokeBaiDuActivity. Single click, double click and long press each run checkApp. If it passes,
 * they start that activity with actionType set to play-start, play-next or play-pause. No playing
 * state is kept, so every single click sends play-start.
 */
package com.calviria.ijiazu.invokeApps.music;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.util.FoSettingOrDown;
import com.calviria.ijiazu.util.FoUtil;

public class InvokeBaiDu extends KeyActionAdapter {

    public static final String PLAY_START = "play-start";
    public static final String PLAY_NEXT = "play-next";
    public static final String PLAY_PAUSE = "play-pause";

    @Override
    public void initialize(Context ctx) {
    };

    @Override
    public void singleClick(Context ctx) {
        if (!checkApp(ctx)) {
            return;
        } else {
            callBaiDuMusic(ctx, PLAY_START);
        }
    };

    @Override
    public void doubleClick(Context ctx) {
        if (!checkApp(ctx)) {
            return;
        } else {
            callBaiDuMusic(ctx, PLAY_NEXT);
        }
    };

    @Override
    public void longPressed(Context ctx) {
        if (!checkApp(ctx)) {
            return;
        } else {
            callBaiDuMusic(ctx, PLAY_PAUSE);
        }
    };

    @Override
    public void release(Context ctx) {
    };

    private void
    callBaiDuMusic(Context ctx, String actionType) {
        // FLAG_ACTIVITY_NEW_TASK is needed because ctx may be a non-Activity Context, and Android
        // refuses to start an activity from one without it.
        Intent intent = new Intent(ctx, InvokeBaiDuActivity.class);
        intent.putExtra("actionType", actionType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Returns false when the player has no launch intent or its versionCode is below 1; the
     * inherited noHintAppInstall flag skips the reminder once and is cleared.
     */
    public boolean checkApp(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage("com.ting.mp3.android");
            if (launchIntent == null) { // 裝置沒有百度音樂
                if (noHintAppInstall) {
                    noHintAppInstall = false;
                    return false;
                }
                FoSettingOrDown.remindUsers(ctx, "cn.kuwo.player");
                return false;
            } else {
                PackageInfo info = pm.getPackageInfo("com.ting.mp3.android", 0);
                int currentVersion = info.versionCode;
                Log.d("TMP", "百度版本:" + currentVersion);
                int requestVersion = 1;
                if (info.versionCode < requestVersion) {
                    FoUtil.toast(ctx, ctx.getResources().getString(R.string.music_baidu_version_bad));
                    return false;
                }
            }

        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Sends play-pause without calling checkApp, so this path never shows an install reminder or
     * version toast.
     */
    public void stopBaiDuMusic(Context ctx) {
        Log.d("InvokeBaidu", ">>>>>>>>>isPlaying");
        callBaiDuMusic(ctx, PLAY_PAUSE);
    }

}
