/*
 * Builds AlertDialogs that start non-cancelable, apply a stored touch-outside flag when created,
 * and wrap any caller key listener so the search key is always consumed before that listener sees
 * it.
 */
package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Helper class for creating a custom dialog
 */
public class RGDialogBuilder extends AlertDialog.Builder {
    boolean mCanceledOnTouchOutside;
    DialogInterface.OnKeyListener onKeyListener;

    public RGDialogBuilder(Context context) {
        super(context);
        // The back key cannot cancel the dialog unless a caller calls setCancelable(true)
        // afterwards.
        setCancelable(false);
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();

        // The flag and listener are read only here, so setCanceledOnTouchOutside and
        // setOnKeyListener must be called before create to take effect.
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Returning true consumes the search key, so it never reaches the caller's
                // listener.
                if(i == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                if (onKeyListener != null) {
                    return onKeyListener.onKey(dialogInterface, i, keyEvent);
                }
                return false;
            }
        });

        return dialog;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
        this.mCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public AlertDialog.Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        // The listener is kept here instead of passed to the superclass because create installs
        // its own wrapper that would replace it.
        this.onKeyListener = onKeyListener;
        return this;
    }
}
