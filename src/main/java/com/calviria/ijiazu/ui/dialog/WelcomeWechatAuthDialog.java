/*
 * Shows a WeChat authorization guide in the guilddialog style. Its go button calls
 * WechatAuthController's isAccessTokenValid with true and then closes the dialog. init runs
 * BaseDialog's init before installing its own layout.
 */
package com.calviria.ijiazu.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wechat.auth.listener.IWechatRegMsgListener;

public class WelcomeWechatAuthDialog extends BaseDialog {

    private Context mContext;
    private IWechatRegMsgListener mlistener;

    public WelcomeWechatAuthDialog(Context context){
        super(context, R.style.guilddialog);
        mContext = context;
    }


    /**
     * The stored listener is kept only in this field.
     */
    public void setAuthListener(IWechatRegMsgListener listener){
        mlistener = listener;
    }

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_welcome_wechat_auth);
        final TextView tv_btn_go = (TextView)findViewById(R.id.tv_btn_go);
        // If the layout has no tv_btn_go, no click handler is attached and init still completes.
        if(tv_btn_go != null){
            tv_btn_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WechatAuthController.getInstance().isAccessTokenValid(true);

                    WelcomeWechatAuthDialog.this.dismiss();
                }
            });
        }
    }
}
