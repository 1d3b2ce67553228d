/*
 * Looks up the device contacts provider in both directions: getContactName maps a phone number to
 * a display name, and getContactPhones maps a display name to a contact ID, then through
 * getPhonesByContactId to that contact's formatted numbers. Each method returns null at once when
 * it was built with a null context.
 */
package com.calviria.ijiazu.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

public class ContactsHelper {

    /**
     * getContactName reads index 0 (display name) and index 1 (number) by position, so it depends
     * on this order.
     */
    private static final String[] contactProjection = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 0
            ContactsContract.CommonDataKinds.Phone.NUMBER, // 1
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID, // 2
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID // 3
    };
    private Context context;

    private Map<String, String> cache = null;

    private String cacheName = "catchcontacts";

    public ContactsHelper(Context ctx) {
        this.context = ctx;
    }

    /**
     * Scans every phone row in order and returns the display name of the first row whose number
     * equals contactNumber once spaces and dashes are removed from both. Example: a stored "12
     * 34-56" matches an argument of "123456". It returns null on no match, a null argument or a
     * null cursor.
     */
    public String getContactName(String contactNumber) {
        String returnName = null;
        if (context != null && contactNumber != null) {
            Cursor phoneCursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    contactProjection, null, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    String phoneNumber = phoneCursor.getString(1);
                    // Rows with an empty number are skipped rather than compared.
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;
                    String phn = phoneNumber.replace(" ", "").replace("-", "");
                    contactNumber = contactNumber.replace(" ", "").replace("-", "");
                    FoUtil.printLog("getPhoneContacts:" + phn + "  " + contactNumber);
                    if (phn.equals(contactNumber)) {
                        returnName = phoneCursor.getString(0);
                        break;
                    }
                }
                phoneCursor.close();
            } else
                FoUtil.printLog("resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION fail");
        } else
            FoUtil.printLog("getPhoneContacts error 1");
        return returnName;
    }

    /**
     * Takes the contact ID from the first row whose display name exactly equals name. If no row
     * matches, reading the row after moveToNext throws, and the catch turns that into null.
     */
    public ArrayList<String> getContactPhones(String name) {
        if (context == null)
            return null;
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

        // 获得联系人的ID号
        String userId;

        Cursor phoneCusor = null;
        try {
            phoneCusor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    "display_name=?", new String[]{String.valueOf(name)}, null);
            if (phoneCusor != null) {
                phoneCusor.moveToNext();
                userId = phoneCusor.getString(0);
                // The finally block still closes this cursor after the return.
                return getPhonesByContactId(userId);
            } else
                Log.d("TMP", ">>>>>>>>>>>>getContactPhones2");
            Log.d("TMP", ">>>>>>>>>>>>getContactPhones1");
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (phoneCusor != null)
                phoneCusor.close();
        }
        return null;
    }

    /**
     * Collects the numbers of the phone rows for contactID, each passed through
     * FoUtil.formatMobileNum. An empty cursor gives an empty list and a null cursor gives null. An
     * exception after the list exists returns whatever was added before it.
     */
    public ArrayList<String> getPhonesByContactId(String contactID) {
        if (context == null)
            return null;
        Log.d("TMP", ">>>>>>>>>>>>getUserPhone");

        Cursor phones = null;
        ArrayList<String> result = null;
        try {
            phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{String.valueOf(contactID)}, null);
            if (phones != null) {
                result = new ArrayList<String>();
                int phoneNumberIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                while (phones.moveToNext()) {
                    String phoneNumber = phones.getString(phoneNumberIndex); // 取得电话号码
                    // The first empty number ends the scan, so later rows are left out of the
                    // result.
                    if (FoUtil.isEmptyString(phoneNumber))
                        return result;
                    phoneNumber = FoUtil.formatMobileNum(phoneNumber);
                    result.add(phoneNumber);
                }
                return result;
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (phones != null)
                phones.close();
        }

        return result;
    }
}
