/*
 * Extends the shared HTTP response type with a verification-code string field.
 */
package com.calviria.ijiazu.accountmgr.data;

import com.calviria.ijiazu.util.http.BaseHttpFeedback;

public class LoginSMSCode extends BaseHttpFeedback
{
	public String	VerifyCode;
}
