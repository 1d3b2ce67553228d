/*
 * Uses the no-argument Handler constructor, so messages are handled on the looper of the thread
 * that created it. The five cases differ only in the page view, the ImageView id and the bitmap
 * field. A what value outside 0 to 4 falls to the default case and is ignored.
 */
package com.calviria.ijiazu.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.calviria.ijiazu.R;

/**
 * Receives loaded guide bitmaps. msg.what from 0 to 4 selects which guide page and which
 * pageNBitmap field take msg.obj.
 */
class GuideImageHandler extends Handler {
	final GuideViewActivity activity;

	GuideImageHandler(GuideViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ImageView imageView = null;
		// Any exception thrown here is caught and dropped, so that page simply shows no image.
		// Examples are a ClassCastException when obj is not a Bitmap, or a NullPointerException
		// when the page view is null.
		try {
			switch (msg.what) {
			case 0:
				imageView = (ImageView) activity.page0
						.findViewById(R.id.guide_image1);
				// The bitmap is stored even when the ImageView is not found, so the field always
				// holds the latest bitmap delivered for page 0.
				activity.page0Bitmap = (Bitmap) msg.obj;
				// The recycled check avoids handing the ImageView a bitmap that would fail when
				// drawn.
				if ((imageView != null) && (activity.page0Bitmap != null)
						&& (!activity.page0Bitmap.isRecycled())) {
					imageView.setImageBitmap(activity.page0Bitmap);
				}
				break;
			case 1:
				imageView = (ImageView) activity.page1
						.findViewById(R.id.guide_image2);
				activity.page1Bitmap = (Bitmap) msg.obj;
				if ((imageView != null) && (activity.page1Bitmap != null)
						&& (!activity.page1Bitmap.isRecycled())) {
					imageView.setImageBitmap(activity.page1Bitmap);
				}
				break;
			case 2:
				imageView = (ImageView) activity.page2
						.findViewById(R.id.guide_image3);
				activity.page2Bitmap = (Bitmap) msg.obj;
				if ((imageView != null) && (activity.page2Bitmap != null)
						&& (!activity.page2Bitmap.isRecycled())) {
					imageView.setImageBitmap(activity.page2Bitmap);
				}
				break;
			case 3:
				imageView = (ImageView) activity.page3
						.findViewById(R.id.guide_image4);
				activity.page3Bitmap = (Bitmap) msg.obj;
				if ((imageView != null) && (activity.page3Bitmap != null)
						&& (!activity.page3Bitmap.isRecycled())) {
					imageView.setImageBitmap(activity.page3Bitmap);
				}
				break;
			case 4:
				imageView = (ImageView) activity.page4
						.findViewById(R.id.guide_image5);
				activity.page4Bitmap = (Bitmap) msg.obj;
				if ((imageView != null) && (activity.page4Bitmap != null)
						&& (!activity.page4Bitmap.isRecycled())) {
					imageView.setImageBitmap(activity.page4Bitmap);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
}
