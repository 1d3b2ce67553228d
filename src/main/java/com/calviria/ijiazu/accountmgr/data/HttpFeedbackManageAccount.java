/*
 * Extends the shared HTTP response type with an account payload, which stays null until a response
 * sets it.
 */
package com.calviria.ijiazu.accountmgr.data;

import com.calviria.ijiazu.util.http.BaseHttpFeedback;

public class HttpFeedbackManageAccount extends BaseHttpFeedback
{
	public AccountInfo	Account	= null;
}
