/*
 * Receives WeChat callback intents for the app. onCreate registers the activity in the app-wide
 * list, checks the WX_CMD_TYPE extra, passes the intent to the shared WechatAuthController and
 * builds a loading dialog. onNewIntent forwards later intents to that same controller, and
 * onDestroy undoes the registration and closes the dialog. Two public handlers act on WeChat media
 * messages: one opens the app's launch activity, and the other shows an app-extend message's
 * extension info as a toast.
 */
package com.calviria.ijiazu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.ui.dialog.LoadingDialog;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;

public class WXEntryActivity extends Activity {
	final String tag = "[wechat_debug]WXEntryActivity";

	LoadingDialog loadingDialog = null;

	@Override
	public void finish() {
		Log.d(tag, "finish");
		super.finish();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag,"onCreate");
        setContentView(R.layout.activity_wx);

        // Paired with removeActivity in onDestroy, so the app-wide list holds this activity only
        // while it is alive.
        IjiazuApp.getInstance().addActivity(this);
        
        handleWxCommand(getIntent());
        WechatAuthController.getInstance().handleIntent(getIntent());
        
        loadingDialog = new LoadingDialog(this,R.style.myDialog,getResources().getString(R.string.waiting_weixin));
        loadingDialog.setCanceledOnTouchOutside(false);
    }

	/**
	 * A null intent returns at once, and a missing extra reads as -1, which matches no case. Only
	 * 2001 is handled, and it only writes a log line.
	 */
	private void handleWxCommand(Intent intent) {
		if(intent == null){
			return;
		}
		int cmdType = intent.getIntExtra("WX_CMD_TYPE",-1);
		switch(cmdType){
		case 2001:
			SpeechUtils.printLog(tag, "WX_CMD_TYPE_AUTH handleRegMsgSuccess");
			break;
		}
	}

	@Override
    protected void onDestroy() {
        Log.d(tag, "onDestroy");
        IjiazuApp.getInstance().removeActivity(this);
        if(loadingDialog != null){
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        super.onDestroy();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that a later getIntent call returns it instead of the creating
		// intent.
		setIntent(intent);
		WechatAuthController.getInstance().handleIntent(intent);
	}

	public void onGetMessageFromWXReq(WXMediaMessage message) {
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	public void onShowMessageFromWXReq(WXMediaMessage message) {
		// Nothing is shown unless the message has a media object of type WXAppExtendObject.
		if (message != null && message.mediaObject != null && (message.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) message.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
