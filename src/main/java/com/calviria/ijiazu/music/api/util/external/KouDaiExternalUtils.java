/*
 * Drives an external FM app by launching its package with intent extras that name a command and a
 * client id. Each command gets the launch intent from the application context, adds the client_id
 * and invoke_action extras, starts the activity and logs the action. If the package has no launch
 * intent, nothing is sent. A static isPlaying flag, shared by all instances, decides whether
 * play() starts playback or skips ahead, and pause() resets it.
 */
package com.calviria.ijiazu.music.api.util.external;

import android.content.Intent;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.util.FoUtil;

public class KouDaiExternalUtils extends ExternalUtils {
    // 口袋FM页面
    private static final String PACKAGE_NAME = "com.appshare.android.ilisten";
    // 口袋FM播放开始
    private static final String PLAY_START = "play-start";
    // 口袋FM播放下一首
    private static final String PLAY_NEXT = "play-next";
    // 口袋FM切换下一个专辑
    private static final String PLAY_NEXT_ALBUM = "play-next-album";
    // 口袋FM 暂停播放
    private static final String PLAY_PAUSE = "play-pause";
    // 口袋FM 开始/暂停
    private static final String PLAY_TOGGLE = "play-toggle";
    /**
     * Extra keys read by the target app: the command to run and the caller's id.
     */
    private static final String INVOKE_ACTION = "invoke_action";
    private static final String CLIENT_ID = "client_id";

    private static final String TAG = "KouDaiExternalUtils";
    /**
     * Static, so the start-or-next choice carries over between instances made by ExternalTools. It
     * becomes true even when launch() finds no launch intent, because launch() reports nothing
     * back.
     */
    private static boolean isPlaying=false;

    @Override
    public void search(String tagname, String songname, String other) {

    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void play() {
        if (checkApp() == false) {
            isPlaying = false;
            return;
        }
        // The first call sends play-start and any later call sends play-next. For example, play()
        // followed by play() sends play-start, then play-next.
        if(!isPlaying){
            launch();
            isPlaying=true;
        }else{
            next();
        }

    }

    @Override
    public void playNext() {
        if (checkApp() == false) {
            isPlaying = false;
            return;
        }
        // Delegates to play(), so when the flag is false this starts playback instead of skipping.
        play();
    }

    @Override
    public void playPre() {
        if (checkApp() == false) {
            isPlaying = false;
            return;
        }
    }

    @Override
    public void playNextAlbum() {
        if (checkApp() == false) {
            isPlaying = false;
            return;
        }
        Intent intent = IjiazuApp.getContext().getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and the command is then dropped without notice.
        if (intent != null) {
            intent.putExtra(CLIENT_ID, IJIAZU_APPID);
            intent.putExtra(INVOKE_ACTION, PLAY_NEXT_ALBUM);
            IjiazuApp.getContext().startActivity(intent);
            FoUtil.printLog("KouDaiExternalUtils:"+PLAY_NEXT_ALBUM);
        }
    }

    @Override
    public void playPreAlbum() {
        if (checkApp() == false) {
            isPlaying = false;
            return;
        }
    }

    @Override
    public void pause() {
        if (checkApp() == false) {
            isPlaying = false;
            return;
        }
        // pause clears isPlaying, so a later play() sends play-start rather than
        // play-next.
        isPlaying = false;
        Intent intent = IjiazuApp.getContext().getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
        if (intent != null) {
            intent.putExtra(CLIENT_ID, IJIAZU_APPID);
            intent.putExtra(INVOKE_ACTION, PLAY_PAUSE);
            IjiazuApp.getContext().startActivity(intent);
            FoUtil.printLog("KouDaiExternalUtils:"+PLAY_PAUSE);
        }
    }

    @Override
    public void rePlay() {

    }

    @Override
    public void release() {

    }

    @Override
    public void destory() {

    }

    /**
     * Sent as the client_id extra with every command.
     */
    private final static String IJIAZU_APPID = "YOUR_KOUDAI_CLIENT_ID";

    /**
     * Same intent pattern as launch(), but it sends play-next and leaves isPlaying unchanged.
     */
    private static void next() {
        Intent intent = IjiazuApp.getContext().getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
        if (intent != null) {
            intent.putExtra(CLIENT_ID, IJIAZU_APPID);
            intent.putExtra(INVOKE_ACTION, PLAY_NEXT);
            IjiazuApp.getContext().startActivity(intent);
            FoUtil.printLog("KouDaiExternalUtils:"+PLAY_NEXT);
        }
    }

    private static boolean checkApp() {
        return true;
    }

    /**
     * Sends play-start. Only play() calls it, and only while isPlaying is false.
     */
    private static void launch() {
        Intent intent = IjiazuApp.getContext().getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
        if (intent != null) {
            intent.putExtra(CLIENT_ID, IJIAZU_APPID);
            intent.putExtra(INVOKE_ACTION, PLAY_START);
            IjiazuApp.getContext().startActivity(intent);
            FoUtil.printLog("KouDaiExternalUtils:"+PLAY_START);
        }
    }

}
