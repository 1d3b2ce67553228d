/*
 * Response type whose only payload is the LatestInformation object in LatestInfo.
 */
package com.calviria.ijiazu.util.data;

import com.calviria.ijiazu.util.http.BaseHttpFeedback;

public class CheckLatestFeedback  extends BaseHttpFeedback{
	public LatestInformation LatestInfo;
}
