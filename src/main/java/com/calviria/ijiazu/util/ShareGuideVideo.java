/*
 * Lets the user share a fixed link with its own title, text and image through ShareSDK, chosen
 * from a bottom-anchored menu with the same structure as ShareApp. showShareGuideVideoMenu checks
 * connectivity before showShareGVTargetMenu records the activity and opens the dialog; the tapped
 * label goes to share2Target, which calls one per-platform method. The WeChat methods send
 * parameters from createShareParams and register paListener, whose callbacks post Messages to this
 * class's own static handler for toasts on ctxActivity. Because the handler and activity field
 * belong to this class, its callbacks never toast on the activity stored by ShareApp.
 */
package com.calviria.ijiazu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.baidu.android.common.logging.Log;
import com.calviria.ijiazu.R;

import java.util.HashMap;

public class ShareGuideVideo {

	private static final String TAG = "ShareApp";

	/**
	 * Given to ShareSDK.initSDK at the start of every share method, so no separate initialization
	 * is needed before the menu opens.
	 */
	private static final String SHARE_SDK_ID = "YOUR_SHARESDK_APP_KEY";

	
	private static final String ShareAppTitle = "分享i驾族APP";
	private static final String ShareAppText = "我用完[i驾族]后觉得超赞.你也下载试试.";
	private static final String ShareAppURLImage = "http://image-cdn.example/logo.png";
	private static final String ShareAppLink = "http://v.qq.com/cover/3/35qvervgom2g903.html?vid=o0016adrsmd";
	/**
	 * These match ShareApp's values, which causes no clash because each class posts only to its
	 * own handler.
	 */
	public static final int SHARE_SUCCESS = 2014101101;
	public static final int SHARE_FAIL = 2014101102;
	public static final int SHARE_CANCEL = 2014101103;
	public static final int SINAWEIBO_SHARE_FAIL = 2014101104;
	/**
	 * Compared by share2Target with the text of R.array.share_menu, the same array ShareApp reads,
	 * so a label change there must be mirrored here and in ShareApp.
	 */
	private static final String SHARE_WEIBO_MENU_TEXT = "新浪微博";
	private static final String SHARE_WEIXIN_TIMELINE_MENU_TEXT = "微信朋友圈";
	private static final String SHARE_WEIXIN_FRIEND_MENU_TEXT ="微信好友";
	private static final String SHARE_QQ_MENU_TEXT = "QQ空间";

	/**
	 * Bound to the looper of the thread that first loads this class; every listener callback is
	 * turned into a toast there.
	 */
	private static Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_SUCCESS: {
				FoUtil.toast(ctxActivity, R.string.share_completed);
			}
				break;
			case SHARE_FAIL: {
				// Both WeChat client problems share one toast.
				if (msg.obj instanceof WechatClientNotExistException) {
					FoUtil.toast(ctxActivity, R.string.wechat_client_inavailable);
				} else if (msg.obj instanceof WechatTimelineNotSupportedException) {
					FoUtil.toast(ctxActivity, R.string.wechat_client_inavailable);
				} else if (msg.obj instanceof Throwable
						&& msg.obj.toString() != null
						&& msg.obj.toString().contains(
								"prevent duplicate publication")) {
					FoUtil.toast(ctxActivity, R.string.prevent_duplicate);
				} else {
					FoUtil.toast(ctxActivity, R.string.share_failed);
				}
			}
				break;
			case SINAWEIBO_SHARE_FAIL: {
				// A null or non-Throwable obj, or a null message, throws and is caught, giving the
				// generic failure toast; a message without the permission text shows nothing.
				try {
					Throwable msgThr = (Throwable) msg.obj;
					if (msgThr.getMessage().indexOf(
							"Insufficient app permissions!") > 0) {
						FoUtil.toast(ctxActivity, R.string.share_failed_need_sinaweibo);
					}
				} catch (Exception e) {
					FoUtil.toast(ctxActivity, R.string.share_failed);
				}
			}
				break;
			case SHARE_CANCEL: {

			}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set only in showShareGVTargetMenu; until that runs, the handler has no activity to toast on.
	 */
	private static Activity ctxActivity = null;

	// 注册进度回调接口
	public static PlatformActionListener paListener = new PlatformActionListener() {

		// The throwable is kept in obj so the handler can branch on its type and text.
		public void onError(Platform platform, int action, Throwable t) {
			t.printStackTrace();
			Message m = handler.obtainMessage();
			m.what = SHARE_FAIL;
			m.arg1 = action;
			m.obj = t;
			handler.sendMessage(m);
		}

		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
		}

		public void onCancel(Platform platform, int action) {
			Message m = handler.obtainMessage();
			m.what = SHARE_CANCEL;
			handler.sendMessage(m);
		}
	};
	/**
	 * Routes errors to the SINAWEIBO_SHARE_FAIL branch and, unlike paListener, prints no stack
	 * trace.
	 */
	public static PlatformActionListener paListenerSina = new PlatformActionListener() {

		public void onError(Platform platform, int action, Throwable t) {
			Message m = handler.obtainMessage();
			m.what = SINAWEIBO_SHARE_FAIL;
			m.arg1 = action;
			m.obj = t;
			handler.sendMessage(m);
		}

		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
		}

		public void onCancel(Platform platform, int action) {
			Message m = handler.obtainMessage();
			m.what = SHARE_CANCEL;
			handler.sendMessage(m);
		}
	};

	/**
	 * Does not use createShareParams: it sets no url or share type and uses a different image
	 * address than ShareAppURLImage.
	 */
	public static void shareQQ(final Activity ctx) {
		Log.e(TAG, "--------shareQQ-------");
		if (!FoUtil.isNetworkConnected(ctx)) {
			FoUtil.toast(ctx, R.string.no_internet);
		} else {
			Log.d("TMP", "shareQQ");
			ShareSDK.initSDK(ctx, SHARE_SDK_ID);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(ShareAppTitle);
			sp.setTitleUrl(ShareAppLink); // 标题的超链接
			sp.setSite(ctx.getResources().getString(R.string.app_name));
			sp.setSiteUrl(ShareAppLink);
			sp.setText(ShareAppText + " " + ShareAppLink);
			sp.setImageUrl("http://image-cdn.example/logo200.png");
		}
	}

	/**
	 * Checks connectivity, initializes the SDK, shares the common parameters to the WeChat
	 * timeline and leaves the outcome to paListener.
	 */
	public static void share_WX_moments(final Activity ctx) {
		Log.e(TAG, "--------share_WX_moments-------");
		if (!FoUtil.isNetworkConnected(ctx)) {
			FoUtil.toast(ctx, R.string.no_internet);
		} else {
			ShareSDK.initSDK(ctx, SHARE_SDK_ID);
			Platform.ShareParams sp = createShareParams(ctx);
			Platform wechatMom = ShareSDK.getPlatform(WechatMoments.NAME);
			wechatMom.setPlatformActionListener(paListener); // 设置分享事件回调
																// 注册一个分享回调
			wechatMom.share(sp);
		}
	}
	
	public static void shareWeibo(final Activity ctx) {
		Log.e(TAG, "--------shareWeibo-------");
		if (!FoUtil.isNetworkConnected(ctx)) {
			FoUtil.toast(ctx, R.string.no_internet);
		} else {
			ShareSDK.initSDK(ctx, SHARE_SDK_ID);
			Platform.ShareParams sp = createShareParams(ctx);
		}
	}
	
	/**
	 * Tests the labels in order with exact equality; an unmatched label starts no share and shows
	 * no toast.
	 */
	private static void share2Target(Activity ctx,String target){
		if(target.equals(SHARE_WEIBO_MENU_TEXT)){//新浪微博
			shareWeibo(ctx);
		} else if(target.equals(SHARE_WEIXIN_TIMELINE_MENU_TEXT)){
			share_WX_moments(ctx);
		} else if(target.equals(SHARE_WEIXIN_FRIEND_MENU_TEXT)){
			share2WeixinFriendHandler(ctx);
		} else if(target.equals(SHARE_QQ_MENU_TEXT)){//QQ空间
			shareQQ(ctx);
		}
	}

	/**
	 * Same flow as share_WX_moments, but the platform is found by the literal name "Wechat" and
	 * any Context is accepted.
	 */
	public static void share2WeixinFriendHandler(Context ctx) {
		Log.e(TAG, "--------share2WeixinFriendHandler-------");
		if (!FoUtil.isNetworkConnected(ctx)) {
			FoUtil.toast(ctx, R.string.no_internet);
		} else {
			ShareSDK.initSDK(ctx, SHARE_SDK_ID);
			Platform.ShareParams sp = createShareParams(ctx);
			Platform wechatMom = ShareSDK.getPlatform("Wechat");
			wechatMom.setPlatformActionListener(paListener); // 设置分享事件回调
																// 注册一个分享回调
			wechatMom.share(sp);
		}
	}




	/**
	 * For example the text is ShareAppText followed by a space and ShareAppLink; the site name is
	 * read from resources, so a Context is needed.
	 */
	private static Platform.ShareParams createShareParams(final Context ctx) {
		Platform.ShareParams sp = new Platform.ShareParams();

		sp.setTitle(ShareAppTitle);
		sp.setText(ShareAppText + " " + ShareAppLink);
		sp.setImageUrl(ShareAppURLImage);
		sp.setTitleUrl(ShareAppLink); // 标题的超链接
		sp.setSite(ctx.getResources().getString(R.string.app_name));
		sp.setSiteUrl(ShareAppLink);
		sp.setUrl(ShareAppLink);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		return sp;
	}
	
	/**
	 * Each share method checks connectivity again, so a connection lost after the menu opens is
	 * still reported.
	 */
	public static void showShareGuideVideoMenu(Activity activity) {
		if (!FoUtil.isNetworkConnected(activity)) {
			FoUtil.toast(activity, R.string.no_internet);
		} else {
			showShareGVTargetMenu(activity);
		}
	}

	/**
	 * Stores ctx first so later callbacks have an activity, then builds a dark Holo dialog titled
	 * from share_guide_title.
	 */
	public static void showShareGVTargetMenu(final Activity ctx) {
		ctxActivity = ctx;
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx	,AlertDialog.THEME_HOLO_DARK);
		builder.setIconAttribute(android.R.attr.dialogIcon);
		String shareTxt = ctx.getResources().getString(R.string.share_guide_title);
		String shareCancel = ctx.getResources().getString(
				R.string.share_guide_cancel);
		AlertDialog dlg = builder.setTitle(shareTxt).setItems(R.array.share_menu, new DialogInterface.OnClickListener() {
			// The labels are reread from the array the dialog lists, so whichButton maps straight
			// to the tapped label.
			public void onClick(DialogInterface dialog, int whichButton) {
				String[] menuItems = ctx.getResources().getStringArray(
						R.array.share_menu);
				share2Target(ctx, menuItems[whichButton]);
				dialog.dismiss();
			}
		}).setNegativeButton(shareCancel, new DialogInterface.OnClickListener() {
			// Left empty: AlertDialog dismisses itself when a button is clicked.
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create();

		// The window exists after create, so the dialog is pinned to the bottom before it is
		// shown.
		dlg.getWindow().setGravity(Gravity.BOTTOM);
		dlg.show();
	}
}
