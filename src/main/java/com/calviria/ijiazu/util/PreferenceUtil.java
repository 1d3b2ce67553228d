/*
 * Reads and writes typed values in the private SharedPreferences file "fodrive.preference",
 * fetched from IjiazuApp's context on every call. Each put commits synchronously, while
 * removeString applies asynchronously.
 */
package com.calviria.ijiazu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calviria.ijiazu.IjiazuApp;

public class PreferenceUtil {

    public static SharedPreferences getPreferences() {
        return IjiazuApp.getContext().getSharedPreferences("fodrive.preference",
                Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives null here, -1 from getInt and getLong, and the caller's default from
     * getBoolean, so a stored -1 cannot be told apart from a missing one.
     */
    public static String getString(String key) {
        SharedPreferences pref = getPreferences();
        return pref.getString(key, null);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Null or empty values are ignored and leave any earlier value in place, so clearing a string
     * needs removeString. Example: putString(k, "") after putString(k, "x") still reads "x".
     */
    public static void putString(String key, String value) {
        if (value == null || value.length() < 1)
            return;
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, String.valueOf(value));
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static int getInt(String key) {
        SharedPreferences pref = getPreferences();
        return pref.getInt(key, -1);
    }

    private static SharedPreferences.Editor getEditor() {
        SharedPreferences pref = getPreferences();
        return pref.edit();
    }

    public static boolean getBoolean(String key, boolean def) {
        SharedPreferences pref = getPreferences();
        return pref.getBoolean(key, def);
    }

    public static long getLong(String key) {
        SharedPreferences pref = getPreferences();
        // Uses the same -1 default for a missing key as getInt.
        return pref.getLong(key, -1);
    }

    public static void removeString(String key) {
        SharedPreferences sp = PreferenceUtil.getPreferences();
        // The removal is written with apply rather than commit, so it may reach disk after this
        // method returns.
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {
                editor.remove(key);
                editor.apply();
            }
        }
    }
}
