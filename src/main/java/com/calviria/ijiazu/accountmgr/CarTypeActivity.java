/*
 * Lets the user pick a car brand and then one of its models from two alphabetically indexed lists,
 * and stores the pair in the account. getBrandData loads and sorts the brands on a worker thread,
 * then posts Type_GetData so the handler builds the first list's section counts and adapter on the
 * main thread. Tapping a brand swaps the visible panel and posts Type_GetData_Second, which builds
 * the second list from that brand's carNameList. Tapping a model calls doFinish. currentSelectList
 * is shared by both click handlers: index 0 holds the latest brand and index 1 the model, and
 * setCatTypeToAccount reads both.
 */
package com.calviria.ijiazu.accountmgr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.accountmgr.help.cartype.CarType;
import com.calviria.ijiazu.accountmgr.help.cartype.CarTypeTools;
import com.calviria.ijiazu.accountmgr.help.ui.cartype.MySectionIndexer;
import com.calviria.ijiazu.accountmgr.help.ui.cartype.adapter.TypeListAdapter;
import com.calviria.ijiazu.accountmgr.help.ui.cartype.view.BladeView;
import com.calviria.ijiazu.accountmgr.help.ui.cartype.view.PinnedHeaderListView;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CarTypeActivity extends BaseActivity {
	protected static final String TAG = "CarTypeActivity";
	/**
	 * Section letters in order, with '#' first; indexOf on this string, or on a suffix of it, maps
	 * a one-letter sort key to its section slot.
	 */
	private static final String ALL_CHARACTER = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private static final int COPY_DB_SUCCESS = 10;
	private static final int COPY_DB_FAILED = 11;
	private PinnedHeaderListView mListView, mListViewsecond;
	private TypeListAdapter mAdapter, mAdapterSecond;
	private MySectionIndexer mIndexer, mIndexersecond;
	private String[] sections = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	private int[] countsfirst, countssecond;
	/**
	 * Used by the letter bars to turn a tapped letter into a section number; each is replaced by
	 * the suffix starting at the first key once its list is built.
	 */
	private String sectionStringFirst = ALL_CHARACTER, sectionStringSecond = ALL_CHARACTER;

	private final int Type_GetData = 2015100801;
	private final int Type_GetData_Second = 2015100802;
	private List<CarType> carTypeList;
	/**
	 * Filled by the click handlers: add(0) puts each tapped brand in front, and add(1) puts the
	 * chosen model right after it.
	 */
	private List<CarType> currentSelectList = new ArrayList<CarType>();

	// Handler
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Type_GetData:
				// The first list is built only once; a later message of this type, or one with no
				// list, just refreshes an existing adapter.
				if (mAdapter == null && msg.obj != null) {
					String[] charArrayfirst = sections;
					int[] countsfirst = new int[charArrayfirst.length];
					String strListfirst = ALL_CHARACTER;
					countsfirst[0] = 0;
					// The list is sorted, so sections begin at the first item's letter. For keys
					// A, A, B, D the sections are A..Z (26 slots) and the counts are 2, 1, 0, 1,
					// then zeros.
					for (int i = 0; i < carTypeList.size(); i++) {
						String firstCharacter;
						firstCharacter = carTypeList.get(i).getSortKey();
						if (i == 0) {
							// sections start at the first sort key present
							List valuleList = getStringList(firstCharacter);
							// A null result (key empty, longer than one character, or not in
							// ALL_CHARACTER) keeps the full 27 sections.
							if (valuleList != null) {
								charArrayfirst = (String[]) valuleList.get(0);
								strListfirst = (String) valuleList.get(1);
								countsfirst = new int[charArrayfirst.length];
							}
						}
						if (FoUtil.isNeedPrintLog()) {
							FoUtil.printLog("firstCharacter:"
									+ carTypeList.get(i).getSortKey());
							FoUtil.printLog("carTypePys:"
									+ carTypeList.get(i).carTypePys);
							FoUtil.printLog("name:"
									+ carTypeList.get(i).carType);
						}
						int index = strListfirst.indexOf(firstCharacter);
						// A key missing from the section string is counted in slot 0, the first
						// section.
						if (index < 0) {
							index = 0;
						}
						countsfirst[index]++;
					}
					if (FoUtil.isNeedPrintLog()) {
						for (int p = 0; p < countsfirst.length; p++) {
							FoUtil.printLog("counts[" + p + "]="
									+ countsfirst[p]);
						}
					}
					// msg.obj is the list the worker posted.
					carTypeList = (List<CarType>) msg.obj;
					mIndexer = new MySectionIndexer(charArrayfirst, countsfirst);
					sectionStringFirst = strListfirst;
					mAdapter = new TypeListAdapter(carTypeList, mIndexer,
							getApplicationContext());
					mListView.setAdapter(mAdapter);
					mListView.setOnScrollListener(mAdapter);
					// The header is inflated with the list as layout parent but not attached; the
					// list view draws it as the pinned header.
					mListView.setPinnedHeaderView(LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.list_group_item, mListView, false));
				} else {
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			case Type_GetData_Second:
				// arg1 is the tapped row of the brand list, used as an index into carTypeList.
				int index = msg.arg1;
				int[] countssecond = new int[sections.length];
				String strListsecond = ALL_CHARACTER;
				String[] charArraySecond = sections;
				countssecond[0] = 0;
				List<CarType> carChildNameList = carTypeList.get(index).carNameList;
				// Sorts the brand's model list in place, so the row index read by the second click
				// handler matches what is shown.
				Collections.sort(carChildNameList, new MyComparator());
				for (int i = 0; i < carChildNameList.size(); i++) {
					String firstCharacter;
					firstCharacter = carChildNameList.get(i).getSortKey();
					if (i == 0) {
						List valuleList = getStringList(firstCharacter);
						if (valuleList != null) {
							charArraySecond = (String[]) valuleList.get(0);
							strListsecond = (String) valuleList.get(1);
							countssecond = new int[charArraySecond.length];
						}
					}
					if (FoUtil.isNeedPrintLog()) {
						FoUtil.printLog("Type_GetData_Second firstCharacter:"
								+ carChildNameList.get(i).getSortKey());
						FoUtil.printLog("Type_GetData_Second carTypePys:"
								+ carChildNameList.get(i).carTypePys);
						FoUtil.printLog("Type_GetData_Second name:"
								+ carChildNameList.get(i).carType);
					}
					int indexKey = strListsecond.indexOf(firstCharacter);
					if (indexKey < 0) {
						indexKey = 0;
					}
					countssecond[indexKey]++;
				}
				// The indexer gets one count per section letter, in the same order as
				// charArraySecond.
				mIndexersecond = new MySectionIndexer(charArraySecond,
						countssecond);
				// The second letter bar looks letters up in this string, so it must match the
				// sections just built.
				sectionStringSecond = strListsecond;
				mAdapterSecond = new TypeListAdapter(carChildNameList,
						mIndexersecond, getApplicationContext());
				mListViewsecond.setAdapter(mAdapterSecond);
				mListViewsecond.setOnScrollListener(mAdapterSecond);
				mListViewsecond.setPinnedHeaderView(LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.list_group_item, mListViewsecond, false));
				mAdapterSecond.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persioncenter_cartype);
		setTitleText(R.string.persion_title_cartype);
		setHeaderLeftBtn();
		findView();
		// Runs after findView because the handler's result is set on mListView.
		getBrandData();
	}

	private void findView() {
		mListView = (PinnedHeaderListView) findViewById(R.id.mListView);
		BladeView mLetterListView = (BladeView) findViewById(R.id.mLetterListView);
		mLetterListView
				.setOnItemClickListener(new BladeView.OnItemClickListener() {
					@Override
					public void onItemClick(String s) {
						if (s != null) {
							// A letter before the first section maps to section 0. For example,
							// with sections starting at "C", tapping "A" jumps to the top.
							int section = sectionStringFirst.indexOf(s);
							if (section < 0) {
								section = 0;
							}
							int position = mIndexer
									.getPositionForSection(section);
							Log.i(TAG, "s:" + s + ",section:" + section
									+ ",position:" + position);
							// Positions of -1 from the indexer are skipped.
							if (position != -1) {
								mListView.setSelection(position);
							}
						}
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index,
					long id) {
				FoUtil.printLog("mListView.setOnItemClickListener index:"
						+ index);
				// Swaps panels before posting the message, so the second list fills while it is
				// visible.
				if (index != -1) {
					View rl_listview = findViewById(R.id.rl_listview);
					View rl_listviewsecond = findViewById(R.id.rl_listviewsecond);
					mListView.setSelection(index);
					rl_listview.setVisibility(View.GONE);
					rl_listviewsecond.setVisibility(View.VISIBLE);
					Message msg = mHandler.obtainMessage();
					msg.arg1 = index;
					msg.what = Type_GetData_Second;
					mHandler.sendMessage(msg);
					CarType ct = carTypeList.get(index);
					// Read through the field, so this is the brand at the tapped row; it becomes
					// element 0 of the selection.
					currentSelectList.add(0, ct);
				}
			}
		});
		mListViewsecond = (PinnedHeaderListView) findViewById(R.id.mListViewsecond);
		mListViewsecond
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int index, long id) {
						FoUtil.printLog("mListView.setOnItemClickListener index:"
								+ index);
						if (index != -1) {
							mListViewsecond.setSelection(index);
							// The model comes from the latest brand's sorted carNameList at the
							// tapped row and is inserted as element 1.
							CarType ct = currentSelectList.get(0).carNameList
									.get(index);
							currentSelectList.add(1, ct);
						}
						// Runs for any tap, ending the activity and passing whatever has been
						// selected to the account.
						doFinish();
					}

				});		
		BladeView mLetterListViewsecond = (BladeView) findViewById(R.id.mLetterListViewsecond);
		 mLetterListViewsecond.setOnItemClickListener(new
		 BladeView.OnItemClickListener() {
		 @Override
		 public void onItemClick(String s) {
		 if (s != null) {
		 int section = sectionStringSecond.indexOf(s);
		 if (section < 0) {
		 section = 0;
		 }
		 int position = mIndexersecond.getPositionForSection(section);
		 Log.i(TAG, "s:" + s + ",section:" + section
		 + ",position:" + position);
		 if (position != -1) {
		 mListViewsecond.setSelection(position);
		 }
		 }
		 }
		 });
		TextView tv_btn_finish=(TextView)findViewById(R.id.tv_btn_finish);
		// The finish button is hidden but keeps a listener that also calls doFinish.
		tv_btn_finish.setVisibility(View.INVISIBLE);
		tv_btn_finish.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				doFinish();
				
			}
			
		});
	}

	private void doFinish() {
		setCatTypeToAccount(currentSelectList);
		finish();
	}

	private void setCatTypeToAccount(List<CarType> selectList) {
		// Needs a brand at index 0 and a model at index 1; with fewer entries the account is left
		// unchanged.
		if (selectList == null || selectList.size() < 2) {
			return;
		}
		// Nothing is written when no account info is loaded.
		AccountInfo accountInfo = AccountManager.loadAccountInfo();
		if (accountInfo != null) {
			accountInfo.CarBrand = selectList.get(0).carType;
			accountInfo.CarModel = selectList.get(1).carType;
			AccountManager.setUpdateStatus();
			AccountManager.saveAccountInfo(accountInfo);
		}
	}

	private void getBrandData() {
		// Both arrays start with one slot per letter in sections.
		countsfirst = new int[sections.length];
		countssecond = new int[sections.length];
		ThreadUtil.execute(new Runnable(){
			@Override
			public void run() {
				if (carTypeList == null) {
					carTypeList = new ArrayList<CarType>();
				}
				if(carTypeList.size()>0){
					carTypeList.clear();
				}
				// Replaces the list with the freshly loaded brands.
				carTypeList = CarTypeTools
						.getCarType(getApplicationContext());
				// Sorting groups entries by first key, which the section counts in the handler
				// assume.
				Collections.sort(carTypeList, new MyComparator());
				// Hands the list to the main thread, where the adapter and views are built.
				Message msg = mHandler.obtainMessage();
				msg.what = Type_GetData;
				msg.obj = carTypeList;
				mHandler.sendMessage(msg);
			}
		});

	}

	@Override
	public void onBackPressed() {
		View rl_listview = findViewById(R.id.rl_listview);
		View rl_listviewsecond = findViewById(R.id.rl_listviewsecond);
		// Back from the model panel returns to the brand panel instead of closing the activity.
		if (rl_listviewsecond.getVisibility() == View.VISIBLE) {
			rl_listviewsecond.setVisibility(View.GONE);
			rl_listview.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	// returns [section letters from value onward, the same letters as one string]
	private List getStringList(String value) {
		List list = null;
		// Only a single-character key can name a section; otherwise the caller keeps its full
		// section set.
		if (FoUtil.isEmptyString(value) || value.length() != 1) {
			return null;
		}
		int index = ALL_CHARACTER.indexOf(value);
		if (index >= 0) {
			list = new ArrayList(2);
			// For example, value "C" gives "CDEF...Z", 24 letters, and an array of the same 24
			// one-letter strings.
			String charString = ALL_CHARACTER.substring(index);
			FoUtil.printLog("value:" + value);
			FoUtil.printLog("charString:" + charString);
			String[] charArray = new String[charString.length()];
			for (int i = 0; i < charString.length(); i++) {
				charArray[i] = charString.charAt(i) + "";
				FoUtil.printLog("charArray[i]:" + charArray[i]);
			}
			list.add(charArray);
			list.add(charString);
		}
		return list;
	}

	public class MyComparator implements Comparator<CarType> {

		@Override
		public int compare(CarType c1, CarType c2) {
			// String.compareTo compares character codes, so "#" sorts before uppercase letters,
			// and keys are compared case-sensitively.
			return c1.getSortKey().compareTo(c2.getSortKey());
		}
	}
}
