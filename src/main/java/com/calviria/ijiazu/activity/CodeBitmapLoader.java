/*
 * Downloads the QR image at url and decodes it into the activity's qrBitmap, then reports to the
 * activity's handler: 2015120199 after decoding, or 2015120198 when an exception is thrown.
 */
package com.calviria.ijiazu.activity;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.calviria.ijiazu.util.FoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class CodeBitmapLoader implements Runnable {
	final ShowQRActivity activity;
	final String url;

	CodeBitmapLoader(ShowQRActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}
	@Override
	public void run() {
		URL aURL = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			aURL = new URL(url);
			conn = (HttpURLConnection) aURL.openConnection();
			conn.setConnectTimeout(6000);
			is = conn.getInputStream();
			// qrBitmap is assigned before the message is sent, so the handler can read it when it
			// handles 2015120199.
			activity.qrBitmap = BitmapFactory.decodeStream(is);
			activity.handler.sendEmptyMessage(2015120199);
		} catch (IOException e) {
			FoUtil.printErrorLog(activity.logTag + " getPicUrl()  getCodeBitmap() ERROR1");
			e.printStackTrace();
			Log.e(activity.logTag, "IOException_____1111111111111111111111111111111111111");
			activity.handler.sendEmptyMessage(2015120198);
		} catch (Exception e2) {
			FoUtil.printErrorLog(activity.logTag + " getPicUrl()  getCodeBitmap() ERROR2");
			e2.printStackTrace();
			Log.e(activity.logTag, "Exception_____1111111111111111111111111111111111111");
			activity.handler.sendEmptyMessage(2015120198);
		} finally {
			// Errors from close are ignored so that disconnect still runs.
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
			if (conn != null)
				conn.disconnect();
		}
	}
}
