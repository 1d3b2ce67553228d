/*
 * Each of the three constructors keeps the context it is given, so subclasses can reach it after
 * construction, along with a type code and a listener. setBaseDialogListener stores one listener
 * in both listener fields, so subclass code that reads either field sees the same object.
 */
package com.calviria.ijiazu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Base for the app's dialogs. onCreate calls init and then initViews, which subclasses override to set their
 * layout and wire clicks.
 */
public class BaseDialog extends Dialog{
    
    public Context context;
    
    public int type = 0;
    
    public BaseDialogListener listener;

    public BaseDialogListener baseDialogListener;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }
    
    public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initViews();
    }
    
    /**
     * Hook that onCreate calls before initViews; it is empty here, so an override that skips super
     * loses nothing.
     */
    public void init(){};

    public void initViews(){};
    
    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
        this.baseDialogListener = listener;
    }
}
