/*
 * An expandable list adapter that shows groups of ItemEntity records, with each group's children
 * taken from getmChildItemEntityList(). Each child row shows a name, a formatted size, status
 * text, a progress bar and a control image. Tapping the image sends message 1005 to the handler,
 * and for a status-2 child it opens a confirm dialog. Confirming sends 1001 or 1002 and resets
 * statuses to 1 in place in the shared list, including the matching entries that share
 * OfflineMapActivity.mCurentCityID. setmListCity and setmHandler must be called before rows are
 * bound.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calviria.ijiazu.R;

import java.util.List;

@SuppressLint("NewApi")
public class MapExpandListAdapter extends BaseExpandableListAdapter {

    private String TAG = "MapExpandListAdapter";

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The list of groups is held by reference rather than copied, so the status changes made here
     * are visible to whoever passed it in.
     */
    List<ItemEntity> mListCity;
    /**
     * Stays null until setmHandler is called; the tap listener checks for this before sending
     * 1005.
     */
    private Handler mHandler;
    /**
     * These three dialog fields are overwritten on each removeCity call, so they always refer to
     * the most recent dialog.
     */
    private TextView dialog_txt;
    private android.app.AlertDialog offline_dialog;
    private Window window;

    public MapExpandListAdapter(Context pContext) {
        mContext = pContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Stores the list and calls notifyDataSetChanged so the view rebinds every row from the new
     * data.
     */
    public void setmListCity(List<ItemEntity> mListCity) {
        this.mListCity = mListCity;
        notifyDataSetChanged();
    }

    public List<ItemEntity> getmListCity() {
        return mListCity;
    }


    public ItemEntity getChild(int groupPosition, int childPosition) {
        return mListCity.get(groupPosition).getmChildItemEntityList().get(childPosition);
    }

    /**
     * The id is the position within the group, so the same id occurs in different groups.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        return mListCity.get(groupPosition).getmChildItemEntityList().size();
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated without a parent only when none is recycled; every widget below
            // is set again because a reused view still holds the previous row's values.
            convertView = mInflater.inflate(R.layout.offline_map_item, null);
        }

        TextView _cityName = (TextView) convertView.findViewById(R.id.tv_ol_city_name);
        final ImageView _image = (ImageView) convertView.findViewById(R.id.iv_ol_control);
        TextView _mapSize = (TextView) convertView.findViewById(R.id.tv_ol_size);
        TextView _cityStatus = (TextView) convertView.findViewById(R.id.tv_ol_loadding);
        ProgressBar _dlProgress = (ProgressBar) convertView.findViewById(R.id.pb_dl_per);
        // 显示省，判断自身是否有全省或全国
        List<ItemEntity> _listChildItem = getGroup(groupPosition).getmChildItemEntityList();
        boolean _alldown = true;
        // Starts at index 1 and skips the first child. For example, with statuses [1,2,2] every
        // checked child is 2, so child 0 is set to 2. A group with zero or one child leaves
        // _alldown true.
        for (int j = 1; j < _listChildItem.size(); j++) {
            ItemEntity _childRecord = _listChildItem.get(j);
            if (_childRecord.getmStatus() != 2) {
                _alldown = false;
                break;
            }
        }
        // Groups 0 and 1 are left out. This runs on every bind and only ever raises child 0 to 2;
        // the status is lowered again in removeCity.
        if (_alldown && groupPosition > 1) {
            _listChildItem.get(0).setmStatus(2);
        }
        String _name = getChild(groupPosition, childPosition).getmCityName();
        String _cityMapSize = formatDataSize(getChild(groupPosition, childPosition).getmCityMapSize());
        String _status = getChild(groupPosition, childPosition).getmStatusStr();
        final int _startusInt = getChild(groupPosition, childPosition).getmStatus();
        final int _imageID = getChild(groupPosition, childPosition).getmBg();
        String _bfStr = getChild(groupPosition, childPosition).getmPerF();
        int _progressInt = getChild(groupPosition, childPosition).getmProgress();
        int _cityType = getChild(groupPosition, childPosition).getmCityType();
        Log.d(TAG, "_bfStr:" + _bfStr);
        // Only statuses 3 and 5 append a percentage. When getmPerF() is null, type-1 entries show
        // the bare status and all other types show " 0%".
        if (_startusInt == 3 || _startusInt == 5) {//是否开始下载
            if (_bfStr == null) {
                if (_cityType == 1) {
                    _cityStatus.setText(_status);
                } else {
                    _cityStatus.setText(_status + " 0%");
                }
            } else {
                _cityStatus.setText(_status + _bfStr);
            }
        } else {
            _cityStatus.setText(_status);
        }
        // A status outside 1 to 5 leaves the bar with whatever progress and visibility the
        // recycled view last had.
        switch (_startusInt) {
            case 1:
                _dlProgress.setProgress(0);
                _dlProgress.setVisibility(View.GONE);
                break;
            case 2:
                _dlProgress.setProgress(100);
                _dlProgress.setVisibility(View.GONE);
                break;
            case 3:
                _dlProgress.setProgress(_progressInt);
                _dlProgress.setVisibility(View.VISIBLE);
                break;
            case 4:
                _dlProgress.setProgress(_progressInt);
                _dlProgress.setVisibility(View.VISIBLE);
                break;
            case 5:
                _dlProgress.setProgress(_progressInt);
                _dlProgress.setVisibility(View.VISIBLE);
                break;
        }
        _image.setImageResource(_imageID);
        _cityName.setText(_name);
        _mapSize.setText(_cityMapSize);
        // A new listener is attached on each bind and captures the positions. The status is read
        // when the tap happens, not when the row was bound.
        _image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mHandler != null) {
                    // Positions travel as arg1 and arg2. The message is sent before the status
                    // check, so every tap sends it whatever the status is.
                    mHandler.obtainMessage(1005, groupPosition, childPosition).sendToTarget();
                }
                ItemEntity _itemChild = getChild(groupPosition, childPosition);
                int _status = _itemChild.getmStatus();
                switch (_status) {
                    case 2:
                        removeCity(_itemChild, groupPosition, childPosition);
                        break;
                }
            }
        });
        return convertView;
    }

    private void removeCity(final ItemEntity pItemEntity, final int pGroupPosition, final int pChildPostion) {
        // A new dialog is created on every call; the dialog_update layout replaces its content
        // once it has been shown.
        offline_dialog = new android.app.AlertDialog.Builder(mContext).create();
        offline_dialog.show();
        window = offline_dialog.getWindow();
        window.setContentView(R.layout.dialog_update);

        dialog_txt = (TextView) window.findViewById(R.id.dialog_txt);
        dialog_txt.setGravity(Gravity.CENTER_HORIZONTAL);
        final int _itemType = pItemEntity.getmCityType();
        // Type 1 picks the province-wide confirmation text; any other type picks the single-city
        // text.
        if (_itemType == 1) {
            dialog_txt.setText(R.string.confirm_remove_provice_map);
        } else {
            dialog_txt.setText(R.string.confirm_remove_city_map);
        }

        Button ok = (Button) window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                // For type 1, message 1002 carries the whole group and every child is reset to 1.
                // If any child matches the current city ID, group 0's first child is reset as
                // well.
                if (_itemType == 1) {
                    //					删除整个省
                    msg.what = 1002;
                    msg.obj = mListCity.get(pGroupPosition);
                    mHandler.sendMessage(msg);
                    for (int i = 0; i < mListCity.get(pGroupPosition).getmChildItemEntityList().size(); i++) {
                        ItemEntity _itemchild = mListCity.get(pGroupPosition).getmChildItemEntityList().get(i);
                        _itemchild.setmStatus(1);
                        if (_itemchild.getmCityID() == OfflineMapActivity.mCurentCityID) {
                            mListCity.get(0).getmChildItemEntityList().get(0).setmStatus(1);
                        }
                    }
                } else {
                    // When the removed city is the current one, its twin entry is reset too. A
                    // removal from group 0 searches groups from 1 onward and resets the first
                    // child with that ID, and the labelled break exits both loops. A removal
                    // elsewhere resets group 0's first child.
                    if (pItemEntity.getmCityID() == OfflineMapActivity.mCurentCityID) {
                        if (pGroupPosition <= 0) {
                            Loop1:
                            for (int i = 1; i < mListCity.size(); i++) {
                                List<ItemEntity> _itemChildlist = mListCity.get(i).getmChildItemEntityList();
                                for (int j = 0; j < _itemChildlist.size(); j++) {
                                    if (_itemChildlist.get(j).getmCityID() == OfflineMapActivity.mCurentCityID) {
                                        _itemChildlist.get(j).setmStatus(1);
                                        break Loop1;
                                    }
                                }
                            }
                        } else {
                            mListCity.get(0).getmChildItemEntityList().get(0).setmStatus(1);
                        }
                    }
                    msg.what = 1001;
                    msg.obj = pItemEntity;
                    mHandler.sendMessage(msg);
                    // For groups past index 1, the first child is reset because after this removal
                    // the group's children are no longer all status 2.
                    if (pGroupPosition > 1) {
                        mListCity.get(pGroupPosition).getmChildItemEntityList().get(0).setmStatus(1);
                    }
                    pItemEntity.setmStatus(1);
                }
                // Rebinds the rows so the new statuses and progress bars appear before the dialog
                // closes.
                notifyDataSetChanged();
                offline_dialog.dismiss();
            }
        });

        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                offline_dialog.dismiss();
            }
        });
        offline_dialog.show();
    }

    /**
     * Sizes below 1048576 are shown as whole K with truncation, so 524288 gives "512K" and 1023
     * gives "0K". Larger sizes get one decimal, so 1572864 gives "1.5M". String.format uses the
     * default locale, so the decimal separator can vary.
     */
    public String formatDataSize(int size) {
        String ret = "";
        if (size < (1024 * 1024)) {
            ret = String.format("%dK", size / 1024);
        } else {
            ret = String.format("%.1fM", size / (1024.0 * 1024.0));
        }
        return ret;
    }

    public ItemEntity getGroup(int groupPosition) {
        return mListCity.get(groupPosition);
    }

    public int getGroupCount() {
        return mListCity.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        View v;
        if (convertView == null) {
            v = mInflater.inflate(R.layout.list_item, null);
        } else {
            v = convertView;
        }

        TextView textView = (TextView) v.findViewById(R.id.textView);
        ImageView _imageview = (ImageView) v.findViewById(R.id.group_image_view);
        // The group's title is its header text; the arrow image switches between the expanded and
        // collapsed drawables.
        textView.setText(getGroup(groupPosition).getTitle());
        if (isExpanded) {
            _imageview.setImageResource(R.drawable.arrow_down_normal);
        } else {
            _imageview.setImageResource(R.drawable.setting_arrow_normal);
        }
        return v;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
