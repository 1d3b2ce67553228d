// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.util.ContactManager: reads the phone's
// contact names and reports them (one a line) with whether they changed since the last query.
package com.iflytek.cloud.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import java.util.TreeSet;

public class ContactManager {
    public interface ContactListener {
        void onContactQueryFinish(String contactInfos, boolean changeFlag);
    }

    private static String lastNames;
    private final Context context;
    private final ContactListener listener;

    private ContactManager(Context context, ContactListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static ContactManager createManager(Context context, ContactListener listener) {
        return new ContactManager(context, listener);
    }

    public String queryAllContactsName() {
        TreeSet<String> names = new TreeSet<String>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
            while (c != null && c.moveToNext()) {
                String n = c.getString(0);
                if (n != null && n.trim().length() > 0) {
                    names.add(n.trim());
                }
            }
        } catch (RuntimeException e) {
            // no contacts provider or no permission: no names
        } finally {
            if (c != null) {
                c.close();
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            sb.append(n).append('\n');
        }
        return sb.toString();
    }

    public void asyncQueryAllContactsName() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                String names = queryAllContactsName();
                boolean changed;
                synchronized (ContactManager.class) {
                    changed = !names.equals(lastNames);
                    lastNames = names;
                }
                if (listener != null) {
                    listener.onContactQueryFinish(names, changed);
                }
            }
        });
    }
}
