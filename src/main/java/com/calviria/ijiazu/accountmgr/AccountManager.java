/*
 * Keeps the account as Gson JSON in FoPreference under "fodrive.accountInfo", plus a static
 * needUpdate flag that callers set and reset. Each load parses the stored string anew, so callers
 * receive a new object.
 */
package com.calviria.ijiazu.accountmgr;

import com.google.gson.Gson;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.util.FoPreference;

public class AccountManager {
	private static AccountInfo account;
	private static boolean needUpdate;

	public AccountManager() {

	}

	/**
	 * Null input is ignored, and an empty JSON string is not written.
	 */
	public static void saveAccountInfo(AccountInfo accountInfo) {
		if (accountInfo != null) {
			AccountManager.account = accountInfo;
			try {
				Gson gson = new Gson();
				String accountJson = gson.toJson(accountInfo);
				if (accountJson != null && accountJson.length() > 0) {
					FoPreference.putString("fodrive.accountInfo", accountJson);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when nothing is stored, when the string is empty, or when parsing fails.
	 */
	public static AccountInfo loadAccountInfo() {
		try {
			String accountJson = FoPreference.getString("fodrive.accountInfo");
			if (accountJson != null && accountJson.length() > 0) {
				Gson gson = new Gson();
				return gson.fromJson(accountJson, AccountInfo.class);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return null;
	}

	public static void clearAccountInfo() {
		FoPreference.removeString("fodrive.accountInfo");
	}

	public static boolean isNeedUpdate() {
		return AccountManager.needUpdate;
	}

	public static void setUpdateStatus() {
		AccountManager.needUpdate = true;
	}

	public static void resetUpdateStatus() {
		AccountManager.needUpdate = false;
	}

}
