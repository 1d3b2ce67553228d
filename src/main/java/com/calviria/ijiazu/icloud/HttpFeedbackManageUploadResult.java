package com.calviria.ijiazu.icloud;

import com.calviria.ijiazu.icloud.data.UploadResult;
import com.calviria.ijiazu.util.http.BaseHttpFeedback;

/**
 * Response holder extending BaseHttpFeedback with one UploadResult, which stays null until
 * assigned after construction.
 */
public class HttpFeedbackManageUploadResult extends BaseHttpFeedback {

	public UploadResult result;

	public HttpFeedbackManageUploadResult() {
		super();
		result = null;
	}

}
