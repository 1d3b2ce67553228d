/*
 * Reacts to a navigation source string by starting the matching screen and queuing a spoken
 * prompt. handleNavigationSource uses getTopActivityName so it does not start an activity that is
 * already on top. It then pushes TTS data to VoiceManager, throttled per prompt by static
 * timestamps. Sources not listed, and the radio, telephone and ecar sources, do nothing.
 */
package com.calviria.ijiazu.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.PreferenceActivity;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.TtsJokeData;
import com.calviria.ijiazu.data.model.TtsNaviData;
import com.calviria.ijiazu.invokeApps.baidunavi.BaiduNaviMainActivity;

import java.util.List;

public class NavigationUtil {
    public static long lastPromptTimeA = 0L;

    public static long lastPromptTimeB = 0L;

    public static long lastPromptTimeC = 0L;

    public static long lastEndAddressPromptTime = 0L;

    public static long lastPromptTimeE = 0L;

    public static long lastStartAddressPromptTime = 0L;

    /**
     * Replaced by a new listener on every handleNavigationSource call.
     */
    private static VoiceSynthesizerListener watcher;

    /**
     * Returns the class name of the top activity of the most recent running task. It returns null
     * when the context or ActivityManager is null, no task comes back, or the task has no top
     * activity.
     */
    public static String getTopActivityName(Context context) {
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
                        .getRunningTasks(1);
                if (runningTaskInfo.isEmpty()) {
                    return null;
                }
                ActivityManager.RunningTaskInfo taskInfo = runningTaskInfo
                        .get(0);
                ComponentName componentName = taskInfo.topActivity;
                if (componentName != null) {
                    return componentName.getClassName();
                }
            }
        }
        return null;
    }

    public static void handleNavigationSource(Context context, String source) {
        watcher = new VoiceSynthesizerListener(context);

        String promptText;
        long now = System.currentTimeMillis();
        if ("fm.qingting.qtradio".equals(source)
                || "cn.kuwo.player".equals(source)
                || "telephone".equals(source)) {
            // 无导航软件启动，也不切换
        } else if ("company".equals(source)) {

            // A null top-activity name skips both the launch and the prompt; PreferenceActivity is
            // started only when it is not already on top.
            String activityName = getTopActivityName(context);
            if (activityName != null) {
                if (!PreferenceActivity.class.getName().equals(activityName)) {
                    Intent intent = new Intent(context,
                            PreferenceActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context may be a non-Activity
                    // context, such as the application or a service.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                // The end-address prompt is spoken at most once per 5,000 ms. Example: if it was
                // spoken at 10,000, a call at 15,000 is skipped (5,000 is not more than 5,000) and
                // a call at 15,001 speaks.
                if (now - lastEndAddressPromptTime > 5 * 1000) {
                    promptText = context.getResources().getString(
                            R.string.please_set_end_address);
                    TtsJokeData ttsData = new TtsJokeData();

                    VoiceLog.printLog("导航消息:" + promptText);
                    ttsData.text = promptText;
                    VoiceManager.getInstance().pushData(ttsData);
                    lastEndAddressPromptTime = now;
                }
            }
        } else if ("home".equals(source)) {

            // Handled the same way as company; both share lastEndAddressPromptTime, so a home
            // prompt within 5 s of a company prompt stays silent.
            String activityName = getTopActivityName(context);
            if (activityName != null) {
                if (!PreferenceActivity.class.getName().equals(activityName)) {
                    Intent intent = new Intent(context,
                            PreferenceActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                if (now - lastEndAddressPromptTime > 5 * 1000) {
                    promptText = context.getResources().getString(
                            R.string.please_set_end_address);
                    TtsJokeData ttsData = new TtsJokeData();

                    VoiceLog.printLog("导航消息:" + promptText);
                    ttsData.text = promptText;
                    VoiceManager.getInstance().pushData(ttsData);
                    lastEndAddressPromptTime = now;
                }
            }
        } else if ("ecar".equals(source)) {
            // 不处理
        } else if ("navi_ecar".equals(source)) {

            String activityName = getTopActivityName(context);
            if (activityName != null) {
                // Starts BaiduNaviMainActivity the same way, then asks for a start address,
                // throttled on its own through lastStartAddressPromptTime.
                if (!BaiduNaviMainActivity.class.getName().equals(activityName)) {
                    Intent intent = new Intent(context, BaiduNaviMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                if (now - lastStartAddressPromptTime > 5 * 1000) {
                    promptText = context.getResources().getString(
                            R.string.please_set_start_address);
                    // This prompt queues a TtsNaviData item, while the end-address prompts queue
                    // TtsJokeData.
                    TtsNaviData ttsData = new TtsNaviData();

                    VoiceLog.printLog("导航消息:" + promptText);
                    ttsData.text = promptText;
                    VoiceManager.getInstance().pushData(ttsData);
                    lastStartAddressPromptTime = now;
                }
            }
        }

    }
}
