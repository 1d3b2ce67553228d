/*
 * Main-thread handler for ShowQRActivity with two message codes: 2015120199 shows the activity's
 * already-prepared qrBitmap, and 2015120198 shows a failure toast.
 */
package com.calviria.ijiazu.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.calviria.ijiazu.util.FoUtil;

class QRHandler extends Handler {
    final ShowQRActivity activity;

    QRHandler(ShowQRActivity paramShowQRActivity) {
        this.activity = paramShowQRActivity;
    }

    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            case 2015120199:
                // The bitmap comes from the activity field, not the message, so it has to be set
                // before the message is sent. A null or recycled bitmap is skipped without output.
                if ((activity.qrBitmap != null) && (!activity.qrBitmap.isRecycled())) {
                    try {
                        activity.qrImageView.setImageBitmap(activity.qrBitmap);
                    } catch (Exception e) {
                        FoUtil.printErrorLog(activity.logTag + " handleMessage ERROR1");
                        e.printStackTrace();
                    }
                    Log.e(activity.logTag, "bitmap=================================" + activity.qrBitmap);
                }
                break;
            case 2015120198:
                // Duration 0 equals Toast.LENGTH_SHORT.
                Toast.makeText(activity, "获取二维码图片失败", 0).show();
                return;
            default:
                break;
        }
    }
}
