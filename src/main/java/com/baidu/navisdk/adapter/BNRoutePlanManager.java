/*
 * Package-private singleton that turns public BNRoutePlanNode objects into internal RoutePlanNode
 * objects and submits them to BNRoutePlaner. Each node's position is first normalised to
 * GCJ02-style degrees scaled by 1e5. routePlan checks the list, converts the nodes up to the first
 * null, installs the observer, sets the preference, starts calculation and records a statistics
 * event. BNRouteGuideManager reuses getRoutePlanNode to reset the end point during guidance.
 */
package com.baidu.navisdk.adapter;

import android.os.Bundle;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlanObserver;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.statistics.BNStatisticsManager;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comjni.tools.JNITools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

final class BNRoutePlanManager
{
  private static BNRoutePlanManager mInstance = null;
  
  private BNRoutePlanManager() {}
  
  static BNRoutePlanManager getInstance()
  {
    if (mInstance == null) {
      mInstance = new BNRoutePlanManager();
    }
    return mInstance;
  }
  
  // Converts the node's position into a GeoPoint in 1e5-scaled longitude/latitude.
  private GeoPoint getRoutePlanGeoPoint(BNRoutePlanNode node)
  {
    if (node == null) {
      return null;
    }
    GeoPoint point = new GeoPoint();
    // BD09_MC is converted back to lon/lat degrees before scaling. WGS84 is first shifted to
    // GCJ02.
    if (node.mCoordinateType == BNRoutePlanNode.CoordinateType.BD09_MC)
    {
      Bundle llBundle = JNITools.MC2LL((int)node.mLongitude, (int)node.mLatitude);
      int longitude = (int)(llBundle.getDouble("LLx") * 100000.0D);
      point.setLatitudeE6((int)(llBundle.getDouble("LLy") * 100000.0D));
      point.setLongitudeE6(longitude);
      return point;
    }
    if (node.mCoordinateType == BNRoutePlanNode.CoordinateType.WGS84)
    {
      Bundle gcjBundle = JNITools.WGS2GCJ(node.mLongitude, node.mLatitude);
      int longitude = (int)(gcjBundle.getDouble("LLx") * 100000.0D);
      point.setLatitudeE6((int)(gcjBundle.getDouble("LLy") * 100000.0D));
      point.setLongitudeE6(longitude);
      return point;
    }
    // GCJ02, and also a null coordinate type, is scaled directly. For example, 116.40739 becomes
    // 11640739.
    point.setLatitudeE6((int)(node.mLatitude * 100000.0D));
    point.setLongitudeE6((int)(node.mLongitude * 100000.0D));
    return point;
  }
  
  RoutePlanNode getRoutePlanNode(BNRoutePlanNode node)
  {
    if (node == null) {
      return null;
    }
    // Every node is tagged with the constant 4, the same value as BNRoutePlanNode.mFrom.
    return new RoutePlanNode(getRoutePlanGeoPoint(node), 4, node.mName, node.mDescription);
  }
  
  void removeRoutePlanObserver()
  {
    BNRoutePlaner.getInstance().setObserver(null);
  }
  
  boolean routePlan(List<BNRoutePlanNode> nodes, int preference, BNRoutePlanObserver observer)
  {
    if ((nodes == null) || (nodes.size() < 2))
    {
      BaiduNaviManager.log("the routeplan nodes is invalid.");
      return false;
    }
    ArrayList<RoutePlanNode> routePlanNodes = new ArrayList<RoutePlanNode>();
    int i = 0;
    // nodes are taken up to the first null entry
    while ((i < nodes.size()) && (nodes.get(i) != null))
    {
      routePlanNodes.add(getRoutePlanNode(nodes.get(i)));
      i += 1;
    }
    // A null in the first two positions leaves fewer than two nodes. For example, [A, null, C]
    // converts only A and returns false.
    if ((routePlanNodes == null) || (routePlanNodes.size() < 2))
    {
      BaiduNaviManager.log("the routeplan nodes is invalid 2.");
      return false;
    }
    // A null observer keeps whatever observer was installed before, rather than clearing it.
    if (observer != null) {
      BNRoutePlaner.getInstance().setObserver(observer);
    }
    BNRoutePlaner.getInstance().setCalcPrference(preference);
    BNRoutePlaner.getInstance().setPointsToCalcRoute(routePlanNodes, 1, false, null, 0);
    BNStatisticsManager.getInstance().onEventWithParam(50012, null, new ArrayList<NameValuePair>());
    // True means the request was submitted. The route result reaches the caller later, through the
    // observer.
    return true;
  }
}
