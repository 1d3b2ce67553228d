/*
 * Drives a compact route-guidance panel: it finds its child views once, then redraws them from
 * Bundles and from the RGSimpleGuideModel singleton. Each Bundle carries an "updatetype": 1 brings
 * the next maneuver (icon, distance, road name), 2 brings the remaining total distance and arrival
 * time. After every non-null Bundle, showSuitableView picks which widget group is visible from the
 * locate mode, GPS state and whether the road ahead is straight. Shared state links the methods:
 * mRemainDist is written by updateData and reused by updateCurRoadName, and mIsFullViewShow is
 * written by updateFullviewState and read by the full-view toggle's click handler.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGSimpleGuideModel;
import com.baidu.navisdk.ui.routeguide.subview.OnRGSubViewListener;
import com.baidu.navisdk.ui.util.BNStyleManager;
import com.baidu.navisdk.ui.util.UIUtils;
import com.baidu.navisdk.ui.widget.BNBaseView;
import com.baidu.navisdk.util.jar.JarUtils;

public class RGMMSimpleGuideView extends BNBaseView {
    private static final String TAG = RGMMSimpleGuideView.class.getSimpleName();
    private View mSimpleGuideView = null;
    private ImageView mTurnIcon = null;
    private TextView mAfterMetersInfoTV = null;
    private TextView mAfterLabelInfoTV = null;
    private TextView mGoLabelTV = null;
    private TextView mGoWhereInfoTV = null;
    private View mAlongRoadView = null;
    private TextView mCurRoadNameTV = null;
    private TextView mCurRoadRemainDistTV = null;
    private ImageView mSatelliteIcon = null;
    private TextView mSatelliteNumTV = null;
    private TextView mLocationInfoTV = null;
    private TextView mFullviewOrNaviView = null;
    private TextView mTotalDistTV = null;
    private TextView mArriveTimeTV = null;
    private TextView mConsecutivePointTV = null;

    /**
     * Set only by updateFullviewState; the toggle's click handler reads it to pick which listener
     * callback to fire.
     */
    boolean mIsFullViewShow = false;
    /**
     * Latch for via-node removal, so a node is removed at most once while successive updates stay
     * inside the trigger window; it is cleared when an update falls outside that window.
     */
    private boolean mHasRemoveCurVia = false;
    /**
     * Meters to the next maneuver from the latest type-1 Bundle, 0 when the key is absent;
     * updateCurRoadName reuses it.
     */
    private int mRemainDist = 0;

    public RGMMSimpleGuideView(Context context, ViewGroup group, OnRGSubViewListener listener) {
        super(context, group, listener);
        // initViews must run first, because the update calls write into the views it looks up.
        this.initViews();
        this.updateDataByLastest();
    }

    private void initViews() {
        if (this.mRootViewGroup != null) {
            // Any lookup can return null if the inflated layout lacks that id; most later code
            // checks each field for null before use.
            this.mSimpleGuideView = this.mRootViewGroup.findViewById(1711866110);
            this.mTurnIcon = (ImageView) this.mRootViewGroup.findViewById(1711866115);
            this.mAfterMetersInfoTV = (TextView) this.mRootViewGroup.findViewById(1711866116);
            this.mAfterLabelInfoTV = (TextView) this.mRootViewGroup.findViewById(1711866117);
            this.mGoLabelTV = (TextView) this.mRootViewGroup.findViewById(1711866118);
            this.mGoWhereInfoTV = (TextView) this.mRootViewGroup.findViewById(1711866119);
            this.mAlongRoadView = this.mRootViewGroup.findViewById(1711866120);
            this.mCurRoadNameTV = (TextView) this.mRootViewGroup.findViewById(1711866122);
            this.mCurRoadRemainDistTV = (TextView) this.mRootViewGroup.findViewById(1711866124);
            this.mSatelliteIcon = (ImageView) this.mRootViewGroup.findViewById(1711866113);
            this.mSatelliteNumTV = (TextView) this.mRootViewGroup.findViewById(1711866114);
            this.mLocationInfoTV = (TextView) this.mRootViewGroup.findViewById(1711866111);
            this.mTotalDistTV = (TextView) this.mRootViewGroup.findViewById(1711866181);
            this.mArriveTimeTV = (TextView) this.mRootViewGroup.findViewById(1711866182);
            if (this.mSimpleGuideView != null) {
                // Returning true consumes every touch on the panel, so touches on it do not pass
                // through to views behind it.
                this.mSimpleGuideView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }

            if (this.mTurnIcon != null) {
                this.mTurnIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the turn icon only forwards a fixed event name to the
                        // route-guide state machine singleton; this view draws nothing in
                        // response.
                        RouteGuideFSM.getInstance().run("[HUD]按钮点击");
                    }
                });
            }

            this.mFullviewOrNaviView = (TextView) this.mRootViewGroup.findViewById(1711866180);
            if (this.mFullviewOrNaviView != null) {
                this.mFullviewOrNaviView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RGMMSimpleGuideView.this.mSubViewListener != null) {
                            // Toggle logic: when full view is not shown it asks the listener for
                            // full view, otherwise it reports action code 3 with zero arguments
                            // and no object.
                            if (!RGMMSimpleGuideView.this.mIsFullViewShow) {
                                RGMMSimpleGuideView.this.mSubViewListener.onFullviewAction();
                            } else {
                                RGMMSimpleGuideView.this.mSubViewListener.onOtherAction(3, 0, 0, null);
                            }
                        }
                    }
                });
            } else {
                this.mFullviewOrNaviView = null;
            }

            View v = this.mRootViewGroup.findViewById(1711866127);
            // The instanceof test keeps a non-TextView with this id from being cast; a null lookup
            // also fails the test and leaves the field null.
            if (v != null && v instanceof TextView) {
                this.mConsecutivePointTV = (TextView) v;
            }
        }
    }

    private void justSetAlongRoadInfoVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden group takes no layout space.
        int viewVisible = visible ? View.VISIBLE : View.GONE;

        if (this.mAlongRoadView != null) {
            this.mAlongRoadView.setVisibility(viewVisible);
        }
    }

    private void justSetConsecutivePointInfoVisible(boolean visible) {
    }

    private void justSetGPSLocationInfoVisible(boolean visible) {
        int viewVisible = visible ? View.VISIBLE : View.GONE;

        if (this.mLocationInfoTV != null) {
            this.mLocationInfoTV.setVisibility(viewVisible);
        }
    }

    private void justSetNormalSGInfoVisible(boolean visible) {
        int viewVisible = visible ? View.VISIBLE : View.GONE;

        if (this.mTurnIcon != null) {
            this.mTurnIcon.setVisibility(viewVisible);
        }

        if (this.mAfterMetersInfoTV != null) {
            this.mAfterMetersInfoTV.setVisibility(viewVisible);
        }

        if (this.mAfterLabelInfoTV != null) {
            this.mAfterLabelInfoTV.setVisibility(viewVisible);
        }

        if (this.mGoLabelTV != null) {
            this.mGoLabelTV.setVisibility(viewVisible);
        }

        // The go-where text is touched unless it is already VISIBLE and VISIBLE is requested;
        // every other combination applies the requested state.
        if (this.mGoWhereInfoTV != null && (this.mGoWhereInfoTV.getVisibility() != View.VISIBLE || viewVisible != View.VISIBLE)) {
            this.mGoWhereInfoTV.setVisibility(viewVisible);
        }

        if (this.mTurnIcon != null) {
            this.mTurnIcon.setVisibility(viewVisible);
        }
    }

    /**
     * Each show* helper makes one widget group visible and hides the others, so exactly one of
     * along-road, location or normal-guidance content is on screen.
     */
    private void showAlongRoadInfoView() {
        this.justSetAlongRoadInfoVisible(true);
        this.justSetGPSLocationInfoVisible(false);
        this.justSetNormalSGInfoVisible(false);
        this.justSetConsecutivePointInfoVisible(false);
    }

    /**
     * GPS-off state: the guidance groups are hidden and the location text shows a fixed style
     * string.
     */
    private void showGPSSettingView() {
        this.justSetNormalSGInfoVisible(false);
        this.justSetAlongRoadInfoVisible(false);
        this.justSetConsecutivePointInfoVisible(false);

        if (this.mLocationInfoTV != null) {
            this.mLocationInfoTV.setVisibility(View.VISIBLE);
            this.mLocationInfoTV.setText(BNStyleManager.getString(1711669414));
        }
    }

    private void showLocatingView() {
        this.justSetNormalSGInfoVisible(false);
        this.justSetAlongRoadInfoVisible(false);
        this.justSetConsecutivePointInfoVisible(false);

        // Refreshes the satellite icon and count while waiting for a fix.
        this.updateSatelliteNum(0);
        if (this.mLocationInfoTV != null) {
            this.mLocationInfoTV.setVisibility(View.VISIBLE);
            this.mLocationInfoTV.setText(BNStyleManager.getString(1711669404));
        }
    }

    private void showNormalSGInfoView() {
        this.justSetAlongRoadInfoVisible(false);
        this.justSetGPSLocationInfoVisible(false);
        this.justSetNormalSGInfoVisible(true);
        this.justSetConsecutivePointInfoVisible(false);
    }

    private void updateConsecutivePointInfo() {
    }

    /**
     * Releases the two image views' drawables after the base class has disposed.
     */
    public void dispose() {
        super.dispose();
        UIUtils.releaseImageView(this.mTurnIcon);
        UIUtils.releaseImageView(this.mSatelliteIcon);
    }

    /**
     * The consecutive-point text is hidden here as well, and show() does not restore it;
     * updateData's expand-view request handles that.
     */
    public void hide() {
        super.hide();
        if (this.mSimpleGuideView != null) {
            this.mSimpleGuideView.setVisibility(View.GONE);
        }

        if (this.mConsecutivePointTV != null) {
            this.mConsecutivePointTV.setVisibility(View.GONE);
        }
    }

    public void show() {
        super.show();
        if (this.mSimpleGuideView != null) {
            this.mSimpleGuideView.setVisibility(View.VISIBLE);
        }
    }

    public void showSuitableView() {
        // GPS checks apply only in locate modes 1 and 5. Example: mode 1, GPS on but not fixed
        // gives the locating view; any other mode goes straight to the straight-road or normal
        // choice.
        if (BNavConfig.pRGLocateMode == 1 || BNavConfig.pRGLocateMode == 5) {
            if (!RGSimpleGuideModel.getInstance().isGPSOpened()) {
                showGPSSettingView();
                return;
            } else if (!RGSimpleGuideModel.getInstance().isGPSFixed()) {
                showLocatingView();
                return;
            }
        }

        if (RGSimpleGuideModel.getInstance().isStraight()) {
            this.showAlongRoadInfoView();
        } else {
            this.showNormalSGInfoView();
        }
    }

    public void updateCurRoadName() {
        if (mCurRoadNameTV != null) {
            // Sets the road name only when it differs from the current text, avoiding needless
            // redraws.
            if (!RGSimpleGuideModel.getInstance().getCurRoadName().equals(mCurRoadNameTV.getText())) {
                mCurRoadNameTV.setText(RGSimpleGuideModel.getInstance().getCurRoadName());
            }
        }
        if (mCurRoadRemainDistTV != null) {
            // Uses mRemainDist from the last type-1 update, so it reflects whatever updateData
            // stored most recently.
            mCurRoadRemainDistTV.setText(RGSimpleGuideModel.getInstance().getFormatAfterMeters(this.mRemainDist));
        }
    }

    public void updateData(Bundle bundle) {
        if (bundle != null) {
            // A missing key reads as 0, so such a Bundle changes no data but still triggers
            // showSuitableView at the end.
            int updateType = bundle.getInt("updatetype");
            if (updateType == 1) {
                int resId = bundle.getInt("resid", 0);
                bundle.getInt("start_dist", 1);
                this.mRemainDist = bundle.getInt("remain_dist", 0);
                String roadName = bundle.getString("road_name");
                // A null or empty road name falls back to a fixed resource string before it is
                // formatted.
                if (roadName == null || roadName.length() == 0) {
                    roadName = JarUtils.getResources().getString(1711669473);
                }

                // resId 0 means no icon was supplied, and the previous drawable stays.
                if (resId != 0) {
                    this.mTurnIcon.setImageDrawable(JarUtils.getResources().getDrawable(resId));
                }

                if (this.mGoLabelTV != null) {
                    // Four specific turn-icon ids select one label string; any other id, including
                    // 0, selects the other.
                    if (resId != 0 && (resId == 1711407534 || resId == 1711407535 || resId == 1711407473 ||
                            resId == 1711407474)) {
                        this.mGoLabelTV.setText(BNStyleManager.getString(1711669766));
                    } else {
                        this.mGoLabelTV.setText(BNStyleManager.getString(1711669765));
                    }
                }

                // The same formatted distance feeds both the maneuver distance and the
                // current-road distance views.
                String text = RGSimpleGuideModel.getInstance().getFormatAfterMeters(this.mRemainDist);
                if (text != null) {
                    this.mAfterMetersInfoTV.setText(text);
                }

                if (mCurRoadRemainDistTV != null) {
                    mCurRoadRemainDistTV.setText(text);
                }

                text = RGSimpleGuideModel.getInstance().getFormatGoNextRoad(roadName);
                // The go-where text is replaced only when the newly formatted text differs from
                // what is shown.
                if (text != null && this.mGoWhereInfoTV != null && !this.mGoWhereInfoTV.getText().equals
                        (text)) {
                    this.mGoWhereInfoTV.setText(text);
                }

                if (this.mConsecutivePointTV != null) {
                    // Follow info is shown through the view controller's expand view 3; when the
                    // model says not to show it, a hide request is sent instead.
                    if (RGSimpleGuideModel.getInstance().isShowFollowInfo()) {
                        this.mConsecutivePointTV.setText(RGSimpleGuideModel.getInstance().getFollowInfo());
                        RGViewController.getInstance().requestShowExpendView(3, true);
                    } else {
                        RGViewController.getInstance().requestShowExpendView(3, false);
                    }
                }

                // Remove the next via node once when it is close ahead
                if (RoutePlanModel.sNavNodeList.size() >= 3) {
                    // Removal needs a list of at least three nodes, resId equal to one of two ids,
                    // and 0 <= mRemainDist < 120. Example: 150 m clears the latch; 100 m removes
                    // node 1 once; a later 80 m removes nothing because the latch is still set.
                    if ((resId != 1711407534 && resId != 1711407535)
                            || this.mRemainDist >= 120 || this.mRemainDist < 0) {
                        mHasRemoveCurVia = false;
                    } else if (!mHasRemoveCurVia) {
                        mHasRemoveCurVia = true;
                        RoutePlanNode current = RoutePlanModel.sNavNodeList.remove(1);
                        // The removed node is passed to the listener with action code 10.
                        mSubViewListener.onOtherAction(10, 0, 0, current);
                    }
                } else {
                    mHasRemoveCurVia = false;
                }
            } else if (updateType == 2) {
                // Type 2 refreshes only the total remaining distance and the arrival time, each
                // when its view exists.
                if (this.mTotalDistTV != null || this.mArriveTimeTV != null) {
                    if (this.mTotalDistTV != null) {
                        this.mTotalDistTV.setText(RGSimpleGuideModel.getInstance().getTotalRemainDistString());
                    }
                    if (this.mArriveTimeTV != null) {
                        this.mArriveTimeTV.setText(RGSimpleGuideModel.getInstance().getArriveTimeString());
                    }
                }
            }

            // Visibility is chosen again after every non-null Bundle, whatever its type.
            this.showSuitableView();
        }
    }

    public void updateDataByLastest() {
        // Next-guide info is applied first so mRemainDist is current before updateCurRoadName
        // reads it; the final showSuitableView settles visibility after all updates.
        this.updateData(RGSimpleGuideModel.getInstance().getNextGuideInfo());
        this.updateData(RGSimpleGuideModel.getInstance().getTotalInfo());
        this.updateSatelliteNum(RGSimpleGuideModel.getInstance().getSatelliteNum());
        this.updateCurRoadName();
        this.showSuitableView();
    }

    public void updateFullviewState(boolean isFullViewShow) {
        // The state is stored before the label changes, so the next click on the toggle takes the
        // matching branch.
        this.mIsFullViewShow = isFullViewShow;
        if (this.mFullviewOrNaviView != null) {
            this.mFullviewOrNaviView.setText(isFullViewShow ? BNStyleManager.getString(1711669416) :
                    BNStyleManager.getString(1711669415));
        }
    }

    public void updateSatelliteNum(int num) {
        if (this.mSatelliteIcon != null && this.mSatelliteNumTV != null) {
            int satelliteNum = RGSimpleGuideModel.getInstance().getSatelliteNum();
            // Three icon bands: fewer than 3 satellites, 3 to 5, and more than 5. Example: a count
            // of 4 selects the middle icon.
            if (satelliteNum < 3) {
                this.mSatelliteIcon.setImageDrawable(BNStyleManager.getDrawable(1711407456));
            } else if (satelliteNum >= 3 && satelliteNum <= 5) {
                this.mSatelliteIcon.setImageDrawable(BNStyleManager.getDrawable(1711407457));
            } else if (satelliteNum > 5) {
                this.mSatelliteIcon.setImageDrawable(BNStyleManager.getDrawable(1711407455));
            }

            // Concatenating with "" turns the count into its decimal string.
            this.mSatelliteNumTV.setText("" + satelliteNum);
        }
    }
}
