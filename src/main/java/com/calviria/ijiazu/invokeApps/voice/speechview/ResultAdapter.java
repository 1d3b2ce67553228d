/*
 * Shows the speech view's shared result list four rows per page and tracks one highlighted row,
 * for either contacts (type 1) or POI places (type 2). getView takes the mode from the type of
 * each real item it binds, so moveNext and movePrevious page under the rules of whatever was last
 * drawn. The selection is a row within the page, and page turns reset it to row 0. Every accepted
 * change calls notifyDataSetChanged so getView redraws the highlight.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.ContactItem;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.VoiceItem;
import com.calviria.ijiazu.invokeApps.voice.state.NumberIconMapper;

class ResultAdapter extends BaseAdapter
{
	/**
	 * Items are read live from speechView.items, so when that list is cleared elsewhere, getCount
	 * and paging change at once.
	 */
	final StateView speechView;

	/**
	 * 模式 1 --> 联系人模式 2 --> POI地点模式
	 */
	private int mode = 0;

	/**
	 * Zero-based page: page p covers absolute positions p*4 to p*4+3.
	 */
	public int page = 0;

	/**
	 * Row within the current page, 0 to 3, not an absolute index into items.
	 */
	private int selected = 0;

	private android.app.Activity activity;

	public ResultAdapter(StateView speechView, android.app.Activity activity)
	{
		super();
		this.speechView = speechView;
		this.activity = activity;
	}

	/**
	 * 移动到下一个数据
	 */
	public void moveNext()
	{
		// Only modes 1 and 2 move. While mode is still 0 because nothing has been bound, no field
		// changes, but the list is still refreshed.
		if (mode == 2)
		{
			// Past the last row it turns the page and selects row 0, but only while a later page
			// holds items. With 9 items, pages 0 to 2 are reachable.
			int next = selected + 1;
			if (next >= getCount())
			{
				if ((page + 1) * 4 >= speechView.items.size())
				{
					return;
				}
				page++;
				selected = 0;
			}
			else
			{
				// On a short last page the selection stops at the last real row. With 6 items on
				// page 1, rows 0 and 1 exist, so from row 1 next is 2, which is not below 6-4=2.
				if (next < (speechView.items.size() - page * 4))
				{
					selected = next;
				}

			}
		}
		else if (mode == 1)
		{
			int next = selected + 1;
			if (next >= getCount())
			{
				if ((page + 1) * 4 >= speechView.items.size())
				{
					return;
				}
				// Contacts turn the page only when a later page holds items. Selection
				// still goes back to row 0.
				if ((page + 1) * 4 < speechView.items.size())
				{
					page++;
				}
				selected = 0;
			}
			else
			{
				if (next < (speechView.items.size() - page * 4))
				{
					selected = next;
				}

			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 移动到上一个数据
	 */
	public void movePrevious()
	{
		// Stepping back from row 0 goes to the previous page but lands on its row 0, not its last
		// row. On page 0 the method returns before any refresh is sent.
		if (mode == 2)
		{
			int prev = selected - 1;
			if (prev < 0)
			{
				if (page <= 0)
				{
					return;
				}
				page--;
				selected = 0;
			}
			else
			{
				if (prev > -1)
				{
					selected = prev;
				}

			}
		}
		else if (mode == 1)
		{
			int prev = selected - 1;
			if (prev < 0)
			{
				if (page <= 0)
				{
					return;
				}
				page--;
				selected = 0;
			}
			else
			{
				if (prev > -1)
				{
					selected = prev;
				}

			}
		}
		notifyDataSetChanged();
	}

	public int getSelectedPosition()
	{
		// Returns the row within the page; add page*4 to get the position in items. Gives 0 while
		// no mode has been set.
		int selectedIndex = 0;
		if (mode == 2)
		{
			selectedIndex = selected;
		}
		else if (mode == 1)
		{
			selectedIndex = selected;
		}
		return selectedIndex;
	}

	public void setSelectedPosition(int i)
	{
		// Out-of-range rows are ignored without a refresh. With 2 items, only 0 and 1 are
		// accepted.
		if (i > -1 && i < getCount())
		{
			selected = i;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		// Always at most four, whatever the page. On a short last page, getView draws the missing
		// rows from blank items.
		int temp = speechView.items.size() < 4 ? speechView.items.size() : 4;
		return temp;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the absolute position in items as an Integer, not the item itself.
		return page * 4 + position;
	}

	@Override
	public long getItemId(int position)
	{
		return page * 4 + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh = null;
		CallViewHolder ch = null;

		// Example: page 1, row 2 gives realPosition 6.
		final int realPosition = position + page * 4;
		VoiceItem item = null;
		if (realPosition >= this.speechView.items.size())
		{
			// Rows past the end of items get an empty item of the current mode's kind, so the last
			// page still fills four rows.
			if (mode == 2)
			{
				item = new PoiItem2();
			}
			else
			{
				item = new ContactItem();
			}
		}
		else
		{
			item = (VoiceItem) speechView.items.get(realPosition);
			// The mode follows the type of the real item being bound, and moveNext and
			// movePrevious then use it.
			mode = item.type;
		}

		switch (item.type)
		{
		case 1:
			if (convertView == null)
			{
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_state_call, parent, false);
				ch = new CallViewHolder(speechView);
				ch.image = (ImageView) convertView.findViewById(R.id.item_person_num);
				ch.name = (TextView) convertView.findViewById(R.id.item_person_name);
				ch.number = (TextView) convertView.findViewById(R.id.item_person_number);
				convertView.setTag(ch);
			}
			else
			{
				ch = (CallViewHolder) convertView.getTag();
			}
			if (item != null)
			{
				ContactItem contact = (ContactItem) item;

				if (ch != null && ch.image != null)
				{
					// The icon shows the row's number on the page, 1 to 4, so realPosition 6 gives
					// icon 3.
					ch.image.setImageResource(NumberIconMapper.getNumberIcon(realPosition % 4 + 1));
					ch.image.setVisibility(android.view.View.VISIBLE);
				}
				else
				{
					if (ch != null && ch.image != null)
					{
						ch.image.setVisibility(android.view.View.GONE);
					}
				}
				if (!TextUtils.isEmpty(contact.name))
				{
					String shortName = contact.name;
					// Only the part before the first '@' is shown, so "abc@host" shows as "abc".
					if (contact.name.indexOf("@") != -1)
					{
						shortName = contact.name.substring(0, contact.name.indexOf("@"));
					}
					if (ch != null && ch.name != null)
					{
						ch.name.setText(shortName);
					}
					if (ch != null && ch.number != null)
					{
						ch.number.setVisibility(android.view.View.VISIBLE);
					}
					if (ch != null && ch.name != null)
					{
						ch.name.setVisibility(android.view.View.VISIBLE);
					}
					if (ch != null && ch.number != null)
					{
						if (!TextUtils.isEmpty(contact.number))
						{
							ch.number.setText(contact.number);
						}
					}
				}
				else
				{
					// With no name, the number fills both text views. With neither a name nor a
					// number, the icon and both texts are hidden.
					if (!TextUtils.isEmpty(contact.number))
					{
						ch.image.setImageResource(NumberIconMapper.getNumberIcon(realPosition % 4 + 1));
						ch.name.setText(contact.number);
						ch.number.setText(contact.number);
						ch.image.setVisibility(android.view.View.VISIBLE);
						ch.name.setVisibility(android.view.View.VISIBLE);
						ch.number.setVisibility(android.view.View.VISIBLE);
					}
					else
					{
						ch.image.setVisibility(android.view.View.GONE);
						ch.name.setVisibility(android.view.View.GONE);
						ch.number.setVisibility(android.view.View.GONE);
					}
				}
				// Each bind asks the contact list to select this item's absolute position.
				speechView.contactList.setSelection(realPosition);
			}
			else
			{
				return convertView;
			}

			break;
		case 2:
			if (convertView == null)
			{
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_state_navi, null);
				vh = new ViewHolder(speechView);
				vh.icon = (ImageView) convertView.findViewById(R.id.item_poi_num);
				vh.nameView = (TextView) convertView.findViewById(R.id.item_poi_name);
				vh.numberView = (TextView) convertView.findViewById(R.id.item_poi_detail);
				vh.detailView = (TextView) convertView.findViewById(R.id.item_poi_distance);
				convertView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder) convertView.getTag();
			}

			if (item != null)
			{
				PoiItem2 poi = (PoiItem2) item;
				
				if (vh != null && vh.icon != null)
				{
					vh.icon.setImageResource(NumberIconMapper.getNumberIcon(realPosition % 4 + 1));
					vh.icon.setVisibility(android.view.View.VISIBLE);
				}
				else
				{
					if (vh != null)
					{
						vh.icon.setVisibility(android.view.View.GONE);
					}
				}
				
				// Empty POI fields are made INVISIBLE rather than GONE, so they keep their space
				// in the row layout.
				if (!TextUtils.isEmpty(poi.name))
				{
					vh.nameView.setText(poi.name);
					vh.nameView.setVisibility(android.view.View.VISIBLE);
				}
				else
				{
					vh.nameView.setVisibility(android.view.View.INVISIBLE);
					vh.icon.setVisibility(android.view.View.INVISIBLE);
				}
				if (!TextUtils.isEmpty(poi.detail))
				{
					vh.numberView.setText(poi.detail);
					vh.numberView.setVisibility(android.view.View.VISIBLE);
				}
				else
				{
					vh.numberView.setVisibility(android.view.View.INVISIBLE);
				}
				if (!TextUtils.isEmpty(poi.address))
				{
					vh.detailView.setText(poi.address);
					vh.detailView.setVisibility(android.view.View.VISIBLE);
				}
				else
				{
					vh.detailView.setVisibility(android.view.View.INVISIBLE);
				}
				speechView.naviList.setSelection(realPosition);
			}
			else
			{
				return convertView;
			}

			break;
		case 0:
		default:
			break;
		}
		// The highlight compares page-relative rows: with selected 2, realPosition 6 (page 1, row
		// 2) is highlighted.
		if (selected == realPosition % 4)
		{
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.weixin_select_background));
		}
		else
		{
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
		}
		return convertView;
	}
}
