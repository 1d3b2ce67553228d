/*
 * Describes one app release: version, description, size, MD5 checksum, download URL, and platform
 * and update codes.
 */
package com.calviria.ijiazu.util.data;

public class MobileAppVersion {
 public int VersionCode;
 public String VersionName;
 public String Description;
 public String Size;
 public String MD5;
 public String DownloadUrl;
 public int PlatformCode;
 public int MustUpdate;
 public int SysCategory;
}
