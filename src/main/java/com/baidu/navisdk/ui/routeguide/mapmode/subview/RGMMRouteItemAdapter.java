/*
 * PagerAdapter for route-guide items in a ViewPager. It keeps its own copy of the items and caches
 * each inflated page view by position. instantiateItem reuses a cached view or inflates a portrait
 * or landscape layout, binds the item's icon, distance, label and road name through a view holder,
 * and adds the view to the pager. destroyItem only detaches the view from the pager, and clear
 * empties both the items and the cache.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.BNaviModuleManager;
import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.routeguide.model.RGRouteItemModel.RouteItem;
import com.baidu.navisdk.ui.util.BNStyleManager;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.google.android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 诱导路线项 ViewPager PagerAdapter
 *
 */
public class RGMMRouteItemAdapter extends PagerAdapter {
    /**
     * 屏幕方向，1 使用竖屏布局
     */
    private int mOrientation = 1;
	/**
	 * mViews is never pruned by destroyItem, so a page scrolled away and back reuses its old view
	 * and is rebound.
	 */
	private List<RouteItem> mRouteItems = new ArrayList<RouteItem>();
	private SparseArray<View> mViews = new SparseArray<View>();
	
	public void clear() {
        if (mRouteItems != null) {
            mRouteItems.clear();
        }
        if (mViews != null) {
            mViews.clear();
        }
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
    	// Only detaches the view from the pager; the cached view stays in mViews for reuse.
    	if(mViews.get(position) != null){
    		view.removeView(mViews.get(position));
    	}
    }

    @Override
    public int getCount() {
        return mRouteItems.size();
    }

    public RouteItem getItem(int position) {
        // Out-of-range positions, for example -1 or getCount(), return null instead of throwing.
        if (position < 0 || position >= mRouteItems.size()) {
            return null;
        }
        return mRouteItems.get(position);
    }
    
    public RGMMRouteItemAdapter(List <RouteItem> routeItems, int orientation) {
    	  this.mOrientation = orientation;
          // Copies the elements, so later changes to the caller's list do not change getCount; a
          // null list throws NullPointerException.
          mRouteItems.addAll(routeItems);
    }
    
    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View iterView = null;
        RouteItemViewHolder holder = null;
        if (position < 0 || position >= getCount()) {
            return iterView;
        }
        iterView = mViews.get(position);
        // A cached view carries its holder in its tag, so only rebinding is needed.
        if (iterView != null) {
            holder = (RouteItemViewHolder) iterView.getTag();
        } else {
            // With no activity or a failed inflation, null is returned, nothing is cached or
            // added, and the next call tries again.
            Activity activity = BNaviModuleManager.getActivity();
            if (activity == null) {
                return null;
            }
            
            // An orientation of 1 picks the portrait layout; any other value picks the landscape
            // one.
            if (1 == mOrientation) {
            	iterView = JarUtils.inflate(activity, R.layout.nsdk_layout_rg_mm_route_item_view_portrait, null);
            } else {
            	iterView = JarUtils.inflate(activity, R.layout.nsdk_layout_rg_mm_route_item_view_land, null);
            }
            
            if (iterView == null) {
                return null;
            }
            holder = new RouteItemViewHolder();
            holder.mTurnIcon = (ImageView) iterView.findViewById(R.id.rg_mm_route_item_turn_icon);
            holder.mDistTV = (TextView) iterView.findViewById(R.id.rg_mm_route_item_text_curt_dis);
            holder.mGoLabel = (TextView) iterView.findViewById(R.id.rg_mm_route_item_label_go);
            holder.mRoadNameTV = (TextView) iterView.findViewById(R.id.rg_mm_route_item_text_next_road);
            iterView.setTag(holder);

            mViews.put(position, iterView);
        }
        
        if (holder != null) {
            RouteItem item = mRouteItems.get(position);
            // For an item that is not valid, the fields are left as they are: a new view shows
            // layout defaults and a cached one keeps its last values.
            if (item.isValid()) {
                if (holder.mTurnIcon != null) {
                    holder.mTurnIcon.setImageDrawable(BNStyleManager.getDrawable(item.turnIconResId));
                }
                
                if (holder.mDistTV != null) {
                    StringBuffer buffer = new StringBuffer();
                    // formatDistance writes curRoadDist into the buffer, formatted with the ZH
                    // unit language.
                    StringUtils.formatDistance(item.curRoadDist, StringUtils.UnitLangEnum.ZH, buffer);
                    holder.mDistTV.setText(buffer.toString());
                }
                
                if (holder.mGoLabel != null) {
                    // Types 2 and 3 use the turn label string; every other type uses the go label.
                    if (item.type ==2 || item.type == 3) {
                        holder.mGoLabel.setText(BNStyleManager.getString(R.string.nsdk_string_rg_turn_text_tuenr));
                    } else {
                        holder.mGoLabel.setText(BNStyleManager.getString(R.string.nsdk_string_rg_turn_text_go));
                    }
                    
                }
                
                if (holder.mRoadNameTV != null) {
                    holder.mRoadNameTV.setText(item.nextRoadName);
                }
            }
        }
       
        if (iterView != null) {
            // Each call adds the view back to the pager, pairing with the removal in destroyItem.
            view.addView(iterView);
        }

        return iterView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check works because instantiateItem returns the page view itself as the key
        // object.
        return view == object;
    }
    
    public static class RouteItemViewHolder {
        public ImageView mTurnIcon;
        public TextView mDistTV;
        public TextView mGoLabel;
        public TextView mRoadNameTV;
    }
}
