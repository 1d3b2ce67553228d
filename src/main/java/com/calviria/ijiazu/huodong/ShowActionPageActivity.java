/*
 * Displays the page at Depot.actionLink in a WebView with JavaScript enabled. init first clears
 * the key_action_info_note preference, then loads the link when it is non-empty. onCreate
 * afterwards loads it again when it is non-null, inside a try that only prints exceptions. The
 * title and back button are set after init.
 */
package com.calviria.ijiazu.huodong;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;

/**
 * 展示活动页面，以webview装载页面
 */
public class ShowActionPageActivity extends BaseActivity {

    private static final String TAG = "ShowActionPageActivity";

    @Override
    protected void onCreate(Bundle sis) {
        super.onCreate(sis);
        setContentView(R.layout.activity_user_aggreement);
        init();
        setTitleText(R.string.show_action_page);
        setHeaderLeftBtn();

        SpeechUtils.printLog(TAG, " Depot.actionLink : " + Depot.actionLink);
        // Checks only for null, unlike the empty-string check in init, so an empty link reaches
        // loadUrl here.
        if (Depot.actionLink != null) {
            try {
                WebView webView = (WebView) findViewById(R.id.webview_user_aggrement);
                webView.setWebChromeClient(new WebChromeClient());

                webView.getSettings().setJavaScriptEnabled(true);

                //加载需要显示的网页
                webView.loadUrl(Depot.actionLink);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void init() {
        // Cleared on every open, whether or not a link is present.
        FoPreference.putBoolean("key_action_info_note", false);


        SpeechUtils.printLog(TAG, "ShowActionPageActivity>" + Depot.actionLink);

        // An empty link skips loading in this method.
        if (!FoUtil.isEmptyString(Depot.actionLink)) {
            SpeechUtils.printLog(TAG, "ShowActionPageActivity a>" + Depot.actionLink);
            WebView webView = (WebView) findViewById(R.id.webview_user_aggrement);
            webView.setWebChromeClient(new WebChromeClient());
            //启用支持javascript
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);

            //加载需要显示的网页
            webView.loadUrl(Depot.actionLink);
        }

    }

    private class UserInfo {
        public String Mobile;
        public String Nickname;
    }

}
