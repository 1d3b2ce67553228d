/*
 * ListView adapter that renders ResultPopup's items list directly, so changes to popup.items
 * appear after notifyDataSetChanged. The row at popup.selectedPosition gets the header colour,
 * bold text and the selected icon. Every other row gets the normal look.
 */
package com.calviria.ijiazu.ui.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calviria.ijiazu.R;

class ResultAdapter extends BaseAdapter {
    final ResultPopup popup;

    public ResultAdapter(ResultPopup popup) {
        super();
        this.popup = popup;
    }

    /**
     * Adds straight to the shared list without notifying, so the caller must refresh the view
     * afterwards.
     */
    public void addItem(ResultItem item) {
        popup.items.add(item);
    }

    @Override public int getCount() {
        return popup.items.size();
    }

    @Override public Object getItem(int position) {
        // Out-of-range positions, negatives included, return null instead of throwing.
        if (position <= -1 || position >= popup.items.size()) {
            return null;
        }
        return popup.items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(popup.context);
        // A new row is inflated on every call rather than reusing convertView, so each row gets
        // fresh styling and a fresh listener.
        convertView = inflater.inflate(R.layout.result_list_item, null);

        TextView tv = (TextView) convertView.findViewById(R.id.result_item_content);

        tv.setText(popup.items.get(position).getContent());
        // The handler captures this row's position. Taps reach ResultPopup.handleClick with it.
        tv.setOnClickListener(new ItemClickHandler(this, position));
        if (position == popup.selectedPosition) {
            tv.setBackgroundColor(popup.context.getResources().getColor(R.color.theme_header));
            tv.setTextColor(popup.context.getResources()
                    .getColor(R.color.result_menu_item_text_select));
            tv.getPaint().setFakeBoldText(true);
            // Icons are null after ResultPopup.releaseIcons, and then no end drawable is set.
            if (popup.selectedIcon != null) {
                tv.setCompoundDrawablesRelative(null, null, popup.selectedIcon, null);
            }
        } else {
            tv.setBackgroundColor(popup.context.getResources().getColor(R.color.white));
            tv.setTextColor(popup.context.getResources()
                    .getColor(R.color.result_menu_item_text_normal));
            tv.getPaint().setFakeBoldText(false);
            if (popup.normalIcon != null) {
                tv.setCompoundDrawablesRelative(null, null, popup.normalIcon, null);
            }
        }

        return convertView;
    }
}
