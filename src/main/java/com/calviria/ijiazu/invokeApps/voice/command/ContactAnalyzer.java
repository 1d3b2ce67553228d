/*
 * Turns a recognized contact request into a map from contact display name to phone numbers.
 * analyzeSpeech hands the work to a thread pool as a TelephoneTask. findContactPhones either
 * reuses the name map already in the ContactResult, or converts each spoken name to fuzzy pinyin,
 * collects matching contacts with matchContacts, resolves them to numbers with fillPhoneNumbers,
 * and passes the map on to PhoneCallOperator with the callback.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.invokeApps.telephone.PhoneCallOperator;
import com.calviria.ijiazu.invokeApps.voice.listener.ContactsCallback;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.ContactResult;
import com.calviria.ijiazu.speech.result.SpeechResult;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadPoolUtil;
import com.calviria.ijiazu.util.pinyin.PinyinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactAnalyzer {

	static String TAG = "AnalyzeTelephone";
	/**
	 * Static and overwritten by each getInstance call, so findContactPhones and fillPhoneNumbers
	 * query through whichever Context was passed last.
	 */
	private static Context context;
	private static ContactAnalyzer instance = new ContactAnalyzer();

	public static ContactAnalyzer getInstance(Context context) {
		ContactAnalyzer.context = context;
		return instance;
	}

	/**
	 * Returns result.getNameCode() unchanged when it is non-null, with no lookup. Otherwise, when
	 * the result carries spoken names, each is reduced to fuzzy pinyin and deduplicated so that
	 * names sounding alike are searched once, and the built map is returned; with neither, it
	 * returns null.
	 */
	private Map<String, List> findContactPhones(ContactResult result,
			ContactsCallback callback) {
		Map<String, List> res = null;

		if (result.getNameCode() != null) {

			res = result.getNameCode();
		} else if (result.getContacts() != null
				&& result.getContacts().size() > 0) {

			// map collects display name → numbers; contacts collects contact id → display name, or
			// extra-param key → value, from matchContacts.
			Map<String, List> map = new HashMap<String, List>();

			Map<String, String> contacts = new HashMap<String, String>();

			List<String> names = result.getContacts();
			List<String> fuzzyNames = new ArrayList<String>();
			for (String oldName : names) {
				oldName = PinyinUtil.toFuzzyPinyin(oldName);
				if (!fuzzyNames.contains(oldName))
					fuzzyNames.add(oldName);
			}

			// 按照 name = result.getContacts() 获取 contacts
			for (String name : fuzzyNames) {
				if (!FoUtil.isEmpty(name))
					matchContacts(contacts, context, name);
			}

			// 从名字中获取电话号码
			fillPhoneNumbers(map, contacts);

			// 获取上一个通话的人的名字
			PhoneCallOperator phoneCallOperator = new PhoneCallOperator();
			// Runs after the map is filled, so PhoneCallOperator receives the complete matches
			// together with the callback.
			phoneCallOperator.getLastPhoneCall(context, map, callback);
			res = map;
		} else if (result.getNameCode() != null
				&& result.getNameCode().size() > 0) {
			res = result.getNameCode();
		}
		return res;
	}

	/**
	 * Stores each number under its row's display name in its own one-element list, so a contact
	 * with several numbers yields several entries.
	 */
	private void fillPhoneNumbers(Map<String, List> map,
			Map<String, String> contacts) {
		ContentResolver resolver = context.getContentResolver();
		List<String> numbers = null;

		// 按照contactIds填充map
		for (java.util.Map.Entry<String, String> personIdsEntry : contacts
				.entrySet()) {

			// Selects only the phone rows of this one contact id, one row per number.
			Cursor phoneCursor = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ personIdsEntry.getKey(), null, null);

			String phoneNo;
			String contactName;
			// Suffix counter for repeated names, restarted at 1 for each contact id. Example: a
			// contact Li with numbers A and B gives Li → [A] and Li@1 → [B].
			int same = 1;

			boolean moveToFirst = phoneCursor.moveToFirst();

			while (moveToFirst) {
				// data1 is the column that holds the number in phone rows; spaces are stripped
				// below before storing.
				phoneNo = phoneCursor.getString(phoneCursor
						.getColumnIndex("data1"));
				contactName = phoneCursor.getString(phoneCursor // 取得联系人名字
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				if (phoneNo != null)
					phoneNo = phoneNo.replaceAll(" ", "");

				numbers = new ArrayList<String>();
				numbers.add(phoneNo);

				// 存在同名插入map为每一个名字添加一个序号
				if (!map.containsKey(contactName))
					map.put(contactName, numbers);
				else {
					map.put(contactName + "@" + same, numbers);
					same = same + 1;
				}

				moveToFirst = phoneCursor.moveToNext();

			}

			phoneCursor.close();
		}
	}

	/**
	 * Builds contact id → fuzzy pinyin of the display name for every contact with a non-empty
	 * name. It uses the application Context rather than the static one and returns an empty map
	 * when the query yields no cursor.
	 */
	public HashMap<String, String> getAllContacts() {
		HashMap<String, String> map = new HashMap<String, String>();
		Context ctx = IjiazuApp.getContext();
		ContentResolver contentResovlver = ctx.getContentResolver();
		Cursor phoneCursor = contentResovlver.query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				String id = phoneCursor.getString(phoneCursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				String name = phoneCursor
						.getString(phoneCursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				if (!FoUtil.isEmpty(name)) {
					name = PinyinUtil.toFuzzyPinyin(name);
					map.put(id, name);
				}
			}
			phoneCursor.close();
		}

		return map;
	}

	public void analyzeSpeech(final SpeechResult speech,
			final ContactsCallback contactsCallback) {
		if (speech != null) {
			// The work runs off the caller's thread; a null speech is ignored and the callback is
			// not invoked.
			ThreadPoolUtil
					.execute(new TelephoneTask(this, speech, contactsCallback));
		}
	}

	/**
	 * maybe time-consuming
	 * 
	 * @param result
	 * @param context_in
	 * @param name
	 *            : answer resolved from contacts
	 */
	public void matchContacts(Map<String, String> result, Context context_in,
			String name) {

		// When the activity supplies extra params, only those key → value pairs are searched and
		// the device contacts are skipped; matched keys go into result in place of contact ids.
		if (IjiazuActivity.instance != null
				&& IjiazuActivity.instance.extraParams != null
				&& IjiazuActivity.instance.extraParams.size() > 0) {

			HashMap<String, String> extraParams = IjiazuActivity.instance.extraParams;
			Iterator<String> iterator = extraParams.keySet().iterator();
			String key = null;
			String value = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = extraParams.get(key);
				SpeechUtils.log(TAG, "getPersonsContacts: " + value);

				if (value != null && !FoUtil.isEmpty(value)) {
					// A value matches when either string contains the other or
					// PinyinUtil.containsEither accepts them; for example, the value Anna matches
					// the name Ann by substring.
					if (value.indexOf(name) != -1
							|| name.indexOf(value) != -1
							|| PinyinUtil.containsEither(value, name)) {
						SpeechUtils.log(TAG, "getPersonsContacts: " + value
								+ " match success !!!");
						result.put(key, value);
					}
				}
			}

		} else {
			// Otherwise every device contact is scanned. A contact matches when its display name
			// and the search name contain one another, or when its pinyin matches the name, and it
			// is stored as id → display name, so a contact matched by several names is kept once.
			Context mContext = context_in;
			Cursor phoneCursor = mContext.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI,
					null,
					null,
					null,
					null);

			while (phoneCursor.moveToNext()) {
				String id = phoneCursor
						.getString(phoneCursor
								.getColumnIndex(ContactsContract.Contacts._ID));
				String contactName = phoneCursor.getString(phoneCursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				if (!FoUtil.isEmpty(contactName)) {

					String mFuzzyCharSequence = PinyinUtil
							.toPinyin(contactName);

					if (contactName != null && !FoUtil.isEmpty(contactName)) {
						if (contactName.indexOf(name) != -1
								|| name.indexOf(contactName) != -1
								|| PinyinUtil.isPinyinMatch(mFuzzyCharSequence,
										name)) {
							result.put(id, contactName);
						}
					}
				}
			}

			phoneCursor.close();
		}
	}
}
