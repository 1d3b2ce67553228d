/*
 * Closes the VersionChecker's dialog when that dialog is cancelled.
 */
package com.calviria.ijiazu.util;

import android.content.DialogInterface;

/**
 * On cancel, by the back key or a touch outside, it dismisses owner.dialog, which must already be
 * set.
 */
class UpdateDialogCancelListener implements DialogInterface.OnCancelListener
{

    final VersionChecker	owner;

    UpdateDialogCancelListener(VersionChecker owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Reads owner.dialog at cancel time, not at construction, so the field may be assigned
        // after this listener is made.
        this.owner.dialog.dismiss();
    }

}
