package com.calviria.ijiazu.icloud;

import java.util.List;

/**
 * Response holder pairing an error code with a list of AccountSetting entries.
 */
public class HttpFeedbackManageASetting {
	public int ErrCode;
	public List<AccountSetting> settings;
}
