/*
 * Shows a bottom popup grid of plate-prefix labels, reports a tapped label through
 * PlateNumberListener, and then closes the popup. showPlateNumberMenu inflates the popup and has
 * initView fill the ll_plate container with rows of up to seven buttons built from getShengList.
 * The cancel, ok and rl_empty views are wired to plain dismissal. The optional dismiss listener is
 * attached only when it is non-null.
 */
package com.calviria.ijiazu.accountmgr.help;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.help.ui.plate.PlateButton;
import com.calviria.ijiazu.accountmgr.help.ui.plate.PlateLine;

import java.util.ArrayList;
import java.util.List;

public class PlateNumberHelp
{

	/**
	 * Receives the text of the tapped button.
	 */
	public interface PlateNumberListener{
		public void onClick(String str);
	}

	/**
	 * 	显示车牌号码头部
	 * @param context
	 * @param rootView
	 * @param menuDismissListener
	 * @param plateNumberListener 需要回调显示的地方
	 * @param list
	 */
	public static void showPlateNumberMenu(Context context, View rootView,
			final OnDismissListener menuDismissListener,final PlateNumberListener plateNumberListener,final List<String> list)
	{
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View popView = mLayoutInflater.inflate(R.layout.persioncenter_platenumber_menu, null);
		final PopupWindow popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		final LinearLayout			llPlate;
		llPlate = (LinearLayout)popView.findViewById(R.id.ll_plate);
		// Every button shares this listener, which casts the tapped view to PlateButton. Even with
		// a null plateNumberListener, a tap still closes the popup.
		initView(mLayoutInflater, llPlate, new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (plateNumberListener != null) {
					PlateButton b = (PlateButton)view;
					plateNumberListener.onClick(b.getViewTxt());
				}
				if (popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}
			}
		});
		
		final TextView tvClose = (TextView) popView.findViewById(R.id.tv_cancel);
		tvClose.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}
			}
		});
		final TextView tv_ok = (TextView) popView.findViewById(R.id.tv_ok);
		// Confirm only closes the popup; the choice is delivered by the button tap, not here.
		tv_ok.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}
			}
		});
		View rlEmpty = popView.findViewById(R.id.rl_empty);
		rlEmpty.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}
			}
		});
		

		PlateNumberAdapter plateNumberAdapter=new PlateNumberAdapter(context,list);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());


		int[] location = new int[2];
		rootView.getLocationOnScreen(location);
		if (menuDismissListener != null)
		{
			popupWindow.setOnDismissListener(menuDismissListener);
		}
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	private static void initView(LayoutInflater mLayoutInflater, LinearLayout contentView,
			OnClickListener onClickListener)
	{
		List<String> datalist = getShengList();
		// Seven labels per row, so the 27 labels give three full rows and a last row of six.
		final int COUNTS = 7;
		// 一排分别为中国各省某个简称 如：京 津 沪 ，分为4排。

		int idx = 0;

		int allSize = datalist.size();
		while (idx < allSize)
		{
			PlateLine line = (PlateLine) mLayoutInflater.inflate(R.layout.plate_view_line, null);
			// A fresh array is made for each row. In the short last row, the unused slots stay
			// null and are passed to updateTxts as they are.
			String lineTxt[] = new String[COUNTS];
			for (int lineIdx = 0; lineIdx < COUNTS && idx < allSize; lineIdx++, idx++)
			{
				String curTxt = datalist.get(idx);
				lineTxt[lineIdx] = curTxt;
			}
			line.updateTxts(null, onClickListener, lineTxt);
			contentView.addView(line);
		}
		// Clears only the list that getShengList built for this call, since each call returns a
		// new list.
		datalist.clear();
	}
	
	
	
	public static List<String> getShengList()
	{
		String shengList[] = new String[] { "京", "津", "沪", "辽", "黑", "吉", "陇", "青", "豫", "苏", "鄂", "湘", "赣", "浙", "粤", "滇", "福", "台", "琼", "晋", "川", "陕", "黔", "皖", "澳", "港", "其他" };
		// A new mutable list is built on each call, in display order, so callers may change it
		// freely.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < shengList.length; i++)
		{
			list.add(shengList[i]);
		}
		return list;
	}

}
