/*
 * Binds a list of WechatMsgModel entries to chat-row views for a list widget, inflating a
 * left-hand row for received messages and a right-hand row otherwise. getView fills each row with
 * the message text or a voice-message label, the avatar looked up for the adapter's single userId,
 * and a play indicator whose animation runs only for an entry flagged isSelected. setSelectMsg
 * clears every flag before setting one, so at most one row animates after it, and each flag change
 * calls notifyDataSetChanged so visible rows are rebuilt.
 */
package com.calviria.ijiazu.wechat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.wechat.data.WechatMsgModel;
import com.calviria.ijiazu.wechat.service.WechatContactService;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;

import java.util.ArrayList;

public class WechatMsgAdapter extends BaseAdapter {

    private static final int ITEMCOUNT = 2;
    private ArrayList<WechatMsgModel> coll;
    private LayoutInflater mInflater;
    private Context cxt;
    private String userId;

    /**
     * Keeps a reference to the caller's list rather than copying it, so changes the caller makes
     * to it show up on the next refresh; coll must not be null, since getCount calls size() on it.
     */
    public WechatMsgAdapter(Context context, ArrayList<WechatMsgModel> coll, String id) {
        this.coll = coll;
        this.cxt = context;
        this.userId = id;
        mInflater = LayoutInflater.from(context);
    }

    public void setListData(ArrayList<WechatMsgModel> coll) {
        this.coll = coll;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        Log.d("WeChatMsgAdapter", "msglist size : " + coll.size());
        return coll.size();
    }

    @Override
    public Object getItem(int position) {
        return coll.get(position);
    }

    @Override
    public long getItemId(int position) {
        Log.d("WeChatMsgAdapter", "msglist position : " + position);
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final WechatMsgModel entity = coll.get(position);
        Log.d("WeChatMsgAdapter", "msglist position : " + entity);
        // msgType 1: incoming message, shown on the left
        if (entity.msgType == WechatMsgModel.TYPE_MSG_RECEIVE) {
            convertView = mInflater.inflate(R.layout.wechatting_item_msg_text_left, null);
        } else {
            convertView = mInflater.inflate(R.layout.wechatting_item_msg_text_right, null);
        }
        viewHolder = new ViewHolder();
        viewHolder.ivPlayer = ((ImageView) convertView.findViewById(R.id.iv_play));
        viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
        viewHolder.tvUserAvator = ((ImageView) convertView.findViewById(R.id.iv_userhead));
        viewHolder.isComMsg = entity.msgType;
        convertView.setTag(viewHolder);
        
        Log.d("WeChatMsgAdapter", "msglist position : " + coll.get(position).content);
        
        WechatContactService wechatContactService = WechatServiceFactory.getWechatContactService();        
        // The avatar depends only on the adapter's userId, not on the entry, so every row, left or
        // right, shows the same picture; a null or recycled bitmap leaves the layout's default
        // image in place.
        String path = wechatContactService.getUserAvatar(userId);
        Bitmap userAvatarBitmap = wechatContactService.getUserAvatarBitmap(path);
        
        Log.d("avator", "" + userId);
        Log.d("avator", "" + path);

        if (null != userAvatarBitmap && !userAvatarBitmap.isRecycled()) {
            viewHolder.tvUserAvator.setImageBitmap(userAvatarBitmap);
        }
        
        // contentType 1: text message; anything else is a voice message
        int contentType = coll.get(position).contentType;
        if (contentType == WechatMsgModel.TYPE_TEXT) {
            viewHolder.tvContent.setText(coll.get(position).content);
        } else {
            viewHolder.tvContent.setText("语音消息");
        }

        if (coll.get(position).isSelected) {
            if (viewHolder != null && viewHolder.ivPlayer != null) {
                viewHolder.ivPlayer.setVisibility(View.VISIBLE);
                AnimationDrawable animation = null;
                // The cast needs the play icon's background to be an AnimationDrawable, and
                // start() is called again on every rebuild of a selected row.
                animation = (AnimationDrawable) viewHolder.ivPlayer.getBackground();
                animation.start();
            }
        } else {
            if (viewHolder != null && viewHolder.ivPlayer != null) {
                viewHolder.ivPlayer.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Out-of-range positions are ignored without touching any flags; a valid one first clears all
     * flags, giving single selection, so selecting 2 and then 4 leaves only row 4 animating.
     */
    public void setSelectMsg(int position) {
        if (position >= 0 && position < coll.size()) {
            clearSelectStatus();
            coll.get(position).isSelected = true;
            notifyDataSetChanged();
        }
    }

    public void setCancelSelectMsg(int position) {
        if (position > 0 && position < coll.size()) {
            coll.get(position).isSelected = false;
            notifyDataSetChanged();
        }
    }

    private void clearSelectStatus() {
        if (coll != null && coll.size() > 0) {
            int i = 0;
            for (i = 0; i < coll.size(); i++) {
                coll.get(i).isSelected = false;
            }
        }
    }

    static class ViewHolder {
        public ImageView ivPlayer;
        public ImageView tvUserAvator;
        public TextView tvContent;
        public TextView tvUserName;
        public TextView tvSendTime;
        public int isComMsg = 0;
    }

}
