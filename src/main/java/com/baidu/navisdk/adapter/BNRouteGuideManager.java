/*
 * Singleton that runs one route-guidance session. startRGActivity fills mLaunchConfigParams and
 * calls the plan listener's onJumpToNavigator. onCreate then builds the guidance view through
 * BNavigator from those params, starts navigation and begins trajectory recording, so
 * startRGActivity must come first or onCreate returns null. The host Activity's lifecycle
 * callbacks are forwarded to BNavigator and BNMapController. A wrapper listener installed on
 * BNavigator relays actions to the caller's listener, and on guide end it stops recording before
 * notifying. The class also converts caller-supplied marker items to map coordinates for the
 * itemized overlay and applies voice-mode settings to both the stored settings and the live
 * guider.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.navisdk.adapter.base.TrajectoryManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapItemizedOverlay;
import com.baidu.navisdk.comapi.mapcontrol.BNMapViewFactory;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.comapi.statistics.BNStatisticsManager;
import com.baidu.navisdk.model.modelfactory.NaviDataEngine;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.control.RGEngineControl;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.baidu.nplatform.comapi.map.OverlayItem;
import com.baidu.nplatform.comjni.tools.JNITools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public final class BNRouteGuideManager
{
  private static final String TAG = BNRouteGuideManager.class.getSimpleName();
  private static BNRouteGuideManager mInstance = null;
  private Bundle mLaunchConfigParams = null;
  /**
   * Read by the wrapper listener at call time, so a later onCreate with a different listener
   * redirects events from the existing wrapper.
   */
  OnNavigationListener mOuterOnNavigationListener = null;
  
  private BNRouteGuideManager() {}
  
  // Converts the item's position into map (Mercator) coordinates; null if it cannot be converted.
  private GeoPoint getMapGP(CustomizedLayerItem item)
  {
    if (item == null) {
      return null;
    }
    GeoPoint point = new GeoPoint();
    // BD09_MC values are already Mercator units, so they are truncated to int and stored without
    // any conversion call.
    if (item.mCoordinateType == BNRoutePlanNode.CoordinateType.BD09_MC)
    {
      point.setLatitudeE6((int)item.mLatitude);
      point.setLongitudeE6((int)item.mLongitude);
      return point;
    }
    // GCJ02 degrees take a single LL2MC step. MCx becomes the longitude and MCy the latitude of
    // the point.
    if (item.mCoordinateType == BNRoutePlanNode.CoordinateType.GCJ02)
    {
      Bundle mcBundle = JNITools.LL2MC(item.mLongitude, item.mLatitude);
      if (mcBundle == null) {
        return null;
      }
      point.setLongitudeE6(mcBundle.getInt("MCx"));
      point.setLatitudeE6(mcBundle.getInt("MCy"));
      return point;
    }
    // Any type other than the three handled here yields null. WGS84 needs two steps: first to
    // GCJ02 degrees, then to Mercator.
    if (item.mCoordinateType != BNRoutePlanNode.CoordinateType.WGS84) {
      return null;
    }
    Bundle gcjBundle = JNITools.WGS2GCJ(item.mLongitude, item.mLatitude);
    if (gcjBundle == null) {
      return null;
    }
    // keep five decimal places before converting to Mercator
    double longitude = (int)(gcjBundle.getDouble("LLx") * 100000.0D) / 100000.0D;
    // This truncates rather than rounds. For example, 39.9154297 * 100000 = 3991542.97, which
    // casts to 3991542 and gives 39.91542.
    double latitude = (int)(gcjBundle.getDouble("LLy") * 100000.0D) / 100000.0D;
    Bundle mcBundle = JNITools.LL2MC(longitude, latitude);
    if (mcBundle == null) {
      return null;
    }
    point.setLongitudeE6(mcBundle.getInt("MCx"));
    point.setLatitudeE6(mcBundle.getInt("MCy"));
    return point;
  }
  
  /**
   * Creates the instance lazily on the first call, and every later call returns that same object.
   */
  public static BNRouteGuideManager getInstance()
  {
    if (mInstance == null) {
      mInstance = new BNRouteGuideManager();
    }
    return mInstance;
  }
  
  /**
   * Returns null without touching the map when the activity or the params are null. Otherwise it
   * stores the listener and creates the map view. It then hands BNavigator a wrapper whose
   * guide-end path runs through onQuitNavigation, so trajectory recording always ends before the
   * caller hears of it.
   */
  private View getRouteGuideView(Activity activity, Bundle params, OnNavigationListener listener)
  {
    if ((activity == null) || (params == null)) {
      return null;
    }
    // Below API level 14 the existing native map view is destroyed before a new one is created for
    // this activity.
    if (Build.VERSION.SDK_INT < 14) {
      BaiduNaviManager.getInstance().destroyNMapView();
    }
    mOuterOnNavigationListener = listener;
    MapGLSurfaceView mapView = BaiduNaviManager.getInstance().createNMapView(activity);
    BNavigator.getInstance().setNavigationListener(new OnNavigationListener()
    {
      public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj)
      {
        if (mOuterOnNavigationListener != null) {
          mOuterOnNavigationListener.notifyOtherAction(actionType, arg1, arg2, obj);
        }
      }
      
      public void onNaviGuideEnd()
      {
        BNRouteGuideManager.this.onQuitNavigation();
      }
    });
    return BNavigator.getInstance().init(activity, params, mapView);
  }
  
  /**
   * Ends the trajectory recording first, then forwards guide end to the outer listener if one is
   * set.
   */
  final void onQuitNavigation()
  {
    TrajectoryManager.getInstance().endRecord("");
    if (mOuterOnNavigationListener != null) {
      mOuterOnNavigationListener.onNaviGuideEnd();
    }
  }
  
  /**
   * Does nothing unless navigation has actually begun.
   */
  public void forceQuitNaviWithoutDialog()
  {
    if (BNavigator.getInstance().isNaviBegin()) {
      BNavigator.getInstance().forceQuitWithoutDialog();
    }
  }
  
  public void onBackPressed(boolean flag)
  {
    BNavigator.getInstance().onBackPressed(flag);
  }
  
  public void onConfigurationChanged(Configuration configuration)
  {
    BNavigator.getInstance().onConfigurationChanged(configuration);
  }
  
  public View onCreate(Activity activity, OnNavigationListener listener)
  {
    // mLaunchConfigParams is only assigned in startRGActivity, so calling this before it logs and
    // returns null.
    if (mLaunchConfigParams == null)
    {
      BaiduNaviManager.log("启动参数为空.");
      return null;
    }
    View view = getRouteGuideView(activity, mLaunchConfigParams, listener);
    if (view != null)
    {
      // A locate_mode of 1 means startRGActivity was given realLocate = true. The statistics event
      // is sent only in that case, and a missing key also counts as 1.
      if (mLaunchConfigParams.getInt("locate_mode", 1) == 1) {
        BNStatisticsManager.getInstance().onEventWithParam(50010, null, new ArrayList<NameValuePair>());
      }
      // Navigation starts only when a view was built.
      BNavigator.getInstance().startNav();
    }
    RoutePlanModel routePlanModel = (RoutePlanModel)NaviDataEngine.getInstance().getModel("RoutePlanModel");
    // Recording is started even when no view was created.
    TrajectoryManager.getInstance().startRecord("", routePlanModel.getStartName(activity, true), 4, true, true);
    return view;
  }
  
  /**
   * Tears down the navigator and detaches the route planner observer, so plan results no longer
   * reach the old observer.
   */
  public void onDestroy()
  {
    BNavigator.destory();
    BNRoutePlaner.getInstance().setObserver(null);
  }
  
  /**
   * Pauses both the navigator and the map controller, and onResume resumes the same pair. onStop
   * only reaches the navigator.
   */
  public void onPause()
  {
    BNavigator.getInstance().pause();
    BNMapController.getInstance().onPause();
  }
  
  public void onResume()
  {
    BNavigator.getInstance().resume();
    BNMapController.getInstance().onResume();
  }
  
  public void onStop()
  {
    BNavigator.getInstance().stop();
  }
  
  /**
   * Converts the node to 1e5-scaled lon/lat through BNRoutePlanManager and asks the engine to
   * recalculate to that end point. Returns false when navigation has not begun or when anything
   * throws. A null node yields a null RoutePlanNode, so reading mGeoPoint throws and false is
   * returned.
   */
  public boolean resetEndNodeInNavi(BNRoutePlanNode node)
  {
    try
    {
      if (BNavigator.getInstance().isNaviBegin()) {
        return RGEngineControl.getInstance().setEndPtToCalcRoute(BNRoutePlanManager.getInstance().getRoutePlanNode(node).mGeoPoint);
      }
      return false;
    }
    catch (Exception e) {}
    return false;
  }
  
  public void setCustomizedLayerItems(List<CustomizedLayerItem> items)
  {
    // A null or empty list leaves the current overlay items untouched.
    if ((items == null) || (items.size() == 0)) {
      return;
    }
    // Existing items are removed before validation, so a non-empty list whose items are all
    // invalid clears the layer.
    BNMapItemizedOverlay.getInstance().removeAll();
    ArrayList overlayItems = new ArrayList();
    int i = 0;
    while (i < items.size())
    {
      CustomizedLayerItem item = items.get(i);
      // Invalid items, and items whose coordinates fail to convert, are skipped without any
      // report. The log line below gives only the count that was kept.
      if (item.isValid())
      {
        GeoPoint point = getMapGP(item);
        if (point != null)
        {
          OverlayItem overlayItem = new OverlayItem(point, "", "");
          overlayItem.setAnchor(item.mAlignType);
          // getMapGP has already produced Mercator values, so each item is tagged BD09 rather than
          // with its original input type.
          overlayItem.setCoordType(OverlayItem.CoordType.CoordType_BD09);
          overlayItem.setMarker(item.mMarkerDrawable);
          overlayItems.add(overlayItem);
        }
      }
      i += 1;
    }
    BaiduNaviManager.log("setCustomizedLayerItems. itemSize=" + overlayItems.size());
    if (overlayItems.size() > 0) {
      BNMapItemizedOverlay.getInstance().addItem(overlayItems);
    }
  }
  
  /**
   * Stores the mode in the settings and also applies it to the running guider.
   */
  public void setVoiceModeInNavi(int voiceMode)
  {
    BNSettingManager.setVoiceMode(voiceMode);
    BNRouteGuider.getInstance().setVoiceMode(voiceMode);
    // Mode 2 is VoiceMode.Quite. Any other value restores each of the five announcement switches
    // from its saved setting instead of forcing them on.
    if (2 == voiceMode)
    {
      // quiet mode: mute all optional announcements
      BNRouteGuider.getInstance().setElecCameraSpeak(false);
      BNRouteGuider.getInstance().setSpeedCameraSpeak(false);
      BNRouteGuider.getInstance().setSaftyDriveSpeak(false);
      BNRouteGuider.getInstance().setRoadConditionSpeak(false);
      BNRouteGuider.getInstance().setStraightDirectSpeak(false);
    }
    else
    {
      BNRouteGuider.getInstance().setElecCameraSpeak(BNSettingManager.isElecCameraSpeakEnable());
      BNRouteGuider.getInstance().setSpeedCameraSpeak(BNSettingManager.isSpeedCameraSpeakEnable());
      BNRouteGuider.getInstance().setSaftyDriveSpeak(BNSettingManager.isSaftyDriveSpeakEnable());
      BNRouteGuider.getInstance().setRoadConditionSpeak(BNSettingManager.isRoadConditionSpeakEnable());
      BNRouteGuider.getInstance().setStraightDirectSpeak(BNSettingManager.isStraightDirectSpeakEnable());
    }
    // The navigator is told about the change only while navigation is running.
    if (BNavigator.getInstance().isNaviBegin()) {
      BNavigator.getInstance().onVoiceCommand(2, 33, 0, null, false);
    }
  }
  
  /**
   * Showing refreshes the overlay on the main map view. Hiding also switches off and updates the
   * overlay's base-map layer by its mLayerID. Any Throwable is swallowed, so a failure in either
   * path leaves the layer in whatever state it reached.
   */
  public void showCustomizedLayer(boolean show)
  {
    try
    {
      if (show)
      {
        BNMapItemizedOverlay.getInstance().show();
        BNMapViewFactory.getInstance().getMainMapView().refresh(BNMapItemizedOverlay.getInstance());
        return;
      }
      BNMapItemizedOverlay.getInstance().hide();
      BNMapController.getInstance().getMapController().getBaseMap().ShowLayerByID(BNMapItemizedOverlay.getInstance().mLayerID, false);
      BNMapController.getInstance().getMapController().getBaseMap().UpdateLayerByID(BNMapItemizedOverlay.getInstance().mLayerID);
      return;
    }
    catch (Throwable e) {}
  }
  
  /**
   * Builds the launch Bundle that onCreate later reads. start_x and end_x hold longitudeE6, and
   * start_y and end_y hold latitudeE6. locate_mode is 1 for real positioning and 2 when realLocate
   * is false.
   */
  void startRGActivity(Context context, GeoPoint startPoint, String startName, GeoPoint endPoint, String endName, int mode, boolean realLocate, BaiduNaviManager.RoutePlanListener listener)
  {
    mLaunchConfigParams = new Bundle();
    mLaunchConfigParams.putInt("routeguide_view_mode", 0);
    mLaunchConfigParams.putInt("calroute_done", 0);
    mLaunchConfigParams.putInt("start_x", startPoint.getLongitudeE6());
    mLaunchConfigParams.putInt("start_y", startPoint.getLatitudeE6());
    mLaunchConfigParams.putInt("end_x", endPoint.getLongitudeE6());
    mLaunchConfigParams.putInt("end_y", endPoint.getLatitudeE6());
    mLaunchConfigParams.putString("start_name", startName);
    mLaunchConfigParams.putString("end_name", endName);
    mLaunchConfigParams.putBoolean("road_condition", true);
    if (!realLocate) {
      mLaunchConfigParams.putInt("locate_mode", 2);
    } else {
      mLaunchConfigParams.putInt("locate_mode", 1);
    }
    mLaunchConfigParams.putBoolean("net_refresh", false);
    // If the resource jar is not available, a toast is shown and the listener is never called, yet
    // the params stay stored for a later onCreate.
    if (!JarUtils.getAsJar()) {
      Toast.makeText(context, "百度导航资源加载失败！", 0).show();
    } else if (listener != null) {
      listener.onJumpToNavigator();
    }
  }
  
  /**
   * Describes one marker for the customized layer: a position in one of three coordinate types, a
   * drawable and an anchor.
   */
  public static class CustomizedLayerItem
  {
    public static final int ALIGN_BOTTON = 2;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_TOP = 3;
    /**
     * Integer.MIN_VALUE as a double is -2147483648.0, the sentinel that isValid compares each
     * coordinate against.
     */
    private static final int INVALID_VALUE = Integer.MIN_VALUE;
    public int mAlignType = 1;
    public BNRoutePlanNode.CoordinateType mCoordinateType = BNRoutePlanNode.CoordinateType.GCJ02;
    public double mLatitude;
    public double mLongitude;
    public Drawable mMarkerDrawable = null;
    
    public CustomizedLayerItem(double longitude, double latitude, BNRoutePlanNode.CoordinateType coordinateType, Drawable markerDrawable, int alignType)
    {
      mLongitude = longitude;
      mLatitude = latitude;
      mCoordinateType = coordinateType;
      mMarkerDrawable = markerDrawable;
      mAlignType = alignType;
    }
    
    /**
     * Valid only if neither coordinate equals the sentinel, the type is one of the three enum
     * values (so not null), a drawable is set, and the align type is 1, 2 or 3. For example, an
     * align type of 0 or a null marker makes the item invalid, and it is skipped.
     */
    public boolean isValid()
    {
      return (mLongitude != -2.147483648E9D) && (mLatitude != -2.147483648E9D) && (((mCoordinateType == BNRoutePlanNode.CoordinateType.GCJ02) || (mCoordinateType == BNRoutePlanNode.CoordinateType.BD09_MC) || (mCoordinateType == BNRoutePlanNode.CoordinateType.WGS84)) && (mMarkerDrawable != null) && ((mAlignType == 1) || (mAlignType == 2) || (mAlignType == 3)));
    }
  }
  
  /**
   * notifyOtherAction is relayed unchanged from BNavigator. onNaviGuideEnd arrives only after
   * trajectory recording has been ended.
   */
  public static abstract interface OnNavigationListener
  {
    public abstract void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    
    public abstract void onNaviGuideEnd();
  }
  
  /**
   * Quite = 2 is the value for which setVoiceModeInNavi mutes all five optional announcements.
   */
  public static abstract interface VoiceMode
  {
    public static final int Novice = 0;
    public static final int Quite = 2;
    public static final int Veteran = 1;
  }
}
