/*
 * Completion callback for the upload of one stored crash-log row. The row id given at construction
 * is deleted from the CrashLog store only when the HTTP request succeeded and the JSON reply
 * reports success; otherwise the row is kept and a failure is logged.
 */
package com.calviria.ijiazu.util.crash;

import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.util.http.BaseHttpFeedback;
import com.google.gson.Gson;

import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.http.HttpResult;
import com.calviria.ijiazu.util.http.OnRequestCompleteListener;

/**
 * <Crash log 提交回调>
 * 
 */
final class CrashUploadCallback implements OnRequestCompleteListener
{
    private final long id;

    CrashUploadCallback(long id)
    {
        this.id = id;
    }

    @Override
    public void onComplete(HttpResult result)
    {
        if (result.isSuccess() && isAccepted(result.getValue()))
        {
            DBFactory.getDBTool(DBFactory.CrashLog).del(id);
            FoUtil.printLog(CrashLogTools.getTag() + " uploadExceptionToServer success");
        }
        else
        {
            FoUtil.printLog(CrashLogTools.getTag() + " uploadExceptionToServer fail");
        }
    }

    /** The server answers ErrCode 9 when it stored the feedback. */
    private static boolean isAccepted(String value)
    {
        try
        {
            BaseHttpFeedback feedback = new Gson().fromJson(value, BaseHttpFeedback.class);
            // Gson returns null for a null or empty body, which counts as not accepted.
            return feedback != null && feedback.isSuccess();
        }
        catch (Exception e)
        {
            // Malformed JSON also counts as not accepted, so the row is kept.
            return false;
        }
    }
}
