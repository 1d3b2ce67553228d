/*
 * Negative-button listener for the share menu that does nothing itself; AlertDialog closes after a
 * button click on its own.
 */
package com.calviria.ijiazu.util;

import android.content.DialogInterface;

final class ShareMenuCancelListener implements DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

}
