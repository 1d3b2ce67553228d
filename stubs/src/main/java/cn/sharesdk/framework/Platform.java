// Stand-in for ShareSDK's Platform: share() hands the title, text and link to an ACTION_SEND chooser
// (the user picks the target app) and reports the outcome to the PlatformActionListener.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    /** What a share sends. */
    public static class ShareParams {
        String title, text, imageUrl, titleUrl, site, siteUrl, url;
        int shareType;

        public void setTitle(String s) { title = s; }
        public void setText(String s) { text = s; }
        public void setImageUrl(String s) { imageUrl = s; }
        public void setTitleUrl(String s) { titleUrl = s; }
        public void setSite(String s) { site = s; }
        public void setSiteUrl(String s) { siteUrl = s; }
        public void setUrl(String s) { url = s; }
        public void setShareType(int t) { shareType = t; }
        public String getTitle() { return title; }
        public String getText() { return text; }
        public String getUrl() { return url != null ? url : titleUrl; }
    }

    private final Context context;
    private final String name;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void share(ShareParams sp) {
        try {
            if (context == null) {
                throw new IllegalStateException("ShareSDK.initSDK was not called");
            }
            String text = sp.text == null ? "" : sp.text;
            String link = sp.getUrl();
            if (link != null && !text.contains(link)) {
                text = text.isEmpty() ? link : text + " " + link;
            }
            // The platform name, share type and image URL are ignored here: every share goes to a
            // system chooser, while ShareSDK sends it to the named platform.
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, sp.title);
            send.putExtra(Intent.EXTRA_TEXT, text);
            Intent chooser = Intent.createChooser(send, sp.title);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
            // onComplete fires as soon as the chooser opens, before anything is sent; ShareSDK
            // reports completion only after the platform confirms the share.
            if (listener != null) {
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("text", text);
                listener.onComplete(this, ACTION_SHARE, res);
            }
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
        }
    }
}
