/*
 * Backs a contact list with a checkbox per row, binding name, phone and selection state to
 * recycled rows of one item layout. A checkbox tap toggles isSelect on the contact object itself,
 * so any holder of the list, including a caller of getSongdexList, sees the choice without further
 * callbacks. setSongdexList swaps in a new list and refreshes the view.
 */
package com.calviria.ijiazu.ecar.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calviria.ijiazu.R;

import java.util.ArrayList;
import java.util.List;

public class ECarContactListAdapter extends BaseAdapter {

    private final String TAG = "ECarContactListAdapter";

    private Context context;
    /**
     * Replaced by the constructor's list and may become null; getCount and getItem treat null as
     * empty.
     */
    private List<ECarContact> contactAdapterList = new ArrayList<ECarContact>();

    /**
     * Private, so the adapter is always built with a Context to inflate rows from.
     */
    private ECarContactListAdapter() {
    }

    public ECarContactListAdapter(Context context, List<ECarContact> songdexList) {
        super();
        this.context = context;
        this.contactAdapterList = songdexList;
    }

    final void setSelect(int position) {
        // Flips the stored flag only; nothing is re-bound, because the tapped checkbox already
        // shows its new state.
        contactAdapterList.get(position).isSelect = !contactAdapterList.get(position).isSelect;
    }

    @Override
    public int getCount() {
        return (contactAdapterList == null) ? 0
                : contactAdapterList.size();
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // A null list or an out-of-range position gives null instead of throwing.
        try {
            if (contactAdapterList != null)
                obj = contactAdapterList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<ECarContact> getSongdexList() {
        return contactAdapterList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ECarContact song;
        song = (ECarContact) getItem(position);
        if (song != null) {
            ListViewItemHolder holder = null;
            // Rows are inflated once and recycled, and the holder kept in the tag saves repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_ecarcontact_listitem, null);
                holder = new ListViewItemHolder();

                holder.tvContact = (TextView) convertView.findViewById(R.id.tv_contact);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
                holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);

                convertView.setTag(holder);

            } else {
                holder = (ListViewItemHolder) convertView.getTag();
            }

            holder.tvContact.setText(song.name);
            holder.tvPhone.setText(song.phone);
            // Set on every bind, because a recycled row may still show another contact's check
            // state.
            holder.cbSelect.setChecked(song.isSelect);

            // A new listener per bind captures this position, so a recycled checkbox toggles the
            // right contact.
            holder.cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(position);
                }
            });

        }// if (song != null)

        return convertView;
    }

    public void setSongdexList(List<ECarContact> songdexList) {
        this.contactAdapterList = songdexList;
        notifyDataSetChanged();
    }

    class ListViewItemHolder {

        TextView tvContact;
        TextView tvPhone;
        CheckBox cbSelect;
    }
}
