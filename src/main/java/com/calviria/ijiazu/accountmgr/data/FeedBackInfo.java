/*
 * Carries a feedback submission with its text, a contact, a platform code and the version code and
 * name.
 */
package com.calviria.ijiazu.accountmgr.data;

/**
 * 提交信息
 */
public class FeedBackInfo
{
	public String	Content;
	public int		PlatformCode;
	public String	Contact;
	public int		VersionCode;
	public String	VersionName;

}
