/*
 * Sizes and labels the full-screen map scale bar. The constructor binds the layout, label, line
 * and logo views from the given content view and applies the current day or night style. update()
 * reads the screen width, zoom level and meters-per-pixel from the map controller, picks a scale
 * distance that fits, and sets the label text and line width. A Handler posts a delayed message
 * that hides the layout; show and hide toggle it at once.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.ui.util.BNStyleManager;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.map.MapController;

/**
 * 
 * 类描述:全屏比例尺view
 *
 */
public class RGMMScaleLevelView {

	private Context mContext;
	RelativeLayout mLayout = null;
	private TextView mScaleTitle = null;
	private TextView mScaleIndicator = null;
	private ImageView mAppNameIV = null;

	/**
	 * auto
	 */
	private static final int MSG_AUTO_HIDE = 1;

	public RGMMScaleLevelView(Context context, View contentView) {
		mContext = context;
		mLayout = (RelativeLayout) contentView.findViewById(R.id.nsdk_layout_entry_scale);
		mScaleTitle = (TextView) contentView.findViewById(R.id.nsdk_tv_navi_entry_scale_title);
		mScaleIndicator = (TextView) contentView.findViewById(R.id.nsdk_tv_navi_entry_scale_line);
		mAppNameIV = (ImageView) contentView.findViewById(R.id.logo);
		onUpdateStyle(BNStyleManager.getDayStyle());
	}

	// 更新比例尺
	public void update() {
		int mapMaxWidth = BNMapController.getInstance().getScreenWidth();
		int level = BNMapController.getInstance().getZoomLevel();
		int meterDis = -1;
		double u = BNMapController.getInstance().getZoomUnitsInMeter();
		// 各级对应的米
		meterDis = MapController.getScaleDis(level);
		LogUtil.e("Map","room updateScale dis=" + meterDis + " level=" + level + " u=" + u);
		// Dividing meters by u gives the line length in pixels, e.g. 500 m at u = 2.5 gives 200
		// px.
		double mapPix = meterDis / u;
		int mapWidth = (int) Math.ceil(mapPix);
		// 比例尺过长时逐级放大, 直到不超过屏幕宽度的一半
		while (mapWidth > mapMaxWidth / 2 && level >= 3 && level <= 20) {
			level++;
			meterDis = MapController.getScaleDis(level);
			mapPix = meterDis / u;
			mapWidth = (int) Math.ceil(mapPix);
		}
		String labelStr = null;
		// Integer division drops the remainder, so 2500 m shows as 2 plus the kilometer unit.
		if (meterDis >= 1000) {
			labelStr = (meterDis / 1000) + JarUtils.getResources().getString(R.string.nsdk_string_rg_map_tool_kilomet_unit);
		} else {
			labelStr = meterDis + JarUtils.getResources().getString(R.string.nsdk_string_rg_map_tool_meter_unit);
		}
		mScaleTitle.setText(labelStr);
		mScaleIndicator.setWidth(mapWidth);
	}

	private Handler mAutoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUTO_HIDE:
				// GONE also gives up the layout's space, unlike INVISIBLE in hide().
				mLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void autoHide(long time) {
		// Removing the pending message restarts the delay, so repeated calls hide only once, time
		// after the latest call.
		mAutoHandler.removeMessages(MSG_AUTO_HIDE);
		mAutoHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, time);
	}

	public void show() {
		if (mLayout != null) {
			mLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (mLayout != null) {
			mLayout.setVisibility(View.INVISIBLE);
		}
	}

	@SuppressLint("NewApi")
	public void onUpdateStyle(boolean daymode) {
		if (mScaleTitle != null) {
			// Dark text for day mode, light text for night mode.
			mScaleTitle.setTextColor(daymode ? 0xFF363A3E : 0xFFEFF0F0);
		}

		if (mScaleIndicator != null) {
			mScaleIndicator.setBackgroundDrawable(BNStyleManager.getDrawable(R.drawable.nsdk_drawable_navi_entry_scale_line));
		}
	}

}
