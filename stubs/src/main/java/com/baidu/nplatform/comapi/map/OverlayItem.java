// Stand-in for the Baidu navigation SDK core: a marker of the guidance map.
package com.baidu.nplatform.comapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class OverlayItem {
    public enum CoordType { CoordType_BD09, CoordType_GCJ02 }

    public final GeoPoint point;
    private CoordType coordType = CoordType.CoordType_GCJ02;

    public OverlayItem(GeoPoint point, String title, String snippet) { this.point = point; }
    public void setCoordType(CoordType t) { coordType = t; }

    private int anchor;
    private Drawable marker;

    public void setAnchor(int a) { anchor = a; }
    public void setMarker(Drawable d) { marker = d; }
}
