package com.calviria.ijiazu.icloud;

/**
 * Plain data holder carrying a single account identifier string in AID.
 */
public class AccountId {
	public String AID;
}
