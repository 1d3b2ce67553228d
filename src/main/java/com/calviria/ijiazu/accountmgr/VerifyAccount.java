/*
 * LoginActivity.requestVerifyCode fills both fields before posting it.
 */
package com.calviria.ijiazu.accountmgr;

/**
 * Request body of /mapi/account/login/code/send/: the phone to send the SMS code to and the
 * purpose (1: login or binding).
 */
public class VerifyAccount {
	public String Mobile;
	public int Type;
}
