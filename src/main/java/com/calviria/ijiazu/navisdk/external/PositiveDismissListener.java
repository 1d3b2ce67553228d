/*
 * Handles the confirm button of BaiduExternalNavi's install prompt. A click only dismisses the
 * dialog and starts no install; the stored provider is never read.
 */
package com.calviria.ijiazu.navisdk.external;

import android.content.DialogInterface;

class PositiveDismissListener implements
DialogInterface.OnClickListener{
  /*确定按钮的事件处理函数..*/
	final BaiduExternalNavi provider;	   
			@Override
			public void onClick(DialogInterface dialog,
      int which) {
		dialog.dismiss();
	}
    PositiveDismissListener(BaiduExternalNavi provider){
    	this.provider=provider;
    }
}
