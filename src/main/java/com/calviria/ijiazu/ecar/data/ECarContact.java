package com.calviria.ijiazu.ecar.data;

/*
 * This class is used to save contact information
 * <p> {@link #name}: contact's name</p>
 * <p> {@link #phone}: contact's phone</p>
 * <p> {@link #isSelect}: flag to indicate if the contact is selected</p>
 */

public class ECarContact {
	public String name;
	public String phone;
	/**
	 * Starts unselected. The list adapter's checkbox toggles it.
	 */
	public boolean isSelect = false;
}
