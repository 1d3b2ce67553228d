/*
 * Shows a guide dialog in the guilddialog style, with its views found and its buttons wired when
 * BaseDialog.onCreate calls initViews. The finish button starts hidden. The go button and the
 * finish button each get a listener that holds this dialog, and FinishClickListener uses it to
 * dismiss the dialog.
 */
package com.calviria.ijiazu.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.speech.log.SpeechLog;

/**
 * Two-step guide. tvGo switches to the second page (TxtClickListener), and tvFinish then closes it
 * (FinishClickListener).
 */
public class WelcomeMsgDialog extends BaseDialog {

    /**
     * Package-private, so listener classes in this package can reach these views.
     */
    TextView tvGo;
    TextView tvTxt;
    ImageView ivGuide;
    TextView tvFinish;
    private Context mContext;
    public WelcomeMsgDialog(Context context) {
        super(context, R.style.guilddialog);
        mContext = context;
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_welcome_wechat_msg_dialog);
        ivGuide = (ImageView) findViewById(R.id.iv_img_guide);
        tvTxt = (TextView) findViewById(R.id.tv_btn_txt);
        tvFinish = (TextView) findViewById(R.id.tv_btn_finish);
        tvGo = (TextView) findViewById(R.id.tv_btn_go);
        // This runs before the null checks below, so the layout must contain tv_btn_finish.
        tvFinish.setVisibility(View.GONE);

        // Logs the views found, where a null means that id is missing from the layout.
        SpeechLog.log("WelcomeWechatMsgDialog", "tv_btn_txt = " + tvTxt);
        SpeechLog.log("WelcomeWechatMsgDialog", "tv_btn_finish = " + tvFinish);
        if (tvGo != null) {
            tvGo.setOnClickListener(new TxtClickListener(this));
        }
        if (tvFinish != null) {
            tvFinish.setOnClickListener(new FinishClickListener(this));
        }
    }
}
