/*
 * Request holder of platform and version codes, plus a MagicCode with a fixed default value.
 */
package com.calviria.ijiazu.util.data;

public class RequestOfCheckLatestInfo  {
	public int PlatformCode;
	public int VersionCode;
	public int MagicCode = 20150512;
}
