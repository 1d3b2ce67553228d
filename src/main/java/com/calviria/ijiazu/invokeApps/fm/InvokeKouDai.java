/*
 * Drives an external audio player, named by PACKAGE_NAME, from key gestures by starting its launch
 * intent with a client id extra and a command extra. singleClick, doubleClick and longPressed each
 * run checkApp first, then pick a command from the shared isPlaying flag. The first single click
 * starts playback, later single clicks skip to the next track, a double click jumps to the next
 * album, and a long press pauses. release clears isPlaying, so the next single click sends
 * play-start again rather than play-next.
 */
package com.calviria.ijiazu.invokeApps.fm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.util.FoSettingOrDown;
import com.calviria.ijiazu.util.FoUtil;

public class InvokeKouDai extends KeyActionAdapter {

    private static final String PACKAGE_NAME = "com.appshare.android.ilisten";

    /**
     * This object's own guess at player state, never read back from the player: set after
     * play-start or next-album, cleared on pause, release or a failed checkApp.
     */
    private boolean isPlaying = false;

    private static final String TAG = "InvokeKouDai";
    private static final String IJIAZU_APPID = "YOUR_APP_ID";

    /**
     * Values placed under INVOKE_ACTION to tell the player which command to run.
     */
    private static final String PLAY_START = "play-start";
    private static final String PLAY_NEXT = "play-next";
    private static final String PLAY_NEXT_ALBUM = "play-next-album";
    private static final String PLAY_PAUSE = "play-pause";
    private static final String PLAY_TOGGLE = "play-toggle";

    /**
     * Extra keys carried by every command intent.
     */
    private static final String CLIENT_ID = "client_id";
    private static final String INVOKE_ACTION = "invoke_action";

    @Override
    public void initialize(Context ctx) {
    };

    @Override
    public void singleClick(Context ctx) {

        // A missing or rejected player resets the flag, so once checkApp passes again the first
        // single click sends play-start instead of play-next.
        if (!checkApp(ctx)) {
            isPlaying = false;
        } else if (!isPlaying) {
            launch(ctx);
            isPlaying = true;
        } else {
            next(ctx);
        }
    };

    @Override
    public void doubleClick(Context ctx) {
        if (checkApp(ctx)) {

            nextAlbum(ctx);
            // Next-album also starts playback, so a later single click skips tracks instead of
            // sending play-start again.
            if (!isPlaying) {
                isPlaying = true;
            }
        }
    };

    @Override
    public void longPressed(Context ctx) {
        // Pause is sent only while isPlaying is true; a long press before any start does nothing.
        if (!checkApp(ctx)) {
            isPlaying = false;
        } else if (isPlaying) {
            pause(ctx);
            isPlaying = false;
        }

    };

    @Override
    public void release(Context ctx) {
        // Reset so the next session begins with play-start.
        isPlaying = false;
    };

    /**
     * 调用口袋开始播放
     * @param ctx
     */
    public static void launch(Context ctx) {
        // getLaunchIntentForPackage returns null when the package has no launchable activity; then
        // no command is sent and nothing is logged.
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
        if (intent != null) {
            intent.putExtra(CLIENT_ID, IJIAZU_APPID);
            intent.putExtra(INVOKE_ACTION, PLAY_START);
            ctx.startActivity(intent);
            Log.d("TMP", TAG + ":" + PLAY_START);
        }
    }

    /**
     * 调用口袋暂停播放
     * @param ctx
     */
    public void pause(Context ctx) {
        // Same intent shape as launch; only the INVOKE_ACTION value differs.
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
        if (intent != null) {
            intent.putExtra(CLIENT_ID, IJIAZU_APPID);
            intent.putExtra(INVOKE_ACTION, PLAY_PAUSE);
            ctx.startActivity(intent);
            Log.d("TMP", TAG + ":" + PLAY_PAUSE);
        }
    }

    /**
     * 调用口袋下一首
     * @param ctx
     */
    public void next(Context ctx) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
        if (intent != null) {
            intent.putExtra(CLIENT_ID, IJIAZU_APPID);
            intent.putExtra(INVOKE_ACTION, PLAY_NEXT);
            ctx.startActivity(intent);
            Log.d("TMP", TAG + ":" + PLAY_NEXT);
        }
    }

    /**
     * 调用口袋播放下一专辑
     * @param ctx
     */
    public void nextAlbum(Context ctx) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
        if (intent != null) {
            intent.putExtra(CLIENT_ID, IJIAZU_APPID);
            intent.putExtra(INVOKE_ACTION, PLAY_NEXT_ALBUM);
            ctx.startActivity(intent);
            Log.d("TMP", TAG + ":" + PLAY_NEXT_ALBUM);
        }
    }

    private boolean needDownload(Context ctx) {
        if (!checkApp(ctx)) {
            FoSettingOrDown.remindUsers(ctx, "fm.qingting.qtradio");
            return true;
        }
        return false;
    }

    /**
     * Returns false when the player has no launch intent, when FoUtil.needShowFMActivity is true,
     * or when its versionCode is below requestVersion; otherwise true.
     */
    public boolean checkApp(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm.getLaunchIntentForPackage(PACKAGE_NAME) == null) { // 裝置沒有口袋
                // The inherited noHintAppInstall flag suppresses the install reminder once: it is
                // cleared here, so the next failed check does call FoSettingOrDown.remindUsers.
                if (noHintAppInstall) {
                    noHintAppInstall = false;
                    return false;
                }
                FoSettingOrDown.remindUsers(ctx, "fm.qingting.qtradio");
                return false;
            } else {
                if (FoUtil.needShowFMActivity(ctx)) {
                    FoUtil.printLog("checkApp>FoUtil.needShowFMActivity return");
                    return false;
                }
                PackageInfo info = pm.getPackageInfo(PACKAGE_NAME, 0);
                int currentVersion = info.versionCode;
                Log.d("TMP", "口袋版本:" + currentVersion);
                int requestVersion = 1;
                // With requestVersion 1, only a versionCode of 0 or less is rejected; for example,
                // versionCode 0 shows the version toast and returns false.
                if (info.versionCode < requestVersion) {
                    FoUtil.toast(ctx, ctx.getResources().getString(R.string.fm_koudai_version_bad));
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
