/*
 * Helpers of ECarContactActivity for loading and uploading phone contacts. ContactLoadTask calls
 * loadAndSort, and ContactCheckedListener passes the header checkbox state to setAllSelected.
 * ContactUploadTask checks the selection, sends it as a JSON array through ECarApi.uploadBook and
 * posts the outcome. ContactHandler hides the loading indicator, then refreshes the list, shows a
 * toast or opens a dialog on the UI thread.
 */
package com.calviria.ijiazu.ecar;

import android.os.Handler;
import android.os.Message;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.ecar.data.ECarContact;
import com.calviria.ijiazu.ecar.data.post.ECarResultBook;
import com.calviria.ijiazu.util.FoUtil;
import com.synedex.api.service.ECarApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Former inner classes of ECarContactActivity.
 */
class ContactHandler extends Handler {
	private final WeakReference<ECarContactActivity> mActivity;

	ContactHandler(ECarContactActivity activity) {
		mActivity = new WeakReference<ECarContactActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ECarContactActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		// Every message hides the loading indicator, even one with an unknown what.
		thisActivity.hideLoading();
		switch (msg.what) {
		case 2015030102: // msgContactsLoaded
			thisActivity.refreshAdapter();
			break;
		case 2015030103: // msgUploadDone
			// Each upload outcome re-enables the add button so the user can try again.
			thisActivity.addContactText.setEnabled(true);
			FoUtil.toast(thisActivity.getApplicationContext(), R.string.ecar_contact_uploadsuccess);
			break;
		case 2015030104: // msgUploadFail
			thisActivity.addContactText.setEnabled(true);
			FoUtil.toast(thisActivity.getApplicationContext(), R.string.ecar_contact_uploadfail);
			break;
		case 2015030105: // msgUploadCancel: obj is the text to show
			thisActivity.addContactText.setEnabled(true);
			// The cancel text, either need-select or duplicates, is shown in a dialog rather than
			// a toast.
			thisActivity.showDialog((String) msg.obj);
			break;
		default:
			break;
		}
	}
}

class ContactCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final WeakReference<ECarContactActivity> mActivity;

	ContactCheckedListener(ECarContactActivity activity) {
		mActivity = new WeakReference<ECarContactActivity>(activity);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ECarContactActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		thisActivity.setAllSelected(isChecked);
	}
}

class ContactLoadTask implements Runnable {
	private final WeakReference<ECarContactActivity> mActivity;

	ContactLoadTask(ECarContactActivity activity) {
		mActivity = new WeakReference<ECarContactActivity>(activity);
	}

	@Override
	public void run() {
		ECarContactActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		thisActivity.loadAndSort();
	}
}

/**
 * Uploads the selected contacts; none selected, or names selected twice, cancel the upload.
 */
class ContactUploadTask implements Runnable {
	private final WeakReference<ECarContactActivity> mActivity;

	ContactUploadTask(ECarContactActivity activity) {
		mActivity = new WeakReference<ECarContactActivity>(activity);
	}

	@Override
	public void run() {
		ECarContactActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		ArrayList<ECarContact> selected = thisActivity.filterSelected(thisActivity.contacts);
		// A non-null result from joinNames cancels the upload and is shown, trimmed, in the
		// duplicate message.
		String dup = thisActivity.joinNames(selected);
		if (selected.isEmpty() || dup != null) {
			// An empty selection takes precedence over duplicates, so the need-select text is
			// shown even if dup is set.
			String text = selected.isEmpty() ? thisActivity.getString(R.string.ecar_contact_needselect)
					: thisActivity.getString(R.string.ecar_contact_dup, dup.trim());
			thisActivity.handler.sendMessage(thisActivity.handler.obtainMessage(2015030105, text));
			return;
		}
		boolean ok = false;
		try {
			JSONArray book = new JSONArray();
			for (ECarContact c : selected) {
				// Each contact becomes an object with name and phone keys; for example, two
				// selections give a two-element array sent as one string.
				book.put(new JSONObject().put("name", c.name).put("phone", c.phone));
			}
			ECarResultBook result = new Gson().fromJson(ECarApi.uploadBook(thisActivity.getApplicationContext(),
					ECarSession.config.localNumber, book.toString()), ECarResultBook.class);
			// A null or unsuccessful reply, or any exception while building or parsing, counts as
			// a failed upload.
			ok = result != null && result.success;
		} catch (Exception e) {
			ok = false;
		}
		// Exactly one of uploadDone or uploadFail is posted for each attempt that passes the
		// selection checks.
		thisActivity.handler.sendEmptyMessage(ok ? 2015030103 : 2015030104);
	}
}
