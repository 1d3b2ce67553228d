/*
 * Builds plain-text crash reports and sends stored ones to the server as feedback posts.
 * getDeviceInfo supplies the header that getErrorTxt puts between a caller-supplied time and the
 * exception's stack trace. uploadCrashLogs reads saved CrashLog rows and passes each row's text
 * and id to uploadExceptionToServer, which posts it with a CrashUploadCallback tied to that id.
 * Both upload methods do nothing when the network is not connected.
 */
package com.calviria.ijiazu.util.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.accountmgr.data.FeedBackInfo;
import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.InfBaseDB;
import com.calviria.ijiazu.db.entity.CrashLog;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.http.ApiRequest;

import java.util.List;

public class CrashLogTools
{
    /**
     * Returns one "\n\r"-terminated line per field; the phone line appears only when a stored
     * account has a non-empty mobile number.
     */
    public static String getDeviceInfo(Context ctx)
    {
        String deviceInfo = "";
        PackageInfo pi;
        // Any exception is swallowed, so the caller gets whatever lines were built before the
        // failure, or "" if getPackageInfo itself threw.
        try
        {
            pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            AccountInfo ai = AccountManager.loadAccountInfo();
            if (ai != null && !FoUtil.isEmptyString(ai.Mobile))
            {
                deviceInfo += "User Phone: " + ai.Mobile + "\n\r";
            }
            deviceInfo += "App Version: " + pi.versionName + "_" + pi.versionCode + "\n\r";
            deviceInfo += " OS Version: " + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT
                    + "\n\r";
            deviceInfo += " Vendor: " + Build.MANUFACTURER + "\n\r";
            deviceInfo += " Model: " + Build.MODEL + "\n\r";
            deviceInfo += " CPU ABI: " + Build.CPU_ABI + "\n\r";
        }
        catch (Exception ex)
        {

        }

        if (FoUtil.isEmptyString(deviceInfo))
        {
            return "";
        }
        return deviceInfo;
    }

    /**
     * The text is the time, the device info, ex.toString() and one line per stack frame, all
     * separated by "\n\r"; it returns null when ex is null, because the NullPointerException is
     * caught before errorTxt is assigned.
     */
    public static String getErrorTxt(Context ctx, String time, Throwable ex)
    {
        String errorTxt = null;
        // A null or empty time becomes "", so the report then starts with a bare "\n\r".
        if (FoUtil.isEmptyString(time))
        {
            time = "";
        }
        try
        {
            errorTxt = time + "\n\r" + getDeviceInfo(ctx) + "\n\r" + ex.toString() + "\n\r";
            StackTraceElement[] stackTraceElements = ex.getStackTrace();
            if (stackTraceElements != null && stackTraceElements.length > 0)
            {
                for (int j = 0; j < stackTraceElements.length; j++)
                {
                    // Each frame is also written to the log as it is appended.
                    FoUtil.printLog(getTag() + " ### " + stackTraceElements[j].toString());
                    errorTxt += stackTraceElements[j].toString() + "\n\r";
                }
            }
            else
            {
                FoUtil.printLog(getTag() + " ### stackTraceElements is null");
            }
        }
        catch (Exception ex1)
        {

        }
        return errorTxt;
    }

    /**
     * 
     * uploadCrashLogs 上传数据库中的错误日志到服务器
     */

    public static void uploadCrashLogs()
    {
        if (FoUtil.isNetworkConnected(IjiazuApp.getContext()))
        {
            FoUtil.printLog(getTag() + " startUploadCrashLogToServer");
            FoUtil.printLog(getTag() + " start CRASH_LOG_UPLOAD");
            try
            {
                InfBaseDB crashDB = DBFactory.getDBTool(DBFactory.CrashLog);
                // Every row returned by this query is posted, one request per row, inside a single
                // try, so an exception stops the remaining rows.
                List<CrashLog> list = crashDB.search(null, null);
                if (list != null && list.size() > 0)
                {
                    FoUtil.printLog(getTag() + " start CRASH_LOG_UPLOAD  list.size():"
                            + list.size());
                    for (int i = 0; i < list.size(); i++)
                    {
                        CrashLog crashLog = list.get(i);
                        FoUtil.printLog(getTag()
                                + " start CRASH_LOG_UPLOAD uploadExceptionToServer:" + crashLog.getId());
                        // the row is deleted by CrashUploadCallback once the server took it
                        uploadExceptionToServer(crashLog.getText(), crashLog.getId());
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * 
     * uploadExceptionToServer 发送错误报告到服务器
     */
    public static void uploadExceptionToServer(String Txt, long id)
    {
        // Empty text or no network skips the row silently, and nothing retries it here.
        if (!FoUtil.isEmptyString(Txt) && FoUtil.isNetworkConnected(IjiazuApp.getContext()))
        {
            FoUtil.printLog(getTag() + " uploadExceptionToServer txt:" + Txt + "  ID:" + id);
            // The callback carries the row id so the response can be matched to the stored row.
            CrashUploadCallback callback = new CrashUploadCallback(id);
            int version_no = FoUtil.getCurVersionCode(IjiazuApp.getContext());
            String version_name = FoUtil.getCurVersionName(IjiazuApp.getContext());
            FeedBackInfo feedbackInfo = new FeedBackInfo();
            feedbackInfo.Contact = "Crash Log";
            feedbackInfo.Content = Txt;
            feedbackInfo.PlatformCode = 1;
            feedbackInfo.VersionCode = version_no;
            // The version name gets a "v" prefix, so "2.3" is sent as "v2.3".
            feedbackInfo.VersionName = "v" + version_name;
            ApiRequest.post("/mapi/feedback/", feedbackInfo, callback);
        }
    }

    /**
     * Prefix used on every log line this class writes.
     */
    static String getTag()
    {
        return "CrashLogTools";
    }
}
