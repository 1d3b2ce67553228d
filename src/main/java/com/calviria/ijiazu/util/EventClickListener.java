/*
 * Click listener that passes the stored context, event id, label and value to
 * FoUtil.startDownloadAPK, then dismisses the owner's dialog.
 */
package com.calviria.ijiazu.util;

import android.content.Context;
import android.view.View;

class EventClickListener implements View.OnClickListener
{

    final VersionChecker	owner;
    final Context			context;
    final String			eventId;
    final String			eventLabel;
    final String			eventValue;

    EventClickListener(VersionChecker owner, Context context, String eventId,
        String eventLabel, String value)
    {
        this.owner = owner;
        this.context = context;
        this.eventId = eventId;
        this.eventLabel = eventLabel;
        this.eventValue = value;
    }

    @Override
    public void onClick(View v)
    {
        FoUtil.printLog(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        FoUtil.startDownloadAPK(this.context,
                               this.eventId,
                               this.eventLabel,
                               this.eventValue);
        // Runs only after startDownloadAPK returns normally; an exception thrown there leaves the
        // dialog open.
        this.owner.dialog.dismiss();

    }

}
