/*
 * Handler that reacts only to messages whose what is 4149 and whose obj is not null. It casts obj
 * to LatestInformation and, when that object carries a LatestAppVersion, asks the owner
 * VersionChecker to show its update dialog with that version's download URL, name and description.
 */
package com.calviria.ijiazu.util;

import android.os.Handler;
import android.os.Message;

import com.calviria.ijiazu.util.data.LatestInformation;

class UpdateInfoHandler extends Handler
{

    final VersionChecker	owner;

    UpdateInfoHandler(VersionChecker owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {

        if (4149 == msg.what && null != msg.obj)
        {
            try
            {
                // An obj of the wrong type raises ClassCastException, which the catch logs so it
                // never reaches the looper.
                LatestInformation latestInfo = (LatestInformation) msg.obj;
                if (null != latestInfo && null != latestInfo.LatestAppVersion)
                {
                    this.owner.showUpdateDialog(this.owner.context,
                                                latestInfo.LatestAppVersion.DownloadUrl,
                                                latestInfo.LatestAppVersion.VersionName,
                                                latestInfo.LatestAppVersion.Description);
                }
            }
            catch (Exception e)
            {
                FoUtil.printLog("ERROR LatestInformation latestInfo = (LatestInformation) msg.obj;");
                e.printStackTrace();
            }
        }
    }
}
