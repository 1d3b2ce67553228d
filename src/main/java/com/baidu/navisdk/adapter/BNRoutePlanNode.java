/*
 * Serializable value object carrying a position, a name, a description and a coordinate type. The
 * route-planning and guidance managers read these package-private fields directly. A null name or
 * description is stored as an empty string. The four-argument constructor defaults the type to
 * GCJ02, while the five-argument one stores whatever it is given, including null, which route
 * planning then scales as GCJ02.
 */
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode
  implements Serializable
{
  private static final long serialVersionUID = 9060527069391618394L;
  CoordinateType mCoordinateType = CoordinateType.GCJ02;
  String mDescription;
  int mDistrictID = 0;
  static final int mFrom = 4;
  double mLatitude;
  double mLongitude;
  String mName;
  
  public BNRoutePlanNode(double longitude, double latitude, String name, String description)
  {
    this(longitude, latitude, name, description, CoordinateType.GCJ02);
  }
  
  public BNRoutePlanNode(double longitude, double latitude, String name, String description, CoordinateType coordinateType)
  {
    mLongitude = longitude;
    mLatitude = latitude;
    if (name == null) {
      mName = "";
    } else {
      mName = new String(name);
    }
    if (description == null) {
      mDescription = "";
    } else {
      mDescription = new String(description);
    }
    mCoordinateType = coordinateType;
  }
  
  public CoordinateType getCoordinateType()
  {
    return mCoordinateType;
  }
  
  public String getDescription()
  {
    return mDescription;
  }
  
  public int getDistrictID()
  {
    return mDistrictID;
  }
  
  public double getLatitude()
  {
    return mLatitude;
  }
  
  public double getLongitude()
  {
    return mLongitude;
  }
  
  public String getName()
  {
    return mName;
  }
  
  /**
   * GCJ02 and WGS84 hold degrees. BD09_MC values are Mercator units that are cast to int during
   * conversion.
   */
  public static enum CoordinateType
  {
    GCJ02,
    BD09_MC,
    WGS84
  }
}
