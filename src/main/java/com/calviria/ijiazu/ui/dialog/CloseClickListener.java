/*
 * Closes a MessageDialog when the view it is attached to is clicked, and does nothing else.
 */
package com.calviria.ijiazu.ui.dialog;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener{
    
    final MessageDialog dialog;

    CloseClickListener(MessageDialog messageDialog) {
        super();
        dialog = messageDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
