/*
 * Builds and refreshes a highway guidance panel from the shared RGHighwayModel and
 * RGSimpleGuideModel singletons. The constructor runs initViews, which inflates a portrait or
 * landscape layout into the root's highway container, looks up the child views that layout holds
 * and then fills them once through updateDataByLastest. updateData rebuilds the exit distance,
 * exit code and exit direction text, using styled spans in portrait and separate text views in
 * landscape. show, hide, showServiceView and hideServiceView switch visibility, and
 * showServiceView picks a one-row or two-row service-area display by count. Fields that only one
 * orientation's layout provides stay null in the other, so each use of them is null-checked.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.model.RGControlPanelModel;
import com.baidu.navisdk.ui.routeguide.model.RGHighwayModel;
import com.baidu.navisdk.ui.routeguide.model.RGSimpleGuideModel;
import com.baidu.navisdk.ui.routeguide.subview.OnRGSubViewListener;
import com.baidu.navisdk.ui.util.BNStyleManager;
import com.baidu.navisdk.ui.widget.BNBaseView;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.jar.JarUtils;

public class RGMMHighwayView extends BNBaseView {

    /**
     * Holder found in the root view group; it is emptied and then given the freshly inflated
     * layout, and hide and show toggle it as a whole.
     */
    private ViewGroup mHighwayViewContainer = null;
    private View mHighwayView = null;

    /**
     * Service-area panel, shown and hidden both with the whole view and on its own through
     * showServiceView and hideServiceView.
     */
    private View mHighwayServiceAreaPanel = null;

    private ImageView mSatelliteIcon = null;
    private TextView mSatelliteNumTV = null;
    private ImageView mExitTurnIcon = null;

    private TextView mExitRemainDistTV = null;
    private TextView mGoOutFromHighwayWordTV = null;
    private TextView mFromWordTV = null;
    private TextView mICCodeTV = null;
    private TextView mGoToWordTV = null;

    private TextView mSingleServiceAreaTV = null;
    private TextView mMultiServiceArea1RemainDistTV = null;
    private TextView mMultiServiceArea1NameTV = null;
    private TextView mMultiServiceArea2RemainDistTV = null;
    private TextView mMultiServiceArea2NameTV = null;

    private View mExitDirectionsPanel = null;
    private TextView mAfterMetersMultiTV = null;
    private TextView mGoWhereInfoMultiTV = null;
    private TextView mExitDirection1 = null;
    private TextView mExitDirection2 = null;
    private TextView mExitDirection3 = null;
    private TextView mExitDirection4 = null;
    /**
     * Lets updateData loop over the four landscape direction labels by index; the slots are filled
     * only in landscape, so in portrait they stay null and the loops skip them.
     */
    private TextView[] mExitDirections = new TextView[4];
    private TextView mFullviewOrNaviView = null;
    private TextView mTotalDistTV = null;
    private TextView mArriveTimeTV = null;
    private TextView mDirectionWordTV = null;

    /**
     * Written from the model on every updateData call but not read anywhere in this class.
     */
    private int mCurTurnIconType = -1;
    /**
     * Last exit distance string shown in portrait; updateData sets new span text only when the
     * fresh string differs from this one.
     */
    private String mLastRemainDistS = "";
    /**
     * Last joined exit-direction string shown in portrait; it is reset to empty when there are no
     * directions, so the next non-empty list always redraws.
     */
    private String mLastGoWhereS = "";

    public RGMMHighwayView(Context context, ViewGroup rootViewGroup,
            OnRGSubViewListener subViewListener) {
        super(context, rootViewGroup, subViewListener);

        initViews();
    }

    /**
     * Builds the view tree once per construction, returning early and leaving fields null if the
     * root, the container or the inflated layout is missing. Removing the container's children
     * first stops a rebuild from stacking a second layout, and the orientation test is repeated at
     * three points because layout choice, layout params and the set of views looked up all depend
     * on it.
     */
    private void initViews() {

        if (mRootViewGroup == null) {

            return;
        }

        mHighwayViewContainer = ((ViewGroup) mRootViewGroup
                .findViewById(R.id.bnav_rg_mm_highway_container));

        if (mHighwayViewContainer == null) {

            return;
        }
        mHighwayViewContainer.removeAllViews();

        // Orientation 1 from the controller is treated as portrait here, and mCurOrientation
        // records the matching Configuration constant, which updateData later tests to pick its
        // branch.
        if (1 == RGViewController.getInstance().getOrientation()) {
            mCurOrientation = Configuration.ORIENTATION_PORTRAIT;
            mHighwayView = JarUtils.inflate((Activity) mContext,
                    R.layout.nsdk_layout_rg_mm_highway_view_v, null);
        } else {
            mCurOrientation = Configuration.ORIENTATION_LANDSCAPE;
            mHighwayView = JarUtils.inflate((Activity) mContext,
                    R.layout.nsdk_layout_rg_mm_highway_view_h, null);
        }
        if (mHighwayView == null) {

            return;
        }
        FrameLayout.LayoutParams lp = null;
        // Portrait wraps the panel's height so it only takes the space it needs at the top, while
        // landscape lets it fill the container in both directions.
        if (1 == RGViewController.getInstance().getOrientation()) {
            lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        } else {
            lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        // The layout has to be attached before the lookups below, because they search
        // mRootViewGroup and would not reach the new children otherwise.
        mHighwayViewContainer.addView(mHighwayView, lp);
        mHighwayViewContainer.requestLayout();

        mHighwayServiceAreaPanel = mRootViewGroup
                .findViewById(R.id.bnav_rg_mm_highway_service_path_view);
        mSatelliteIcon = (ImageView) mRootViewGroup
                .findViewById(R.id.bnav_rg_mm_highway_service_path_satellite_icon);
        mSatelliteNumTV = (TextView) mRootViewGroup
                .findViewById(R.id.bnav_rg_mm_highway_service_path_satellite_num);
        mExitTurnIcon = (ImageView) mRootViewGroup
                .findViewById(R.id.bnav_rg_mm_highway_service_path_direct_icon);
        mGoToWordTV = ((TextView) mRootViewGroup
                .findViewById(R.id.bnav_rg_mm_highway_service_path_go_to));
        mSingleServiceAreaTV = ((TextView) mRootViewGroup
                .findViewById(R.id.bnav_rg_mm_highway_service_path_single_area));
        mMultiServiceArea1RemainDistTV = ((TextView) mRootViewGroup
                .findViewById(R.id.bnav_rg_mm_highway_service_path_remain_distance_1));
        mMultiServiceArea1NameTV = ((TextView) mRootViewGroup
                .findViewById(R.id.bnav_rg_mm_highway_service_path_exit_direction_value_1));
        mMultiServiceArea2RemainDistTV = ((TextView) mRootViewGroup
                .findViewById(R.id.bnav_rg_mm_highway_service_path_remain_distance_2));
        mMultiServiceArea2NameTV = ((TextView) mRootViewGroup
                .findViewById(R.id.bnav_rg_mm_highway_service_path_exit_direction_value_2));

        mExitDirectionsPanel = mRootViewGroup
                .findViewById(R.id.bnav_rg_mm_highway_exit_path_view);
        mDirectionWordTV = (TextView) mRootViewGroup
                .findViewById(R.id.bnav_rg_mm_highway_exit_path_label);

        // Portrait needs only the two span-formatted text views; landscape uses separate labels
        // for distance, exit code, the four directions and total remaining info, so each set is
        // found only for its own layout.
        if (1 == RGViewController.getInstance().getOrientation()) {
            mAfterMetersMultiTV = ((TextView) mRootViewGroup
                    .findViewById(R.id.bnav_rg_mm_highway_exit_path_meters_multi_num));
            mGoWhereInfoMultiTV = ((TextView) mRootViewGroup
                    .findViewById(R.id.bnav_rg_mm_highway_exit_path_where_info_multi));
        } else {
            mExitRemainDistTV = ((TextView) mRootViewGroup
                    .findViewById(R.id.bnav_rg_mm_highway_service_path_exit_remain_distance));
            mGoOutFromHighwayWordTV = ((TextView) mRootViewGroup
                    .findViewById(R.id.bnav_rg_mm_highway_service_path_ge_out_from_highway));
            mFromWordTV = ((TextView) mRootViewGroup
                    .findViewById(R.id.bnav_rg_mm_highway_service_path_ge_out_from_from));
            mICCodeTV = ((TextView) mRootViewGroup
                    .findViewById(R.id.bnav_rg_mm_highway_service_path_ic_code));

            mExitDirection1 = ((TextView) mRootViewGroup
                    .findViewById(R.id.bnav_rg_mm_highway_exit_path_direction_1));
            mExitDirection2 = ((TextView) mRootViewGroup
                    .findViewById(R.id.bnav_rg_mm_highway_exit_path_direction_2));
            mExitDirection3 = ((TextView) mRootViewGroup
                    .findViewById(R.id.bnav_rg_mm_highway_exit_path_direction_3));
            mExitDirection4 = ((TextView) mRootViewGroup
                    .findViewById(R.id.bnav_rg_mm_highway_exit_path_direction_4));
            mExitDirections[0] = mExitDirection1;
            mExitDirections[1] = mExitDirection2;
            mExitDirections[2] = mExitDirection3;
            mExitDirections[3] = mExitDirection4;
            mFullviewOrNaviView = (TextView) mRootViewGroup
                    .findViewById(R.id.bnav_rg_mm_highway_exit_path_fullview_or_navi);
            // The label toggles between full view and normal navigation: when the control panel is
            // not in full view it requests full view, otherwise it sends onOtherAction with code
            // 3; nothing happens when no listener is set.
            mFullviewOrNaviView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mSubViewListener != null) {

                        if (!RGControlPanelModel.getInstance()
                                .getFullviewState()) {
                            mSubViewListener.onFullviewAction();
                        } else {
                            mSubViewListener.onOtherAction(3, 0, 0, null);
                        }
                    }
                }
            });
            mTotalDistTV = (TextView) mRootViewGroup
                    .findViewById(R.id.bnav_rg_mm_highway_exit_path_total_dist);
            mArriveTimeTV = (TextView) mRootViewGroup
                    .findViewById(R.id.bnav_rg_mm_highway_exit_path_arrive_time);
        }

        // Returning true consumes every touch on the panel, so gestures over it are not passed on
        // to views behind it.
        if (null != mHighwayView) {
            mHighwayView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }
            });
        }

        if (null != mHighwayServiceAreaPanel) {
            mHighwayServiceAreaPanel.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }
            });
        }


        // Fills the freshly found views straight away so the panel does not show empty until the
        // next model update.
        this.updateDataByLastest();
    }

    /**
     * Converts scaled pixels to pixels with the display's scaledDensity and rounds to nearest by
     * adding 0.5 before truncation; for example 32 sp at a scaledDensity of 2.0 gives 64.5, which
     * becomes 64.
     */
    public static int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    @Override
    public void hide() {

        super.hide();

        if (null != mHighwayViewContainer) {

            mHighwayViewContainer.setVisibility(View.GONE);
        }
        if (null != mHighwayServiceAreaPanel) {

            mHighwayServiceAreaPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike hide, this leaves the main container alone and only hides the service-area panel and
     * every service row, so a later showServiceView rebuilds the rows from the model.
     */
    public void hideServiceView() {
        if (null != mHighwayServiceAreaPanel) {
            mHighwayServiceAreaPanel.setVisibility(View.GONE);
        }
        if (null != mSingleServiceAreaTV) {
            mSingleServiceAreaTV.setVisibility(View.GONE);
        }
        if (null != mMultiServiceArea1RemainDistTV) {
            mMultiServiceArea1RemainDistTV.setVisibility(View.GONE);
        }
        if (null != mMultiServiceArea1NameTV) {
            mMultiServiceArea1NameTV.setVisibility(View.GONE);
        }
        if (null != mMultiServiceArea2RemainDistTV) {
            mMultiServiceArea2RemainDistTV.setVisibility(View.GONE);
        }
        if (null != mMultiServiceArea2NameTV) {
            mMultiServiceArea2NameTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {

        super.show();

        if (null != mHighwayViewContainer) {

            mHighwayViewContainer.setVisibility(View.VISIBLE);
        }
        if (null != mHighwayServiceAreaPanel) {

            mHighwayServiceAreaPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the layout from the model's service-area count: 0 shows the single row with the
     * no-service-area text, 1 shows the single row with the model's preformatted info, and 2 shows
     * two rows of distance plus name. For any other count the panel is made visible but no row's
     * visibility or text is changed.
     */
    public void showServiceView() {
        if (null != mHighwayServiceAreaPanel) {

            mHighwayServiceAreaPanel.setVisibility(View.VISIBLE);
        }
        if (RGHighwayModel.getInstance().getServiceAreaCount() == 0) {
            if (null != mMultiServiceArea1RemainDistTV) {
                mMultiServiceArea1RemainDistTV.setVisibility(View.GONE);
            }
            if (null != mMultiServiceArea1NameTV) {
                mMultiServiceArea1NameTV.setVisibility(View.GONE);
            }
            if (null != mMultiServiceArea2RemainDistTV) {
                mMultiServiceArea2RemainDistTV.setVisibility(View.GONE);
            }
            if (null != mMultiServiceArea2NameTV) {
                mMultiServiceArea2NameTV.setVisibility(View.GONE);
            }

            if (null != mSingleServiceAreaTV) {
                mSingleServiceAreaTV.setVisibility(View.VISIBLE);
                mSingleServiceAreaTV.setText(BNStyleManager.getString(R.string.nsdk_string_rg_ehp_no_service_area));
            }
        } else if (RGHighwayModel.getInstance().getServiceAreaCount() == 1) {
            if (null != mMultiServiceArea1RemainDistTV) {
                mMultiServiceArea1RemainDistTV.setVisibility(View.GONE);
            }
            if (null != mMultiServiceArea1NameTV) {
                mMultiServiceArea1NameTV.setVisibility(View.GONE);
            }
            if (null != mMultiServiceArea2RemainDistTV) {
                mMultiServiceArea2RemainDistTV.setVisibility(View.GONE);
            }
            if (null != mMultiServiceArea2NameTV) {
                mMultiServiceArea2NameTV.setVisibility(View.GONE);
            }

            if (null != mSingleServiceAreaTV) {
                mSingleServiceAreaTV.setVisibility(View.VISIBLE);
                mSingleServiceAreaTV.setText(RGHighwayModel.getInstance()
                        .getFormatSingleServiceInfo());
            }
        } else if (RGHighwayModel.getInstance().getServiceAreaCount() == 2) {
            if (null != mSingleServiceAreaTV) {
                mSingleServiceAreaTV.setVisibility(View.GONE);
            }

            if (null != mMultiServiceArea1RemainDistTV) {
                // The model's remaining distance is formatted into the buffer with Chinese units,
                // then shown next to the first service area's name.
                StringBuffer totalDist = new StringBuffer();
                StringUtils.formatDistance(RGHighwayModel.getInstance().getServiceRemainDist(),
                        StringUtils.UnitLangEnum.ZH, totalDist);
                mMultiServiceArea1RemainDistTV.setText(totalDist.toString());
                mMultiServiceArea1RemainDistTV.setVisibility(View.VISIBLE);
            }
            if (null != mMultiServiceArea1NameTV) {
                mMultiServiceArea1NameTV.setText(RGHighwayModel.getInstance().getServiceName());
                mMultiServiceArea1NameTV.setVisibility(View.VISIBLE);
            }
            if (null != mMultiServiceArea2RemainDistTV) {
                // Same formatting for the second service area, read from the model's second-area
                // getters.
                StringBuffer totalDist = new StringBuffer();
                StringUtils.formatDistance(RGHighwayModel.getInstance().getService2RemainDist(),
                        StringUtils.UnitLangEnum.ZH, totalDist);
                mMultiServiceArea2RemainDistTV.setText(totalDist.toString());
                mMultiServiceArea2RemainDistTV.setVisibility(View.VISIBLE);
            }
            if (null != mMultiServiceArea2NameTV) {
                mMultiServiceArea2NameTV.setText(RGHighwayModel.getInstance().getService2Name());
                mMultiServiceArea2NameTV.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateData(Bundle bundle) {
        mCurTurnIconType = RGHighwayModel.getInstance().getExitTurnIconType();
        // The exit turn icon is hidden on every update whatever icon type the model reports.
        if (null != mExitTurnIcon) {
            mExitTurnIcon.setVisibility(View.GONE);
        }

        if (1 == mCurOrientation) {
            // Each piece is appended and then styled over its own range, with exitedLength
            // tracking where the next piece starts. For example a 5-character distance followed by
            // a 2-character exit label gives 32 sp spans over 0 to 5 and 5 to 7, leaving
            // exitedLength at 7 for the smaller 24 sp pieces that follow.
            SpannableStringBuilder builderRemainDist = new SpannableStringBuilder();
            String remainDistS = RGHighwayModel.getInstance().getFormatExitRemainDist();
            builderRemainDist.append(remainDistS);
            builderRemainDist.setSpan(new AbsoluteSizeSpan(sp2px(mContext, 32)),
                    0, remainDistS.length() + 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builderRemainDist.setSpan(new ForegroundColorSpan(
                            BNStyleManager.getColor(R.color.nsdk_ehp_distance_color)), 0,
                    remainDistS.length() + 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int exitedLength = remainDistS.length() + 0;
            String icS = BNStyleManager.getString(R.string.nsdk_string_rg_ehp_ic);
            builderRemainDist.append(icS);
            builderRemainDist.setSpan(new AbsoluteSizeSpan(sp2px(mContext, 32)),
                    exitedLength, icS.length() + exitedLength,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builderRemainDist.setSpan(new ForegroundColorSpan(
                            BNStyleManager.getColor(R.color.nsdk_ehp_distance_color)), exitedLength,
                    icS.length() + exitedLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            exitedLength = exitedLength + icS.length();

            // With an exit code, a label and the formatted code are added, the code in black on a
            // white background; without one, the leave-the-highway text is added instead.
            if (RGHighwayModel.getInstance().hasExitCode()) {
                String ic_cc = " " + BNStyleManager.getString(R.string.nsdk_string_rg_ehp_ic_current_code) + " ";
                builderRemainDist.append(ic_cc);
                builderRemainDist.setSpan(new AbsoluteSizeSpan(sp2px(mContext, 24)),
                        exitedLength, ic_cc.length() + exitedLength,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builderRemainDist.setSpan(new ForegroundColorSpan(
                                BNStyleManager.getColor(R.color.nsdk_ehp_go_to_color)),
                        exitedLength, ic_cc.length() + exitedLength,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                exitedLength = exitedLength + ic_cc.length();

                String ic_code = " " + String.format(BNStyleManager.getString(R.string.nsdk_string_rg_ehp_ic_code), RGHighwayModel.getInstance().getExitCode()) + " ";
                builderRemainDist.append(ic_code);
                builderRemainDist.setSpan(new AbsoluteSizeSpan(sp2px(mContext, 24)),
                        exitedLength, ic_code.length() + exitedLength,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builderRemainDist.setSpan(new ForegroundColorSpan(Color.BLACK),
                        exitedLength, ic_code.length() + exitedLength,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builderRemainDist.setSpan(new BackgroundColorSpan(Color.WHITE),
                        exitedLength, ic_code.length() + exitedLength,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                exitedLength = exitedLength + ic_code.length();

                if (null != mAfterMetersMultiTV) {
                    // Only a change in the distance string triggers setText, so an exit code
                    // change while the distance string stays the same keeps the older text.
                    if (!mLastRemainDistS.equals(remainDistS)) {
                        mLastRemainDistS = remainDistS;
                        mAfterMetersMultiTV.setText(builderRemainDist);
                    }
                }
            } else {
                String jz = " " + BNStyleManager.getString(R.string.nsdk_string_rg_ehp_go_out_from_highway);
                builderRemainDist.append(jz);
                builderRemainDist.setSpan(new AbsoluteSizeSpan(sp2px(mContext, 24)),
                        exitedLength, jz.length() + exitedLength,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builderRemainDist.setSpan(new ForegroundColorSpan(
                                BNStyleManager.getColor(R.color.nsdk_ehp_go_to_color)),
                        exitedLength, jz.length() + exitedLength,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                exitedLength = exitedLength + jz.length();

                if (null != mAfterMetersMultiTV) {
                    if (!mLastRemainDistS.equals(remainDistS)) {
                        mLastRemainDistS = remainDistS;
                        mAfterMetersMultiTV.setText(builderRemainDist);
                    }
                }
            }
        } else {
            // Landscape shows the distance as plain text and switches between the
            // leave-the-highway word and the from-word plus exit-code labels depending on whether
            // the model has an exit code.
            if (null != mExitRemainDistTV) {
                mExitRemainDistTV.setVisibility(View.VISIBLE);
                mExitRemainDistTV.setText(RGHighwayModel.getInstance().getFormatExitRemainDist());
            }
            if (RGHighwayModel.getInstance().hasExitCode()) {
                if (null != mGoOutFromHighwayWordTV) {
                    mGoOutFromHighwayWordTV.setVisibility(View.GONE);
                }
                if (null != mFromWordTV) {
                    mFromWordTV.setVisibility(View.VISIBLE);
                }
                if (null != mICCodeTV) {
                    mICCodeTV.setVisibility(View.VISIBLE);
                    mICCodeTV.setText(String.format(BNStyleManager.getString(R.string.nsdk_string_rg_ehp_ic_code), RGHighwayModel.getInstance().getExitCode()));
                }
            } else {
                if (null != mGoOutFromHighwayWordTV) {
                    mGoOutFromHighwayWordTV.setVisibility(View.VISIBLE);
                }
                if (null != mFromWordTV) {
                    mFromWordTV.setVisibility(View.GONE);
                }
                if (null != mICCodeTV) {
                    mICCodeTV.setVisibility(View.GONE);
                }
            }
        }


        if (1 == mCurOrientation) {
            // Directions are joined with two spaces, so ["A", "B", "C"] becomes "A  B  C"; the
            // styled text is rebuilt only when that joined string differs from the last one shown.
            if (null != RGHighwayModel.getInstance().getExitDirections()
                    && RGHighwayModel.getInstance().getExitDirections().length > 0) {
                String goToS = RGHighwayModel.getInstance().getExitDirections()[0];
                for (int i = 1; i < RGHighwayModel.getInstance().getExitDirections().length; i++) {
                    goToS += "  " + RGHighwayModel.getInstance().getExitDirections()[i];
                }
                if (!mLastGoWhereS.equals(goToS)) {
                    mLastGoWhereS = goToS;

                    // The go-to label and the direction suffix use the smaller 24 sp go-to colour,
                    // and the joined directions between them use the larger 32 sp distance colour,
                    // with l tracking the start of each appended piece.
                    SpannableStringBuilder builderGoWhere = new SpannableStringBuilder();
                    String goS = BNStyleManager.getString(R.string.nsdk_string_rg_ehp_go_to) + " ";
                    builderGoWhere.append(goS);
                    builderGoWhere.setSpan(new AbsoluteSizeSpan(sp2px(mContext, 24)),
                            0, goS.length() + 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builderGoWhere.setSpan(new ForegroundColorSpan(
                                    BNStyleManager.getColor(R.color.nsdk_ehp_go_to_color)), 0,
                            goS.length() + 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    int l = goS.length() + 0;
                    builderGoWhere.append(goToS);
                    builderGoWhere.setSpan(new AbsoluteSizeSpan(sp2px(mContext, 32)),
                            l, goToS.length() + l, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builderGoWhere.setSpan(new ForegroundColorSpan(
                                    BNStyleManager.getColor(R.color.nsdk_ehp_distance_color)), l,
                            goToS.length() + l, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    l = goToS.length() + l;
                    String directionS = " " + BNStyleManager.getString(R.string.nsdk_string_rg_ehp_direction);
                    builderGoWhere.append(directionS);
                    builderGoWhere.setSpan(new AbsoluteSizeSpan(sp2px(mContext, 24)),
                            l, directionS.length() + l,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builderGoWhere.setSpan(new ForegroundColorSpan(
                                    BNStyleManager.getColor(R.color.nsdk_ehp_go_to_color)), l,
                            directionS.length() + l,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    l = directionS.length() + l;

                    mGoWhereInfoMultiTV.setText(builderGoWhere);
                    mGoWhereInfoMultiTV.setVisibility(View.VISIBLE);
                }
            } else {
                mGoWhereInfoMultiTV.setVisibility(View.GONE);
                mLastGoWhereS = "";
            }

        } else {
            // All four direction labels are hidden first, so labels beyond the current count do
            // not keep text from an earlier, longer list.
            for (int i = 0; i < 4; i++) {
                if (null != mExitDirections[i]) {
                    mExitDirections[i].setVisibility(View.GONE);
                }
            }
            // The loop stops at the shorter of the model's list and the four label slots, so any
            // directions past the fourth are not shown.
            for (int i = 0; null != RGHighwayModel.getInstance().getExitDirections()
                    && i < RGHighwayModel.getInstance().getExitDirections().length
                    && i < mExitDirections.length; i++) {
                if (null != mExitDirections[i]) {
                    mExitDirections[i].setVisibility(View.VISIBLE);
                    mExitDirections[i].setText(RGHighwayModel.getInstance().getExitDirections()[i]);
                }
            }
            // Widths measured before layout are zero, so the container falls back to a third of
            // the screen's height in pixels and the direction word to 50 dp.
            if (null != RGHighwayModel.getInstance().getExitDirections()) {
                int containerW = ((null == mHighwayViewContainer) ? 0
                        : mHighwayViewContainer.getMeasuredWidth());
                if (containerW <= 0) {
                    containerW = ScreenUtil.getInstance().getHeightPixels() / 3;
                }

                int directionWordTVW = (null == mDirectionWordTV) ? 0
                        : mDirectionWordTV.getMeasuredWidth();
                if (directionWordTVW <= 0) {
                    directionWordTVW = ScreenUtil.getInstance().dip2px(50);
                }
                // With more than two directions each label may use half the space left beside the
                // direction word, for example (600 - 100) / 2 = 250 px; with one or two, only the
                // first two labels are limited, each to the full 500 px.
                if (RGHighwayModel.getInstance().getExitDirections().length > 2) {
                    for (int i = 0; i < 4; i++) {
                        if (null != mExitDirections[i]) {
                            mExitDirections[i]
                                    .setMaxWidth((containerW - directionWordTVW) / 2);
                        }
                    }
                }
                else {
                    for (int i = 0; i < 2; i++) {
                        if (null != mExitDirections[i]) {
                            mExitDirections[i].setMaxWidth(containerW - directionWordTVW);
                        }
                    }
                }
            }
        }

        // The refresh is skipped inside unless both total-remaining labels exist, which only
        // happens with the landscape layout.
        updateTotalRemainInfo();
        RGViewController.getInstance().requestShowExpendView(2, true);
    }

    /**
     * Refreshes from the model's current state without a bundle, the same way initViews fills the
     * panel the first time.
     */
    public void updateDataByLastest() {

        updateData(null);
    }

    /**
     * Only the landscape layout has this label; it shows the full-view text when not in full view
     * and the come-back text when in full view, matching the click action set in initViews.
     */
    public void updateFullviewState(boolean isFullview) {
        if (null != mFullviewOrNaviView) {
            mFullviewOrNaviView.setText(BNStyleManager.getString(!isFullview ?
                    R.string.nsdk_string_rg_fullview : R.string.nsdk_string_rg_comeback));
        }
    }

    /**
     * The icon is picked from the satellite count read from RGSimpleGuideModel: below 3, 3 to 5,
     * or above 5, so 4 satellites gets the middle icon; the count is also shown as text. The
     * viewType argument is not used.
     */
    public void updateSatelliteNum(int viewType) {
        if (null != mSatelliteIcon && null != mSatelliteNumTV) {
            int satelliteNum = RGSimpleGuideModel.getInstance().getSatelliteNum();
            if (satelliteNum < 3) {
                mSatelliteIcon.setImageDrawable(BNStyleManager.getDrawable(R.drawable.nsdk_ehp_satellite_status_0_2_icon));
            } else if (satelliteNum >= 3 && satelliteNum <= 5) {
                mSatelliteIcon.setImageDrawable(BNStyleManager.getDrawable(R.drawable.nsdk_ehp_satellite_status_3_4_icon));
            } else if (satelliteNum > 5) {
                mSatelliteIcon.setImageDrawable(BNStyleManager.getDrawable(R.drawable.nsdk_ehp_satellite_status_5_plus_icon));
            }
            mSatelliteNumTV.setText(satelliteNum + "");
        }
    }

    /**
     * Reads preformatted total distance and arrival time strings from RGSimpleGuideModel, so any
     * formatting changes happen in that model, not here.
     */
    public void updateTotalRemainInfo() {

        if (null != mTotalDistTV && null != mArriveTimeTV) {
            mTotalDistTV.setText(RGSimpleGuideModel.getInstance().getTotalRemainDistString());
            mArriveTimeTV.setText(RGSimpleGuideModel.getInstance().getArriveTimeString());
        }
    }
}
