/*
 * Shows the welcome authorization layout in the R.style.guilddialog theme and wires its go button
 * to an AuthClickListener. That listener checks the token and dismisses this dialog.
 */
package com.calviria.ijiazu.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.wechat.api.listener.InitCallback;

public class WelcomeAuthDialog extends BaseDialog {

    private InitCallback authListener;
    private Context mContext;

    public WelcomeAuthDialog(Context context) {
        super(context, R.style.guilddialog);
        mContext = context;
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_welcome_wechat_auth);
        TextView tvGo = (TextView) findViewById(R.id.tv_btn_go);
        // The button is wired only when the layout contains it, so a layout without it still shows
        // but has no action.
        if (tvGo != null) {
            tvGo.setOnClickListener(new AuthClickListener(this));
        }
    }

    public void setAuthListener(InitCallback authListener){
        this.authListener = authListener;
    }

}
