/*
 * Shows a route's step list as either a vertical ListView or a horizontal BNHorizontalListView,
 * each fed by a RouteDetailAdapter that reads this layout's fields directly. Construction only
 * builds the colour table for the five RouteStatus values. setDetailInf must be called next to
 * inflate the chosen list layout and attach the adapter, and setOnItemClickListener reaches a list
 * only after that. The context must be an Activity, because inflation casts to one.
 */
package com.baidu.navisdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.model.datastruct.RoutePlanResultItem;
import com.baidu.navisdk.ui.util.BNStyleManager;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RouteDetailLayout extends LinearLayout {

	private RouteDetailAdapter adapter;
	/**
	 * Shared with the adapter, this holds the last non-null list passed to setDetailInf.
	 */
	ArrayList<RoutePlanResultItem> routeDetailList;
	Context mContext;
	/**
	 * Starts as vertical and changes only when setDetailInf has a list to show.
	 */
	boolean mIsVertical = true;
	/**
	 * The adapter colours each row's condition icon from this table, keyed by RouteStatus.
	 */
	Map<RouteStatus, Integer> tableRouteStatus;
	
	private ListView detailListViewVert;
	private BNHorizontalListView detailListViewLand;

	public RouteDetailLayout(Context context) {
		super(context);
		this.mContext = context;
		initView(context);
	}

	public RouteDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		// The null check keeps the table from being rebuilt if initView runs again on the same
		// instance.
		if (tableRouteStatus == null) {
			tableRouteStatus = new HashMap<RouteStatus, Integer>();
			tableRouteStatus.put(RouteStatus.NONE, BNStyleManager
					.getColor(1711800371));
			tableRouteStatus.put(RouteStatus.CLEAR, BNStyleManager
					.getColor(1711800372));
			tableRouteStatus.put(RouteStatus.NORMAL, BNStyleManager
					.getColor(1711800373));
			tableRouteStatus.put(RouteStatus.CROWED, BNStyleManager
					.getColor(1711800374));
			tableRouteStatus.put(RouteStatus.SNAIL, BNStyleManager
					.getColor(1711800375));
		}
		
	}

	public RouteDetailLayout setDetailInf(
			ArrayList<RoutePlanResultItem> routeDetailList, boolean isVertical) {

		// A null argument keeps any earlier list, so a later call can switch orientation over the
		// stored data.
		if (routeDetailList != null) {
			this.routeDetailList = routeDetailList;
		}

		if (this.routeDetailList != null) {
			this.mIsVertical = isVertical;

			if (isVertical) {
				this.setOrientation(VERTICAL);
				JarUtils.inflate((Activity) mContext,
						1711472666, this);
				detailListViewVert = (ListView) findViewById(R.id.route_plan_list_vert);
				// A fresh adapter is bound to the newly inflated list.
				adapter = new RouteDetailAdapter(this);
				detailListViewVert.setAdapter(adapter);

				// Each row except the last gets 80dp and the last gets 40dp, so 3 steps give
				// 80*2+40 = 200dp, converted to pixels.
				int height = ScreenUtil.getInstance().dip2px(80)
						* (adapter.getCount() - 1)
						+ ScreenUtil.getInstance().dip2px(40);

				LinearLayout.LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, height);
				this.setLayoutParams(params);
			} else {
				this.setOrientation(HORIZONTAL);
				JarUtils.inflate((Activity) mContext,
						1711472665, this);
				detailListViewLand = (BNHorizontalListView) findViewById(R.id.route_plan_list_land);
				adapter = new RouteDetailAdapter(this);
				detailListViewLand.setAdapter(adapter);
			}

		}
		return this;
	}
	
	/**
	 * Attaches the listener to whichever list setDetailInf created. Before that call neither list
	 * exists, so the listener is not kept.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		if (detailListViewVert != null) {
			detailListViewVert.setOnItemClickListener(listener);
		}
		if (detailListViewLand != null) {
			detailListViewLand.setOnItemClickListener(listener);
		}
	}

	/**
	 * Row traffic states, chosen in the adapter from road condition codes 0 to 4 and used as keys
	 * into the colour table.
	 */
	public enum RouteStatus {

		NONE, // 无
		CLEAR, // 畅通
		NORMAL, // 缓行
		CROWED, // 拥堵
		SNAIL; // 拥堵
	}

}
