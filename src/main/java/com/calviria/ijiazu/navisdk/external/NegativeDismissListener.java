/*
 * Handles the cancel button of BaiduExternalNavi's install prompt. A click only dismisses the
 * dialog; the stored provider is never read.
 */
package com.calviria.ijiazu.navisdk.external;

import android.content.DialogInterface;

class NegativeDismissListener implements
DialogInterface.OnClickListener{
  /*取消按钮的事件处理函数..*/
	final BaiduExternalNavi provider;
      @Override
      public void onClick(DialogInterface dialog,
      int which) {
		dialog.dismiss();
	}
    NegativeDismissListener(BaiduExternalNavi provider){
    	this.provider=provider;
    }
}
