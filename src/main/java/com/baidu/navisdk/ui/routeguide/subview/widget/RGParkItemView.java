/*
 * Fills this row with the park tip item layout, labels it P plus the one-based index, and shows
 * the POI's distance to the destination in meters.
 */
package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.model.datastruct.SearchParkPoi;
import com.baidu.navisdk.util.jar.JarUtils;

/**
 * 停车场poi子项视图
 */
public class RGParkItemView extends LinearLayout {

    TextView titleTv;
    TextView contentTv;
    LinearLayout parkLL;

    public RGParkItemView(Context context, int index, SearchParkPoi info) {
        super(context);

        // The cast throws ClassCastException unless the context is an Activity.
        JarUtils.inflate((Activity) context, R.layout.nsdk_layout_rg_park_tips_poi_item, this);

        titleTv = (TextView) findViewById(R.id.park_tips_title_tv);
        contentTv = (TextView) findViewById(R.id.park_tips_content_tv);
        parkLL = (LinearLayout) findViewById(R.id.park_tips_ll);

        // Index 0 gives the label P1, and index 2 gives P3.
        String tag = "P" + (index + 1);
        titleTv.setText(tag);

        unfocusItem();

        // With null info the content text stays as the layout defines it.
        if(info != null){
            contentTv.setText("距终点" + info.mDistance + "米");

        }
    }

    public void focusItem(){
    }

    public void unfocusItem(){
    }


}
