/*
 * Backs a ListView with a list of strings, one TextView row per entry, and draws the row at the
 * selected position in black and every other row in the setting gray color. The caller passes the
 * list to the constructor or replaces it with setSongdexList, which also redraws the list.
 * setSelectItem only stores the index, so the caller must refresh the view to show a new
 * highlight. Rows are recycled through a holder kept in each row view's tag.
 */
package com.calviria.ijiazu.accountmgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calviria.ijiazu.R;

import java.util.ArrayList;
import java.util.List;

public class MyListAdapter extends BaseAdapter {
    private final String TAG = "MusictListAdapter";
    private Context context;
    private List<String> datalist = new ArrayList<String>();
    /**
     * Starts at 0, so the first row is highlighted until another index is set; a value outside
     * 0..count-1 highlights no row.
     */
    private int selectItem;

    @SuppressWarnings("unused")
    private MyListAdapter() {
    }

    public MyListAdapter(Context context, List<String> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public List<String> getSongdexList() {
        return datalist;
    }

    public void setSongdexList(List<String> datalist) {
        this.datalist = datalist;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return datalist == null ? 0 : datalist.size();
    }

    public Object getItem(int position) {
        if (datalist == null) {
            return null;
        }
        String s = null;
        try {
            // An out-of-range position throws here; the exception is caught and logged, so the row
            // shows null text instead of crashing.
            s = datalist.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        String dataStr = (String) this.getItem(position);

        ListViewItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.persioncenter_listitem, null);
            holder = new ListViewItemHolder();
            TextView tv_str = (TextView) convertView
                    .findViewById(R.id.tv_str);
            holder.tv_str = tv_str;
            convertView.setTag(holder);
        } else {
            holder = (ListViewItemHolder) convertView.getTag();
        }

        if (selectItem == position) {
            holder.tv_str.setTextColor(context.getResources().getColor(
                    R.color.black));
        } else {
            holder.tv_str.setTextColor(context.getResources().getColor(
                    R.color.setting_gray));
        }

        holder.tv_str.setText(dataStr);

        return convertView;
    }

    class ListViewItemHolder {

        TextView tv_str;

    }

}
