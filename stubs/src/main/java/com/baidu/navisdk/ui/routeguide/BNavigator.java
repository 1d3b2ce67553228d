// Stand-in for the Baidu navigation SDK core: the route-guidance renderer: a plain view naming the trip from the launch parameters; quitting ends guidance through the listener.
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

public class BNavigator {
    private static BNavigator instance;
    private BNRouteGuideManager.OnNavigationListener listener;
    private boolean begun;
    private String endName;

    public static synchronized BNavigator getInstance() {
        if (instance == null) instance = new BNavigator();
        return instance;
    }

    public static synchronized void destory() { instance = null; }

    public void setNavigationListener(BNRouteGuideManager.OnNavigationListener l) { listener = l; }

    public View init(Activity activity, Bundle params, View mapView) {
        endName = params.getString("end_name");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(params.getString("start_name") + " → " + endName);
        root.addView(text);
        if (mapView != null) root.addView(mapView);
        return root;
    }

    public void startNav() { begun = true; }
    public boolean isNaviBegin() { return begun; }

    public void forceQuitWithoutDialog() { quit(); }
    public void onBackPressed(boolean flag) { quit(); }

    private void quit() {
        begun = false;
        if (listener != null) listener.onNaviGuideEnd();
    }

    public void onConfigurationChanged(Configuration c) { }
    public void pause() { }
    public void resume() { }
    public void stop() { }
    public void onVoiceCommand(int a, int b, int c, Object d, boolean e) { }
}
