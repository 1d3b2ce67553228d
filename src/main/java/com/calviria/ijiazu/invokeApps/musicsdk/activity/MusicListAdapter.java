/*
 * Backs a list view of MusicPlayerData items, showing each as a title line coloured by its
 * isSelect flag, with a delete control on every row. Each row's delete control gets a
 * DeleteClickListener carrying the row's position, displayed title, local flag and file path.
 * showDeleteDialog builds the confirmation dialog, whose OK button gets a ConfirmDeleteListener
 * with the same data. While dialogShowing is set, further delete dialogs are refused.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.music.api.data.MusicPlayerData;
import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends BaseAdapter {
    /**
     * Replaced by reference in the constructor and setSongdexList, so outside changes to that list
     * show up here after notifyDataSetChanged. A null list is allowed and reads as empty.
     */
    List<MusicPlayerData> items = new ArrayList<MusicPlayerData>();
    Context context;
    /**
     * Set once a dialog opens. While true, showDeleteDialog returns at once, so repeated taps
     * cannot stack dialogs.
     */
    boolean dialogShowing = false;
    private final String logTag = "MusictListAdapter";
    RemoveItemCallback callback;
    
    private MusicListAdapter() {
    }
    
    public MusicListAdapter(Context context, List<MusicPlayerData> items,
            RemoveItemCallback callback) {
        super();
        this.context = context;
        this.items = items;
        this.callback = callback;
    }
    
    /**
     * Does nothing if a dialog is already showing. Otherwise it opens one with the custom layout,
     * whose message wraps the given name between the two confirm strings.
     */
    final void showDeleteDialog(String delName, final int indexPosi, boolean isLocalMusic, String filePath) {
        if (dialogShowing) {
            return;
        }
        AlertDialog dialog = (new AlertDialog.Builder(context)).create();
        // show is called before setContentView so the custom layout replaces the dialog's default
        // content instead of being overwritten when the dialog is created.
        dialog.show();
        dialog.setOnCancelListener(new DialogCancelListener(this, dialog));
        dialogShowing = true;
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_update);
        TextView text = (TextView) window.findViewById(R.id.dialog_txt);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setText(context.getResources().getString(R.string.player_musiclist_confirm_del1) + 
        		delName + context.getResources().getString(R.string.player_musiclist_confirm_del2));

        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new ConfirmDeleteListener(this, indexPosi, delName, isLocalMusic, filePath, dialog));
        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new DialogDismissClickListener(this, dialog));
    }
    
    @Override
    public int getCount() {
        // A null list reports zero rows rather than failing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }
    
    @Override
    public Object getItem(int index) {
        MusicPlayerData obj = null;
        if (items != null) {
            try {
                obj = items.get(index);
            } catch (Exception e) {
                e.printStackTrace();
                obj = null;
            }
        }
        return obj;
    }
    
    @Override
    public long getItemId(int arg0) {
        // The position itself serves as the id, so ids are not stable across list changes.
        return arg0;
    }
    
    @Override
    public View getView(final int index, View v, ViewGroup arg2) {
        final MusicPlayerData obj = (MusicPlayerData) getItem(index);
        if (obj != null) {

            ItemViewHolder holder;
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.playmusic_listitem, null);
                holder = new ItemViewHolder(this);
                holder.titleView = (TextView) v.findViewById(R.id.tv_musicname);
                holder.rootView = v.findViewById(R.id.rl_del);
                v.setTag(holder);
            } else {
                holder = (ItemViewHolder) v.getTag();
            }
            final String name = obj.musicName;
            String singer = obj.musicSinger;
            String title = name;
            // The singer is appended only for non-local music with a non-empty singer. For
            // example, name Song and singer Artist give Song-Artist, while a local file shows just
            // Song.
            if(!FoUtil.isEmpty(singer)){
            	if(!obj.isLocalMusic){
            		title = title + "-" + singer;
				}
            }
            holder.titleView.setText(title);

            if(obj.isSelect){
            	holder.titleView.setTextColor(context.getResources().getColor(R.color.player_menu_item_select_color));
            }else{
            	holder.titleView.setTextColor(context.getResources().getColor(R.color.player_menu_item_color));
            }
            final boolean isLocalMusic = obj.isLocalMusic;
            final String path = obj.loaclFilePath;
            // The listener gets the displayed title, singer suffix included, so that is the name
            // the delete dialog shows.
            holder.rootView.setOnClickListener(new DeleteClickListener(this, index, title, isLocalMusic, path));
        }
        return v;
    }
    
    /**
     * Marks exactly the row at index as selected and clears every other row. An index outside 0 to
     * size-1, or an empty list, leaves the selection unchanged and skips the refresh.
     */
    public void selectIndex(int index){
    	if(items!=null && items.size()>0  && index>=0 && index<items.size()){
    		int len = items.size();
    		for(int i=0;i<len;i++){
    			MusicPlayerData data = items.get(i);
    			if(index==i){
    				data.isSelect = true;
    			}else{
    				data.isSelect = false;
    			}
    		}
    		notifyDataSetChanged();
    	}
    }

	public void setSongdexList(List<MusicPlayerData> thislist) {
		items = thislist;
		this.notifyDataSetChanged();
	}
}
