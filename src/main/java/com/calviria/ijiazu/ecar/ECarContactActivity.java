/*
 * Screen for choosing phone contacts to upload. onCreate leads to initViews, which calls
 * loadContacts; that shows the loading dialog and runs a ContactLoadTask. loadAndSort reads the
 * contacts, drops repeated names, sorts the list and then posts msgContactsLoaded, after which
 * refreshAdapter can bind the result. The select-all box marks every contact through
 * setAllSelected, and uploadContact runs a ContactUploadTask. filterSelected and joinNames are
 * package-visible helpers over the shared contacts list that the adapter displays.
 */
package com.calviria.ijiazu.ecar;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.ecar.data.ECarContact;
import com.calviria.ijiazu.ecar.data.ECarContactListAdapter;
import com.calviria.ijiazu.ecar.data.Sort;
import com.calviria.ijiazu.ui.dialog.LoadingDialog;
import com.calviria.ijiazu.ui.dialog.HintMsgDialog;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ContactReader;
import com.calviria.ijiazu.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class ECarContactActivity extends BaseActivity {

	private final String tag = "ECarContactActivity";

	TextView addContactText;

	CheckBox selectAllBox;

	private ListView contactListView;

	private ECarContactListAdapter adapter;

	private LoadingDialog loadingDialog;

	private final int msgContactsStart = 2015030101;

	private final int msgContactsLoaded = 2015030102;

	private final int msgUploadDone = 2015030103;

	private final int msgUploadFail = 2015030104;

	private final int msgUploadCancel = 2015030105;

	ArrayList<ECarContact> contacts;

	Handler handler = new ContactHandler(this);

	/**
	 * Returns a new list that is never null: it is empty for a null or empty source, and otherwise
	 * holds the contacts with isSelect set, in their original order.
	 */
	final ArrayList<ECarContact> filterSelected(ArrayList<ECarContact> source) {
		ArrayList<ECarContact> set = new ArrayList<ECarContact>();
		if (source != null && source.size() > 0) {
			int len = source.size();
			for (int i = 0; i < len; ++i) {
				ECarContact item = source.get(i);
				if (item.isSelect) {
					set.add(item);
				}
			}
		}
		return set;
	}

	private void initViews() {
		setTitleText(R.string.ecar_upload_contact);
		setHeaderLeftBtn();
		addContactText = (TextView) findViewById(R.id.tv_add_contact);
		selectAllBox = (CheckBox) findViewById(R.id.cb_select);
		selectAllBox.setVisibility(View.VISIBLE);
		selectAllBox.setOnCheckedChangeListener(new ContactCheckedListener(
				this));
		contactListView = (ListView) findViewById(R.id.listView);
		contactListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		loadContacts();
	}

	final void showDialog(String text) {
		HintMsgDialog dialog = new HintMsgDialog(this, text);
		dialog.show();
	}

	/**
	 * Does nothing while contacts is null or empty. Otherwise it flips every flag, then creates
	 * the adapter on first use or passes the list to the existing one.
	 */
	final void setAllSelected(boolean isSelect) {
		if (contacts != null && contacts.size() > 0) {
			int len = contacts.size();
			for (int i = 0; i < len; ++i) {
				ECarContact contact = contacts.get(i);
				contact.isSelect = isSelect;
			}
			if (adapter == null) {
				adapter = new ECarContactListAdapter(this, contacts);
				contactListView.setAdapter(adapter);
			} else {
				adapter.setSongdexList(contacts);
			}
		}
	}

	/**
	 * Keeps only the first contact seen for each name. A name is new when adding it grows the
	 * HashSet. For example, names A, B, A give A, B. An empty or null input returns null rather
	 * than an empty list.
	 */
	private ArrayList<ECarContact> removeDuplicates(ArrayList<ECarContact> list) {
		if (list == null || list.size() == 0) {
			return null;
		}
		ArrayList<ECarContact> ar = new ArrayList<ECarContact>();
		HashSet hs = new HashSet();
		int len = list.size();
		for (int i = 0; i < len; ++i) {
			ECarContact item = list.get(i);
			int sizeBefore = hs.size();
			hs.add(item.name);
			if (hs.size() != sizeBefore) {
				ar.add(item);
			}
		}
		return ar;
	}

	private void loadContacts() {
		showLoading(getResources().getString(R.string.ecar_phone_contact_load));
		ThreadUtil.execute(new ContactLoadTask(this));
	}

	/**
	 * Does nothing if loadingDialog is null or already showing, so the dialog is never shown
	 * twice.
	 */
	private void showLoading(String text) {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.setLoadMsg(text);
			loadingDialog.show();
		}
	}

	/**
	 * Joins the names that occur more than once in the list.
	 */
	final String joinNames(ArrayList<ECarContact> list) {
		if (list == null || list.size() == 0) {
			return null;
		}
		String ns = "";
		int len = list.size();
		HashSet hs = new HashSet();
		for (int i = 0; i < len; ++i) {
			ECarContact item = list.get(i);
			int sizeBefore = hs.size();
			hs.add(item.name);
			if (hs.size() == sizeBefore) {
				ns = ns + " " + item.name;
			}
		}
		if (ns.trim().length() > 0) {
			return ns;
		} else {
			return null;
		}
	}

	/**
	 * The list is rebuilt in three steps: read, deduplicate by name, then sort. msgContactsLoaded
	 * is sent only after contacts holds the sorted result.
	 */
	final void loadAndSort() {
		ContactReader reader = new ContactReader(this);
		if (this.contacts != null) {
			this.contacts.clear();
		}
		contacts = reader.readContacts();
		contacts = removeDuplicates(this.contacts);

		Sort sorter = new Sort();
		contacts = sorter.sortList(contacts);

		handler.sendEmptyMessage(msgContactsLoaded);
	}

	final void refreshAdapter() {
		adapter = new ECarContactListAdapter(this, contacts);
		contactListView.setAdapter(adapter);
	}

	final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecarcontact);
		initViews();
	}

	/**
	 * Dismisses the loading dialog when the screen leaves the foreground, so it is not left
	 * showing.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		hideLoading();
	}

	/**
	 * Public with a View argument, the signature a layout onClick needs. The button stays disabled
	 * from here on, and the dialog is created before showLoading, which would otherwise skip a
	 * null dialog.
	 */
	public void uploadContact(View view) {
		if (!FoUtil.isNetworkConnected(this)) {
			FoUtil.toast(this, R.string.no_internet);
			return;
		}
		addContactText.setEnabled(false);
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.style.myDialog,
					"is loading show");
		}
		showLoading(getResources().getString(R.string.ecar_contact_loading_txt));
		ThreadUtil.execute(new ContactUploadTask(this));
	}

}
