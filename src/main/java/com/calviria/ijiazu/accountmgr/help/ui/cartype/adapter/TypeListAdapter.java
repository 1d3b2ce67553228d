/*
 * Binds a list of CarType entries to rows, using MySectionIndexer to decide which rows begin a
 * letter section and to name the section of any row. As the list's scroll listener, it also passes
 * the section of the first visible row to a PinnedHeaderListView. The pinned header therefore
 * always names the section shown at the top.
 */
package com.calviria.ijiazu.accountmgr.help.ui.cartype.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.help.cartype.CarType;
import com.calviria.ijiazu.accountmgr.help.ui.cartype.MySectionIndexer;
import com.calviria.ijiazu.accountmgr.help.ui.cartype.view.PinnedHeaderListView;

import java.util.List;

/**
 * Rows of car brands or models; the first row of each letter section shows the letter above it,
 * and the list's pinned header follows the section at the top.
 */
public class TypeListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	private final List<CarType> list;
	private final MySectionIndexer indexer;
	private final Context context;

	public TypeListAdapter(List<CarType> list, MySectionIndexer indexer, Context context) {
		this.list = list;
		this.indexer = indexer;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The section letter of the row, or "" outside. */
	public String getSectionTitle(int position) {
		int s = indexer.getSectionForPosition(position);
		// The section object becomes text through String.valueOf, so the indexer's section names
		// may be any objects.
		return s < 0 ? "" : String.valueOf(indexer.getSections()[s]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.group_title);
		int section = indexer.getSectionForPosition(position);
		// Only the first row of a section shows the letter. With starts {0,2}, rows 0 and 2 show
		// it and row 1 hides it. Both branches set visibility because reused views keep their old
		// state.
		if (section >= 0 && indexer.getPositionForSection(section) == position) {
			title.setVisibility(View.VISIBLE);
			title.setText(getSectionTitle(position));
		} else {
			title.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.textView)).setText(list.get(position).carType);
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Lists of other types get no header update.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(getSectionTitle(firstVisibleItem));
		}
	}
}
