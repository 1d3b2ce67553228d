package com.calviria.ijiazu.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.calviria.ijiazu.R;

/**
 * Receives loaded guide bitmaps. msg.what from 0 to 4 selects which guide page and which
 * pageBitmap field take msg.obj.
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
		// Any exception, such as a guide page view still null, is swallowed and the message is
		// dropped.
		try {
			switch (msg.what) {
			case 0:
				imageView = (ImageView) activity.guidePage1
						.findViewById(R.id.guide_image1);
				// The field is set before the checks, so it holds the bitmap even when the view is
				// missing.
				activity.pageBitmap1 = (Bitmap) msg.obj;
				if ((imageView != null) && (activity.pageBitmap1 != null)
						&& (!activity.pageBitmap1.isRecycled())) {
					imageView.setImageBitmap(activity.pageBitmap1);
				}
				break;
			case 1:
				imageView = (ImageView) activity.guidePage2
						.findViewById(R.id.guide_image2);
				activity.pageBitmap2 = (Bitmap) msg.obj;
				if ((imageView != null) && (activity.pageBitmap2 != null)
						&& (!activity.pageBitmap2.isRecycled())) {
					imageView.setImageBitmap(activity.pageBitmap2);
				}
				break;
			case 2:
				imageView = (ImageView) activity.guidePage3
						.findViewById(R.id.guide_image3);
				activity.pageBitmap3 = (Bitmap) msg.obj;
				if ((imageView != null) && (activity.pageBitmap3 != null)
						&& (!activity.pageBitmap3.isRecycled())) {
					imageView.setImageBitmap(activity.pageBitmap3);
				}
				break;
			case 3:
				imageView = (ImageView) activity.guidePage4
						.findViewById(R.id.guide_image4);
				activity.pageBitmap4 = (Bitmap) msg.obj;
				if ((imageView != null) && (activity.pageBitmap4 != null)
						&& (!activity.pageBitmap4.isRecycled())) {
					imageView.setImageBitmap(activity.pageBitmap4);
				}
				break;
			case 4:
				imageView = (ImageView) activity.guidePage5
						.findViewById(R.id.guide_image5);
				activity.pageBitmap5 = (Bitmap) msg.obj;
				if ((imageView != null) && (activity.pageBitmap5 != null)
						&& (!activity.pageBitmap5.isRecycled())) {
					imageView.setImageBitmap(activity.pageBitmap5);
				}
				break;
			// Any other message code is ignored.
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
}
