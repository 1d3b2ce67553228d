/*
 * Holds two integer codes, 1 and 2, named for age and sex user messages.
 */
package com.calviria.ijiazu.accountmgr.data;

public class UserMsgConst
{
	public static final int	USER_CODE_MSG_AGE	= 1;
	public static final int	USER_CODE_MSG_SEX	= 2;
}
