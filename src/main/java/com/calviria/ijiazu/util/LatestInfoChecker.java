/*
 * Handles the reply of an activity-info request in two stages. First, on success, it parses the
 * JSON into ActionFeechback and takes the first ActionInfo. It stores that under key_action_info
 * and sets key_action_info_note when nothing is stored yet or the stored record differs. Second,
 * whether or not the request succeeded, it reloads the stored record and, going by its Level, puts
 * Link in Depot.actionLink and prefetches ImageLink through VersionChecker. So a failed or
 * unparseable reply still lets the last stored activity be shown.
 */
package com.calviria.ijiazu.util;

import com.google.gson.Gson;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.data.ActionFeechback;
import com.calviria.ijiazu.util.data.ActionInfo;
import com.calviria.ijiazu.util.http.HttpResult;
import com.calviria.ijiazu.util.http.OnRequestCompleteListener;

final class LatestInfoChecker implements OnRequestCompleteListener {

    @Override
    public void onComplete(HttpResult result) {

        Gson gson = new Gson();

        if (result.isSuccess()) {

            try {

                String matchStr = result.getValue();

                try {

                    // Any parse or comparison exception is caught here and skips only the storing
                    // stage; the display stage below still runs on the old record.
                    ActionFeechback feechback = gson.fromJson(matchStr,
                            ActionFeechback.class);

                    if (feechback != null && feechback.ActionInfo != null
                            && feechback.ActionInfo.length > 0) {

                        // Only the first entry is used; a null or empty ActionInfo array leaves
                        // the stored record untouched.
                        ActionInfo currentAction = feechback.ActionInfo[0];

                        // 没有活动记录
                        String actionRecord = FoPreference.getString("key_action_info");
                        if (FoUtil.isEmptyString(actionRecord)) {

                            String actionStr = gson.toJson(currentAction);
                            SpeechUtils.log("CheckLatestInfo", "actionStr : " + actionStr);

                            if (!FoUtil.isEmptyString(actionStr)) {
                                FoPreference.putString("key_action_info", actionStr);
                            }
                            // 提示新活动
                            FoPreference.putBoolean("key_action_info_note", true);

                        } else {

                            // The stored record counts as a different activity if ActionID or
                            // Level differs. Link, ImageLink, Title and Content are compared only
                            // when the stored value is non-null, so a stored null never marks a
                            // change. Example: a stored Link of null and an incoming Link that is
                            // set, with all else equal, keeps the old record.
                            ActionInfo refreshAction = gson.fromJson(
                                    actionRecord, ActionInfo.class);

                            boolean isNewAction = false;

                            // 判断存储活动与当前活动是否为同一个数据，
                            // 若ActionID 和 Link 取得的值不相同， 则为新活动 其中一个成员不同则为新活动
                            if (!refreshAction.ActionID.equals(currentAction.ActionID)
                                    || (refreshAction.Link != null && !refreshAction.Link
                                    .equals(currentAction.Link))
                                    || refreshAction.Level != currentAction.Level
                                    || (refreshAction.ImageLink != null && !refreshAction.ImageLink
                                    .equals(currentAction.ImageLink))
                                    || (refreshAction.Title != null && !refreshAction.Title
                                    .equals(currentAction.Title))
                                    || (refreshAction.Content != null && !refreshAction.Content
                                    .equals(currentAction.Content))) {
                                isNewAction = true;
                            }
                            /*
                             * 更新活动到最新 若是新活动，则记录活动，且显示新活动提示 数据更新当前轮播的活动
                             */
                            if (isNewAction) {

                                // Each detected change overwrites the stored record and sets the
                                // note flag to true again.
                                String actionStr = gson.toJson(currentAction);
                                if (!FoUtil.isEmptyString(actionStr)) {
                                    FoPreference.putString("key_action_info", actionStr);
                                }
                                // 提示新活动
                                FoPreference.putBoolean("key_action_info_note", true);

                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        // Reads back the stored record, which the stage above may just have replaced.
        String oldAction = FoPreference.getString("key_action_info");
        SpeechUtils.log("CheckLatestInfo", " showPageActivity  oldAction = " + oldAction);
        if (!FoUtil.isEmptyString(oldAction)) {
            ActionInfo oldActionInfo = gson.fromJson(oldAction, ActionInfo.class);
            if (oldActionInfo != null) {
                SpeechUtils.log("CheckLatestInfo", " showPageActivity  level = " + oldActionInfo.Level);
                // Depot.actionLink is set for every stored record, including Level 0, which
                // otherwise shows nothing.
                Depot.actionLink = oldActionInfo.Link;
                if (oldActionInfo.Level == 0) {
                    // 不显示
                } else if (oldActionInfo.Level == 1) {
                    // getLong returns -1 when no show time was saved, so a first run passes the
                    // interval test. Example: 1,000,000 - (-1) exceeds an IntervalTime of 60,000.
                    long lastTime = FoPreference.getLong("key_action_last_show_time");
                    long currentTime = System.currentTimeMillis();
                    SpeechUtils.log("CheckLatestInfo", " showPageActivity ----currentTime - lastTime > currentAction.IntervalTime--"
                            + (currentTime - lastTime > oldActionInfo.IntervalTime ? true
                            : false));
                    // Level 1 prefetches only while EndTime is later than now, IntervalTime is
                    // positive, and more than IntervalTime milliseconds have passed since
                    // key_action_last_show_time. Example: last shown at 100,000, now 150,000,
                    // interval 60,000 gives 50,000, which is not more, so nothing is prefetched.
                    if (oldActionInfo.EndTime > currentTime
                            && oldActionInfo.IntervalTime > 0
                            && currentTime - lastTime > oldActionInfo.IntervalTime) { // 与上次显示超过间隔时间，才显示
                        Depot.actionLink = oldActionInfo.Link;
                        SpeechUtils.log("CheckLatestInfo", " showPageActivity ----1--");
                        VersionChecker.prefetchImage(oldActionInfo.ImageLink);
                    } else {
                        // 不显示
                    }
                } else if (oldActionInfo.Level == 2) {
                    // Level 2 prefetches on every call, with no end-time or interval check.
                    Depot.actionLink = oldActionInfo.Link;
                    SpeechUtils.log("CheckLatestInfo", " showPageActivity ----2--");
                    VersionChecker.prefetchImage(oldActionInfo.ImageLink);
                }
            }
        }
    }
}
