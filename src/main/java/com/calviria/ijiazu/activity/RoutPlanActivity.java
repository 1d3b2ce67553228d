/*
 * A route-preference screen with six rows, each mapped to a mode code: 1 default, 2 time, 4
 * distance, 8 toll, 16 traffic, and 1000 for using the Gaode setup. A click goes through onClick
 * to saveNaviPreference, which stores the code under "route_mode", copies it to the static
 * NaviConfig.naviTpye, and redraws the markers. On create, the stored mode is read, -1 is treated
 * as 1, and for either Baidu app type the 1000 row is hidden and a stored 1000 is shown as 1.
 */
package com.calviria.ijiazu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;

public class RoutPlanActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * One check-marker image per preference row; clearAllPreferIm touches all six.
	 */
	private ImageView iv_toll, iv_def, iv_time, iv_dist, iv_taf,iv_prefer_usegaodesetup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_plan);
		setTitleText(R.string.str_preference);
		setHeaderLeftBtn();
		RelativeLayout navi_def = (RelativeLayout) findViewById(R.id.rl_navi_preference_def);
		RelativeLayout navi_taf = (RelativeLayout) findViewById(R.id.rl_navi_preference_taf);
		RelativeLayout navi_toll = (RelativeLayout) findViewById(R.id.rl_navi_preference_toll);
		RelativeLayout navi_time = (RelativeLayout) findViewById(R.id.rl_navi_preference_time);
		RelativeLayout navi_dist = (RelativeLayout) findViewById(R.id.rl_navi_preference_dist);
		RelativeLayout rl_navi_usegaodesetup = (RelativeLayout) findViewById(R.id.rl_navi_usegaodesetup);

		iv_def = (ImageView) findViewById(R.id.iv_prefer_def);
		iv_dist = (ImageView) findViewById(R.id.iv_prefer_dist);
		iv_taf = (ImageView) findViewById(R.id.iv_prefer_taf);
		iv_time = (ImageView) findViewById(R.id.iv_prefer_time);
		iv_toll = (ImageView) findViewById(R.id.iv_prefer_toll);
		iv_prefer_usegaodesetup = (ImageView)findViewById(R.id.iv_prefer_usegaodesetup);

		navi_def.setOnClickListener(this);
		navi_dist.setOnClickListener(this);
		navi_taf.setOnClickListener(this);
		navi_time.setOnClickListener(this);
		navi_toll.setOnClickListener(this);
		rl_navi_usegaodesetup.setOnClickListener(this);
		

		// A value of -1 is taken as "nothing stored" and drawn as the default mode 1.
		int preference = FoPreference.getInt("route_mode");
		if (preference == -1) {
			preference = 1;
		} 
		
		// 百度导航不支持“使用高德设置”，隐藏该选项并回退到默认
		if(NaviControl.getAppType()== NaviConfig.App_External_BaiDu||NaviControl.getAppType()== NaviConfig.App_Internal_BaiDu){
			iv_prefer_usegaodesetup.setVisibility(View.GONE);
			rl_navi_usegaodesetup.setVisibility(View.GONE);
			// For example, a stored 1000 with a Baidu app shows the default marker, but the stored
			// "route_mode" keeps 1000 until the user picks a row.
			if(preference == 1000){
				preference = 1;
			}
		}
		// Only draws the marker; nothing is saved on open.
		getPreferfence(preference);

	}

	@Override
	public void onClick(View v) {
		// The clicked row's id is passed unchanged to saveNaviPreference, which uses the same ids
		// as its cases.
		int id = v.getId();
		switch (id) {
		case R.id.rl_navi_preference_def:
			saveNaviPreference(R.id.rl_navi_preference_def);
			break;
		case R.id.rl_navi_preference_taf:
			saveNaviPreference(R.id.rl_navi_preference_taf);
			break;
		case R.id.rl_navi_preference_toll:
			saveNaviPreference(R.id.rl_navi_preference_toll);
			break;
		case R.id.rl_navi_preference_time:
			saveNaviPreference(R.id.rl_navi_preference_time);
			break;
		case R.id.rl_navi_preference_dist:
			saveNaviPreference(R.id.rl_navi_preference_dist);
			break;
		case R.id.rl_navi_usegaodesetup:
			saveNaviPreference(R.id.rl_navi_usegaodesetup);
			break;
		default:
			break;
		}

	}

	/**
	 * For each row it writes the code to preferences and to NaviConfig.naviTpye, logs it, and
	 * redraws the markers. The code written here must match the cases in showNaviPreference and
	 * getPreferfence, or no marker appears.
	 */
	private void saveNaviPreference(int id){
		switch (id) {
		case R.id.rl_navi_preference_def:
			FoPreference.putInt("route_mode", 1);
			FoUtil.printLog("Save BaiduNaviUtil.COMMED");
			NaviConfig.naviTpye = 1;
			showNaviPreference(1);
			break;

		case R.id.rl_navi_preference_taf:
			// Traffic is code 16.
			FoPreference.putInt("route_mode", 16);
			FoUtil.printLog("Save BaiduNaviUtil.TRAFFIC");
			NaviConfig.naviTpye = 16;
			showNaviPreference(16);
			break;

		case R.id.rl_navi_preference_toll:
			FoPreference.putInt("route_mode", 8);
			FoUtil.printLog("Save BaiduNaviUtil.TOLL");
			NaviConfig.naviTpye = 8;
			showNaviPreference(8);
			break;

		case R.id.rl_navi_preference_time:
			FoPreference.putInt("route_mode", 2);
			FoUtil.printLog("Save BaiduNaviUtil.TIME");
			NaviConfig.naviTpye = 2;
			showNaviPreference(2);
			break;

		case R.id.rl_navi_preference_dist:
			FoPreference.putInt("route_mode", 4);
			NaviConfig.naviTpye = 4;
			FoUtil.printLog("Save BaiduNaviUtil.DIST");
			showNaviPreference(4);
			break;
		case R.id.rl_navi_usegaodesetup:
			// Code 1000 has no Baidu meaning; onCreate hides this row and maps the code to 1 for
			// Baidu apps.
			FoPreference.putInt("route_mode", 1000);
			FoUtil.printLog("Save BaiduNaviUtil.USEGAODESETUP");
			NaviConfig.naviTpye = 1000;
			showNaviPreference(1000);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Clears all markers, treats a negative mode as 1, and checks the matching one. A code it does
	 * not list, such as 3, leaves all six unchecked.
	 */
	private void showNaviPreference(int mode) {
		clearAllPreferIm();
		if (mode < 0) {
			mode = 1;
		}
		switch (mode) {
		case 1:
			iv_def.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		case 2:
			iv_time.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		case 4:
			iv_dist.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		case 8:
			iv_toll.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		case 16:
			iv_taf.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		case 1000:
			iv_prefer_usegaodesetup.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		default:
			break;
		}
	}

	/**
	 * Every marker is reset so exactly one, or none, is checked afterwards.
	 */
	private void clearAllPreferIm() {
		iv_def.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
		iv_taf.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
		iv_toll.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
		iv_time.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
		iv_dist.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
		iv_prefer_usegaodesetup.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
	}

	/**
	 * Same mapping as showNaviPreference but without the negative-to-1 guard, so -5 leaves all
	 * markers unchecked.
	 */
	private void getPreferfence(int mode) {
		clearAllPreferIm();
		switch (mode) {
		case 1:
			iv_def.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		case 2:
			iv_time.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		case 4:
			iv_dist.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		case 8:
			iv_toll.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		case 16:
			iv_taf.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		case 1000:
			iv_prefer_usegaodesetup.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		default:
			break;
		}
	}
}
