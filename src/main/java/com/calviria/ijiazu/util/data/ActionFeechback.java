/*
 * Response type carrying an array of ActionInfo entries on top of the common feedback base.
 */
package com.calviria.ijiazu.util.data;

import com.calviria.ijiazu.util.http.BaseHttpFeedback;

public class ActionFeechback  extends BaseHttpFeedback{
	public ActionInfo[] ActionInfo;

}
