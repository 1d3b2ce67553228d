/*
 * Reads one guide image from the app's assets with FoUtil. It sends the image to the activity's
 * myHandler as a message whose what is the caller's messageWhat and whose obj is the bitmap.
 */
package com.calviria.ijiazu.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.calviria.ijiazu.util.FoUtil;

class GuideBitmapLoader implements Runnable {
	final GuideViewActivity activity;
	final String imagePath;
	final int messageWhat;

	GuideBitmapLoader(GuideViewActivity activity, String imagePath, int messageWhat) {
		this.activity = activity;
		this.imagePath = imagePath;
		this.messageWhat = messageWhat;
	}
	@Override
	public void run() {
		Bitmap bmp = FoUtil.readAssertsImageFile(activity
				.getApplicationContext(), imagePath);
		// A null or recycled bitmap sends no message, so that page keeps the image it already had.
		if ((bmp != null) && (!bmp.isRecycled())) {
			Message msg = new Message();
			msg.what = messageWhat;
			msg.obj = bmp;
			activity.myHandler.sendMessage(msg);
		}
	}
}
