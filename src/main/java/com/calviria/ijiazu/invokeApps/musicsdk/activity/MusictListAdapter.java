/*
 * Backs a song list view with MusicPlayerData entries. Each row shows the song name, with the
 * singer appended for non-local songs, and is coloured by the entry's isSelect flag. Tapping a
 * row's delete area asks the shared player for its current index: the playing song is refused with
 * a toast, and any other song gets a confirmation dialog. Confirming removes the entry, moves the
 * internal player's current index down when it sat after the removed entry, and deletes a local
 * song's file on a background thread. It then reports the position to the RemoveMusicListener,
 * while exitDialogIsShow keeps a second dialog from opening.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.music.IYunJiaMusicPlayer;
import com.calviria.ijiazu.music.MusicPlayerTools;
import com.calviria.ijiazu.music.api.data.MusicPlayerData;
import com.calviria.ijiazu.music.api.player.YunJiaInternalMusicPlayer;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class MusictListAdapter extends BaseAdapter {
    private final String TAG = "MusictListAdapter";
    private Context context;
    private List<MusicPlayerData> musicInfoList = new ArrayList<MusicPlayerData>();
    private RemoveMusicListener removeMusicListener;
    /**
     * True while a delete dialog is open; the OK button, the Cancel button and cancelling the
     * dialog all set it back to false.
     */
    boolean exitDialogIsShow = false;
    
    /**
     * Not callable from outside, so every instance comes through the three-argument constructor.
     */
    private MusictListAdapter(){}

    public MusictListAdapter(Context context, List<MusicPlayerData> songList, RemoveMusicListener removeMusicListener){
        this.context = context;
        // The list is kept by reference, so removals made by the delete dialog also change the
        // caller's list.
        this.musicInfoList = songList;
        this.removeMusicListener = removeMusicListener;
    }
    
    /**
	 * @param index
	 *            index >= 0则选中第几行
	 */
	public void selectIndex(int index) {
		// A null or empty list, a negative index or an index past the end leaves all flags as they
		// are and skips the refresh. With index 2 on five entries, entry 2 becomes selected and
		// the other four are cleared.
		if (musicInfoList != null && musicInfoList.size() > 0 && index >= 0
				&& index < musicInfoList.size()) {
			int size = musicInfoList.size();
			MusicPlayerData musicPlayerData;
			for (int i = 0; i < size; i++) {
				musicPlayerData = musicInfoList.get(i);
				if (index == i) {
					musicPlayerData.isSelect = true;
				} else {
					musicPlayerData.isSelect = false;
				}
			}
			notifyDataSetChanged();
		}
	}

    public List<MusicPlayerData> getSongdexList() {
        return musicInfoList;
    }

    public void setSongdexList(List<MusicPlayerData> songList) {
        // A null list is accepted, and getCount then reports 0 rows.
        this.musicInfoList = songList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return musicInfoList == null ? 0 : musicInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        if (musicInfoList == null){
            return null;
        }
        Object obj = null;
        try {
            // An out-of-range position is caught and logged, and null is returned, which getView
            // treats as no item.
            obj = musicInfoList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift once an entry before them is removed.
        return position;
    }
    
    /**
     * Cached per row view through setTag, so recycled rows skip the findViewById lookups.
     */
    final class ListViewItemHolder {
        TextView tv_musicname;
        View rv_del;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MusicPlayerData musicPlayerData = (MusicPlayerData) getItem(position);

        // With no item at this position, convertView is returned unchanged.
        if (musicPlayerData != null) {
            final ListViewItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.playmusic_listitem, null);
                holder = new ListViewItemHolder();
                holder.tv_musicname = (TextView) convertView.findViewById(R.id.tv_musicname);
                holder.rv_del = convertView.findViewById(R.id.rl_del);

                convertView.setTag(holder);
            } else {
                holder = (ListViewItemHolder) convertView.getTag();
            }
            String playName = musicPlayerData.musicName;
            String musicSinger = musicPlayerData.musicSinger;
            // The singer is appended only for non-local songs with a non-empty singer. For
            // example, "Song" by "Band" shows "Song-Band", while a local "Song" shows just "Song".
            if(!FoUtil.isEmptyString(musicSinger)&&!musicPlayerData.isLocalMusic){
            	playName += ("-"+musicSinger);
            }
            holder.tv_musicname.setText(playName);
            if(musicPlayerData.isSelect){
                holder.tv_musicname.setTextColor(context.getResources().getColor(R.color.player_menu_item_select_color));
            }else{
                holder.tv_musicname.setTextColor(context.getResources().getColor(R.color.player_menu_item_color));
            }
            // These values are fixed when the row is bound and are captured by the click handler,
            // along with the row's position at that moment.
            final boolean isLocalSong = musicPlayerData.isLocalMusic;
            final String loaclFilePath = musicPlayerData.loaclFilePath;
            final String songName = playName;
            holder.rv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    IYunJiaMusicPlayer musicPlayer = MusicPlayerTools.getMusicPlayer(context);
                    // Without a player the tap does nothing, and the song that is currently
                    // playing cannot be deleted from here.
                    if (musicPlayer != null) {
                        if(musicPlayer.getCurrentPlayIndex() == position){
                            Toast.makeText(context, context.getResources().getString(R.string.player_musiclist_delfail1) , Toast.LENGTH_SHORT).show();
                        }else{
                            try {
                                // Any exception while building the dialog is caught and logged, so
                                // the tap just has no effect.
                                dialog(songName, position,isLocalSong,loaclFilePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
        return convertView;
    }

    private void dialog(final String songname, final int position,final boolean isLocal,final String filepath){
        // A second tap while a dialog is already showing is ignored.
        if(!exitDialogIsShow){
            final AlertDialog exit_dlg = new AlertDialog.Builder(context).create();
            // The dialog is shown first; its window content is then replaced with the
            // dialog_update layout and its views are looked up from that window.
            exit_dlg.show();
            exit_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    exit_dlg.dismiss();
                    exitDialogIsShow = false;
                }
            });
            exitDialogIsShow = true;
            Window window = exit_dlg.getWindow();
            window.setContentView(R.layout.dialog_update);
            // 为确认对话框设置内容
            TextView dialog_txt = (TextView) window.findViewById(R.id.dialog_txt);
            dialog_txt.setGravity(Gravity.CENTER_HORIZONTAL);
            // The message is the song name placed between two string resources.
            dialog_txt.setText(context.getResources().getString(R.string.player_musiclist_confirm_del1) +songname+ context.getResources().getString(R.string.player_musiclist_confirm_del2));
            // 为按钮绑定事件监听器
            Button ok = (Button) window.findViewById(R.id.btn_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    exitDialogIsShow = false;
                    try {
                        //先修改页面数据源，保证在页面中首先消失
                        musicInfoList.remove(position);
                        // This keeps the player's index on the same song. For example, if index 4
                        // is playing and entry 2 is removed, the index becomes 3. An equal index
                        // never reaches here, because the click handler refuses the playing song.
                        if(YunJiaInternalMusicPlayer.getInstance().currentPlayIndex > position){
                            YunJiaInternalMusicPlayer.getInstance().currentPlayIndex -- ;
                        }
                         MusictListAdapter.this.notifyDataSetChanged();
                         // songname is the displayed name, so for a non-local song it carries the
                         // "-singer" suffix.
                         MusicPlayerTools.removeMusicLocal(songname);
					} catch (Exception e) {
					}
                    //如果要删除的是本地歌曲，就把文件删除
                    if(isLocal){
                        // The file delete runs off the UI thread, and its result is only logged.
                        ThreadUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    boolean delReturn = FoUtil.deleteFile(filepath);
                                    FoUtil.printLog(songname+" del is "+delReturn);
                                }catch(Exception e){
                                }
                            }
                        });
                    }
                    // The listener is told after the list has already lost the entry, so index
                    // refers to the old position.
                    if(removeMusicListener != null){
                        removeMusicListener.removeItem(position);
                    }
            		try {
					    exit_dlg.dismiss();
					} catch (Exception e) {
					}
                }
            });
            Button cancel = (Button) window.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Only this button and cancelling the dialog close it without deleting
                    // anything.
                    exit_dlg.dismiss();
                    exitDialogIsShow = false;
                }
            });
        }
    }
    
    /**
     * Flips one entry's flag without clearing the others or refreshing the view; an index out of
     * range throws from List.get.
     */
    private void setSelect(int index){
        musicInfoList.get(index).isSelect = !musicInfoList.get(index).isSelect;
    }
}
