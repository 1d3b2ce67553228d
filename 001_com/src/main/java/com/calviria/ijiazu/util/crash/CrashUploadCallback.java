package com.calviria.ijiazu.util.crash;

import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.http.HttpResult;
import com.calviria.ijiazu.util.http.OnRequestCompleteListener;

/**
 * <Crash log 提交回调>
 * 
 */
final class CrashUploadCallback implements OnRequestCompleteListener
{
    @Override
    public void onComplete(HttpResult result)
    {
        if (result.isSuccess())
        {
            FoUtil.printLog(CrashLogTools.getTag() + " uploadExceptionToServer success");
        }
        else
        {
            FoUtil.printLog(CrashLogTools.getTag() + " uploadExceptionToServer fail");
        }
    }
}
