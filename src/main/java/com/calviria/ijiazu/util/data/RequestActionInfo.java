/*
 * Request holder of a mobile number, a platform code and a version code.
 */
package com.calviria.ijiazu.util.data;

public class RequestActionInfo {

	public String Mobile;
	public int PlatformCode;
	public int VersionCode;
}
