/*
 * Builds and drives the side and bottom control panel shown over the map during route guidance.
 * The constructor looks up the child views from the base class's root group, wires the buttons to
 * callbacks on the supplied OnRGSubViewListener, loads the current state from singleton models,
 * and then applies the day style. After that, callers push changes in through the public
 * show/hide, update and style methods. These read shared state from RGControlPanelModel,
 * RGSimpleGuideModel, RGRouteSearchModel, RGViewController and the static BNavConfig.pRGLocateMode
 * rather than keeping copies. Click handlers only forward to the listener, so the map actions
 * themselves happen outside this class.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.BNaviModuleManager;
import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.statistics.BNStatisticsManager;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.control.NMapControlProxy;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.model.RGControlPanelModel;
import com.baidu.navisdk.ui.routeguide.model.RGRouteSearchModel;
import com.baidu.navisdk.ui.routeguide.model.RGSimpleGuideModel;
import com.baidu.navisdk.ui.routeguide.subview.OnRGSubViewListener;
import com.baidu.navisdk.ui.util.BNStyleManager;
import com.baidu.navisdk.ui.widget.BNBaseView;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;

/**
 * UI模块(mode) ：地图模式下侧边操作控制砖块
 * 
 */
public class RGMMControlPanelView extends BNBaseView {
	
	/** 控制面板根布局 */
	private View mControlPanelView = null;
	
	/**
	 * Bottom bar container: it consumes its touches, show and hide toggle it, and updateStyle
	 * reads its tag "portrait" to pick the bottom-bar styling.
	 */
	private View mControlBottomPanelView = null;
	
	/** 底部 - 退出 */
	private ImageView mQuitView = null;
	/**
	 * Bottom more-menu button; showAnologNavi(true) hides it and showAnologNavi(false) shows it
	 * again.
	 */
	private ImageView mMenuView = null;

	/** 底部 - 中间进入全览/继续导航按钮 */
	private View mTotalFullviewPanel = null;
	/** 底部 - 中间进入全览/继续导航View: 进入全览 */
	private TextView mFullviewTV = null;
	/** 底部 - 中间进入全览/继续导航View: 继续导航 */
	private View mContinueNavView = null;
	/** 底部 - 剩余距离时间: 剩余距离 */
	private TextView mTotalDistTV = null;
	/** 底部 - 剩余距离时间: 到达时间 */
	private TextView mArriveTimeTV = null;

	// 侧边操作view显示控制
	/** 定位/定位模式view */
	private ImageView mLocView = null;
	/** 刷新路况view按钮 */
	private ImageView mRefreshRoadView = null;
	/** 放大地图view按钮 */
	private ImageView mZoominView = null;
	/** 缩小地图view按钮 */
	private ImageView mZoomoutView = null;
	/** 清除离线搜索结果地图view按钮 */
	private ImageView mEmptyView = null;
	/** 模拟导航控制区域 */
	private View mAnologPanel = null;
	/** 模拟导航开始暂停控制View */
	private ImageView mAnologControlIcon = null;
	
	/**
	 * 
	 * @param context
	 * @param parentViewGroup 父布局
	 * @param subViewListener
	 */
	public RGMMControlPanelView(Context context,
	    ViewGroup parentViewGroup, OnRGSubViewListener subViewListener) {
		// initViews depends on mRootViewGroup from the base class; if that is null no view is
		// looked up, and every view field stays null.
		super(context, parentViewGroup, subViewListener);
		initViews();
		// Applying the day style gives the views their drawables and colours; beyond the base
		// call, updateStyle does nothing unless all nine of its checked views were found.
		updateStyle(BNStyleManager.getDayStyle()); // 默认白天皮肤
	}
	
	/**
	 * 初始化views
	 * 
	 */
	private void initViews() {
		// Lookup, listener wiring and the initial refresh are all skipped when the base class
		// provides no root group.
		if (null != mRootViewGroup) {
			mControlPanelView = (View) mRootViewGroup.findViewById(R.id.page_layout);
			mControlBottomPanelView = (View) mRootViewGroup.findViewById(R.id.control_bottom_bg);
			mQuitView = (ImageView) mRootViewGroup.findViewById(R.id.bottom_quit);
			mMenuView = (ImageView) mRootViewGroup.findViewById(R.id.bottom_menu);

			// 全览
			mTotalFullviewPanel = (View) mRootViewGroup.findViewById(R.id.fullview_bottom_panel);
			mFullviewTV = (TextView) mRootViewGroup.findViewById(R.id.tv_fullview);
			// 继续导航
			mContinueNavView = (View) mRootViewGroup.findViewById(R.id.continue_nav_panel);
			// 剩余里程、时间
			mTotalDistTV = (TextView) mRootViewGroup.findViewById(R.id.total_dist);
			mArriveTimeTV = (TextView) mRootViewGroup.findViewById(R.id.total_time);
			
			// 侧边操作view显示控制
			// 定位
			mLocView = (ImageView) mRootViewGroup.findViewById(R.id.locate_btn);
			// 刷新路况
			mRefreshRoadView = (ImageView) mRootViewGroup.findViewById(R.id.empty_route);
			// 放大地图
			mZoominView = (ImageView) mRootViewGroup.findViewById(R.id.zoom_in);
			// 缩小地图
			mZoomoutView = (ImageView) mRootViewGroup.findViewById(R.id.zoom_out);
			// 清除离线搜索
			mEmptyView = (ImageView) mRootViewGroup.findViewById(R.id.empty_icon);
			// 模拟导航控制区域
			mAnologPanel = (View) mRootViewGroup.findViewById(R.id.anolog_nav_panel);
			mAnologControlIcon = (ImageView) mRootViewGroup.findViewById(R.id.anolog_play_status);
			
			// Returning true consumes every touch on the bottom bar, so taps and drags there are
			// not handled by views behind it.
			if (null != mControlBottomPanelView) {
				// 拦截底部面板的触摸事件
				mControlBottomPanelView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						return true;
					}
				});
			}
			
			// 退出 - 显示退出导航的dialog
			mQuitView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	              // Each handler checks mSubViewListener before forwarding, so with a null
	              // listener the buttons do nothing.
	              if (null != mSubViewListener) {
	                mSubViewListener.onShowQuitNaviView();
	              }
				}
			});
			mMenuView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != mSubViewListener) {
						mSubViewListener.onMoreMenuAction();
					}
				}
			});
			// 底部中间全览/继续导航按钮
			if (null != mTotalFullviewPanel) {
				mTotalFullviewPanel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The statistics event is recorded only when a listener exists, just
						// before the fullview request is forwarded.
						if (null != mSubViewListener) {
						  // 统计
						  BNStatisticsManager.getInstance().onEvent(BNaviModuleManager.getContext(), "410279", "410279");
						  mSubViewListener.onFullviewAction();
						}
					}
				});
			}
			if (null != mContinueNavView) {
				mContinueNavView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
	                    if (null != mSubViewListener) {
	                      // Continue-navigation goes through the generic onOtherAction channel
	                      // with code 3 and zero or null extra arguments.
	                      mSubViewListener.onOtherAction(3,
	                          0, 0, null);
	                    }
					}
				});
			}
			
			// 定位
			mLocView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
          if (null != mSubViewListener) {
            mSubViewListener.onLocationAction();
          }
				}
			});
			// 刷新路况
			mRefreshRoadView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
          if (null != mSubViewListener) {
            mSubViewListener.onRefreshRoadAction();
          }
				}
			});
			// 放大地图
			mZoominView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
          if (null != mSubViewListener) {
            mSubViewListener.onZoominAction();
          }
				}
			});
			// 缩小地图
			mZoomoutView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
          if (null != mSubViewListener) {
            mSubViewListener.onZoomoutAction();
          }
				}
			});
			// 清除离线搜索图标
			mEmptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
          if (null != mSubViewListener) {
            mSubViewListener.onEmptyPoiAction();
          }
				}
			});

			if (null != mAnologPanel) {
				mAnologPanel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
	                    if (null != mSubViewListener) {
	                      // The listener receives the model's playing flag as read at click time;
	                      // the icon here changes only when switchAnologNaviControlState is called
	                      // afterwards.
	                      mSubViewListener.onAnologControlAction(RGControlPanelModel.getInstance().isAnologPlaying());
	                    }
					}
				});
			}
			// 用最新数据刷新显示
			updateDataByLastest();
			// 默认不显示侧边操作区域（刷新路况、缩放等）
			showManualOperateArea(false);
		}
	}
	
	// 启用或禁用放大/缩小View
	private void zoomInEnabled(boolean enabled) {
		if (null != mZoominView) {
			mZoominView.setEnabled(enabled);
		}
	}
	private void zoomOutEnabled(boolean enabled) {
		if (null != mZoomoutView) {
			mZoomoutView.setEnabled(enabled);
		}
	}
	
	/*************************** View对外操作方法 ***************************/
	@Override
	public void hide() {
		// Hiding also collapses the side zoom/refresh/clear buttons and the locate button, and
		// show() does not restore them; callers must call showManualOperateArea and showLocView
		// again.
		super.hide();
		if (null != mControlBottomPanelView) {
			mControlBottomPanelView.setVisibility(View.GONE);
		}
		showManualOperateArea(false);
		showLocView(false);
	}
	
	@Override
	public void show() {
		super.show();
		// Locate mode 2 shows the anolog panel again each time the panel is shown; other modes
		// leave that panel's visibility untouched.
		if (BNavConfig.pRGLocateMode == 2) {
			showAnologNavi(true);
		}
		if (null != mControlBottomPanelView) {
			mControlBottomPanelView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示模拟导航area
	 * @param flag
	 */
	public void showAnologNavi(boolean flag) {
		if (null != mAnologPanel) {
			mAnologPanel.setVisibility(flag? View.VISIBLE: View.GONE);
		}
		// Showing the anolog panel hides the menu and continue buttons, so the panel takes over
		// their place in the bottom bar.
		if (flag) {
			if (null != mMenuView) {
				mMenuView.setVisibility(View.GONE);
			}
			if (null != mContinueNavView) {
				mContinueNavView.setVisibility(View.GONE);
			}
			// The fullview panel is hidden only in orientation 1; in orientation 2 it stays, which
			// matches updateFullviewState always showing it there.
			if (null != mTotalFullviewPanel
					&& 1 == RGViewController.getInstance().getOrientation()) {
				mTotalFullviewPanel.setVisibility(View.GONE);
			}
		} else {
			if (null != mMenuView) {
				mMenuView.setVisibility(View.VISIBLE);
				// Restores the fullview/continue pair from the model, since showing the anolog
				// panel may have hidden them; this runs only when mMenuView exists, and
				// updateFullviewState itself does nothing while pRGLocateMode is 2.
				updateFullviewState(RGControlPanelModel.getInstance().getFullviewState());
			}
		}
	}
	
	/**
	 * 显示｜隐藏 定位/定位模式按钮
	 * @param show
	 */
	public void showLocView(boolean show) {
		if (null != mLocView) {
			mLocView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * 显示｜隐藏 侧边操作区域
	 * @param show
	 */
	public void showManualOperateArea(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		// Locate mode 2 forces every side button hidden, whatever show is.
		if (BNavConfig.pRGLocateMode == 2) {
			visibility = View.GONE;
		}
		if (null != mRefreshRoadView) {
			LogUtil.e("Map", "mRefreshRoadView. BNRoutePlaner.getInstance().getEngineCalcRouteNetMode() = " + BNRoutePlaner.getInstance().getEngineCalcRouteNetMode());
			// The refresh-traffic button needs more than show: a network connection, an
			// avoid-traffic preference and engine net mode 1 or 3. For example, show=true while
			// offline leaves it GONE, while the zoom buttons still appear.
			if (visibility == View.VISIBLE && NetworkUtils.isNetworkAvailable(mContext)
					&& BNRoutePlaner.getInstance().hasAvoidTrafficPreference()
					&& (BNRoutePlaner.getInstance().getEngineCalcRouteNetMode() == 1
					|| BNRoutePlaner.getInstance().getEngineCalcRouteNetMode() == 3)) {
			    mRefreshRoadView.setVisibility(View.VISIBLE);
			} else {
				mRefreshRoadView.setVisibility(View.GONE);
			}
		}
		if (null != mZoominView) {
			mZoominView.setVisibility(visibility);
		}
		if (null != mZoomoutView) {
			mZoomoutView.setVisibility(visibility);
		}
        if (null != mEmptyView) {
            // The clear-search button appears only while route search mode is active;
            // updateZoomViewState hides it again once that mode has ended.
            if (visibility == View.VISIBLE && RGRouteSearchModel.getInstance().isRouteSearchMode()) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
	}
	
	/**
	 * 切换模拟导航控制状态（开始继续）
	 */
	public void switchAnologNaviControlState(boolean isEnableStartStatus) {
		// updateDataByLastest passes the negated playing flag, so a model that is not playing gets
		// the same icon as isEnableStartStatus=true. updateStyle makes the same choice.
		if (isEnableStartStatus) {
			if (null != mAnologControlIcon) {
				mAnologControlIcon.setImageDrawable(BNStyleManager.getRealDrawable(1711407133));
			}
		} else {
			if (null != mAnologControlIcon) {
				mAnologControlIcon.setImageDrawable(BNStyleManager.getRealDrawable(1711407131));
			}
		}
	}
	
	/**
	 * updateData 多参数更新
	 */
	@Override
	public void updateData(Bundle bundle) {
	  if (null != bundle) {
	    // Only update type 2 is handled, and it refreshes remaining distance and arrival time
	    // exactly as updateTotalRemainInfo does; a missing key reads as 0, and every other type is
	    // ignored.
	    int updateType = bundle.getInt("updatetype", 0);
	    switch(updateType) {
	      case 2: {
	        if (null != mTotalDistTV && null != mArriveTimeTV) {
	          mTotalDistTV.setText(RGSimpleGuideModel.getInstance().getTotalRemainDistString());
	          mArriveTimeTV.setText(RGSimpleGuideModel.getInstance().getArriveTimeString());
	        }
	        break;
	      }
	    }
	  }
	}
	
	/**
	 * 数据更新 - 最近状态
	 */
	public void updateDataByLastest() {
		// 底部剩余里程、时间
		updateTotalRemainInfo();
		// 定位状态
		updateLocateStatus(RGControlPanelModel.getInstance().getLocateStatus());
		// 全览
		updateFullviewState(RGControlPanelModel.getInstance().getFullviewState());
		// 开始，暂停模拟导航
		switchAnologNaviControlState(!RGControlPanelModel.getInstance().isAnologPlaying());
	}
	
	/**
	 * 更新底部进入全览/继续导航显示状态
	 */
	public void updateFullviewState(boolean isFullview) {
		// Skipped entirely in locate mode 2, so the layout that showAnologNavi sets for the bottom
		// bar is not overridden.
		if (BNavConfig.pRGLocateMode != 2) {
			if (null != mTotalFullviewPanel) {
				if (2 == RGViewController.getInstance().getOrientation()) { // 横屏时始终显示全览panel
					mTotalFullviewPanel.setVisibility(View.VISIBLE);
				} else {
					// Outside orientation 2 the two buttons exclude each other: isFullview=true
					// hides fullview and shows continue, and false does the reverse.
					mTotalFullviewPanel.setVisibility(isFullview? View.GONE: View.VISIBLE);
				}
			}
			if (null != mContinueNavView) {
				mContinueNavView.setVisibility(isFullview? View.VISIBLE: View.GONE);
			}
		}
	}
	
	/**
	 * 更新定位状态相关显示（图标，开关）
	 * @param status 定位状态
	 */
	public void updateLocateStatus(int status) {
		if (null != mLocView) {
			// Statuses 1, 2 and 3 each get their own icon and enable the button; any other value
			// only disables it and keeps whatever icon it had.
			if (1 == status) {
				mLocView.setImageDrawable(BNStyleManager.getRealDrawable(1711407442));
				mLocView.setEnabled(true);
			} else if (2 == status) {
				mLocView.setImageDrawable(BNStyleManager.getRealDrawable(1711407451));
				mLocView.setEnabled(true);
			} else if (3 == status) {
				mLocView.setImageDrawable(BNStyleManager.getRealDrawable(1711407446));
				mLocView.setEnabled(true);
			} else {
				// 其他情况--禁用定位按钮
				mLocView.setEnabled(false);
			}
		}
	}
	
	/**
	 * 更新底部剩余距离和到达时间
	 */
	public void updateTotalRemainInfo() {
		if (null != mTotalDistTV && null != mArriveTimeTV) {
			mTotalDistTV.setText(RGSimpleGuideModel.getInstance().getTotalRemainDistString());
			mArriveTimeTV.setText(RGSimpleGuideModel.getInstance().getArriveTimeString());
		}
	}
	
	/**
	 * set Style
	 */
	@Override
	public void updateStyle(boolean isDay) {
		super.updateStyle(isDay);
		// All styling beyond the base call is skipped unless these nine views were found, so if
		// any one is missing, none of them is restyled.
		if (null != mLocView && null != mZoominView && null != mZoomoutView
				&& null != mRefreshRoadView && null != mControlBottomPanelView
				&& null != mQuitView && null != mMenuView && null != mAnologControlIcon
                && null != mEmptyView) {
			
			// 开始/暂停
			if (!RGControlPanelModel.getInstance().isAnologPlaying()) {
				if (null != mAnologControlIcon) {
					mAnologControlIcon.setImageDrawable(BNStyleManager.getRealDrawable(1711407133));
				}
			} else {
				if (null != mAnologControlIcon) {
					mAnologControlIcon.setImageDrawable(BNStyleManager.getRealDrawable(1711407131));
				}
			}
			
			mLocView.setBackgroundDrawable(BNStyleManager.getRealDrawable(1711407176));
			// The locate icon goes through updateLocateStatus, so it keeps following the current
			// status under the new skin.
			updateLocateStatus(RGControlPanelModel.getInstance().getLocateStatus());
			
			mRefreshRoadView.setBackgroundDrawable(BNStyleManager.getRealDrawable(1711407176));
			mRefreshRoadView.setImageDrawable(BNStyleManager.getRealDrawable(1711407221));
			
			mZoominView.setBackgroundDrawable(BNStyleManager.getRealDrawable(1711407172));
          mZoominView.setImageDrawable(BNStyleManager
              .getRealDrawable(1711407257));
          
			mZoomoutView.setBackgroundDrawable(BNStyleManager.getRealDrawable(1711407161));
          mZoomoutView.setImageDrawable(BNStyleManager
              .getRealDrawable(1711407259));

            mEmptyView.setBackgroundDrawable(BNStyleManager.getRealDrawable(1711407176));
            mEmptyView.setImageDrawable(BNStyleManager.getRealDrawable(1711407214));

            // The portrait bottom-bar look applies only when orientation is 1 and the bar's tag is
            // "portrait". That branch loads icons with getDrawable and clears the quit and menu
            // backgrounds, while the other branch uses getRealDrawable.
            if (1 == RGViewController.getInstance().getOrientation() &&
					"portrait".equalsIgnoreCase((String) mControlBottomPanelView.getTag())) { // 竖屏-底部
				mControlBottomPanelView.setBackgroundColor(BNStyleManager.getColor(1711800420));
				if (null != mFullviewTV) {
					mFullviewTV.setTextColor(BNStyleManager.getColor(1711800422));
				}
				if (null != mTotalDistTV) {
					mTotalDistTV.setTextColor(BNStyleManager.getColor(1711800424));
					mArriveTimeTV.setTextColor(BNStyleManager.getColor(1711800424));
				}
				mQuitView.setImageDrawable(BNStyleManager.getDrawable(1711407184));
				mQuitView.setBackgroundDrawable(null);
				mMenuView.setImageDrawable(BNStyleManager.getDrawable(1711407182));
				mMenuView.setBackgroundDrawable(null);
			} else { // 其他情况
				if (null != mAnologPanel) {
					mAnologPanel.setBackgroundDrawable(BNStyleManager.getRealDrawable(1711407176));
				}

				mQuitView.setImageDrawable(BNStyleManager.getRealDrawable(1711407184));
	          // Backgrounds are replaced only on buttons that already have one, so a button that
	          // had no background still has none.
	          if (mQuitView.getBackground() != null) {
	            mQuitView.setBackgroundDrawable(BNStyleManager
	                .getRealDrawable(1711407176));
	          }
				mMenuView.setImageDrawable(BNStyleManager.getRealDrawable(1711407182));
              if (mMenuView.getBackground() != null) {
              mMenuView.setBackgroundDrawable(BNStyleManager
                      .getRealDrawable(1711407176));
              }
			}
		}
	}

	/**
	 * 更新缩放按钮状态，3级及以下禁用缩小，20级及以上禁用放大
	 */

    public void updateZoomViewState() {
      // Level 3 or less disables zoom-out, and 20 or more disables zoom-in; for example, level 12
      // enables both, and level 2 leaves only zoom-in usable.
      int level = NMapControlProxy.getInstance().getZoomLevel();
      LogUtil.e("Map", "updateZoomButton. level = " + level);
      if (level <= 3) {
        zoomInEnabled(true);
        zoomOutEnabled(false);
        } else if (level >= 20){
            zoomInEnabled(false);
            zoomOutEnabled(true);
        } else {
        zoomInEnabled(true);
        zoomOutEnabled(true);
      }
      // 消除清除离线搜索结果view
      if (null != mEmptyView && mEmptyView.getVisibility() == View.VISIBLE && !RGRouteSearchModel.getInstance().isRouteSearchMode()) {
        mEmptyView.setVisibility(View.GONE);
      }
    }
}
