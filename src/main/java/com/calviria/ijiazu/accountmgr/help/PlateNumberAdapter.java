/*
 * Adapts a list of strings to list rows, each a single text view from an inflated item layout.
 * Recycled rows are reused through a holder stored in the view tag.
 */
package com.calviria.ijiazu.accountmgr.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calviria.ijiazu.R;

import java.util.ArrayList;
import java.util.List;

public class PlateNumberAdapter extends BaseAdapter
{
	@SuppressWarnings("unused")
	private final String			TAG			= "PlateNumberAdapter";
	private Context					context;
	/**
	 * The constructor and setter replace this reference rather than copy it. A null list reads as
	 * zero items.
	 */
	private List<String>				datalist	= new ArrayList<String>();

	@SuppressWarnings("unused")
	private PlateNumberAdapter()
	{
	}

	public PlateNumberAdapter(Context ctx, List<String> list)
	{
		this.context = ctx;
		datalist = list;
	}

	public List<String> getdataList()
	{
		return datalist;
	}

	/**
	 * Swaps in the new list and notifies observers so attached views redraw.
	 */
	public void setSongdexList(List<String> list)
	{
		datalist = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (datalist == null)
		{
			return null;
		}
		String s = null;
		// An out-of-range position is printed and returns null, which leaves the row text empty.
		try
		{
			s = datalist.get(position);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return s;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		String dataStr = (String) getItem(position);

		ListViewItemHolder holder = null;
		// Only a fresh row is inflated and tagged with a holder. A recycled row gets its holder
		// back from the tag, which avoids repeated findViewById calls.
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.persioncenter_platenumber_item, null);
			holder = new ListViewItemHolder();

			holder.tv_str = (TextView) convertView.findViewById(R.id.tv_str);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ListViewItemHolder) convertView.getTag();
		}

		holder.tv_str.setText(dataStr);
		return convertView;
	}

	class ListViewItemHolder
	{
		TextView	tv_str;
	}

}
