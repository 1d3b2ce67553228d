/*
 * Inflates the AR guidance layout and fills it: a turn-arrow image and a road-name line inside
 * uiView, plus a GPS-lost panel and a back button. RGARDialog adds arView to its container and
 * drives it through updateData, gpsSignalRecover and gpsLostSignal; the View subclass itself only
 * holds these references.
 */
package com.baidu.navisdk.ui.routeguide.subview.ar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.common.StringUtils.UnitLangEnum;
import com.baidu.navisdk.util.jar.JarUtils;

public class RGARGUIView extends View {
    private Context mContext;
    private ImageView arIcon;
    private TextView mRoadName;
    public View uiView;
    public View arView; // AR主界面
    public ImageButton arBack; // AR退出按钮
    /**
     * Accumulates every bundle passed to updateData; RGARDialog reads its "resid" entry when it
     * re-adds the overlay.
     */
    public Bundle mArBundle = new Bundle();
    public View gpsView; // 没获取GPS界面

    public RGARGUIView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * The attribute set is not used.
     */
    public RGARGUIView(Context context, AttributeSet attrs) {
        super(context);
        mContext = context;
        initView();

    }

    /**
     * mContext must be an Activity or the cast fails. The arrow and road-name views are looked up
     * inside uiView, the other views in arView.
     */
    private void initView() {
        arView = JarUtils.inflate((Activity) mContext, 1711472667, null);
        uiView = arView.findViewById(1711866033);
        gpsView = arView.findViewById(1711866036);
        arIcon = (ImageView) uiView.findViewById(1711866034);
        mRoadName = (TextView) uiView.findViewById(1711866035);
        arBack = (ImageButton) arView.findViewById(1711866039);

    }

    /** 获得gps信号 */
    public void gpsSignalRecover() {
        uiView.setVisibility(View.VISIBLE);
        gpsView.setVisibility(View.GONE);
    }

    /** 失去gps信号 */
    public void gpsLostSignal() {
        // The two panels swap, so only one of uiView and gpsView is visible at a time.
        gpsView.setVisibility(View.VISIBLE);
        uiView.setVisibility(View.GONE);
    }

    /**
     * 道路名
     */
    public void setRoadName(String roadName, int remainDistance) {
        // A null or empty road name leaves the previous text. Otherwise the distance, formatted in
        // Chinese units, and the name are both inserted into one format string.
        if (!TextUtils.isEmpty(roadName)) {
            final StringBuffer outBufferArr = new StringBuffer();
            StringUtils.formatDistance(remainDistance, UnitLangEnum.ZH, outBufferArr);
            mRoadName.setText(JarUtils.getResources().getString(1711669445, outBufferArr.toString(), roadName));
        }
    }

    /**
     * 提示箭头
     */
    public void setTurnIcon(int res) {
        if (res != -1) {
            arIcon.setImageDrawable(JarUtils.getResources().getDrawable(res));
        }
    }

    /**
     * 参数更新
     */
    public void updateData(Bundle bundle) {
        if (bundle != null) {
            mArBundle.putAll(bundle);
            // A missing "resid" yields -1 and keeps the current arrow; a missing "remain_dist"
            // counts as 0.
            int arrow_resid = bundle.getInt("resid", -1);
            if (-1 != arrow_resid) {
                setTurnIcon(arrow_resid);
            }

            // 提取道路名
            String roadName = bundle.getString("road_name");
            // 获取剩余距离
            int distance = bundle.getInt("remain_dist", 0);
            setRoadName(roadName, distance);

        }
    }
}
