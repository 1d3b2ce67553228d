/*
 * Holds a user's account, profile and car-plate fields as public mutable fields. It also provides
 * log output that hides secret values and a display label for the sex code.
 */
package com.calviria.ijiazu.accountmgr.data;

import android.util.Log;

public class AccountInfo
{

	public String	AID;
	public String	Mobile;
	public String	NickName;
	public String	Password;
	public String	Token;
	public String	DeviceID;
	public String	VerifyCode;
	/**
	 * Type is fixed at 1 for every instance and appears in the print() output.
	 */
	public final int	Type	= 1;

	public String	Email;									// 邮箱
	public String	Avatar;									// 头像URL
	public int		Sex;
	public long		Birthday;
	public String	Description;							// "个人说明",
	public String	DeviceMac;
	public String	PlateNumPrefix;							// "京A",车牌，例如“京”

	public String	PlateNumPostfix;						// "12345",车牌，不包括前缀，例如“12345”

	public String	CarNickName;
	public String	CarBrand;
	public String	CarModel;

	public static final int	SEX_UNKNOWN			= 0;
	public static final int	SEX_MALE			= 1;
	public static final int	SEX_FEMALE			= 2;

	public void print()
	{
		try
		{
			Log.d("TMP", "AccountInfo:Mobile:" + Mobile);
			Log.d("TMP", "AccountInfo:NickName:" + NickName);
			// Password and VerifyCode are logged as null when unset and as asterisks otherwise, so
			// their contents are not written to the log.
			Log.d("TMP", "AccountInfo:Password:" + (Password == null ? "null" : "******"));
			Log.d("TMP", "AccountInfo:VerifyCode:" + (VerifyCode == null ? "null" : "******"));
			Log.d("TMP", "AccountInfo:Type:" + Type);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * SEX_MALE and SEX_FEMALE map to their labels. Any other value, including SEX_UNKNOWN, yields
	 * the prompt text.
	 */
	public String getSexName() {
		if (Sex == SEX_MALE) {
			return "男";
		}
		else if (Sex == SEX_FEMALE) {
			return "女";
		}
		else {
			return "请选择";
		}
	}
}
