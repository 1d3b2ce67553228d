/*
 * Builds and drives the in-navigation settings menu: it inflates an orientation-specific layout
 * into a container, looks up its switches, check boxes and item rows, restyles them, and syncs
 * their checked state from BNSettingManager and PreferenceHelper. The constructor must run
 * initViews first, because styling, listener wiring and state sync all read the fields it fills.
 * User input leaves through three listeners. Plain clicks and three-way StatusButton clicks become
 * calls on mSubViewListener or BNSettingManager. The voice check boxes forward one setting each
 * through setVoiceSpeakSetting. A touch on the menu's backdrop dismisses the menu.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.subview.OnRGSubViewListener;
import com.baidu.navisdk.ui.routeguide.subview.RGSubViewListenerConst;
import com.baidu.navisdk.ui.util.BNStyleManager;
import com.baidu.navisdk.ui.widget.BNBaseView;
import com.baidu.navisdk.ui.widget.StatusButton;
import com.baidu.navisdk.ui.widget.StatusButton.StatusButtonChild;
import com.baidu.navisdk.util.common.AnimationUtil;
import com.baidu.navisdk.util.common.AnimationUtil.AnimationType;
import com.baidu.navisdk.util.common.PreferenceHelper;
import com.baidu.navisdk.util.jar.JarUtils;

public class RGMMMenuView extends BNBaseView {
	/**
	 * Ids of horizontal divider views. updateStyle gives every one that exists the same divider
	 * drawable, and initViews hides the view of the last entry (index 13 of these 14) in some
	 * route-net modes.
	 */
	private int[] hDivider = {1711866187, 1711866190, 1711866197,
							  1711866199, 1711866203, 1711866206,
							  1711866209, 1711866212, 1711866215,
							  1711866217, 1711866234, 1711866236,
							  1711866239, 1711866242};
	/**
	 * These ids are looked up inside mRouteSearchInnerPanel rather than the whole root, then given
	 * one background colour in updateStyle.
	 */
	private int[] vDivider = {1711866222, 1711866226, 1711866230};
	private View mMenuViewPanel = null;
	private ViewGroup mMenuViewContainer = null;
	private View mMenuView = null;
	
	private View mMenuContentPanel = null;

	StatusButton mPlayModeBtn = null;

	CheckBox mEleCameraView = null;
	CheckBox mSpeedLimitView = null;
	CheckBox mStraightView = null;
	CheckBox mSaftyDriveView = null;
	CheckBox mFrontRoadConditionView = null;

	StatusButton mRealRoadConditionBtn = null;

	StatusButton mTotalRoadConditionBarBtn = null;
	
	StatusButton mDayNightModeBtn = null;

	StatusButton mPowerSaveModeBtn = null;
	View mBrowserRouteItemView = null;
	View mOtherRouteView = null;
	View mResetRouteView = null;

	private View mRouteSearchView = null;
	View mGasStationView = null;
	View mBankView = null;
	View mToiletView = null;
	View mMoreView = null;
	
	private TextView mRouteSearchTitle = null;
	private ViewGroup mRouteSearchInnerPanel = null;
	
	Button mCloseView = null;
	
	private View mFuncCategory = null;
	private View mRouteSearchCategory = null;
	private View mRouteCategory = null;
	
	private View.OnClickListener mOnClickListener = null;
	private StatusButton.onStatusButtonClickListener mStatusButtonClickListener = null;
	
	/**
	 * Parallel to mRouteSearchDrawableId: the image found by entry i gets drawable i. Both arrays
	 * must keep the same length (4 each), or the loop in updateStyle reads past the shorter one.
	 */
	private int[] mRouteSearchImageId = {
			1711866220,
			1711866224,
			1711866228,
			1711866232
		   };
	private int[] mRouteSearchDrawableId = {
			1711407567,
			1711407565,
			1711407581,
			1711407571
    	};
	
	/**
	 * Text views that updateStyle recolours with one shared text colour; ids not found under the
	 * root are skipped.
	 */
	private int[] mTextViewId = {
			1711866188,
			1711866191,
			1711866201,
			1711866204,
			1711866207,
			1711866210,
			1711866216,
			1711866221,
			1711866225,
			1711866229,
			1711866233,
			1711866238,
			1711866241,
			1711866244,
	};

	/**语音播报内容开关监听器*/
	private android.widget.CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener =
			new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Under voice mode 2, updateSpeakContentState disables the boxes and forces them off,
			// and this guard keeps those forced changes from being forwarded as user choices.
			// Otherwise isChecked becomes 1 or 0, and each box sends its own type code from 1 to
			// 5; type 0 is reserved for the play-mode switch.
			if(2 != BNSettingManager.getVoiceMode()){
				int speakValue = isChecked ? 1 : 0;
				
				if (button == mEleCameraView) {
					setVoiceSpeakSetting(1, speakValue);
				} else if (button == mSpeedLimitView) {
					setVoiceSpeakSetting(2, speakValue);
				} else if (button == mSaftyDriveView) {
					setVoiceSpeakSetting(3, speakValue);
				} else if (button == mFrontRoadConditionView) {
					setVoiceSpeakSetting(4, speakValue);
				} else if (button == mStraightView) {
					setVoiceSpeakSetting(5, speakValue);
				}
			}
		}
	};
	
	/**
	 * Listeners are attached before updateDataByLastest. So the sync calls setChecked on boxes
	 * that already have mOnCheckedChangeListener, which CompoundButton invokes whenever the
	 * checked state actually changes.
	 */
	public RGMMMenuView(Context context, ViewGroup parent, OnRGSubViewListener listener) {
		super(context, parent, listener);
		initViews();
		updateStyle(BNStyleManager.getDayStyle());
		initListener();
		updateDataByLastest();
	}
	
	/**
	 * One shared listener serves all five boxes and tells them apart by identity; a box missing
	 * from the layout is simply left unwired.
	 */
	private void initCheckedListener() {
		if (mEleCameraView != null) {
			mEleCameraView.setOnCheckedChangeListener(mOnCheckedChangeListener);
		}

		if (mSpeedLimitView != null) {
			mSpeedLimitView.setOnCheckedChangeListener(mOnCheckedChangeListener);
		}

		if (mSaftyDriveView != null) {
			mSaftyDriveView.setOnCheckedChangeListener(mOnCheckedChangeListener);
		}

		if (mFrontRoadConditionView != null) {
			mFrontRoadConditionView.setOnCheckedChangeListener(mOnCheckedChangeListener);
		}

		if (mStraightView != null) {
			mStraightView.setOnCheckedChangeListener(mOnCheckedChangeListener);
		}
	}
	
	private void initListener() {
		initOnClickListener();
		initStatusButtonClickListener();
		initCheckedListener();
		// When the panel is found, it gets the dismiss handler; the container gets it only as a
		// fallback. Returning true on ACTION_DOWN claims the gesture, so a touch that no child
		// consumes hides the menu and goes no further.
		if (mMenuViewPanel != null) {
			mMenuViewPanel.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						hide();
						return true;
					}

					return false;
				}
			});	
		} else if (mMenuViewContainer != null) {
			mMenuViewContainer.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						hide();
						return true;
					}

					return false;
				}
			});
		}
		
		// Both shared listeners must already exist here, which is why initOnClickListener and
		// initStatusButtonClickListener run at the top of this method.
		if (mBrowserRouteItemView != null) {
			mBrowserRouteItemView.setOnClickListener(mOnClickListener);
		}
		if (mCloseView != null) {
			mCloseView.setOnClickListener(mOnClickListener);
		}
		if (mResetRouteView != null) {
			mResetRouteView.setOnClickListener(mOnClickListener);
		}

		if (mOtherRouteView != null) {
			mOtherRouteView.setOnClickListener(mOnClickListener);
		}
		
		if (mDayNightModeBtn != null) {
			mDayNightModeBtn.setAllBtnClickListener(mStatusButtonClickListener);
		}

		if (mPowerSaveModeBtn != null) {
			mPowerSaveModeBtn.setAllBtnClickListener(mStatusButtonClickListener);
		}
		if (mRealRoadConditionBtn != null) {
			mRealRoadConditionBtn.setAllBtnClickListener(mStatusButtonClickListener);
		}
		if (mTotalRoadConditionBarBtn != null) {
			mTotalRoadConditionBarBtn.setAllBtnClickListener(mStatusButtonClickListener);
		}
		if (mPlayModeBtn != null) {
		    mPlayModeBtn.setAllBtnClickListener(mStatusButtonClickListener);
		}

		if (mGasStationView != null) {
			mGasStationView.setOnClickListener(mOnClickListener);
		}
		
		if (mBankView != null) {
			mBankView.setOnClickListener(mOnClickListener);
		}
		
		if (mToiletView != null) {
			mToiletView.setOnClickListener(mOnClickListener);
		}
		
		if (mMoreView != null) {
			mMoreView.setOnClickListener(mOnClickListener);
		}
	}
	
	private void initOnClickListener() {
		mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close and the three route rows hide the menu before notifying mSubViewListener;
				// the search shortcuts below leave it open.
				if (v == mCloseView) {
					hide();
				} else if (v == mBrowserRouteItemView) {
				    hide();
					if (mSubViewListener != null) {
						mSubViewListener.onBrowserItemAction(
	                            RGSubViewListenerConst.REQUEST_DETAIL_VIEW);
					}
				} else if (v == mResetRouteView) {
					hide();
					if (mSubViewListener != null) {
						mSubViewListener.onBrowserItemAction(RGSubViewListenerConst.RESET_ROUTE_SELCTED);
					}
				} else if (v == mOtherRouteView) {
					hide();
					if (mSubViewListener != null) {
						mSubViewListener.onBrowserItemAction(
	                            RGSubViewListenerConst.SHOW_HORIZAL_BROWSER);
					}
				} else if(v == mGasStationView) {
					if (mSubViewListener != null) {
						mSubViewListener.onOtherAction(2, 0, -1, null);
					}
				} else if(v == mBankView) {
					if (mSubViewListener != null) {
						mSubViewListener.onOtherAction(2, 0, 0, null);
					}
				} else if(v == mToiletView) {
					if (mSubViewListener != null) {
						mSubViewListener.onOtherAction(2, 0, 1, null);
					}
				} else if(v == mMoreView) {
					if (mSubViewListener != null) {
						mSubViewListener.onOtherAction(8, 0, 0, null);
					}
				}
			}
		};
	}

	private void initStatusButtonClickListener() {
		mStatusButtonClickListener = new StatusButton.onStatusButtonClickListener() {
			@Override
			public void onClick(StatusButton statusButton, StatusButtonChild child) {
				// Each switch maps its child to a stored value, and updateDataByLastest applies
				// the reverse mapping, so the two must change together. Day/night sends LEFT as 2,
				// MID as 3 and RIGHT as 1.
				if (statusButton == mDayNightModeBtn && mDayNightModeBtn != null) {
					if (mSubViewListener != null) {
						switch (child){
							case LEFT:{
								mSubViewListener.onDayNightModeSettingChange(2);	
							}
								break;
							case MID:{
								mSubViewListener.onDayNightModeSettingChange(3);
							}
								break;
							case RIGHT:{
								mSubViewListener.onDayNightModeSettingChange(1);
							}
								break;
						}
					}
				} else if (statusButton == mPowerSaveModeBtn && mPowerSaveModeBtn != null) {
					if (mSubViewListener != null) {
						switch (child){
							case LEFT:{
								BNSettingManager.setPowerSaveMode(1);
							}
								break;
							case MID:{
								BNSettingManager.setPowerSaveMode(2);
							}
								break;
							case RIGHT:{
								BNSettingManager.setPowerSaveMode(0);
							}
								break;
						}
					}
				} else if (statusButton == mRealRoadConditionBtn && mRealRoadConditionBtn != null) {
					if (mSubViewListener != null) {
						switch (child){
							case LEFT:{
								mSubViewListener.onITSAction(true);	
							}
								break;
							case RIGHT:{
								mSubViewListener.onITSAction(false);
							}
								break;
						}
					}
				} else if (statusButton == mTotalRoadConditionBarBtn && mTotalRoadConditionBarBtn != null) {
					// LEFT sends 1 and RIGHT sends 0 as the second argument of action 4. This
					// mirrors updateDataByLastest, where a true bar preference checks the left
					// child.
					if (mSubViewListener != null) {
						switch (child){
							case LEFT:{
								mSubViewListener.onOtherAction(4, 1, 0, null);
							}
								break;
							case RIGHT:{
								mSubViewListener.onOtherAction(4, 0, 0, null);
							}
								break;
						}
					}
				} else if (statusButton == mPlayModeBtn && mPlayModeBtn != null) {
				    if (mSubViewListener != null) {
                        switch (child) {
                            case LEFT: {
                                // Play mode goes out as type 0 with value 0, 1 or 2 for LEFT, MID
                                // and RIGHT.
                                setVoiceSpeakSetting(0, 0);
                            }
                                break;
                            case MID: {
                                setVoiceSpeakSetting(0, 1);
                            }
                                break;
                            case RIGHT: {
                                setVoiceSpeakSetting(0, 2);
                            }
                                break;
                        }
                        // Reads the voice mode back from BNSettingManager, so the five content
                        // boxes follow whatever mode is stored when this runs.
                        updateSpeakContentState();
                    }
				}
			}
		};
	}
	
	private void initViews() {
		if (mRootViewGroup != null) {
		    // 菜单View层
			mMenuViewPanel = mRootViewGroup.findViewById(1711866175);
			mMenuViewContainer = (ViewGroup)mRootViewGroup.findViewById(1711866176);
			// Emptied first, so the container holds only the menu inflated below.
			mMenuViewContainer.removeAllViews();
			// Orientation 1 selects one layout and records 1 in mCurOrientation; any other value
			// selects the second layout and records 2.
			if (1 == RGViewController.getInstance().getOrientation()) {
				mCurOrientation = 1;
				mMenuView = JarUtils.inflate((Activity)mContext, 1711472677, null);
			} else {
				mCurOrientation = 2;
				mMenuView = JarUtils.inflate((Activity)mContext, 1711472678, null);
			}
			
			if (mMenuViewContainer != null && mMenuView != null) {
				FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				mMenuViewContainer.addView(mMenuView, params2);
				
				// These lookups go through mRootViewGroup, so they find views of the inflated menu
				// only because addView attached it first.
				mMenuContentPanel = mRootViewGroup.findViewById(1711866185);

				mPlayModeBtn = (StatusButton) mRootViewGroup
						.findViewById(1711866189);
				
				mEleCameraView = (CheckBox)mRootViewGroup.findViewById(1711866192);
				mSpeedLimitView = (CheckBox)mRootViewGroup.findViewById(1711866194);
				mStraightView = (CheckBox)mRootViewGroup.findViewById(1711866195);
				mSaftyDriveView = (CheckBox)mRootViewGroup.findViewById(1711866196);
				mFrontRoadConditionView = (CheckBox)mRootViewGroup.findViewById(1711866193);
				
				mRealRoadConditionBtn = (StatusButton) mRootViewGroup
						.findViewById(1711866202);

				mTotalRoadConditionBarBtn = (StatusButton) mRootViewGroup
						.findViewById(1711866205);

				mDayNightModeBtn = (StatusButton) mRootViewGroup
						.findViewById(1711866208);

				mPowerSaveModeBtn = (StatusButton) mRootViewGroup
						.findViewById(1711866211);
				mBrowserRouteItemView = (View) mRootViewGroup
						.findViewById(1711866237);
				mOtherRouteView = (View) mRootViewGroup
						.findViewById(1711866240);
				mResetRouteView = (View) mRootViewGroup
						.findViewById(1711866243);
				// The reset and alternative route rows start hidden, whatever the route-net mode.
				if (null != mResetRouteView) {
				    mResetRouteView.setVisibility(View.GONE);
				}
				if (null != mOtherRouteView) {
				    mOtherRouteView.setVisibility(View.GONE);
				}
				
				mRouteSearchView = (View)mRootViewGroup.findViewById(1711866213);
				mGasStationView = (View) mRootViewGroup.findViewById(1711866219);
				mBankView = (View) mRootViewGroup.findViewById(1711866223);
				mToiletView = (View) mRootViewGroup.findViewById(1711866227);
				mMoreView = (View) mRootViewGroup.findViewById(1711866231);
				
				mRouteSearchTitle = (TextView)mRootViewGroup.findViewById(1711866216);
				mRouteSearchInnerPanel = (ViewGroup)mRootViewGroup.findViewById(1711866218);
				mCloseView = (Button) mRootViewGroup
						.findViewById(1711866184);
				
				mFuncCategory = mRootViewGroup.findViewById(1711866198);
				mRouteSearchCategory = mRootViewGroup.findViewById(1711866214);
				mRouteCategory = mRootViewGroup.findViewById(1711866235);
				
				// 设置按钮
                if (mRealRoadConditionBtn != null) {
                    // Both road-condition switches get only left and right labels and hide their
                    // middle child, which is why their click handlers ignore MID.
                    mRealRoadConditionBtn.setLeftButtonText(
                        BNStyleManager.getString(1711669784));
                    mRealRoadConditionBtn.setRightButtonText(
                        BNStyleManager.getString(1711669785));
                    mRealRoadConditionBtn.setMidBtnGone(true);
                }
                
                if (mTotalRoadConditionBarBtn != null) {
                    mTotalRoadConditionBarBtn.setLeftButtonText(
                        BNStyleManager.getString(1711669784));
                    mTotalRoadConditionBarBtn.setRightButtonText(
                        BNStyleManager.getString(1711669785));
                    mTotalRoadConditionBarBtn.setMidBtnGone(true);
                }
                
                if (mPlayModeBtn != null) {
                    mPlayModeBtn.setLeftButtonText(
                        BNStyleManager.getString(1711669799));
                    mPlayModeBtn.setMidButtonText(
                        BNStyleManager.getString(1711669800));
                    mPlayModeBtn.setRightButtonText(
                        BNStyleManager.getString(1711669801));
                }
                
                if (mDayNightModeBtn != null) {
                    mDayNightModeBtn.setLeftButtonText(
                        BNStyleManager.getString(1711669791));
                    mDayNightModeBtn.setMidButtonText(
                        BNStyleManager.getString(1711669792));
                    mDayNightModeBtn.setRightButtonText(
                        BNStyleManager.getString(1711669790));
                }
                
                if (mPowerSaveModeBtn != null) {
                    mPowerSaveModeBtn.setLeftButtonText(
                        BNStyleManager.getString(1711669784));
                    mPowerSaveModeBtn.setMidButtonText(
                        BNStyleManager.getString(1711669785));
                    mPowerSaveModeBtn.setRightButtonText(
                        BNStyleManager.getString(1711669786));
                }
                
                int engineMode = BNRoutePlaner.getInstance().getEngineCalcRouteNetMode();
                if (engineMode == 0
                    || engineMode == 2) {
                    // 隐藏备选路线及最后一条分割线
                    if (null != mOtherRouteView) {
                        mOtherRouteView.setVisibility(View.GONE);
                    }
                    // hDivider.length - 1 is 13, so the last listed divider is the one hidden.
                    View view = mRootViewGroup.findViewById(hDivider[hDivider.length - 1]);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }


			}
		}
	}
	
	/**
	 * All voice settings go out as action 6 of onOtherAction, carrying type and value; without a
	 * listener nothing happens. Type 0 carries the play mode (0 to 2), and types 1 to 5 each carry
	 * one content box, 1 for checked and 0 for unchecked.
	 */
	final void setVoiceSpeakSetting (int type, int value){
		if (mSubViewListener != null) {
			mSubViewListener.onOtherAction(6, type, value, null);
		}
	}
	
	final void updateSpeakContentState () {
		// Voice mode 2 disables all five boxes and unchecks them; any other mode enables them and
		// loads each box from its own BNSettingManager flag.
		boolean enable = (2 != BNSettingManager.getVoiceMode());
		mEleCameraView.setEnabled(enable);
		mSpeedLimitView.setEnabled(enable);
		mSaftyDriveView.setEnabled(enable);
		mFrontRoadConditionView.setEnabled(enable);
		mStraightView.setEnabled(enable);
		if (2 == BNSettingManager.getVoiceMode()) {
			mEleCameraView.setChecked(false);
			mSpeedLimitView.setChecked(false);
			mSaftyDriveView.setChecked(false);
			mFrontRoadConditionView.setChecked(false);
			mStraightView.setChecked(false);
		} else {
			mEleCameraView.setChecked(BNSettingManager.isElecCameraSpeakEnable());
			mSpeedLimitView.setChecked(BNSettingManager.isSpeedCameraSpeakEnable());
			mSaftyDriveView.setChecked(BNSettingManager.isSaftyDriveSpeakEnable());
			mFrontRoadConditionView.setChecked(BNSettingManager.isRoadConditionSpeakEnable());
			mStraightView.setChecked(BNSettingManager.isStraightDirectSpeakEnable());
		}
	}
	
	@Override
	public void hide() {
		// Besides the base hide, both the container and the touch panel collapse, since either may
		// hold the dismiss handler set in initListener.
		super.hide();
		if (mMenuViewContainer != null) {
			mMenuViewContainer.setVisibility(View.GONE);
		}

		if (mMenuViewPanel != null) {
			mMenuViewPanel.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void show() {
		super.show();
		if (mMenuViewPanel != null) {
			mMenuViewPanel.setVisibility(View.VISIBLE);
		}

		if (mMenuViewContainer != null) {
			// The slide-in animation (ANIM_DOWN_IN with arguments 0 and 300) is started before the
			// container becomes visible.
			Animation anim = AnimationUtil.getAnimation(AnimationType.ANIM_DOWN_IN, 0, 300);
			mMenuViewContainer.startAnimation(anim);
			mMenuViewContainer.setVisibility(View.VISIBLE);
		}
		// The route search section is collapsed on every show, whatever state it was left in.
		if (mRouteSearchView != null) {
			mRouteSearchView.setVisibility(View.GONE);
		}
	}

	/**
	 * The bundle is ignored; menu state is pulled from stored settings by updateDataByLastest
	 * instead.
	 */
	@Override
	public void updateData(Bundle arguments) {

	}
	
	/**
	 * Checks each switch using the reverse of the click mappings. Day/night values 1, 2 and 3
	 * check right, left and mid; power-save values 0, 1 and 2 check right, left and mid. Any other
	 * stored value leaves that switch as it was.
	 */
	public void updateDataByLastest() {
	    if (mRealRoadConditionBtn != null) {
	        // 设置实时路况状态
	        boolean isOn = PreferenceHelper.getInstance(mContext)
                    .getBoolean("NAVI_ITS_ON_OFF", false);
	        if (isOn) {
	            mRealRoadConditionBtn.setLeftBtnChecked();
	        } else {
	            mRealRoadConditionBtn.setRightBtnChecked();
	        }
	    }
	    
	    if (mTotalRoadConditionBarBtn != null) {
	        // 设置路况条状态
            boolean isOn = PreferenceHelper.getInstance(mContext).getBoolean(
                    "SP_Show_Naving_Total_Road_Condition_Bar", 
                    true);
            if (isOn) {
                mTotalRoadConditionBarBtn.setLeftBtnChecked();
            } else {
                mTotalRoadConditionBarBtn.setRightBtnChecked();
            }
	    }
	    
	    if (mDayNightModeBtn != null) {
	        // 设置白天黑夜模式
	        int mode = BNSettingManager.getNaviDayAndNightMode();
	        if (mode == 1) {
	            mDayNightModeBtn.setRightBtnChecked();
	        } else if (mode == 2) {
                mDayNightModeBtn.setLeftBtnChecked();
            } else if (mode == 3) {
                mDayNightModeBtn.setMidBtnChecked();
            }
	    }
        if (mPowerSaveModeBtn != null) {
            // 省电模式
            int powerSaveMode = BNSettingManager.getPowerSaveMode();
            if (powerSaveMode == 0) {
                mPowerSaveModeBtn.setRightBtnChecked();
            } else if (powerSaveMode == 1) {
                mPowerSaveModeBtn.setLeftBtnChecked();
            } else if (powerSaveMode == 2) {
                mPowerSaveModeBtn.setMidBtnChecked();
            }
        }
	    // The voice boxes and the play-mode switch are refreshed last, through the same path that
	    // updateVoiceSpeakState offers callers.
	    updateVoiceSpeakState();
	}

	@Override
	public void updateStyle(boolean isDayStyle) {
		// isDayStyle is only passed to the base class. Every colour and drawable below comes from
		// BNStyleManager getters, so those getters decide which variant is applied.
		super.updateStyle(isDayStyle);
		
		if (mMenuContentPanel != null) {
			mMenuContentPanel.setBackgroundColor(BNStyleManager.getColor(1711800441));
		}

		if (mPlayModeBtn != null) {
			mPlayModeBtn.updateDayStyle();
		}
		
		if (mRealRoadConditionBtn != null) {
			mRealRoadConditionBtn.updateDayStyle();
		}
		
		if (mTotalRoadConditionBarBtn != null) {
			mTotalRoadConditionBarBtn.updateDayStyle();
		}
		
		if (mDayNightModeBtn != null) {
			mDayNightModeBtn.updateDayStyle();
		}

		if (mPowerSaveModeBtn != null) {
			mPowerSaveModeBtn.updateDayStyle();
		}
		// The route rows and, further down, the four search shortcuts all get the same row
		// background drawable id.
		if (mBrowserRouteItemView != null) {
			mBrowserRouteItemView.setBackgroundDrawable(BNStyleManager.getDrawable(
					1711407153));
		}
		if (mOtherRouteView != null) {
			mOtherRouteView.setBackgroundDrawable(BNStyleManager.getDrawable(
					1711407153));
		}
		if (mResetRouteView != null) {
			mResetRouteView.setBackgroundDrawable(BNStyleManager.getDrawable(
					1711407153));
		}

		// Because the root null check is part of the loop condition, a missing root skips the loop
		// entirely.
		for (int i = 0; mRootViewGroup != null && i < hDivider.length; i++) {
		    View view = mRootViewGroup.findViewById(hDivider[i]);
		    if (view != null) {
		        view.setBackgroundDrawable(BNStyleManager.getDrawable(1711407129));
		    }
		}
		
		if (mRouteSearchInnerPanel != null) {
			for (int i = 0; i < vDivider.length; i++) {
				View view = mRouteSearchInnerPanel.findViewById(vDivider[i]);
				if (view != null) {
					view.setBackgroundColor(BNStyleManager.getColor(1711800474));
				}
			}
		}

		ImageView image;
		TextView tv;
		// Image and text ids not present in the inflated layout are skipped by the null checks, so
		// one id list can serve both orientation layouts.
		if (mRootViewGroup != null) {
			for (int i = 0; i < mRouteSearchImageId.length; i++) {
				image = (ImageView)mRootViewGroup.findViewById(mRouteSearchImageId[i]);
				if (image != null) {
					image.setImageDrawable(BNStyleManager.getDrawable(mRouteSearchDrawableId[i]));
				}
			}
			
			for (int i = 0; i < mTextViewId.length; i++) {
				tv = (TextView)mRootViewGroup.findViewById(mTextViewId[i]);
				if (tv != null) {
					tv.setTextColor(BNStyleManager.getColor(1711800475));
				}
			}
		}
		
		if (mGasStationView != null) {
			mGasStationView.setBackgroundDrawable(BNStyleManager.getDrawable(
					1711407153));
		}
		
		if (mBankView != null) {
			mBankView.setBackgroundDrawable(BNStyleManager.getDrawable(
					1711407153));
		}
		
		if (mToiletView != null) {
			mToiletView.setBackgroundDrawable(BNStyleManager.getDrawable(
					1711407153));
		}

		if (mMoreView != null) {
			mMoreView.setBackgroundDrawable(BNStyleManager.getDrawable(
					1711407153));
		}
		
		if (mRouteSearchTitle != null) {
            mRouteSearchTitle.setTextColor(BNStyleManager.getColor(1711800475));
        }

		if (mFuncCategory != null) {
            mFuncCategory.setBackgroundColor(BNStyleManager.getColor(1711800481));
        }
		
		if (mRouteSearchCategory != null) {
            mRouteSearchCategory.setBackgroundColor(BNStyleManager.getColor(1711800481));
        }
		
		if (mRouteCategory != null) {
            mRouteCategory.setBackgroundColor(BNStyleManager.getColor(1711800481));
        }
	}
	
	/**
	 * Loads the five boxes from their stored flags, then updateSpeakContentState may override
	 * them: under voice mode 2 they end up unchecked and disabled. Voice modes 0, 1 and 2 check
	 * the left, middle and right play-mode child; any other value leaves that switch unchanged.
	 */
	public void updateVoiceSpeakState() {
		mEleCameraView.setChecked(BNSettingManager.isElecCameraSpeakEnable());
		mSpeedLimitView.setChecked(BNSettingManager.isSpeedCameraSpeakEnable());
		mSaftyDriveView.setChecked(BNSettingManager.isSaftyDriveSpeakEnable());
		mFrontRoadConditionView.setChecked(BNSettingManager.isRoadConditionSpeakEnable());
		mStraightView.setChecked(BNSettingManager.isStraightDirectSpeakEnable());
		updateSpeakContentState();

		switch (BNSettingManager.getVoiceMode()) {
			case 0:
				mPlayModeBtn.setLeftBtnChecked();
				break;

			case 1:
				mPlayModeBtn.setMidBtnChecked();
				break;
				
			case 2:
				mPlayModeBtn.setRightBtnChecked();
				break;
			default:
				break;
		}
	}
}
