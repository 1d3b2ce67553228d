/*
 * PagerAdapter over a fixed list of pre-built views. Each page's key object is the View itself,
 * added to the container on instantiate and removed on destroy.
 */
package com.calviria.ijiazu.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    public List<View> views;
    final IjiazuActivity activity;
    public ViewPagerAdapter(IjiazuActivity paramIjiazuActivity, List paramList) {
        this.activity = paramIjiazuActivity;
        this.views = paramList;
    }

    public void destroyItem(ViewGroup v, int arg1, Object paramObject) {
        v.removeView((View)paramObject);
    }

    public int getCount() {
        return this.views.size();
    }

    public Object instantiateItem(ViewGroup v, int arg1) {
        // The same View objects are reused, so a view has to be detached by destroyItem before it
        // is added again; addView fails on a view that already has a parent.
        View localView = (View)this.views.get(arg1);
        v.addView(localView);
        return localView;
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
