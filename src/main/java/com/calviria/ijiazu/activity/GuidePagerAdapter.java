/*
 * Serves a fixed list of prebuilt page views to a ViewPager. The page count is the list size, and
 * each page's key object is its view.
 */
package com.calviria.ijiazu.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
	final GuideViewActivity activity;
	public List<View> views;

	public GuidePagerAdapter(GuideViewActivity activity, List views) {
		this.activity = activity;
		this.views = views;
	}
	@Override
	public int getCount() {
		return this.views.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Comparing by identity works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A failed removal is swallowed so that paging can continue.
		try {
			container.removeView((View) object);
		} catch (Exception e) {
		}
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) this.views.get(position);
		container.addView(view);
		return view;
	}
}
