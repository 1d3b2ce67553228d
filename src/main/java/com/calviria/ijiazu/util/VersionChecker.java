/*
 * Checks the server for app update data and related page settings. checkLatest creates a checker
 * that runs CheckLatestInfoTask through a Handler three seconds later, passing it this checker and
 * that handler. Given a result and a handler, handleCheckResponse writes version, page-link and
 * upload-token data into Depot static fields, saves the links, and sends the latest info to the
 * handler as a message. showUpdateDialog builds the update dialog, whose buttons and cancel pass
 * control to EventClickListener, DismissClickListener and UpdateDialogCancelListener.
 * requestActionInfo is a separate static request answered by LatestInfoChecker.
 */
package com.calviria.ijiazu.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.data.CheckLatestFeedback;
import com.calviria.ijiazu.util.data.PagelinkInfo;
import com.calviria.ijiazu.util.data.RequestActionInfo;
import com.calviria.ijiazu.util.http.ApiRequest;
import com.calviria.ijiazu.util.http.HttpResult;
import com.calviria.ijiazu.util.http.OnRequestCompleteListener;

public class VersionChecker {

    /**
     * The what code placed on the result message in handleCheckResponse; whatever handles that
     * message must test for this same value.
     */
    private final int checkMessageId = 4149;
    /**
     * Set by scheduleCheck. The version comparison and the dialog builder read it, so they need
     * scheduleCheck to have run first.
     */
    Context context = null;
    /**
     * The most recent update dialog; each showUpdateDialog call replaces it.
     */
    AlertDialog dialog;

    /**
     * Does nothing without a network connection. Otherwise it posts platform code 25, the current
     * version code and the stored account's mobile number. Without a stored account, a fixed
     * placeholder text is sent as Mobile.
     */
    public static void requestActionInfo() {
        if (FoUtil.isNetworkConnected(IjiazuApp.getContext())) {
            OnRequestCompleteListener listener = new LatestInfoChecker();

            AccountInfo accountInfo = AccountManager.loadAccountInfo();
            String tel = "请输入手机号码";
            if (accountInfo != null) {
                tel = accountInfo.Mobile;
            }
            RequestActionInfo request = new RequestActionInfo();
            request.PlatformCode = 25;
            request.VersionCode = FoUtil.getCurVersionCode(IjiazuApp.getContext());
            request.Mobile = tel;
            ApiRequest.post("/mapi/actioninfo/select/", request, listener);
        }
    }

    /**
     * Sets Depot.newVersionType to 2 while the check is pending. handleCheckResponse later sets it
     * to 0, 1 or -1; if the result is unsuccessful or has no LatestInfo, the 2 stays. The Handler
     * binds to the calling thread's Looper, and the check task runs after 3000 ms.
     */
    private void scheduleCheck(Context context) {
        this.context = context;
        Depot.newVersionType = 2;
        Handler currentHandler = new UpdateInfoHandler(this);
        currentHandler.postDelayed(new CheckLatestInfoTask(this, currentHandler), 3000L);
    }

    /**
     * The dialog is built from the context field, not the context argument, which only goes to the
     * OK listener together with title and subTitle. setContentView follows show(), because
     * AlertDialog installs its own layout when first shown. The body text is author with each
     * semicolon turned into a line break, so "a;b" shows as two lines; a null author shows an
     * empty text.
     */
    final void showUpdateDialog(Context context, final String title, final String subTitle, final String author) {
        dialog = new AlertDialog.Builder(this.context).create();
        dialog.show();
        dialog.setOnCancelListener(new UpdateDialogCancelListener(this));// 监听忽略的情况
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_version_update);
        String str = author == null ? "" : author.replaceAll(";", "\n");
        TextView tv = (TextView) window.findViewById(R.id.dialog_txt);
        tv.setText(str);
        Log.d("aaaaaa", "aaa   " + author);

        // 更新事件
        ((Button) window.findViewById(R.id.btn_ok)).setOnClickListener(
                new EventClickListener(this, context, title, subTitle, author));
        ((Button) window.findViewById(R.id.btn_cancel)).setOnClickListener(new DismissClickListener(this));

    }

    /**
     * Only a successful result is processed. If parsing fails, the feedback stays null and nothing
     * is changed or sent. Any other exception during processing sets newVersionType to -1.
     */
    final void handleCheckResponse(HttpResult httpResult, Handler handler) {
        if (httpResult.isSuccess()) {
            try {
                String value = httpResult.getValue();
                CheckLatestFeedback checkLatestFeedback = null;
                try {
                    Gson gsonParser = new Gson();
                    FoUtil.printLog(">>>>CHECK_LATEST_INFO:" + value);
                    checkLatestFeedback = gsonParser.fromJson(value, CheckLatestFeedback.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (checkLatestFeedback != null && checkLatestFeedback.LatestInfo != null) {
                    Depot.showActionPage = (checkLatestFeedback.LatestInfo.ShowActionPage);

                    if (checkLatestFeedback.LatestInfo.Pagelink != null
                            && checkLatestFeedback.LatestInfo.Pagelink.length > 0) {
                        // Links are copied field by field into new PagelinkInfo objects and saved
                        // as JSON under buylink. A missing or empty Pagelink leaves the previous
                        // Depot.pagelinkArray and the stored preference untouched.
                        Depot.pagelinkArray = new PagelinkInfo[checkLatestFeedback.LatestInfo.Pagelink.length];

                        for (int i = 0; i < checkLatestFeedback.LatestInfo.Pagelink.length; i++) {
                            Depot.pagelinkArray[i] = new PagelinkInfo();
                            Depot.pagelinkArray[i].LinkName = checkLatestFeedback.LatestInfo.Pagelink[i].LinkName;
                            Depot.pagelinkArray[i].LinkValue =
                                    checkLatestFeedback.LatestInfo.Pagelink[i].LinkValue;
                        }
                        try {
                            Gson gson = new Gson();
                            String linkStr = gson.toJson(Depot.pagelinkArray);
                            FoPreference.putString("buylink", linkStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (checkLatestFeedback.LatestInfo.LatestAppVersion != null) {
                        // A server version code equal to or below the installed one means there is
                        // no update, and the version is cleared from the feedback so the handler
                        // sees null. Example: server 12 with installed 12 gives type 0; server 13
                        // gives type 1 and copies the URL, name, code and description into Depot.
                        if (checkLatestFeedback.LatestInfo.LatestAppVersion.VersionCode <= FoUtil
                                .getCurVersionCode(context)) {
                            checkLatestFeedback.LatestInfo.LatestAppVersion = null;
                            Depot.newVersionType = 0;
                            FoUtil.printLog("no new Version");
                        } else {
                            FoUtil.printLog("have new Version");
                            FoUtil.printLog("VersionCode:"
                                    + checkLatestFeedback.LatestInfo.LatestAppVersion.VersionCode + " local:"
                                    + FoUtil.getCurVersionCode(context));
                            Depot.newVersionType = 1;
                            Depot.newAppUrlLinke = checkLatestFeedback.LatestInfo.LatestAppVersion.DownloadUrl;
                            Depot.versionName = checkLatestFeedback.LatestInfo.LatestAppVersion.VersionName;
                            Depot.versionCode = checkLatestFeedback.LatestInfo.LatestAppVersion.VersionCode;
                            Depot.versionTxt = checkLatestFeedback.LatestInfo.LatestAppVersion.Description;
                        }
                    } else {
                        Depot.newVersionType = 0;
                        FoUtil.printLog("need reget Version");
                    }

                    // Only whether an upload token is present is logged; the token itself appears
                    // as asterisks.
                    SpeechUtils.log("[tsl_debug]",
                            " QiniuUploadToken : "
                                    + (checkLatestFeedback.LatestInfo.QiniuUploadToken != null ? "***" : null));
                    // A null or empty token leaves the previously stored Depot value in place.
                    if (checkLatestFeedback.LatestInfo.QiniuUploadToken != null
                            && checkLatestFeedback.LatestInfo.QiniuUploadToken.length() > 0) {
                        Depot.qiniuUploadToken = checkLatestFeedback.LatestInfo.QiniuUploadToken;
                    }
                    // The message goes to the handler passed by the caller with LatestInfo as obj,
                    // and it is sent only when LatestInfo was present.
                    Message checkMessage = handler.obtainMessage();
                    checkMessage.what = checkMessageId;
                    checkMessage.obj = checkLatestFeedback.LatestInfo;
                    checkMessage.sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Depot.newVersionType = -1;
            }
        }
    }

    /**
     * Empty links are skipped; otherwise ShowActionImageTask runs on the thread pool and this call
     * returns at once.
     */
    static void prefetchImage(String imageLink) {
        if (!FoUtil.isEmptyString(imageLink)) {
            SpeechUtils.log("CheckLatestInfo", " showActionImageActivity imageLink : " + imageLink);
            ShowActionImageTask showActionImageTask = new ShowActionImageTask(imageLink);
            ThreadPoolUtil.execute(showActionImageTask);
        }
    }

    /**
     * Any exception while scheduling is swallowed, so callers get no sign that the check did not
     * start.
     */
    public static void checkLatest(Context context) {
        FoUtil.printLog("CheckLatestInfo checkLatest ***");
        try {
            VersionChecker versionChecker = new VersionChecker();
            versionChecker.scheduleCheck(context);
        } catch (Exception e) {
        }
    }
}
