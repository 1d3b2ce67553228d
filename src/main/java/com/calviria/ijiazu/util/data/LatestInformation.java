/*
 * Response grouping the latest app version, a renewal reminder, page links, an action-page flag
 * and an upload token.
 */
package com.calviria.ijiazu.util.data;

import com.calviria.ijiazu.util.http.BaseHttpFeedback;

public class LatestInformation  extends BaseHttpFeedback{
	public MobileAppVersion LatestAppVersion;
	public RenewalremindInfo Renewalremind;
	public PagelinkInfo[] Pagelink;
	public boolean ShowActionPage;
	public String QiniuUploadToken;
}
