/*
 * Stores and reads string values in one private preferences file, reached through the context that
 * IjiazuService keeps. Every helper therefore needs IjiazuService.onCreate to have run first,
 * because getContext returns null before that.
 */
package com.calviria.ijiazublctor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.calviria.ijiazublctor.services.IjiazuService;

public class PreferenceHelper {

    /**
     * Every helper here reads and writes this one private preferences file, so keys are shared by
     * all callers.
     */
    public static SharedPreferences getPreferences() {
        return IjiazuService.getContext().getSharedPreferences("fodrive.ble.preference", Context.MODE_PRIVATE);
    }

    private static Editor getEditor() {
        // Each call makes a new Editor, so edits from separate calls are never grouped into one
        // write.
        return getPreferences().edit();
    }

    public static String getString(String key) {
        // Returns null when the key has never been stored or has been removed.
        return getPreferences().getString(key, null);
    }
    
    /**
     * Null or empty values are refused with false and nothing is written, so clearing a key needs
     * removeString.
     */
    public static boolean putString(String key, String value) {
    	// Example: putString(k, "") returns false and keeps any older value of k in place.
    	if(value ==null||value.length()<1){
    		return false;
    	}
        boolean save_flag = false;
        Editor editor = getEditor();
        editor.putString(key, String.valueOf(value));
        // commit() writes synchronously, and its result is returned to the caller.
        save_flag = editor.commit();
        return save_flag;
    }

    public static void removeString(String key) {
        SharedPreferences sp = getPreferences();
        if (null != sp) {
            Editor editor = sp.edit();
            if (null != editor) {
                editor.remove(key);
                // apply() returns before the write reaches disk, unlike the commit() in putString.
                editor.apply();
            }
        }
    }
}
