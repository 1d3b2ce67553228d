/*
 * Passes the HTTP result of a version check to the owning VersionChecker's handleCheckResponse,
 * along with the Handler stored on the task that started the request.
 */
package com.calviria.ijiazu.util;

import com.calviria.ijiazu.util.http.HttpResult;
import com.calviria.ijiazu.util.http.OnRequestCompleteListener;

class CheckLatestInfoCallback implements OnRequestCompleteListener
{

    final CheckLatestInfoTask	task;

    CheckLatestInfoCallback(CheckLatestInfoTask task)
    {
        this.task = task;
    }

    @Override
    public void onComplete(HttpResult result)
    {
        this.task.owner.handleCheckResponse(result, this.task.handler);
    }

}
