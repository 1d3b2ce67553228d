// Stand-in for the Baidu navigation SDK core: a route node of the engine.
package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class RoutePlanNode {
    public GeoPoint mGeoPoint;
    public int mFrom;
    public String mName;
    public String mDescription;

    public RoutePlanNode(GeoPoint point, int from, String name, String description) {
        mGeoPoint = point;
        mFrom = from;
        mName = name;
        mDescription = description;
    }
}
