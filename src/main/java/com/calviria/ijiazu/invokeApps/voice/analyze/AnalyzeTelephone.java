/*
 * Turns a recognized call request into a map from contact display name to phone numbers, off the
 * UI thread. operateTelephone hands the work to ThreadUtil. getContactInfos either reuses the name
 * map already in the result or matches the spoken names against the address book through
 * getPersonsContacts. getContactNumber then reads the numbers for each matched contact id. The
 * static context set by getCallAnalyze is shared by every call, so getCallAnalyze must run first;
 * initContactTree builds the id-to-pinyin map that getPersonsContacts searches first when
 * IjiazuActivity holds one.
 */
package com.calviria.ijiazu.invokeApps.voice.analyze;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.invokeApps.telephone.PhoneCallOperator;
import com.calviria.ijiazu.invokeApps.voice.listener.IContactInfoListener;
import com.calviria.ijiazu.speech.model.BaseSpeechResult;
import com.calviria.ijiazu.speech.model.ContactInfo;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;
import com.calviria.ijiazu.util.wordmatch.WordMatchUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AnalyzeTelephone {
    private static String TAG = "AnalyzeTelephone";

    /**
     * Overwritten on every getCallAnalyze call and read later from the worker thread by
     * getContactInfos and getContactNumber.
     */
    private static Context context;
    private static AnalyzeTelephone instance = new AnalyzeTelephone();

    /**
     * Only stores the context for later contact queries; the same eagerly built instance is
     * returned every time.
     */
    public static AnalyzeTelephone getCallAnalyze(Context context1) {
        context = context1;
        return instance;
    }

    /**
     * call phone operator
     *
     * @param speechResult
     */
    public void operateTelephone(final BaseSpeechResult speechResult, final IContactInfoListener listener) throws JSONException {

        // A null result does nothing and never reaches the listener; otherwise the lookup runs on
        // a ThreadUtil worker, so the listener is called from that thread, not the caller's.
        if (speechResult != null) {
            ThreadUtil.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The cast throws for results that are not ContactInfo; that exception,
                        // like any from the lookup, is caught below and only printed, and the
                        // listener is then not called.
                        ContactInfo personsContacts = (ContactInfo) speechResult;

                        // The elapsed milliseconds of the lookup are only logged.
                        long startTime = System.currentTimeMillis();
                        Map<String, List> contact = getContactInfos(personsContacts, listener);
                        long endTime = System.currentTimeMillis();
                        SpeechUtils.printLog(TAG, "operateTelephone time : " + (endTime - startTime));
                        if (listener != null) {
                            // contact is null when the result held neither a name map nor any
                            // spoken names.
                            listener.getContactInfo(personsContacts, contact);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * @param personsContacts
     * @return key=contact name ; value=list of contact numbers
     */
    private Map<String, List> getContactInfos(ContactInfo personsContacts, final IContactInfoListener listener) {
        Map<String, List> contactsMap = null;
        // A ready name-to-numbers map in the result wins, and no contact query is made.
        if (personsContacts.getNameCode() != null) {
            contactsMap = personsContacts.getNameCode();
        } else {
            // Otherwise each spoken name is looked up; a missing or empty name list falls to the
            // else branch below.
            if (personsContacts.getContacts() != null && personsContacts.getContacts().size() > 0) {
                contactsMap = new HashMap<String, List>();
                List<String> contacts = personsContacts.getContacts();
                Map<String, String> idNameMap = new HashMap<String, String>();
                List<String> tempList = new ArrayList<String>();
                for (String contact : contacts) {
                    // Names are reduced to pinyin with the same conversion initContactTree uses,
                    // then deduplicated, so two spoken forms giving the same pinyin are searched
                    // only once.
                    contact = WordMatchUtil.getPinyinWithoutMarkIgnoreSyllable(contact);
                    if (!tempList.contains(contact)) {
                        tempList.add(contact);
                    }
                }

                for (String contactName : tempList) {
                    // Names that FoUtil reports empty are skipped; an empty string would otherwise
                    // match every stored pinyin, because indexOf of an empty string is 0.
                    if (!FoUtil.isEmptyString(contactName)) {
                        getPersonsContacts(idNameMap, context, contactName);
                    }
                }
                // idNameMap gathers contact ids across all spoken names; a contact matched by
                // several names appears once because ids are map keys.
                getContactNumber(contactsMap, idNameMap);
                // The filled map and the listener are then passed to
                // PhoneCallOperator.getLastPhoneCall.
                PhoneCallOperator phoneCallOperator = new PhoneCallOperator();
                phoneCallOperator.getLastPhoneCall(context, contactsMap, listener);
            } else {
                if (personsContacts.getNameCode() != null && personsContacts.getNameCode().size() > 0) {
                    contactsMap = personsContacts.getNameCode();
                } else {
                    contactsMap = null;
                }
            }
        }
        return contactsMap;
    }

    /**
     * Collects the contacts whose name matches the given pinyin into idNameMap.
     *
     * @param idNameMap        contactId,name
     * @param context
     * @param personNamePinYin
     */
    public void getPersonsContacts(Map<String, String> idNameMap, Context context, String personNamePinYin) {
        // The cached id-to-pinyin tree is searched when present and non-empty; otherwise the
        // address book is queried directly.
        if (IjiazuActivity.instance != null && IjiazuActivity.instance.contactTree != null && IjiazuActivity.instance.contactTree.size() > 0) {
            HashMap<String, String> list = IjiazuActivity.instance.contactTree;
            for (String contactId : list.keySet()) {
                String namePinYin = list.get(contactId);
                SpeechUtils.printLog(TAG, "getPersonsContacts: " + namePinYin);
                // A contact matches when either pinyin string contains the other, or when the
                // word-level fuzzy match succeeds; in this path the stored value is the contact's
                // pinyin.
                if (namePinYin != null && !FoUtil.isEmptyString(namePinYin)
                        && (namePinYin.indexOf(personNamePinYin) != -1 || personNamePinYin.indexOf(namePinYin) != -1 || WordMatchUtil.isMatchPinYinSuccessWordsIgnore(namePinYin,
                        personNamePinYin))) {
                    SpeechUtils.printLog(TAG, "getPersonsContacts: " + namePinYin + " match success !!!");
                    idNameMap.put(contactId, namePinYin);
                }
            }
        } else {
            // Fallback path: every contact row is read, and the value stored for a match is the
            // display name, not pinyin.
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            while (cursor.moveToNext()) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (!FoUtil.isEmptyString(name)) {
                    String namePinYin = WordMatchUtil.getPinyinWithoutMark(name);
                    // The raw display name is compared by substring with the pinyin argument in
                    // both directions, and the name's own pinyin goes through the
                    // syllable-ignoring word match.
                    if ((name != null && !FoUtil.isEmptyString(name) && name.indexOf(personNamePinYin) != -1)
                            || personNamePinYin.indexOf(name) != -1
                            || WordMatchUtil.isMatchPinYinSuccessIgnoreSyllableByWords(namePinYin, personNamePinYin)) {
                        idNameMap.put(contactId, name);
                    }
                }
            }
            cursor.close();
        }
    }

    /**
     * @param contactsMap key=contact name ; value=list of contact numbers
     * @param idNameMap   contactId,name
     */
    private void getContactNumber(Map<String, List> contactsMap, Map<String, String> idNameMap) {
        // Only the keys of idNameMap are used here; each contact id goes straight into the
        // CONTACT_ID selection and the stored name is not read.
        Cursor phones;
        ContentResolver cr = context.getContentResolver();
        for (Map.Entry<String, String> map : idNameMap.entrySet()) {
            // One query per matched contact id, returning one row per phone number of that
            // contact.
            phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + map.getKey(), null, null);
            // Suffix counter, restarting at 1 for each contact id.
            int k = 1;
            for (boolean movetoNext = phones.moveToFirst(); movetoNext; movetoNext = phones.moveToNext()) {
                // data1 and display_name are the raw columns holding the number and the contact's
                // display name.
                String phoneNumber = phones.getString(phones.getColumnIndex("data1"));
                String key = phones.getString(phones.getColumnIndex("display_name"));
                if (phoneNumber != null) {
                    // Spaces are stripped, e.g. 138 1234 5678 becomes 13812345678.
                    phoneNumber = phoneNumber.replaceAll(" ", "");
                }
                // Each map value is a fresh one-element list, so a contact with several numbers
                // yields several keys rather than one longer list.
                List contacts = new ArrayList();
                contacts.add(phoneNumber);
                if (!contactsMap.containsKey(key)) {
                    contactsMap.put(key, contacts);
                } else {
                    // duplicate names get a numbered suffix
                    key = key + "@" + k;
                    // E.g. a contact shown as N with three numbers produces the keys N, N@1 and
                    // N@2.
                    k++;
                    contactsMap.put(key, contacts);
                }
            }
            phones.close();
        }
    }

    /**
     * Uses the application context, so it does not depend on getCallAnalyze having run; contacts
     * with an empty display name are left out, and a null cursor yields an empty map.
     */
    public HashMap<String, String> initContactTree() {
        HashMap<String, String> tree = new HashMap<String, String>();
        ContentResolver cr = IjiazuApp.getContext().getContentResolver();
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (!FoUtil.isEmptyString(name)) {
                    String namePinYin = WordMatchUtil.getPinyinWithoutMarkIgnoreSyllable(name);
                    tree.put(contactId, namePinYin);
                }
            }
            cursor.close();
        }
        return tree;
    }
}
