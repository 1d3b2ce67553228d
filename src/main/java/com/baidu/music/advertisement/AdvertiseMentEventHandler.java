/*
 * Turns a click on an advertisement into an Android action chosen by its display type: open a web
 * URL, place a phone call or compose an SMS. Each click first queues click feedback through the
 * AdvertiseMentManager singleton. One private helper then builds an intent and starts it from
 * mContext.
 */
package com.baidu.music.advertisement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.music.model.AdData;
import com.baidu.utils.TextUtil;

public class AdvertiseMentEventHandler {
	private Context mContext;

	public AdvertiseMentEventHandler(Context context) {
		mContext = context;
	}

	private void browser(String url) {
		if (!TextUtil.isEmpty(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK lets startActivity work when mContext is not an Activity, such as an
			// application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	private void message(String phone, String message) {
		if (!TextUtil.isEmpty(phone) && !TextUtil.isEmpty(message)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"
					+ phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("sms_body", message);
			mContext.startActivity(intent);
		}
	}

	private void phone(String phone) {
		if (!TextUtil.isEmpty(phone)) {
			// ACTION_CALL places the call at once instead of showing the dialer, which Android
			// allows only when the app holds the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	public void onAdvertisMentClick(AdData adData) {
		if (adData != null && !TextUtil.isEmpty(adData.mDisplayType)) {
			// Feedback is sent for any non-empty display type, so an audio type "0" click is still
			// reported even though no branch below acts on it.
			AdvertiseMentManager.getInstance(mContext).sendAdFeedBackAsync(
					adData.mId,
					AdvertiseMentManager.ACTION_FEEDBACK_CLICK,
					"",
					"");
			if (adData.mDisplayType.equals(AdvertiseMentMaterialHandler.ADVERTISEMENT_SHOW_TYPE_WEBVIEW)) {
				browser(adData.mWebUrl);
			} else if (adData.mDisplayType.equals(AdvertiseMentMaterialHandler.ADVERTISEMENT_SHOW_TYPE_PHONE)) {
				phone(adData.mPhone);
			} else if (adData.mDisplayType.equals(AdvertiseMentMaterialHandler.ADVERTISEMENT_SHOW_TYPE_MESSAGE)) {
				message(adData.mPhone, adData.mMessage);
			}
		}
	}
}
