/*
 * Static entry points for sharing a fixed video link. showShareAppMenu checks connectivity and
 * opens a dialog anchored to the bottom of the screen that lists the share_menu labels. A tap goes
 * through ShareMenuItemListener to shareToTarget, which dispatches by label to a per-target
 * method. Each target method checks connectivity again and initialises ShareSDK before building
 * parameters. The WeChat paths send them with shareListener attached, and results return through
 * shareHandler to ShareResultHandler for toasts.
 */
package com.calviria.ijiazu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.view.Gravity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calviria.ijiazu.R;

public class ShareUtil
{

    /**
     * Activity that ShareResultHandler toasts on; it is written only by showShareTargetMenu and
     * never cleared in this class.
     */
    static Activity							currentActivity		= null;
    /**
     * shareListener is attached by both WeChat paths; weiboShareListener reports errors under its
     * own message code.
     */
    public static PlatformActionListener	shareListener		= new ShareListener();
    public static PlatformActionListener	weiboShareListener	= new WeiboShareListener();
    /**
     * Created during class initialisation with no explicit Looper, so it binds to the looper of
     * the first thread that touches ShareUtil, and that thread must have one.
     */
    static Handler							shareHandler		= new ShareResultHandler();

    /**
     * Builds the parameters shared by the general and WeChat paths: title, text, link fields, site
     * name from app_name and share type SHARE_WEBPAGE. Each link field gets a trailing semicolon.
     */
    private static Platform.ShareParams createShareParams(Context context)
    {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("分享i驾族视频");
        sp.setText("分享i驾族视频 http://video.example/downloadtest_video.mp4;");
        String url = "http://video.example/downloadtest_video.mp4";
        sp.setImageUrl(url + ";");
        sp.setTitleUrl(url + ";");
        sp.setSite(context.getResources()
                          .getString(R.string.app_name));
        sp.setSiteUrl(url + ";");
        sp.setUrl(url + ";");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        return sp;
    }

    static void shareToTarget(Activity activity, String targetName)
    {
        // Labels are matched as literal strings against the share_menu entries; an unmatched label
        // does nothing, and a null one throws.
        if (targetName.equals("新浪微博"))
        {
            shareWeibo(activity);
        }
        else if (targetName.equals("微信朋友圈"))
        {
            share_WX_moments(activity);
        }
        else if (targetName.equals("微信好友"))
        {
            share2WeixinFriendHandler(activity);
        }
        else if (targetName.equals("QQ空间"))
        {
            shareQQ(activity);
        }
    }

    /**
     * Description 分享给微信好友
     */
    public static void share2WeixinFriendHandler(Context context)
    {
        // Connectivity is checked before ShareSDK is initialised, so an offline tap only shows a
        // toast.
        if (!FoUtil.isNetworkConnected(context))
        {
            FoUtil.toast(context, R.string.no_internet_txt);
        }
        else
        {
            ShareSDK.initSDK(context, "YOUR_SHARESDK_APP_KEY");
            Platform.ShareParams sp = ShareUtil.createShareParams(context);
            // The platform is looked up by a literal name here, while the moments path uses the
            // WechatMoments.NAME constant.
            Platform p = ShareSDK.getPlatform("Wechat");
            p.setPlatformActionListener(shareListener);
            p.share(sp);
        }
    }

    /**
     * Builds the QQ share parameters; no share is sent from here.
     */
    public static void shareQQ(Activity activity)
    {
        if (!FoUtil.isNetworkConnected(activity))
        {
            FoUtil.toast(activity, R.string.no_internet_txt);
        }
        else
        {
            ShareSDK.initSDK(activity, "YOUR_SHARESDK_APP_KEY");
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle("分享i驾族视频");
            String url = "http://video.example/downloadtest_video.mp4";
            sp.setTitleUrl(url + ";");
            sp.setSite(activity.getResources()
                               .getString(R.string.app_name));
            sp.setSiteUrl(url + ";");
            sp.setText("分享i驾族视频 http://video.example/downloadtest_video.mp4;");
            String logo = "http://images.example/logo200.png";
            // The image field here gets a logo link without the trailing semicolon the other link
            // fields carry.
            sp.setImageUrl(logo);
        }
    }

    /** 分享微博的执行代码 */
    public static void shareWeibo(Activity activity)
    {
        if (!FoUtil.isNetworkConnected(activity))
        {
            FoUtil.toast(activity, R.string.no_internet_txt);
        }
        else
        {
            ShareSDK.initSDK(activity, "YOUR_SHARESDK_APP_KEY");
            ShareUtil.createShareParams(activity);
        }
    }

    public static void share_WX_moments(Activity activity)
    {
        if (!FoUtil.isNetworkConnected(activity))
        {
            FoUtil.toast(activity, R.string.no_internet_txt);
        }
        else
        {
            ShareSDK.initSDK(activity, "YOUR_SHARESDK_APP_KEY");
            Platform.ShareParams sp = ShareUtil.createShareParams(activity);
            Platform p = ShareSDK.getPlatform(WechatMoments.NAME);
            p.setPlatformActionListener(shareListener);
            p.share(sp);
        }
    }

    /**
     * This check happens before the menu opens; each target method checks again on its own once a
     * choice is made.
     */
    public static void showShareAppMenu(Activity activity)
    {
        if (!FoUtil.isNetworkConnected(activity))
        {
            FoUtil.toast(activity, R.string.no_internet_txt);
        }
        else
        {
            ShareUtil.showShareTargetMenu(activity);
        }
    }

    public static void showShareTargetMenu(Activity activity)
    {
        // Must be set before the dialog shows, so ShareResultHandler has an activity to toast on
        // when a share reports back.
        ShareUtil.currentActivity = activity;
        // setItems below uses the same array that ShareMenuItemListener reads back by index.
        Builder build = new Builder(activity, AlertDialog.THEME_HOLO_DARK);
        build.setIconAttribute(android.R.attr.dialogIcon);
        String title = activity.getResources()
                               .getString(R.string.share_sharetxt);
        String cancel = activity.getResources()
                                .getString(R.string.share_shatecancel);
        OnClickListener shareMenu = new ShareMenuItemListener(activity);
        OnClickListener cancelShare = new ShareMenuCancelListener();
        AlertDialog menu = build.setTitle(title)
                                .setItems(R.array.share_menu, shareMenu)
                                .setNegativeButton(cancel, cancelShare)
                                .create();

        // The window exists once create has returned, so gravity is set before show, anchoring the
        // menu to the screen bottom.
        menu.getWindow()
            .setGravity(Gravity.BOTTOM);
        menu.show();
    }
}
