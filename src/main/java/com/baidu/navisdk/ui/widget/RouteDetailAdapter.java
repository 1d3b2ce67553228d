/*
 * Supplies one row view per route step to the list that RouteDetailLayout hosts. It reads that
 * layout's package-visible fields directly: the step list, the orientation flag, the context and
 * the status-to-colour table. getView inflates a row whose layout depends on orientation and maps
 * the step's road condition code to a RouteStatus. It colours the condition icon from the layout's
 * table, then renders the step description as HTML.
 */
package com.baidu.navisdk.ui.widget;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.model.datastruct.RoutePlanResultItem;
import com.baidu.navisdk.ui.util.BNStyleManager;
import com.baidu.navisdk.ui.widget.RouteDetailLayout.RouteStatus;
import com.baidu.navisdk.util.jar.JarUtils;

class RouteDetailAdapter extends BaseAdapter {


	final RouteDetailLayout routeDetailLayout;

	RouteDetailAdapter(final RouteDetailLayout routeDetailLayout) {
		this.routeDetailLayout = routeDetailLayout;
	}

	@Override
	public int getCount() {
		// Count is zero until the layout holds a step list, so no rows show before setDetailInf
		// supplies one.
		return routeDetailLayout.routeDetailList == null ? 0 : routeDetailLayout.routeDetailList
				.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when there is no list or the index is outside 0 to
		// size-1.
		return routeDetailLayout.routeDetailList == null || position < 0
				|| position >= routeDetailLayout.routeDetailList.size() ? null
				: routeDetailLayout.routeDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused, so no view state
		// carries over between positions.
		View itemLayout = null;
		if (routeDetailLayout.mIsVertical) {
			itemLayout = JarUtils.inflate((Activity) routeDetailLayout.mContext, 
					1711472664, null);
		} else {
			itemLayout = JarUtils.inflate((Activity) routeDetailLayout.mContext, 
					1711472663, null);
		}

		itemLayout.setBackgroundDrawable(BNStyleManager
				.getDrawable(1711407186));
		RoutePlanResultItem item = (RoutePlanResultItem) getItem(position);

		ImageView routeConditionIcon = (ImageView) itemLayout
				.findViewById(R.id.route_plan_detail_condition_icon);
		
		ImageView iconView = (ImageView) itemLayout
				.findViewById(R.id.route_plan_route_icon);
		View alignView = itemLayout.findViewById(R.id.route_plan_detail_align_view);
		
		TextView commentsView = (TextView) itemLayout
				.findViewById(R.id.route_plan_comments_view);

		iconView.setImageDrawable(JarUtils.getResources().getDrawable(
				item.getIconResId()));
		
		// Codes 0 to 4 map in order to NONE, CLEAR, NORMAL, CROWED and SNAIL, and any other code,
		// such as 7, falls to NONE. The lookup below therefore always finds one of the five keys
		// the layout stores.
		RouteStatus status = RouteStatus.CLEAR;
		int condition = item.getRoadCondition();
		switch (condition) {
		case 0:
			status = RouteStatus.NONE;
			break;
		case 1:
			status = RouteStatus.CLEAR;
			break;
		case 2:
			status = RouteStatus.NORMAL;
			break;
		case 3:
			status = RouteStatus.CROWED;
			break;
		case 4:
			status = RouteStatus.SNAIL;
			break;

		default:
			status = RouteStatus.NONE;
			break;
		}
		routeConditionIcon.setBackgroundColor(routeDetailLayout.tableRouteStatus.get(status));
		
		// The description variant follows the current day or night style.
		String tempStrHTML = BNStyleManager.getDayStyle() ? item
				.getNodeDesc() : item.getNodeDescNight();
		// The text nodeEnd marks a row whose comment and spacer view are hidden, though the text
		// is still set below.
		if ("nodeEnd".equals(tempStrHTML)) {
			commentsView.setVisibility(View.GONE);
			alignView.setVisibility(View.GONE);
		}
		
		// In the horizontal layout each full-width comma becomes an HTML line break, so "A，B"
		// renders as two lines.
		if(!routeDetailLayout.mIsVertical){
			tempStrHTML = tempStrHTML.replace("，", "<br />");
		}
		// SPANNABLE keeps the spans built by Html.fromHtml in a Spannable buffer.
		commentsView.setText(Html.fromHtml(tempStrHTML),
				TextView.BufferType.SPANNABLE);

		return itemLayout;
	}
}
