/*
 * Builds a row of parking-lot items, one RGParkItemView per parking POI held by the
 * PoiSearchModel, inside the root view's navi_park_container. The constructor builds the row once.
 * Clicking an item moves the highlight to it and stores its index and POI in RGParkPointModel. The
 * click then moves the route-guide state machine to the parking-point display and refreshes
 * parking layer 4 on the map. hide and show only toggle the container's visibility, and
 * unfocusAllParkItem clears every highlight.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.navisdk.BNaviModuleManager;
import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.statistics.BNStatisticsManager;
import com.baidu.navisdk.model.datastruct.SearchParkPoi;
import com.baidu.navisdk.model.modelfactory.NaviDataEngine;
import com.baidu.navisdk.model.modelfactory.PoiSearchModel;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.mapmode.RGMapModeViewController;
import com.baidu.navisdk.ui.routeguide.model.RGParkPointModel;
import com.baidu.navisdk.ui.routeguide.subview.OnRGSubViewListener;
import com.baidu.navisdk.ui.routeguide.subview.widget.RGParkItemView;
import com.baidu.navisdk.ui.widget.BNBaseView;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/****************************************************
 * 文件名、类名、方法名：RGMMParkView
 * 
 * 功能说明：停车场放图层
 *
 */
public class RGMMParkView extends BNBaseView{
	/**
	 * TAG 标签
	 */
	private static String TAG = RGMMParkView.class.getName();
	
	/**
	 * The container and the item list stay null when the root view, the POI list or the container
	 * is missing, so later methods null-check them.
	 */
	private ViewGroup mParkContainer = null;
	List<RGParkItemView> mParkItemViewList = null;
	
	private Handler mHandler = null;
	
	public RGMMParkView(Context context, ViewGroup viewGroup,
			OnRGSubViewListener subViewListener) {
		super(context, viewGroup, subViewListener);
		
		initViews();
	}

	/**
     * 初始化view
     */
	private void initViews() {
		// Nothing is built when there is no root view, the POI list is null or empty, or the
		// container id is not found.
		if(mRootViewGroup != null){
			LogUtil.e(TAG, "initViews() in");
			PoiSearchModel poiSearchModel = (PoiSearchModel) NaviDataEngine.getInstance().getModel("PoiSearchModel");
			ArrayList<SearchParkPoi> searchParkPois = poiSearchModel.getSearchParkPoi();
			if(searchParkPois != null && searchParkPois.size() != 0){
				mParkContainer = (ViewGroup)mRootViewGroup.findViewById(R.id.navi_park_container);
				if(mParkContainer != null){
					LogUtil.e(TAG, "initViews() create");
					// Removing any views already in the container keeps the row from holding
					// leftover or duplicated items.
					mParkContainer.removeAllViews();
					mParkItemViewList =  new ArrayList<RGParkItemView>();
					for (int i = 0; i < searchParkPois.size(); i++) {
						// Index and POI are captured as finals so each listener uses its own
						// position; for example, the third item always reports index 2.
						final int index = i;
						final SearchParkPoi searchParkPoi = searchParkPois.get(i);
						final RGParkItemView parkItemView = new RGParkItemView(mContext, index, searchParkPoi);
						// With MATCH_PARENT and weight 1 on every item, a LinearLayout container
						// splits its space equally, so three POIs take a third each.
						LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						itemParams.weight = 1;
						// The item whose index equals the one already saved in RGParkPointModel
						// starts focused, so a rebuilt row keeps the stored selection.
						if(index == RGParkPointModel.getInstance().getParkPoiIndex()){
							parkItemView.focusItem();
						}
						
						parkItemView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								BNStatisticsManager.getInstance().onEvent(BNaviModuleManager.getContext(), "410297", index + "");
								RGMapModeViewController.getInstance().closeParkDetailView();
								RGParkPointModel.getInstance().updateParkPoiIndex(index);
								BNavigator.getInstance().resetParkViewCountDown();
								// Unfocusing every item before focusing the clicked one leaves at
								// most one item highlighted.
								for (RGParkItemView item : mParkItemViewList) {
									item.unfocusItem();
								}
								parkItemView.focusItem();
								RGParkPointModel.getInstance().updateParkPoi(searchParkPoi);
								BNRouteGuider.getInstance().setBrowseStatus(true);
								// Both branches refresh and show the park point view. The state
								// machine event runs only when the current state is not "Park", so
								// clicks made while already in that state skip it.
								if (!"Park".equals(RouteGuideFSM.getInstance().getCurrentState())) {
									RouteGuideFSM.getInstance().run("展示目的地停车场");
								    RGViewController.getInstance().updateParkPointView();
									RGViewController.getInstance().showParkPointView();
								} else {
									RGViewController.getInstance().updateParkPointView();
									RGViewController.getInstance().showParkPointView();
								}
								// The POI list is read again at click time, and every guide point
								// is passed, with the argument 2, to the searcher's background
								// cache.
								ArrayList<SearchParkPoi> searchParkPois = ((PoiSearchModel) NaviDataEngine.getInstance().getModel("PoiSearchModel")).getSearchParkPoi();
								ArrayList<GeoPoint> listGeoPoint = new ArrayList<GeoPoint>();
								for (SearchParkPoi oParkPoi : searchParkPois) {
									GeoPoint geoPt = oParkPoi.mGuidePoint;
									listGeoPoint.add(geoPt);
								}
								BNPoiSearcher.getInstance().updateBkgCache(listGeoPoint, 2);
								// 4: 停车场图层
								BNMapController.getInstance().updateLayer(4);
								BNMapController.getInstance().showLayer(4, true);
								// The new Handler uses the current thread's looper, and focusing
								// the item on layer 4 runs 200 ms after the layer update and show
								// calls have been issued.
								Handler handlerFocusPark = new Handler();
								handlerFocusPark.postDelayed(new Runnable() {
									@Override
									public void run() {		
										BNMapController.getInstance().focusItem(4, index, true);
									}
								}, 200);
								
							}
						});
						
						mParkItemViewList.add(parkItemView);
						mParkContainer.addView(parkItemView, itemParams);
					}
				}
			}
		}
	}
	
	@Override
    public void hide() {
        super.hide();
        LogUtil.e(TAG, "onHide()");
        if(mParkContainer != null){
        	mParkContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        LogUtil.e(TAG, "onShow()");
        if(mParkContainer != null){
        	mParkContainer.setVisibility(View.VISIBLE);
        }
        // The handler is created on the first show and reused on later shows.
        if (mHandler == null) {
        	mHandler = new Handler();
        }
    }
    
    /**
     * Only clears the highlights; the index stored in RGParkPointModel is left unchanged.
     */
    public void unfocusAllParkItem() {
    	if (mParkItemViewList != null) {
    		for (RGParkItemView item : mParkItemViewList) {
    			item.unfocusItem();
    		}
    	}
    }
}
