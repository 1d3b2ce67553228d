/*
 * Click listener that closes the owner's dialog; that dialog field must already be assigned when
 * the click arrives.
 */
package com.calviria.ijiazu.util;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{

    final VersionChecker	owner;

    DismissClickListener(VersionChecker owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        this.owner.dialog.dismiss();
    }

}
