/*
 * Maps hardware key gestures to phone actions, and reads the call log and contacts to find numbers
 * and names. Each key callback asks GeneralPhoneCallOperation for the current TelephonyManager
 * call state, then answers, ends or starts a call. Outgoing calls go through FoUtil.dial on a
 * ThreadPoolUtil worker. The stored contact slots from PhoneLocalStorage and the
 * "telephone_select" preference index decide which number a plain dial uses, and the same index
 * lets redial skip that contact. The public lookups serve speech features, and all of them compare
 * phone numbers as exact strings after removing spaces.
 */
package com.calviria.ijiazu.invokeApps.telephone;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.invokeApps.voice.listener.IContactInfoListener;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.ScenePersonInfo;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.NavigationUtil;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.util.ThreadPoolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lifecycle calls and call-state queries go to the GeneralPhoneCallOperation singleton, so this
 * class keeps no call state of its own. It only decides which action each gesture triggers in each
 * state.
 */
public class PhoneCallOperator extends KeyActionAdapter {
    private static final String TAG = "PhoneCallOperator";

    @Override
    public void initialize(final Context context) {
        GeneralPhoneCallOperation.getInstance().initialize(context);
    }

    @Override
    public void release(Context context) {
        GeneralPhoneCallOperation.getInstance().release(context);
    }

    @Override
    public void onBleStateChanged(boolean connectState) {
        GeneralPhoneCallOperation.getInstance().onBleStateChanged(connectState);
    }

    private int getPhoneCallState() {
        // Returns one of the TelephonyManager CALL_STATE_* values. Every key handler below
        // switches on it, so a value outside the three cases makes the gesture do nothing.
        return GeneralPhoneCallOperation.getInstance().getPhoneCallState();
    }

    @Override
    public boolean isIdleState() {
        return GeneralPhoneCallOperation.getInstance().isIdleState();
    }

    @Override
    public void singleClick(final Context context) {
        // Single click dials the selected stored contact when idle and answers when ringing.
        // During a call it is ignored.
        switch (this.getPhoneCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                this.dialSingleClick(context);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                GeneralPhoneCallOperation.answerCall(context);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
        }
    }

    @Override
    public void doubleClick(final Context context) {
        switch (this.getPhoneCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                // When the welcome flag reads false, a double click acts like a single click and
                // dials the stored contact. Otherwise it redials from the call log, skipping the
                // selected contact.
                if (!FoUtil.getShowPhoneWelcomeStatus()) {
                    FoUtil.printLog("PhoneCallOperator doubleClicked A");
                    this.dialSingleClick(context);
                } else {
                    this.dialLastNumber(context);
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
        }
    }

    /* Dial the most recent call-log number that is not the selected stored contact */
    private void dialLastNumber(final Context context) {
                 // The call-log query and the dial run on a pool thread, so the key callback
                 // returns at once and the outcome is never reported back.
                 ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        String lastNum = null;
                        String nameLas = null;

                        // Holds up to 53 newest-first entries. It is null when the resolver is
                        // missing, the log is empty or the query throws, and then nothing is
                        // dialed.
                        ArrayList<ContactsItem> lastNumList = getLastCallNumber(context);
                        Log.d("TMP", "[tsl_debug] lastNumList" + lastNumList);
                        if (lastNumList != null && lastNumList.size() > 0) {
                            Log.d("TMP", "[tsl_debug] lastNumList.size" + lastNumList.size());

                            for (int i = 0; i < lastNumList.size(); i++) {
                                Log.d("TMP", "[tsl_debug]lastNumList.get(" + i + ").Number:" + lastNumList.get(i).Number);
                                // Only the contact in the selected slot counts as a match, so
                                // entries for other stored contacts can still be chosen. Example:
                                // with the selected slot holding 555, a log of 555, 555, 777 dials
                                // 777.
                                ContactsItem contactsItem = isInLocalStoragePhone(lastNumList.get(i).Number);
                                if (contactsItem == null) {
                                    lastNum = lastNumList.get(i).Number;
                                    nameLas = lastNumList.get(i).Name;
                                    break;
                                } else {
                                    Log.d("TMP", "[tsl_debug]contactsItem.Number:" + contactsItem.Number);
                                }
                            }
                            // No call is placed when every fetched entry belongs to the selected
                            // contact, or when the first other entry has a null or empty number;
                            // only a log line is written.
                            if (!FoUtil.isEmptyString(lastNum)) {
                                Log.d("TMP", "[tsl_debug]Call 最后一次电话号码");
                                FoUtil.dial(context, lastNum, nameLas);
                            } else {
                                Log.d("TMP", "[tsl_debug]Call 没有找到最后一次电话号码");

                            }
                        }
                    }
                });

    }

    /* Dial the number in LocalStorage */
    private void dialSingleClick(final Context context) {
        // Like redial, this work runs on a pool thread, so storage is read after the key callback
        // has returned.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Stored contacts are a fixed array of slots that may hold nulls. A missing or
                // empty array hands off to NavigationUtil with the "telephone" source instead of
                // dialing.
                ContactsItem[] contacts = PhoneLocalStorage.loadContactItems();
                if (contacts == null || contacts.length < 1) {
                    NavigationUtil.handleNavigationSource(context, "telephone");
                    return;
                }

                // An array whose slots are all null counts as having no contacts. The first
                // non-null slot is enough to continue.
                boolean isContactEmpty = true;
                for( int i=0;i< contacts.length;i++){

                    if( contacts[i] != null){
                        isContactEmpty = false;
                        break;
                    }
                }
                if( isContactEmpty ){
                    Log.d("TMP", "提示用户设置");
                    NavigationUtil.handleNavigationSource(context, "telephone");
                    return;
                }

                // The index comes from the "telephone_select" preference. An index outside the
                // array, or one pointing at an empty slot, makes the click do nothing, and no
                // navigation happens.
                int pos = PreferenceUtil.getInt("telephone_select");
                Log.e(TAG, "dial single click:" + pos + " contacts length:" + contacts.length);
                if (pos > -1 && pos < contacts.length ) {
                    if( contacts[pos] != null ) {
                        FoUtil.dial(context, contacts[pos].Number, contacts[pos].Name);
                    }
                }
            }
        });

    }

    @Override
    public void longPressed(Context context) {
        // In idle, a long press dials only when the welcome flag is false. In the ringing and
        // offhook states it calls endCall.
        switch (this.getPhoneCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (!FoUtil.getShowPhoneWelcomeStatus()) {
                    FoUtil.printLog("PhoneCallOperator longPressed A");
                    this.dialSingleClick(context);
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                GeneralPhoneCallOperation.endCall(context);
                break;
        }
    }

    @Override
    public void leftPressed(Context context) {
        // Left press calls endCall in the ringing and offhook states and is ignored when idle.
        switch (this.getPhoneCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                break;
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                GeneralPhoneCallOperation.endCall(context);
                break;
        }
    }

    @Override
    public void rightPressed(Context context) {
        // Right press only answers a ringing call and does nothing in other states.
        switch (this.getPhoneCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                GeneralPhoneCallOperation.answerCall(context);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
        }
    }

    /**
     * Scans the call log newest first and returns a list holding at most the first entry whose
     * space-stripped number equals mobileNum exactly. The result is null when the resolver is
     * missing, the log is empty or the query throws. It is an empty list when no entry matches.
     * The context argument is not used; the application context supplies the resolver.
     */
    public List getPersonInfoByNumber(Context context, String mobileNum) {
        String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
        List<ContactsItem> infos = null;
        Cursor cr = null;
        ContentResolver cntr = IjiazuApp.getContext().getContentResolver();
        Log.d("TMP", "[tsl_debug]getLastCallNumber " + cntr);

        if (null == cntr) {
            return null;
        }
        try {

            // Columns are read by position: index 0 is NUMBER and index 1 is CACHED_NAME.
            // Reordering this projection would change what every getString call below reads.
            cr = cntr.query(
                    CallLog.Calls.CONTENT_URI,
                    new String[]{
                            CallLog.Calls.NUMBER,//电话号码
                            CallLog.Calls.CACHED_NAME,//联系人姓名
                            CallLog.Calls.TYPE,//呼叫类型
                            CallLog.Calls.DATE//呼叫时间
                    },
                    null
                    , null
                    , sortOrder);
            if (null != cr && cr.moveToFirst()) {
                infos = new ArrayList<ContactsItem>();
                ContactsItem firstContactsItem = new ContactsItem();

                firstContactsItem.Name = cr.getString(1);
                firstContactsItem.Number = cr.getString(0);

                if (firstContactsItem.Number != null) {
                    firstContactsItem.Number = firstContactsItem.Number.replaceAll(" ", "");
                }
                // The first row is checked on its own because moveToFirst already placed the
                // cursor there. The loop below starts from the second row.
                if( firstContactsItem.Number != null && firstContactsItem.Number.equals(mobileNum)) {
                    infos.add(firstContactsItem);
                    return infos;
                }

                Log.d("TMP", "[tsl_debug]getLastCallNumber firstContactsItem.Name" + firstContactsItem.Name);
                Log.d("TMP", "[tsl_debug]getLastCallNumber firstContactsItem.Number" + firstContactsItem.Number);


                while (cr.moveToNext()) {

                    ContactsItem contactsItem = new ContactsItem();

                    contactsItem.Name = cr.getString(1);
                    contactsItem.Number = cr.getString(0);

                    if (contactsItem.Number != null) {
                        contactsItem.Number = contactsItem.Number.replaceAll(" ", "");
                    }
                    if( contactsItem.Number != null && contactsItem.Number.equals(mobileNum)) {
                        infos.add(contactsItem);
                        // The search stops at the first match, so later rows with the same number
                        // are ignored.
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cr) {
                cr.close();
            }
        }

        return infos;
    }

    /**
     * Builds the recent-call list used by redial. Rows come newest first because of the default
     * sort order, and spaces are stripped from each number. Names may be null when the log has no
     * cached name, and duplicate numbers are kept.
     */
    final ArrayList<ContactsItem> getLastCallNumber(Context context) {

        Log.d("TMP", "[tsl_debug]getLastCallNumber");

        String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;

        Cursor cr = null;
        ContentResolver cntr = context.getContentResolver();
        Log.d("TMP", "[tsl_debug]getLastCallNumber " + cntr);

        if (null == cntr) {
            return null;
        }
        ArrayList<ContactsItem> lastNumList = null;
        try {

            // Same projection and column positions as getPersonInfoByNumber.
            cr = cntr.query(
                    CallLog.Calls.CONTENT_URI,
                    new String[]{
                            CallLog.Calls.NUMBER,//电话号码
                            CallLog.Calls.CACHED_NAME,//联系人姓名
                            CallLog.Calls.TYPE,//呼叫类型
                            CallLog.Calls.DATE//呼叫时间
                    },
                    null
                    , null
                    , sortOrder);
            if (null != cr && cr.moveToFirst()) {

                lastNumList = new ArrayList<ContactsItem>();
                ContactsItem firstContactsItem = new ContactsItem();

                firstContactsItem.Name = cr.getString(1);
                firstContactsItem.Number = cr.getString(0);

                if (firstContactsItem.Number != null) {
                    firstContactsItem.Number = firstContactsItem.Number.replaceAll(" ", "");
                }

                lastNumList.add(firstContactsItem);

                Log.d("TMP", "[tsl_debug]getLastCallNumber firstContactsItem.Name" + firstContactsItem.Name);
                Log.d("TMP", "[tsl_debug]getLastCallNumber firstContactsItem.Number" + firstContactsItem.Number);

                // The counter caps the list. The check runs after each add and i starts at 0, so
                // the loop adds 52 rows and breaks at i = 51. With the first row, that makes at
                // most 53 entries.
                int i = 0;
                while (cr.moveToNext()) {

                    ContactsItem contactsItem = new ContactsItem();

                    contactsItem.Name = cr.getString(1);
                    contactsItem.Number = cr.getString(0);

                    if (contactsItem.Number != null) {
                        contactsItem.Number = contactsItem.Number.replaceAll(" ", "");
                    }
                    lastNumList.add(contactsItem);

                    if( i > 50 ){
                        break;
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cr) {
                cr.close();
            }
        }

        return lastNumList;
    }

    /**
     * Returns a copy of the selected stored contact when its number equals num exactly, otherwise
     * null. Other slots are ignored, and a null num never matches.
     */
    final ContactsItem isInLocalStoragePhone(final String num) {

        Log.d("TMP", "isInLocalStoragePhone:" + num);
        ContactsItem[] contacts = PhoneLocalStorage.loadContactItems();
        if (contacts == null || contacts.length <= 0) {
            return null;
        }
        ContactsItem contactsItem = null;
        // Reads the same preference index as dialSingleClick, so redial skips the same contact a
        // single click would dial.
        int phoneSelect =  PreferenceUtil.getInt("telephone_select");
        if (phoneSelect > -1 && phoneSelect < contacts.length
                && contacts[phoneSelect] != null && contacts[phoneSelect].Number != null) {
            if (contacts[phoneSelect].Number.equals(num)) {
                contactsItem = new ContactsItem();
                contactsItem.Number = contacts[phoneSelect].Number;
                contactsItem.Name = contacts[phoneSelect].Name;

            }
        }

        return contactsItem;
    }

    /**
     * Searches every stored slot, not just the selected one. The loop does not break, so when
     * several slots share the number the last one supplies the name. An empty num returns null
     * before storage is read.
     */
    private ContactsItem isInLocalStoragePhones(final String num) {

        ContactsItem contactsItem = null;
        if (FoUtil.isEmptyString(num)) {
            return contactsItem;
        }

        Log.d("TMP", "isInLocalStoragePhone:" + num);
        ContactsItem[] contacts = PhoneLocalStorage.loadContactItems();
        if (contacts != null && contacts.length > 0) {
            contactsItem = null;
            for (int i = 0; i < contacts.length; i++) {
                if (contacts[i] != null && contacts[i].Number != null) {
                    if (contacts[i].Number.equals(num)) {
                        contactsItem = new ContactsItem();
                        contactsItem.Number = contacts[i].Number;
                        contactsItem.Name = contacts[i].Name;
                    }

                }
            }
        }
        return contactsItem;
    }


    public String getNameByNumber(final String mobileNum) {
        String name = null;
        if(FoUtil.isEmptyString(mobileNum)){
            return null;
        }
        // Reads every phone row with no projection or selection. Matching against the
        // space-stripped number is therefore done here in Java, not by the provider.
        Cursor cursor = IjiazuApp.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String mobileNumCompare;
            do {
                mobileNumCompare = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                if(!FoUtil.isEmptyString(mobileNumCompare)){
                    mobileNumCompare = mobileNumCompare.replaceAll(" ","");
                }
                // A matching row with an empty display name is skipped and the scan goes on, so
                // the first non-empty name for that number wins. Null is returned when there is
                // none.
                if (mobileNum.equals(mobileNumCompare)) {
                    String nameTemp = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    if (!FoUtil.isEmptyString(nameTemp)) {
                        name = nameTemp;
                        break;
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return name;
    }

    /**
     * Returns up to number distinct callers from the call log, newest first, as name and number
     * pairs. Rows with an empty number, and repeats of a number already taken, are skipped.
     * Because phoneNo is incremented before the comparison, a number of 0 or less never matches
     * and every distinct number is returned. Example: a log of 111, 222, 111, 333 with number 2
     * gives 111 and 222.
     */
    public List<ScenePersonInfo> getLastCommonUser(int number) {
        Context context = IjiazuApp.getContext();
        ContentResolver cr = context.getContentResolver();
        if (null == cr) {
            return null;
        }
        String[] projection = new String[]{
                CallLog.Calls.NUMBER,
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.TYPE,
                CallLog.Calls.DATE
        };
        Cursor cusor = null;
        try {
            cusor = cr.query(CallLog.Calls.CONTENT_URI,
                    projection, null, null,
                    CallLog.Calls.DEFAULT_SORT_ORDER);
            if (null != cusor && cusor.moveToFirst()) {

                List<ScenePersonInfo> contactList = new ArrayList<ScenePersonInfo>();

                List<String> callNumbers = new ArrayList<String>();
                int phoneNo = 0;

                do {

                    String number_2 = cusor.getString(0);
                    String cachedName = cusor.getString(1);
                    String direction = cusor.getString(2);
                    // The formatted date is only written to the log. A value that does not parse
                    // throws, and the catch below turns that into a null result for the whole
                    // call.
                    String date = formatDate(cusor.getString(3));

                    String name = cachedName;
                    if (number_2 != null) {
                        number_2 = number_2.replaceAll(" ", "");

                        // Without a cached name, the contacts provider is queried with the number
                        // as a LIKE pattern, and the first row's display name is used.
                        if (cachedName == null || cachedName.isEmpty()) {
                            Cursor nameCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    new String[]{android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                                    ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?",
                                    new String[]{number_2},
                                    null);

                            if (nameCur != null && nameCur.moveToFirst()) {
                                name = nameCur.getString(0);
                                nameCur.close();
                            }
                        }
                    }

                    SpeechUtils.log(TAG, "[tsl_debug] number = " + number_2
                            + ", name = " + name
                            + ", date = " + date
                            + ", type = " + direction);


                    if (!FoUtil.isEmptyString(number_2) && !callNumbers.contains(number_2)) {

                        callNumbers.add(number_2);
                        // A second lookup by exact space-stripped number runs only for numbers
                        // being added, so repeated numbers never trigger it.
                        if (FoUtil.isEmptyString(name)) {
                            name = getNameByNumber(number_2);
                        }

                        SpeechUtils.log(TAG, "[tsl_debug] name = " + name);

                        contactList.add(new ScenePersonInfo(name, number_2));

                        phoneNo++;

                        if (phoneNo == number) {
                            break;
                        }
                    }

                } while (cusor.moveToNext());

                SpeechUtils.log(TAG, " infos size : " + contactList.size());
                return contactList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cusor != null)
                cusor.close();
        }
        // Null here means there was no cursor, the log was empty, or an exception was caught. An
        // empty list comes back only when every row had an empty number.
        return null;
    }

    /**
     * Runs the lookup on the calling thread, then passes the result to the callback, which
     * receives null when no recent call matches any number in contactsMap.
     */
    public void getLastPhoneCall(final Context context, final Map<String, List> contactsMap, final IContactInfoListener contactsCallback) {
        ContactsItem contactsItem = getLastCallNumber(context, contactsMap);
        contactsCallback.getLastContactInfo(contactsItem);
    }

    /**
     * Walks the call log newest first and compares each non-empty number with every number under
     * every name in contactsMap, after removing spaces. The first hit returns a new item named
     * after the map key, so the result is the most recent call involving any mapped contact.
     * Example: a map with Ann holding "555 1" and a log of 777, 5551 yields Ann with 5551.
     */
    private ContactsItem getLastCallNumber(Context context, final Map<String, List> contactsMap) {

        String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;

        Cursor cr = null;
        ContentResolver cntr = context.getContentResolver();

        if (null == cntr) {
            return null;
        }

        ContactsItem contactItem = null;
        try {

            cr = cntr.query(
                    CallLog.Calls.CONTENT_URI,
                    new String[]{
                            CallLog.Calls.NUMBER,//电话号码
                            CallLog.Calls.CACHED_NAME,//联系人姓名
                            CallLog.Calls.TYPE,//呼叫类型
                            CallLog.Calls.DATE//呼叫时间
                    },
                    null
                    , null
                    , sortOrder);
            if (null != cr) {
                cr.moveToFirst();
                cr.move(0);
                do {
                    String lastCallNumber = cr.getString(0);
                    if (lastCallNumber != null) {
                        lastCallNumber = lastCallNumber.replaceAll(" ", "");
                    }


                    if (!TextUtils.isEmpty(lastCallNumber)) {
                        Set<String> contactNames = contactsMap.keySet();
                        for (String contactName : contactNames) {
                            // Values are read as lists of strings. A null list under a key throws
                            // inside the loop, and the catch then leads to a null result.
                            List<String> contactNumberTempList = contactsMap.get(contactName);
                            for (String contactNumberTemp : contactNumberTempList) {
                                if (contactNumberTemp != null) {
                                    contactNumberTemp = contactNumberTemp.replaceAll(" ", "");
                                }
                                if (contactNumberTemp != null && contactNumberTemp.equals(lastCallNumber)) {
                                    contactItem = new ContactsItem();
                                    contactItem.Name = contactName;
                                    contactItem.Number = lastCallNumber;

                                    return contactItem;
                                }
                            }
                        }

                    }
                } while (cr.moveToNext());
            }
            // Reached when no row matches, giving null; the finally block still closes the cursor
            // first.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cr) {
                cr.close();
            }
        }

        return contactItem;

    }

    // 将毫秒数转换为日期格式
    private String formatDate(String date) {
        // 毫秒ms
        long msec_str_value = Long.parseLong(date);
        // The hh field is the 12-hour hour, and the formatter uses the device's default locale and
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date d2 = new Date(msec_str_value);
        String msec_str_to_dateString = sdf.format(d2);
        return msec_str_to_dateString;

    }

}
