/*
 * Shows a guide with an optional image and an optional message in the guilddialog style. A tap on
 * the root view closes it without any listener callback.
 */
package com.calviria.ijiazu.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;

public class WelcomeDialog extends BaseDialog {
    /**
     * -1 means "no image". Only the public constructor replaces it, and the private constructor
     * keeps it, so the layout's default image stays.
     */
    private int imageID = -1;
    private String msg;


    private WelcomeDialog(Context context) {
        super(context);
    }

    public WelcomeDialog(Context context, int imageResourceID, String msg) {
        super(context, R.style.guilddialog);
        this.msg = msg;
        imageID = imageResourceID;
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_welcome_dialog);
        View rootView = (View) findViewById(R.id.rl_root);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelcomeDialog.this.dismiss();
            }
        });

        TextView tvMsg = (TextView) this.findViewById(R.id.tv_msg);
        // A null or empty message hides the text view instead of leaving a blank area.
        if (!FoUtil.isEmptyString(msg)) {
            tvMsg.setText(msg);
        } else {
            tvMsg.setVisibility(View.GONE);
        }
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        if (imageID != -1) {
            imageView.setImageResource(imageID);
        }
    }
}
