/*
 * Result callback for the binding dialog opened by VoiceBindClickListener. On OK it refreshes
 * SettingActivity's account display, using the in-memory Depot.account first and the stored
 * account otherwise.
 */
package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.util.FoUtil;

class VoiceBindCallback implements FoUtil.IDialogListener
{
    final VoiceBindClickListener owner;

    VoiceBindCallback(VoiceBindClickListener paramVoiceBindClickListener)
    {
        this.owner = paramVoiceBindClickListener;
    }

    public void exit()
    {
    }

    public void okClick(boolean isBindDevice)
    {
        if (Depot.account != null)
        {
            this.owner.activity.showAccountInfo(Depot.account);
            return;
        }
        // Reached only when no in-memory account exists; the loaded value may be null and is
        // passed to showAccountInfo as it is.
        AccountInfo localAccountInfo = AccountManager.loadAccountInfo();
        this.owner.activity.showAccountInfo(localAccountInfo);
    }

    public void cancelClick() {}
}
