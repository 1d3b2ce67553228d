/*
 * Lets the user pick a share target from a bottom-anchored dialog and sends a fixed webpage-style
 * share through ShareSDK. showShareAppMenu checks connectivity, then showShareTargetMenu stores
 * the activity in ctxActivity and hands the tapped label to share2Target, which calls one
 * per-platform method. The WeChat paths fill parameters in createShareParams, attach paListener
 * and call share; listener callbacks post Messages to the static handler, which turns them into
 * toasts on ctxActivity. Because handler and ctxActivity are static, toasts go to whichever
 * activity last opened the menu, so the menu has to be shown before any callback arrives.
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

import com.calviria.ijiazu.R;

import java.util.HashMap;

public class ShareApp {
	private static final String TAG = "ShareApp";
	/**
	 * Passed to ShareSDK.initSDK at the start of every share method, so each path initializes the
	 * SDK itself instead of depending on an earlier call.
	 */
	private static final String SHARE_SDK_ID = "YOUR_SHARESDK_APP_KEY";
	private static final String ShareAppTitle = "分享i驾族视频";
	private static final String ShareAppText = "分享i驾族视频";
	private static final String ShareAppURLImage = "http://video-cdn.example/downloadtest_video.mp4;";
	private static final String ShareAppLink = "http://video-cdn.example/downloadtest_video.mp4;";
	/**
	 * Message.what codes that link the listeners to the handler; they only need to differ from one
	 * another inside this class's handler.
	 */
	public static final int SHARE_SUCCESS = 2014101101;
	public static final int SHARE_FAIL = 2014101102;
	public static final int SHARE_CANCEL = 2014101103;
	public static final int SINAWEIBO_SHARE_FAIL = 2014101104;
	/**
	 * These must equal the entries of R.array.share_menu character for character, because
	 * share2Target compares the tapped item's text with them; a label that matches none does
	 * nothing.
	 */
	private static final String SHARE_WEIBO_MENU_TEXT = "新浪微博";
	private static final String SHARE_WEIXIN_TIMELINE_MENU_TEXT = "微信朋友圈";
	private static final String SHARE_WEIXIN_FRIEND_MENU_TEXT ="微信好友";
	private static final String SHARE_QQ_MENU_TEXT = "QQ空间";
	/**
	 * The no-argument constructor binds to the looper of the thread that first loads this class,
	 * so each message is handled there no matter which thread the listener ran on.
	 */
	private static Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_SUCCESS: {
				FoUtil.toast(ctxActivity, R.string.share_completed);
			}
				break;
			case SHARE_FAIL: {
				// A missing WeChat client and a client without timeline support both produce the
				// same toast.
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
				// A null obj, a non-Throwable obj or a null message throws inside the try and ends
				// in the generic failure toast; a message without the permission text shows no
				// toast.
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
	 * Written only by showShareTargetMenu and null until then; it then keeps the last activity
	 * that opened the menu for all later toasts.
	 */
	private static Activity ctxActivity = null;
	// 注册进度回调接口
	public static PlatformActionListener paListener = new PlatformActionListener() {

		// The stack trace is printed before the error is forwarded, and the throwable itself
		// travels in obj so the handler can inspect its type and text.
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
	 * Posts errors under SINAWEIBO_SHARE_FAIL so the handler runs the permission-message check
	 * instead of the WeChat checks; unlike paListener it does not print the stack trace.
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
	 * The result is not returned; it arrives later through paListener and the handler.
	 */
	public static void share_WX_moments(final Activity ctx) {
		if (!FoUtil.isNetworkConnected(ctx)) {
			FoUtil.toast(ctx, R.string.no_internet_txt);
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
		if (!FoUtil.isNetworkConnected(ctx)) {
			FoUtil.toast(ctx, R.string.no_internet_txt);
		} else {
			ShareSDK.initSDK(ctx, SHARE_SDK_ID);
			Platform.ShareParams sp = createShareParams(ctx);
		}
	}

	/**
	 * Same flow as share_WX_moments, but the platform is looked up by the literal name "Wechat"
	 * instead of a class constant, and a plain Context is accepted.
	 */
	public static void share2WeixinFriendHandler(Context ctx) {
		if (!FoUtil.isNetworkConnected(ctx)) {
			FoUtil.toast(ctx, R.string.no_internet_txt);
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
	 * Builds its own parameters instead of calling createShareParams, so no url or share type is
	 * set and a different image address is used.
	 */
	public static void shareQQ(final Activity ctx) {
		if (!FoUtil.isNetworkConnected(ctx)) {
			FoUtil.toast(ctx, R.string.no_internet_txt);
		} else {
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
	 * The text is ShareAppText, a space, then ShareAppLink; only the site name comes from
	 * resources, which is why a Context is required.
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
	 * Must run before any share callback so the handler has an activity for its toasts.
	 */
	public static void showShareTargetMenu(final Activity ctx) {
		ctxActivity = ctx;
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx	,AlertDialog.THEME_HOLO_DARK);
		builder.setIconAttribute(android.R.attr.dialogIcon);
		String shareTxt = ctx.getResources().getString(R.string.share_sharetxt);
		String shareCancel = ctx.getResources().getString(
				R.string.share_shatecancel);
		AlertDialog dlg = builder.setTitle(shareTxt).setItems(R.array.share_menu, new DialogInterface.OnClickListener() {
			// The labels are reread from the same array the dialog lists, so whichButton indexes
			// them directly; the label, not the position, picks the target.
			public void onClick(DialogInterface dialog, int whichButton) {
				String[] menuItems = ctx.getResources().getStringArray(
						R.array.share_menu);
				share2Target(ctx, menuItems[whichButton]);
				dialog.dismiss();
			}
		}).setNegativeButton(shareCancel, new DialogInterface.OnClickListener() {
			// No action needed: AlertDialog closes itself when a button is clicked.
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create();

		// getWindow is available once create has run, so the gravity is set before show.
		dlg.getWindow().setGravity(Gravity.BOTTOM);
		dlg.show();
	}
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
	 * Each share method repeats this check, so a tap made after the connection drops still gets
	 * the no-network toast.
	 */
	public static void showShareAppMenu(Activity activity) {
		if (!FoUtil.isNetworkConnected(activity)) {
			FoUtil.toast(activity, R.string.no_internet_txt);
		} else {
			showShareTargetMenu(activity);
		}
	}
}
