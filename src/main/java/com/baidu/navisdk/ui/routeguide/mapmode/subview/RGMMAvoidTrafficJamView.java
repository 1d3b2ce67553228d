/*
 * Shows the route-guidance panel that offers a switch to a route avoiding a traffic jam, with a
 * "now" button, a cancel button and a countdown shown on the cancel label. The constructor
 * inflates the panel into a container in the root view, applies the day style and wires both
 * buttons. show() fills the tip text from the RGAvoidTrafficModel singleton, makes the container
 * visible, starts the model's countdown and hooks a listener that relabels the cancel button each
 * tick. Both buttons and a countdown reaching zero clear the model's show flag and call
 * requestShowExpendView(0, false); only the "now" button also shows loading and asks BNRouteGuider
 * to switch routes. hide() hides the container and stops the model's countdown.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.BNaviModuleManager;
import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.statistics.BNStatisticsManager;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.model.RGAvoidTrafficModel;
import com.baidu.navisdk.ui.routeguide.subview.OnRGSubViewListener;
import com.baidu.navisdk.ui.util.BNStyleManager;
import com.baidu.navisdk.ui.widget.BNBaseView;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;

public class RGMMAvoidTrafficJamView extends BNBaseView {
	static String TAG = RGMMAvoidTrafficJamView.class.getName();
    TextView mAvoidTrafficCannel;
    private TextView mAvoidTrafficNow;
    private TextView mAvoidTrafficTips;

    /**
     * Holds the inflated panel; its existing children are removed before the panel is added, so it
     * holds only this panel.
     */
    private ViewGroup mAvoidTrafficContainer = null;
    private View mAvoidTrafficView = null;

    private Handler mHandler = null;

    public RGMMAvoidTrafficJamView(Context context, ViewGroup rootViewGroup,
            OnRGSubViewListener listener) {
        super(context, rootViewGroup, listener);
        // initViews must run first, because initListener only attaches to buttons that initViews
        // managed to find.
        initViews();
        updateStyle(BNStyleManager.getDayStyle());
        initListener();
    }

    private void initListener() {
        // If the container or inflated view was missing, the buttons stay null and no click
        // handling is installed.
        if (mAvoidTrafficNow != null) {
            mAvoidTrafficNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	LogUtil.e(TAG,"mAvoidTrafficNow onClick");
                    // Default string, replaced when the model reports a CLOUD_RECOMMEND route; the
                    // chosen string is passed as both onEvent arguments.
                    String uid = "410306";
                    if ( RGAvoidTrafficModel.getInstance().getRouteType() 
                            == RGAvoidTrafficModel.OptimalRouteType.CLOUD_RECOMMEND){
                        uid = "410336";
                    } 
                    
                    BNStatisticsManager.getInstance().onEvent(
                            BNaviModuleManager.getContext(), uid,
                            uid);
                    
                    // Clearing the model's show flag before dismissing the panel keeps the model
                    // and the view in agreement that the offer is gone.
                    RGAvoidTrafficModel.getInstance().setmCanAvoidTrafficShow(false);
                    RGViewController.getInstance().requestShowExpendView(
                            0, false);
                    RGViewController.getInstance().showAvoidTrafficLoading(
                            JarUtils.getResources().getString(
                                    1711669887));
                    // The route switch is requested after the loading text is shown, so the
                    // loading view is already up while the switch proceeds.
                    BNRouteGuider.getInstance().switchingToAvoidRoute(true, 0);
                }
            });
        }
        if (mAvoidTrafficCannel != null) {
            mAvoidTrafficCannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	LogUtil.e(TAG,"mAvoidTrafficCannel onClick");
                    String uid = "410307";
                    if ( RGAvoidTrafficModel.getInstance().getRouteType() 
                            == RGAvoidTrafficModel.OptimalRouteType.CLOUD_RECOMMEND){
                        uid = "410337";
                    } 
                    BNStatisticsManager.getInstance().onEvent(
                            BNaviModuleManager.getContext(), uid,
                            uid);
                    // Cancel follows the same dismissal path as the "now" button but requests no
                    // route switch and shows no loading.
                    RGAvoidTrafficModel.getInstance().setmCanAvoidTrafficShow(false);
                    RGViewController.getInstance().requestShowExpendView(
                            0, false);
                }
            });
        }
    }

    private void initViews() {
        if (mRootViewGroup != null) {
        	LogUtil.e(TAG,"initViews() in");
            mAvoidTrafficContainer = (ViewGroup) mRootViewGroup
                    .findViewById(R.id.rg_avoid_traffic_container);

            if (mAvoidTrafficContainer != null) {
            	LogUtil.e(TAG,"initViews() create");
                mAvoidTrafficContainer.removeAllViews();
                // Inflated with a null parent, so the FrameLayout params built below decide its
                // width, height and margin.
                mAvoidTrafficView = JarUtils.inflate((Activity) mContext,
                        1711472672, null);
                if (mAvoidTrafficContainer != null && mAvoidTrafficView != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);

                    // In landscape the panel gets a 20dp right margin, converted to pixels with
                    // dip2px; in portrait it has none.
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        params.rightMargin = ScreenUtil.getInstance().dip2px(20);
                    }

                    mAvoidTrafficContainer.addView(mAvoidTrafficView, params);

                    // The lookups go through mRootViewGroup, which finds the buttons because the
                    // panel was just added inside the container in that root.
                    mAvoidTrafficNow = (TextView)mRootViewGroup
                            .findViewById(R.id.rg_avoid_traffic_now);
                    mAvoidTrafficCannel = (TextView)mRootViewGroup
                            .findViewById(R.id.rg_avoid_traffic_cannel);
                    mAvoidTrafficTips = (TextView)mRootViewGroup
                            .findViewById(R.id.rg_avoid_traffic_tips);
                }
            }

        }
    }

    /**
     * Sets the first label straight from the model, so a count of 10 gives the cancel text
     * followed by "(10)" before any tick arrives.
     */
    private void startCountDown() {
        if (mAvoidTrafficCannel != null) {
            mAvoidTrafficCannel.setText(BNStyleManager
                    .getString(1711669886)
                    + "(" + RGAvoidTrafficModel.getInstance().getmCountDown() + ")");
        }
        
      // The listener is only registered when the model wants a visible countdown; otherwise the
      // label keeps the first count.
      if (RGAvoidTrafficModel.getInstance().isShowCountDown()) {
          RGAvoidTrafficModel.getInstance().setOnCountDownListener(
                  new RGAvoidTrafficModel.OnCountDownListener() {

                      @Override
                      public void onCountDown(int count) {
                      	LogUtil.e(TAG,"AssistantIconUpdate showAvoidTrafficView:onCountDown" + "  count " + count +
                      			"    " + BNStyleManager.getString(1711669886)+"(" + count + ")" +
                      			"    mAvoidTrafficCannel " + String.valueOf(mAvoidTrafficCannel));
                          mAvoidTrafficCannel.setText(
                                  BNStyleManager.getString(1711669886)+"(" + count + ")");
                          // At zero the listener unregisters itself so later ticks change nothing,
                          // then the panel is dismissed exactly as a cancel would.
                          if (count <= 0){
                              RGAvoidTrafficModel.getInstance().setOnCountDownListener(null);
                              RGAvoidTrafficModel.getInstance().setmCanAvoidTrafficShow(false);
                              RGViewController.getInstance().requestShowExpendView(
                                      0,false);
                          }
                      }
                  });
      }
    }

    /**
     * 隐藏界面
     */
    @Override
    public void hide() {
        super.hide();
        LogUtil.e(TAG, "onHide()");
        if (mAvoidTrafficContainer != null){
            mAvoidTrafficContainer.setVisibility(View.GONE);
        }
        // Stopping the model's countdown on hide prevents further ticks while the panel is not
        // shown.
        RGAvoidTrafficModel.getInstance().setAndStartCountDown(false);
    }

    /**
     * 显示界面
     */
    @Override
    public void show() {
        super.show();
        LogUtil.e(TAG, "onShow()");
        // Tip text is only replaced when the model has one; a null keeps whatever the view showed
        // before.
        if(mAvoidTrafficTips != null){
            String routeTips = RGAvoidTrafficModel.getInstance().getRouteTips();
            LogUtil.e(TAG,"OptimalRouteText: "+routeTips);
            if(routeTips != null){
                mAvoidTrafficTips.setText(routeTips);
            }
        }
        if (mAvoidTrafficContainer != null){
            mAvoidTrafficContainer.setVisibility(View.VISIBLE);
        }

        if (mHandler == null){
            mHandler = new Handler();
        }
        // The model's countdown is started before startCountDown reads its count and attaches the
        // tick listener.
        RGAvoidTrafficModel.getInstance().setAndStartCountDown(true);
        startCountDown();
    }

    /**
     * The bundle is ignored; all data for this panel comes from RGAvoidTrafficModel.
     */
    @Override
    public void updateData(Bundle bundle) {
    }
}
