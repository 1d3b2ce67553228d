package com.calviria.ijiazu.icloud;

/**
 * Public-field record of an account profile: identity, contact, personal details, and car plate
 * and model.
 */
public class AccountSync {
	public String AID;
	public String Mobile;
	public String Avatar;
	public String NickName;
	public String Sex;
	public String Birthday;
	public String PlateNumPrefix;
	public String PlateNumPostfix;
	public String CarBrand;
	public String CarModel;
}
