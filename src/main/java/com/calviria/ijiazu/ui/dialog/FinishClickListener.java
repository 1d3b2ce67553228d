/*
 * Handles the final button of the welcome message dialog. If no contacts are known, it speaks a
 * fixed text-to-speech message; otherwise it starts an advice action for the scene name. It then
 * counts the press in preferences and closes the dialog.
 */
package com.calviria.ijiazu.ui.dialog;

import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.log.SpeechLog;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.wechat.callback.WechatServiceLocator;
import com.calviria.ijiazu.wechat.data.WechatContactModel;

import java.util.ArrayList;

class FinishClickListener implements View.OnClickListener{
    
    final WelcomeMsgDialog dialog;

    FinishClickListener(WelcomeMsgDialog msgDialog) {
        super();
        dialog = msgDialog;
    }

    @Override
    public void onClick(View v) {
        SpeechLog.log("WelcomeWechatMsgDialog", "tv_btn_finish click ");
        ArrayList<WechatContactModel> contactlist = WechatServiceLocator.getContactManager().getContactList((String) null);
        // A null list and an empty list are handled the same way, so the spoken message covers
        // both.
        if (contactlist == null || contactlist.size() == 0) {
            String errMsg = new String("微信助手还没有您的好友信息，快请好友给您发微信吧");
            StateAction.getInstance().playTts(errMsg, false);
        } else {
            String app_name = IjiazuActivity.instance.getResources().getString(R.string.str_scene_wechat); // 微信
            StateAction.getInstance().doAdviceAction(IjiazuActivity.instance, StateAction.currentService, 11, app_name);
        }
        int count = PreferenceUtil.getInt("WELCOME_WECHAT_MSG_COUNT");
        SpeechLog.log("WelcomeWechatMsgDialog", " count = " + count);
        // A negative stored count is reset before the increment, so -1 becomes 0 and is saved as
        // 1.
        if (count < 0) {
            count = 0;
        }
        count++;
        PreferenceUtil.putInt("WELCOME_WECHAT_MSG_COUNT", count);
        dialog.dismiss();
    }

}
