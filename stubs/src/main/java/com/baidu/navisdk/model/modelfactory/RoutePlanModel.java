// Stand-in for the Baidu navigation SDK core: the nodes of the last route plan.
package com.baidu.navisdk.model.modelfactory;

import android.content.Context;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

import java.util.ArrayList;

public class RoutePlanModel {
    private ArrayList<RoutePlanNode> input = new ArrayList<RoutePlanNode>();

    public ArrayList<RoutePlanNode> getRouteInput() { return input; }
    public void setRouteInput(ArrayList<RoutePlanNode> nodes) { input = nodes == null ? new ArrayList<RoutePlanNode>() : nodes; }

    public String getStartName(Context context, boolean b) {
        return input.isEmpty() ? "" : input.get(0).mName;
    }
}
