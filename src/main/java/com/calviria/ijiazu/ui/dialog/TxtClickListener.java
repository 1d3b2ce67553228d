/*
 * Moves the welcome message dialog to its next step: it swaps in the next guide image and a fixed
 * example text, then hides the go button and shows the finish button in its place.
 */
package com.calviria.ijiazu.ui.dialog;

import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.speech.log.SpeechLog;

class TxtClickListener implements View.OnClickListener {

    final WelcomeMsgDialog dialog;

    TxtClickListener(WelcomeMsgDialog msgDialog) {
        super();
        dialog = msgDialog;
    }

    @Override
    public void onClick(View v) {
        SpeechLog.log("WelcomeWechatMsgDialog", "tv_btn_txt click ");
        dialog.ivGuide.setImageResource(R.drawable.welcome_wechat_03);
        dialog.tvTxt.setText("微信助手\n已认识您的好友，可直接说\n发微信给小丽");
        dialog.tvGo.setVisibility(View.GONE);
        dialog.tvFinish.setVisibility(View.VISIBLE);
    }

}
