/*
 * Fills the selection screen's list from the activity's parallel name, title and logo arrays. The
 * row count follows the names array, and each row shows the logo and title at its position.
 * Recycled rows are reused through a holder stored in the view's tag.
 */
package com.calviria.ijiazu.invokeApps.fm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calviria.ijiazu.R;

public class FcListAdapter extends BaseAdapter{
	final FCListActivity activity;

	public FcListAdapter(FCListActivity activity) {
			this.activity=activity;
	}
	@Override
	public int getCount() {
		// An unset names array gives an empty list. The titles and logos arrays must be at least
		// as long as names, or binding a row throws an index error.
		return activity.names == null ? 0 : activity.names.length;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FcViewHolder holder=null;
		//对item view进行复用  
        if(convertView==null){  
        	// The holder is created once per new row view and kept in its tag, so later reuse
        	// skips the view lookups.
        	holder=new FcViewHolder(activity); 
            convertView=View.inflate(this.activity.getApplicationContext(), R.layout.fm_music_item_activity, null);  
            holder.logo=(ImageView)convertView.findViewById(R.id.tv_fc_logo);  
            holder.name=(TextView)convertView.findViewById(R.id.tv_fc_name);  
            convertView.setTag(holder);  
        }  
        else{  
             holder=(FcViewHolder)convertView.getTag();  
        }  
          
        if(activity.names==null){  
            return null;  
        }  
        holder.logo.setBackgroundResource(activity.logos[position]);
        holder.name.setText(activity.titles[position]);
		return convertView;
	}
}
