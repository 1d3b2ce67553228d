/*
 * Shows a bottom popup with three cyclic scrolling lists for year, month and day; on confirm, it
 * writes the chosen date into the stored account. The year and month change listeners copy the
 * selected labels into mYear and mMonth and then call changeDayForYM. That method rebuilds the day
 * list when the month length changes and clamps the day. The confirm handler reads the three
 * lists' current items directly, builds a Calendar from them, and saves the millisecond timestamp
 * through AccountManager after marking an update. The list fields are reassigned on each
 * showBirthdayMenu call.
 */
package com.calviria.ijiazu.accountmgr.help;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountInfoEditActivity;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.accountmgr.help.ui.mylist.InfiniteItems;
import com.calviria.ijiazu.accountmgr.help.ui.mylist.MyListAdapter;
import com.calviria.ijiazu.accountmgr.help.ui.mylist.MyListChangedListener;
import com.calviria.ijiazu.accountmgr.help.ui.mylist.MyListView;
import com.calviria.ijiazu.accountmgr.help.ui.mylist.NumericListAdapter;
import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择生日菜单
 */
public class BirthdayMenuTools
{
	/**
	 * Assigned inside showBirthdayMenu and read by changeDayForYM and the confirm handler, so
	 * neither can work before a popup has been shown.
	 */
	private MyListView		listdateYear, listdateMonth,listdateDay;
	/**
	 * Hold string copies of the current labels. changeDayForYM parses them as integers, so they
	 * must stay numeric.
	 */
	private String mYear,mMonth,mDay;
	@SuppressWarnings("deprecation")
	public void showBirthdayMenu(Context context,View rootView,
			final AccountInfoEditActivity.MenuDismissListener menuDismissListener,int inityear,int initMonth,int initDay)
	{
		// Seeds the label state from the initial values, so changeDayForYM can parse them before
		// any list has moved.
		mYear=""+inityear;mMonth=""+initMonth;mDay=""+initDay;

		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View popView = mLayoutInflater.inflate(R.layout.set_birsday_dialog, null);
		final PopupWindow birthdayMenu = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView tvClose = (TextView) popView.findViewById(R.id.tv_cancel);
		tvClose.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (birthdayMenu != null && birthdayMenu.isShowing())
				{
					birthdayMenu.dismiss();
				}
			}
		});
		TextView tv_ok = (TextView) popView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// When no account is stored, nothing is saved, but the popup still closes.
				AccountInfo accountInfo=AccountManager.loadAccountInfo();
				if(null!=accountInfo) {
					// If any label fails to parse, the error is printed and nothing is saved; the
					// popup still closes below.
					try
					{
						// Reads the labels from the lists' current positions rather than from the
						// mYear, mMonth and mDay fields.
						String year=listdateYear.getTextItem(listdateYear.getCurrentItem());
						String month=listdateMonth.getTextItem(listdateMonth.getCurrentItem());
						String day=listdateDay.getTextItem(listdateDay.getCurrentItem());
					// The Calendar starts at the current time, so only year, month and date are
					// replaced. For example, 1990, 05, 12 yields 12 May 1990 at the present clock
					// time.
					Calendar cld=Calendar.getInstance();
					 cld.set(Calendar.YEAR, Integer.valueOf(year));
					 // Calendar months are zero-based, so a month label of 5 becomes Calendar
					 // value 4.
					 cld.set(Calendar.MONTH, Integer.valueOf(month)-1);
					 cld.set(Calendar.DATE, Integer.valueOf(day));
					 String birthdayStr = year + "-" + month + "-" + day;
					 FoUtil.printLog("生日:"+birthdayStr);
					accountInfo.Birthday = cld.getTime().getTime();
					FoUtil.printLog("生日:"+accountInfo.Birthday);
					AccountManager.setUpdateStatus();
					AccountManager.saveAccountInfo(accountInfo);
					// Hands the saved account to the dismiss listener, which is attached to this
					// popup and runs when the popup closes.
					menuDismissListener.accountInfo = accountInfo;
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}

				}

				if (birthdayMenu != null && birthdayMenu.isShowing())
				{
					birthdayMenu.dismiss();
				}
			}
		});
		// The rl_empty view also closes the popup without saving.
		View rlEmpty = popView.findViewById(R.id.rl_empty);
		rlEmpty.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (birthdayMenu != null && birthdayMenu.isShowing())
				{
					birthdayMenu.dismiss();
				}
			}
		});

		//year
		listdateYear = (MyListView) popView.findViewById(R.id.iflv_year);
		NumericListAdapter adapterYear = new NumericListAdapter(START_YEAR, END_YEAR);
		listdateYear.setAdapter(adapterYear);
		listdateYear.setCyclic(true);
		// Index 0 holds START_YEAR, so an initial year of 1990 selects index 90.
		listdateYear.setCurrentItem(inityear-START_YEAR);
		listdateYear.setChangingListeners(new MyListChangedListener()
		{
			@Override
			public void onChanged(MyListView wheel, int oldValue, int newValue)
			{
				Log.d("TMP",">>>>>>>>>>>>>>>>>>oldValue newValue:"+oldValue+" "+newValue);
				Log.d("TMP",">>>>>>>>>>>>>>>>>>oldValue newValue:"+wheel.getTextItem(oldValue)+" "+wheel.getTextItem(newValue));

				// Keeps only the label; changeDayForYM rebuilds the day list from it and the
				// current month.
				mYear=wheel.getTextItem(newValue);

				changeDayForYM();

			}
		});

		//month
		listdateMonth = (MyListView) popView.findViewById(R.id.iflv_month);
		NumericListAdapter adapterMonth = new NumericListAdapter(1, 12);
		listdateMonth.setAdapter(adapterMonth);
		listdateMonth.setCyclic(true);
		// Index 0 holds month 1, so month 5 starts at index 4.
		listdateMonth.setCurrentItem(initMonth-1);
		listdateMonth.setChangingListeners(new MyListChangedListener()
		{
			@Override
			public void onChanged(MyListView wheel, int oldValue, int newValue)
			{
				Log.d("TMP",">>>>>>>>>>>>>>>>>>oldValue newValue:"+oldValue+" "+newValue);
				Log.d("TMP",">>>>>>>>>>>>>>>>>>oldValue newValue:"+wheel.getTextItem(oldValue)+" "+wheel.getTextItem(newValue));
				mMonth=wheel.getTextItem(newValue);
				changeDayForYM();
			}
		});
		//day
		listdateDay = (MyListView) popView.findViewById(R.id.iflv_day);
		int maxday=getDayCount(inityear, initMonth);
		// getDayCount returns one more than the month length, so January gives 32 and the adapter
		// is built with 1 and 31.
		NumericListAdapter adapterDay = new NumericListAdapter(1, maxday-1);
		listdateDay.setAdapter(adapterDay);
		listdateDay.setCyclic(true);
		listdateDay.setCurrentItem(initDay-1);
		listdateDay.setChangingListeners(new MyListChangedListener()
		{
			@Override
			public void onChanged(MyListView wheel, int oldValue, int newValue)
			{
				Log.d("TMP",">>>>>>>>>>>>>>>>>>oldValue newValue:"+oldValue+" "+newValue);
				Log.d("TMP",">>>>>>>>>>>>>>>>>>oldValue newValue:"+wheel.getTextItem(oldValue)+" "+wheel.getTextItem(newValue));
				// Only records the label, because a day change needs no rebuild.
				mDay=wheel.getTextItem(newValue);
			}
		});




		birthdayMenu.setFocusable(true);
		birthdayMenu.setOutsideTouchable(true);

		// Together with the outside-touchable setting, a background drawable lets a touch outside
		// the window dismiss the popup.
		birthdayMenu.setBackgroundDrawable(new BitmapDrawable());

		birthdayMenu.setOnDismissListener(new OnDismissListener()
		{
			public void onDismiss()
			{
			}
		});

		int[] location = new int[2];
		rootView.getLocationOnScreen(location);
		// Replaces the empty listener set above. The caller's listener then runs on every
		// dismissal path: confirm, cancel and the rl_empty tap.
		birthdayMenu.setOnDismissListener(menuDismissListener);
		birthdayMenu.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Shown at the bottom edge, with no offset, in the window that rootView belongs to.
		birthdayMenu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Bounds of the year list; the index of a selected year is that year minus START_YEAR.
	 */
	private final int	START_YEAR	= 1900,
						END_YEAR	= 2050;


	// returns the number of days in the month plus one
	private int getDayCount(int year,int month){
		// Returns the month length plus one: 32 for 31-day months, 31 for 30-day months, and 30 or
		// 29 for February. A month outside 1 to 12 gives 0. February counts as long whenever the
		// year divides by 4; for example, 2000 gives 30 and 2001 gives 29.
		int maxDay = 0;
		if ((month == 1) || (month == 3) || (month == 5)
				|| (month == 7) || (month == 8) || (month == 10)
				|| (month == 12)){
			maxDay = 32;
		} else if ((month == 4) || (month == 6)
				|| (month == 9) || (month == 11)) {
			maxDay = 31;
		} else if (month == 2) {
			if ((year % 4) == 0)
				maxDay = 30;
			else
				maxDay = 29;
		}
		return maxDay;
	}


	private void changeDayForYM()
	{
		// Runs after a year or month change, while mDay still holds the last chosen day.
		int y = Integer.parseInt(mYear);
		int m = Integer.parseInt(mMonth);
		int d = Integer.parseInt(mDay);
		// Only the size of this list is used, and it equals the month length; for example,
		// February 2001 gives 28.
		List<InfiniteItems> itemDays = getListData(y, m);
		MyListAdapter adapter = listdateDay.getAdapter();
		int newSize = itemDays.size();
		int oldSize = adapter.getItemsCount();
		// Rebuilds only when the length differs, such as when moving from a 31-day month to a
		// 30-day month.
		if (newSize != oldSize) {
			if (newSize > oldSize) {
				listdateDay.setAdapter(new NumericListAdapter(1, newSize));
			} else {
				int del = oldSize - newSize;
				// A day past the new month end is clamped; for example, day 31 becomes 30 when
				// moving to April. A smaller day is kept.
				if (d > newSize) {
					mDay=""+newSize;
				}
				listdateDay.setAdapter(new NumericListAdapter(1, newSize));
			}
			Log.d("TMP","setSelectItem mDay:"+mDay);
			// Reselects the kept or clamped day by looking up its index in the new adapter.
			int index = listdateDay.getAdapter().getIndex(Integer.parseInt(mDay));
			listdateDay.setCurrentItem(index);

		}
	}

	// type 0: years, type 1: months
	private List<InfiniteItems> getListData(int type){

		// Any type other than 0 or 1 returns an empty list. Year labels run from 1900 to 2049 as
		// plain numbers, and month labels are zero-padded to two digits.
		List<InfiniteItems> list = new ArrayList<InfiniteItems>();
		switch(type){
			case 0:
				int yearNow = Calendar.getInstance().get(Calendar.YEAR);
				for (int i = 1900; i<2050; i++){
					InfiniteItems ifli = new InfiniteItems();
					ifli.labelname = i+"";
					ifli.fontSize = 12;
					list.add(ifli);
				}
				break;
			case 1:
				for (int i = 1; i<13; i++){
					InfiniteItems ifli = new InfiniteItems();
					if(i<10){
						ifli.labelname = "0"+i;
					}else{
						ifli.labelname = i+"";
					}
					ifli.fontSize = 12;
					list.add(ifli);
				}

				break;
		}


		return list;
	}

	private List<InfiniteItems> getListData(int year,int month){

		List<InfiniteItems> list = new ArrayList<InfiniteItems>();
		int m = getDayCount(year, month);
		// Builds one zero-padded item per day, from 01 up to the month length, because getDayCount
		// returns one past it. An out-of-range month gives an empty list.
		for (int i = 1; i<m; i++){
			InfiniteItems ifli = new InfiniteItems();
			if(i<10){
				ifli.labelname = "0"+i;
			}else{
				ifli.labelname = i+"";
			}
			ifli.fontSize = 16;
			// fontColor holds a color resource id, not a resolved color value.
			ifli.fontColor = R.color.set_birsday_secitem;
			list.add(ifli);
		}

		return list;
	}

}
