package com.calviria.ijiazu.icloud;

/**
 * Public-field record of one account setting entry. It combines contact details, a named location
 * with coordinates and coordinate type, timestamps, and default and deletion flags.
 */
public class AccountSetting{
	public String AID;
	public String SettingID;
	public String AppName;
	public String PhoneName;
	public String PhoneNumber;
	public String HeadIcon;
	public int LocationID;
	public String LocationName;
	public int FuncType;
	public float Longitude;
	public float Latitude;
	public int CoordType;
	public long AddTime;
	public long UpdateTime;
	public boolean Default;
	public boolean DeleteFlag;
}
