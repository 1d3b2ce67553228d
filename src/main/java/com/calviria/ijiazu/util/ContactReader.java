/*
 * Queries the phone-number rows of the contacts provider and turns each non-blank number into an
 * ECarContact carrying the display name and a formatted number.
 */
package com.calviria.ijiazu.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.calviria.ijiazu.ecar.data.ECarContact;

import java.util.ArrayList;

/**
 * Reads the phone's contacts: one entry per phone number, with the contact's name.
 */
public class ContactReader {
	private final Context context;

	public ContactReader(Context context) {
		this.context = context;
	}

	/**
	 * Empty when the contacts can't be read.
	 */
	public ArrayList<ECarContact> readContacts() {
		ArrayList<ECarContact> list = new ArrayList<ECarContact>();
		Cursor c = null;
		try {
			// There is no selection or sort order, so every number row comes back in provider
			// order, and a contact with two numbers yields two entries.
			c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
			while (c != null && c.moveToNext()) {
				String phone = c.getString(1);
				// Blank numbers are skipped, but the name is kept even when null.
				if (FoUtil.isEmptyString(phone)) continue;
				ECarContact contact = new ECarContact();
				contact.name = c.getString(0);
				contact.phone = FoUtil.formatMobileNum(phone);
				list.add(contact);
			}
		} catch (Exception e) {
			// Rows read before the error stay in the returned list.
			FoUtil.printErrorLog("readContacts: " + e);
		} finally {
			if (c != null) c.close();
		}
		return list;
	}
}
