/*
 * Shows a fixed message with a close button. The constructor only stores the text, and
 * BaseDialog.onCreate later calls initViews, which sets activity_hine_dialog as the layout and
 * fills tv_msg.
 */
package com.calviria.ijiazu.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.calviria.ijiazu.R;

public class MessageDialog extends BaseDialog{
    private String message;

    /**
     * Protected, so only this package and subclasses can create one.
     */
    protected MessageDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_hine_dialog);
        TextView msgView = (TextView) findViewById(R.id.tv_msg);
        // A null message is shown as empty text.
        if (message == null) {
            message = "";
        }
        msgView.setText(message);
        TextView tv_close = (TextView) findViewById(R.id.tv_close);
        // Tapping tv_close dismisses this dialog.
        tv_close.setOnClickListener(new CloseClickListener(this));
    }
    
}
