/*
 * Parsed with Gson from the login reply; Account stays null when the reply does not contain it.
 */
package com.calviria.ijiazu.accountmgr.data;

import com.calviria.ijiazu.util.http.BaseHttpFeedback;

/**
 * Reply of the login request: the server's copy of the account on success.
 */
public class LoginResult extends BaseHttpFeedback
{
	public AccountInfo	Account;
}
