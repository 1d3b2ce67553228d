/*
 * Shows the intersections of the current route one page at a time in a swipeable pager and keeps
 * the map focused on whichever one is showing. Both constructors inflate the panel into a
 * container in the root view group and wire the pager, left/right panels and back button. The
 * navigation variant then restores the focus index stored in RGRouteItemModel, while the overview
 * variant only fills in remaining distance and arrival time. Swipes, panel clicks and the delayed
 * call in show() all reach focusRouteItem, and mCurShowingItem is the index these paths share and
 * that decides which panels are enabled.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.modelfactory.NaviDataEngine;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGRouteItemModel;
import com.baidu.navisdk.ui.routeguide.model.RGRouteSearchModel;
import com.baidu.navisdk.ui.routeguide.model.RGSimpleGuideModel;
import com.baidu.navisdk.ui.routeguide.subview.OnRGSubViewListener;
import com.baidu.navisdk.ui.routeguide.subview.widget.RGBubbleView;
import com.baidu.navisdk.ui.widget.BNBaseView;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.google.android.support.v4.view.ViewPager;

public class RGMMRouteItemView extends BNBaseView {
	
	private ViewGroup mRouteItemViewContainer = null;
	private View mRouteItemView = null;
	
	/**路口左右panel*/
	View mLeftPanel = null;
	View mRightPanel = null;
    /**路口内容显示*/
    private ViewPager mViewPager = null;
    /**路口内容显示-内容*/
    private RGMMRouteItemAdapter mRouteItemAdapter = null;
	/**返回按钮*/
	View mBackView = null;
	
    /** 顶栏行驶剩余距离和时间 */
    private View mTotalDistAndTimeView = null;
    private TextView mTotalDistTV = null;
    private TextView mArriveTimeTV = null;
    
	private RGBubbleView mBubbleView;
    
	
	/**
	 * Built in initOnClickListener and shared by the left, right and back views; onClick tells
	 * them apart by object identity.
	 */
	private View.OnClickListener mOnClickListener = null;
	
	/**
	 * Created on the constructing thread, so the delayed map highlight posted in focusRouteItem
	 * runs on that thread's looper.
	 */
	private final Handler mFocusHandler = new Handler();
	
	/**当前显示的路口*/
	int mCurShowingItem = 0;
	
	/**当前路线方案*/
	RoutePlanModel mRoutePlanModel = null;
	
	/**
	 * Set true only by the orientation constructor; it stops show() from auto-selecting item 0.
	 */
	private boolean mIsOutOfNaving = false;	//如果是路线概览，则用此值
    
	/**
	 * 构造对象
	 * @param context
	 * @param parent
	 * @param rgSubViewListener
	 */
	public RGMMRouteItemView(Context context, ViewGroup parent,
			OnRGSubViewListener rgSubViewListener) {
		super(context, parent, rgSubViewListener);
		mIsOutOfNaving = false;
		
		// Orientation must be known before initViews, which uses it to pick layout params and to
		// hide the top bar in portrait.
		mCurOrientation = RGViewController.getInstance().getOrientation();
		// Read later by the delayed runnable in focusRouteItem for the node count, so it is loaded
		// before any focusing starts.
		mRoutePlanModel = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
		
		initViews();
		
		// Fills the top bar and re-selects the index last stored in RGRouteItemModel, so a rebuilt
		// panel keeps its place.
		updateDataByLastest();
	}
	
	/**
	 * 用于导航之外的概览，使用指定的屏幕方向
	 * @param context
	 * @param parent
	 * @param rgSubViewListener
	 * @param orientation
	 */
	public RGMMRouteItemView(Context context, ViewGroup parent,
			OnRGSubViewListener rgSubViewListener, int orientation) {
		super(context, parent, rgSubViewListener);
		mIsOutOfNaving = true;
		
		mCurOrientation = orientation;
		mRoutePlanModel = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
		
		initViews();
		
		updateTotalRemainInfo();
	}
	
	/**
	 * 初始化ViewPager等需要设置监听等的公共函数
	 */
	private void initListener(){
		// The click listener must exist before it is attached below, and initViews must already
		// have built the adapter handed to the pager.
		initOnClickListener();
		
		if(null != mViewPager){
			mViewPager.setAdapter(mRouteItemAdapter);
			
	        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { 
	            
	        	/**
	        	 * 翻页时回调
	        	 */
				@Override
				public void onPageSelected(int index) {
					// The shared index is updated before focusing because the delayed runnable in
					// focusRouteItem reads mCurShowingItem, not its argument.
					mCurShowingItem = index;
					
					focusRouteItem(index);
					BNRoutePlaner.getInstance().SetRouteSpec(true);
					
					updateLeftRightPanelState();
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {}
	        });
		}
		
		if(null != mLeftPanel)
			mLeftPanel.setOnClickListener(mOnClickListener);
		
		if(null != mRightPanel)
			mRightPanel.setOnClickListener(mOnClickListener);
		
		
		if(null != mBackView)
			mBackView.setOnClickListener(mOnClickListener);
	}
	
	private void initOnClickListener(){
		mOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null != mBackView && mBackView == v){
					// Passes a fixed event string to RouteGuideFSM.
					RouteGuideFSM.getInstance().run("[\u8fd4\u56de]\u6309\u94ae\u70b9\u51fb");
				}else if(null != mLeftPanel && mLeftPanel == v){
					// Stepping past either end is harmless because requestToShowItem rejects
					// out-of-range indices; left at item 0 asks for -1 and nothing happens.
					requestToShowItem(mCurShowingItem - 1);
				}else if(null != mRightPanel && mRightPanel == v){
					requestToShowItem(mCurShowingItem + 1);
				}
			}
		};
	}
	
	/**
	 * 初始化Views
	 */
	private void initViews(){
		if(null != mRootViewGroup){
			mRouteItemViewContainer = (ViewGroup)mRootViewGroup.findViewById(1711866012);
			if(null != mRouteItemViewContainer){
				// Clearing first keeps a rebuilt panel from stacking on an earlier one.
				mRouteItemViewContainer.removeAllViews();
				
				// 1: 竖屏, 2: 横屏
				if(1 == mCurOrientation){
					mCurOrientation = 1;
					mRouteItemView = JarUtils.inflate((Activity) mContext, 1711472683, null);
				}else {
					mCurOrientation = 2;
					mRouteItemView = JarUtils.inflate((Activity) mContext, 1711472683, null);
				}
				
				if(null != mRouteItemView){
					// Returning true consumes every touch on the panel, so touches go no further.
					mRouteItemView.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
					
					FrameLayout.LayoutParams params = null;
					// In portrait the panel only wraps its content height; in landscape it fills
					// the container.
					if(1 == mCurOrientation){
						params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					}else{
						params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					}
					
					mRouteItemViewContainer.addView(mRouteItemView, params);
					mRouteItemViewContainer.requestLayout();
					
					mLeftPanel = mRootViewGroup.findViewById(1711866259);
					mRightPanel = mRootViewGroup.findViewById(1711866260);
					
					mViewPager = (ViewPager)mRootViewGroup.findViewById(1711866261);

					// The adapter gets the model's item list as it stands at inflation time, plus
					// the orientation.
					mRouteItemAdapter = new RGMMRouteItemAdapter(RGRouteItemModel.getInstance().getRouteItems(), mCurOrientation);

					mTotalDistAndTimeView = mRootViewGroup.findViewById(1711866262);
					mBackView = mRootViewGroup.findViewById(1711866263);
					mTotalDistTV = (TextView)mRootViewGroup.findViewById(1711866264);
					mArriveTimeTV = (TextView)mRootViewGroup.findViewById(1711866265);
					//竖屏时，北顶栏，隐藏行驶剩余距离和时间的Cell
					if(1 == mCurOrientation){
						if(null != mTotalDistAndTimeView){
							mTotalDistAndTimeView.setVisibility(View.GONE);
							mBackView.setVisibility(View.GONE);
						}
					}
					
				    // Added after the panel, so the bubble view is drawn above it.
				    mBubbleView = new RGBubbleView(mContext);
				    mBubbleView.setBtnShow(false); //新增面板默认情况是隐藏按钮
				    mBubbleView.setMapController(BNMapController.getInstance().getMapController());
					mRouteItemViewContainer.addView(mBubbleView.getView());
					
					initListener();
				}
			}
		}
	}
	
	/**
	 * 更新左右按钮的状态
	 * */
	final void updateLeftRightPanelState(){
		// Left is disabled only at index 0; with no adapter the right panel always stays enabled.
		boolean leftEnabled = mCurShowingItem != 0;
		boolean rightEnabled = mRouteItemAdapter == null || mCurShowingItem != mRouteItemAdapter.getCount();
		
		if(null != mLeftPanel)
			mLeftPanel.setEnabled(leftEnabled);
		if(null != mRightPanel)
			mRightPanel.setEnabled(rightEnabled);
	}
	
	/**
	 * 高亮第 i 个路口的放大图和虚拟转弯
	 */
	public void focusRouteItem(final int i){
		// Storing the index in the model lets updateDataByLastest restore it later.
		RGRouteItemModel.getInstance().updateFocusItemIndex(i);

		if(1 == mCurOrientation){	//放大图（竖屏）
			 mCurOrientation = 1;
			 
			 //地图缩放到虚拟转弯在上方
			 Rect rect = new Rect(0, ScreenUtil.getInstance().dip2px(114), ScreenUtil.getInstance().getWidthPixels(), ScreenUtil.getInstance().getHeightPixels() - ScreenUtil.getInstance().dip2px(50));
			 BNMapController.getInstance().updateMapViewForRouteNode(i, rect, true);
		}else{	//放大图（横屏）
			 //地图缩放到虚拟转弯在右方
			 Rect rect = new Rect(ScreenUtil.getInstance().getHeightPixels() / 3, 0, ScreenUtil.getInstance().getHeightPixels(), ScreenUtil.getInstance().getWidthPixels());
			 BNMapController.getInstance().updateMapViewForRouteNode(i, rect, false);
		}
		
		// The 100 ms delay lets the map update first. The map item is the showing index shifted by
		// one plus the node count, so with 3 nodes item 2 focuses item 6. If focusing fails, the
		// index becomes -1, so the next right click asks for 0 and a left click's -2 is rejected.
		mFocusHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				LogUtil.e("", "dev.routeitem.focusRouteItem() i" + i + ", mCurShowingItem=" + mCurShowingItem + ", nodeNum=" + mRoutePlanModel.getNodeNum());
				// 13: 路线图层
				if( !BNMapController.getInstance().focusItem(13, mCurShowingItem + 1 + mRoutePlanModel.getNodeNum(), true) ){
					mCurShowingItem = -1;
				}
				BNMapController.getInstance().updateLayer(13);
			}
		}, 100);
	}

	public View getBackView() {
		return mBackView;
	}

	public int getCurShowingItem() {
		return mCurShowingItem;
	}

	@Override
	public void hide() {
		super.hide();
		if(null != mRouteItemViewContainer)
			mRouteItemViewContainer.setVisibility(View.GONE);
	}

	public void requestToShowItem(int index){
		// Only non-negative indices below the adapter count pass; with no adapter only the lower
		// bound applies.
		if(index >= 0 && (null == mRouteItemAdapter || index < mRouteItemAdapter.getCount())){
            // In route-search mode the pick-point view is hidden before the map moves to the new
            // node.
            if(RGRouteSearchModel.getInstance().isRouteSearchMode()){
            	RGViewController.getInstance().hidePickPointView();
            }
            
			// The index is stored before the pager moves so any listener callback sees the same
			// value.
			mCurShowingItem = index;
			mViewPager.setCurrentItem(mCurShowingItem);
			focusRouteItem(mCurShowingItem);
			BNRoutePlaner.getInstance().SetRouteSpec(true);
			// Browse status is switched on for every manual selection made here, unlike a plain
			// swipe through onPageSelected.
			BNRouteGuider.getInstance().setBrowseStatus(true);
			
			updateLeftRightPanelState();
		}
	}

	@Override
	public void show() {
		super.show();
		if(null != mRouteItemViewContainer)
			mRouteItemViewContainer.setVisibility(View.VISIBLE);
		
		//导航中使用时，延迟显示0号路口放大图
		if(!mIsOutOfNaving && null != RGViewController.getInstance().getUIHandler()){
			// During navigation, item 0 is selected 500 ms after showing; if the UI handler is
			// null, nothing is scheduled.
			RGViewController.getInstance().getUIHandler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					requestToShowItem(0);
				}
			}, 500);
		}
	}
	
	public void updateDataByLastest(){
		updateTotalRemainInfo();
		// Reuses the stored focus index, which passes through the same bounds check as a click.
		requestToShowItem(RGRouteItemModel.getInstance().getFocusItemIndex());
	}

	public void updateTotalRemainInfo(){
		// Neither text is set unless both views were found, so the two values never disagree.
		if(null != mTotalDistTV && null != mArriveTimeTV){
			mTotalDistTV.setText(RGSimpleGuideModel.getInstance().getTotalRemainDistString());
			mArriveTimeTV.setText(RGSimpleGuideModel.getInstance().getArriveTimeString());
		}
	}
}
