package com.calviria.ijiazu.ecar.data;

import com.calviria.ijiazu.util.PinyinInitials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Sorts contacts by the pinyin initials of their names (A-Z), then by name.
 */
public class Sort {

	/**
	 * Sorts the list in place and returns it; null stays null.
	 */
	public ArrayList<ECarContact> sortList(ArrayList<ECarContact> list) {
		if (list == null) {
			return null;
		}
		Collections.sort(list, new Comparator<ECarContact>() {
			@Override
			public int compare(ECarContact a, ECarContact b) {
				int c = key(a).compareTo(key(b));
				// String.valueOf turns a null name into the text "null", so tied contacts with no
				// name still compare without throwing.
				return c != 0 ? c : String.valueOf(a.name).compareTo(String.valueOf(b.name));
			}
		});
		return list;
	}

	static String key(ECarContact c) {
		String k = c.name == null ? null : PinyinInitials.getInitials(c.name);
		// A null name, or initials that come back null, give an empty key, which sorts ahead of
		// every non-empty key.
		return k == null ? "" : k.toUpperCase();
	}
}
