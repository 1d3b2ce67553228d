/*
 * Runs a two-step WeChat assistant guide. The finish button starts hidden. Tapping go swaps the
 * guide image and text, hides go, and shows finish. Finish looks up the stored WeChat contacts:
 * with none, it speaks a prompt through the state manager; otherwise it starts an advice action
 * with the str_scene_wechat text. It then increments the WELCOME_WECHAT_MSG_COUNT preference and
 * dismisses.
 */
package com.calviria.ijiazu.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.wechat.auth.listener.IWechatRegMsgListener;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;

import java.util.ArrayList;

public class WelcomeWechatMsgDialog extends BaseDialog {

    private static final String TAG = "WelcomeWechatMsgDialog";

    private Context mContext;
    private IWechatRegMsgListener mlistener;

    private ImageView iv_img_guide;

    private TextView tv_btn_go;
    private TextView tv_btn_finish;
    private TextView tv_btn_txt;

    public WelcomeWechatMsgDialog(Context context) {
        super(context, R.style.guilddialog);
        mContext = context;
    }

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_welcome_wechat_msg_dialog);
        iv_img_guide = (ImageView) findViewById(R.id.iv_img_guide);
        tv_btn_txt = (TextView) findViewById(R.id.tv_btn_txt);
        tv_btn_finish = (TextView) findViewById(R.id.tv_btn_finish);
        tv_btn_go = (TextView) findViewById(R.id.tv_btn_go);

        // Finish stays hidden until go is tapped, so the two steps always run in order.
        tv_btn_finish.setVisibility(View.GONE);

        SpeechUtils.printLog(TAG,"tv_btn_txt = " + tv_btn_txt);
        SpeechUtils.printLog(TAG,"tv_btn_finish = " + tv_btn_finish);

        // The handlers below use the fields found above, so init must run before any click.
        if (tv_btn_go != null) {
            tv_btn_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpeechUtils.printLog(TAG,"tv_btn_txt click ");
                    iv_img_guide.setImageResource(R.drawable.welcome_wechat_03);
                    // This step changes only the view. Contact lookup and the counter update wait
                    // for the finish tap.
                    tv_btn_txt.setText("微信助手\n已认识您的好友，可直接说\n发微信给小丽");
                    tv_btn_go.setVisibility(View.GONE);
                    tv_btn_finish.setVisibility(View.VISIBLE);
                }
            });
        }

        if (tv_btn_finish != null) {
            tv_btn_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpeechUtils.printLog(TAG,"tv_btn_finish click ");


                    ArrayList<WechatContactModel> mNames = WechatServiceFactory.getWechatContactService().getWechatContacts(null);

                    // A null result and an empty list are treated the same: both lead to the
                    // spoken prompt.
                    if (mNames == null || mNames.size() == 0) {
                        String text = new String("微信助手还没有您的好友信息，快请好友给您发微信吧");
                        StateAction.getStateManager().playStateCentence(text,false);
                    } else {
                        String text = IjiazuActivity.instance.getResources().getString(R.string.str_scene_wechat);
                        StateAction.getStateManager().doAdviceAction(IjiazuActivity.instance, StateAction.currentService,
                                11, text);
                    }

                    // A negative stored value is reset to 0 before the increment. A stored -1
                    // becomes 1, and a stored 2 becomes 3.
                    int count = FoPreference.getInt("WELCOME_WECHAT_MSG_COUNT");
                    SpeechUtils.printLog(TAG," count = " + count);
                    if (count < 0) {
                        count = 0;
                    }

                    count ++;

                    // The count is written on every finish tap, whichever branch above ran.
                    FoPreference.putInt("WELCOME_WECHAT_MSG_COUNT", count);
                    WelcomeWechatMsgDialog.this.dismiss();
                }
            });

        }
    }
}
