// Stand-in for the Baidu map SDK's BitmapDescriptor: the view or resource a marker shows.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    public final View view;
    public final int resourceId;

    BitmapDescriptor(View view, int resourceId) {
        this.view = view;
        this.resourceId = resourceId;
    }
}
