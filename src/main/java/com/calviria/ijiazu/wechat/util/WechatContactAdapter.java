package com.calviria.ijiazu.wechat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.service.WechatContactService;
import com.calviria.ijiazu.wechat.service.WechatContactServiceImpl;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;

import java.util.ArrayList;

/**
 * One row per contact: avatar, name and the number of unread messages. The list is the caller's
 * own, so its isSelected marks show after notifyDataSetChanged.
 */
public class WechatContactAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<WechatContactModel> contacts;
    private final WechatContactService contactService;

    public WechatContactAdapter(Context context, ArrayList<WechatContactModel> contacts, WechatContactService contactService) {
        this.context = context;
        this.contacts = contacts;
        this.contactService = contactService;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wechat_contact_item, parent, false);
        }
        WechatContactModel c = contacts.get(position);
        ((TextView) convertView.findViewById(R.id.tv_contact)).setText(c.nickName);
        int unread = WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(c.userId);
        TextView count = (TextView) convertView.findViewById(R.id.tv_msgCount);
        count.setText(String.valueOf(unread));
        count.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        ImageView head = (ImageView) convertView.findViewById(R.id.iv_userhead);
        Bitmap bmp = contactService.getUserAvatarBitmap(contactService.getUserAvatar(c.userId));
        if (bmp != null && !bmp.isRecycled()) {
            head.setImageBitmap(bmp);
        } else {
            head.setImageResource(R.drawable.weixin_default);
        }
        convertView.setSelected(c.isSelected);
        convertView.setBackgroundResource(c.isSelected ? R.color.weixin_select_background : R.color.transparent);
        return convertView;
    }

    /** Position of the selected contact, or -1. */
    public int getCurrentSelectContactItem() {
        for (int i = 0; contacts != null && i < contacts.size(); i++) {
            if (contacts.get(i).isSelected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Marks the contact at index as the only selected one and returns index. Out of range the
     * selection stays and its position (or -1) is returned.
     */
    public int setSelectContactItem(int index) {
        if (contacts == null || index < 0 || index >= contacts.size()) {
            return getCurrentSelectContactItem();
        }
        for (WechatContactModel c : contacts) {
            c.isSelected = false;
        }
        contacts.get(index).isSelected = true;
        notifyDataSetChanged();
        return index;
    }

    /** Position of the contact with this user id, or -1. */
    public int getContactIndex(String userId) {
        for (int i = 0; contacts != null && userId != null && i < contacts.size(); i++) {
            if (userId.equals(contacts.get(i).userId)) {
                return i;
            }
        }
        return -1;
    }

    /** Removes the contact at index from the list and from the contacts. */
    public void removeIndex(int index) {
        if (contacts == null || index < 0 || index >= contacts.size()) {
            return;
        }
        WechatContactModel c = contacts.remove(index);
        if (contactService instanceof WechatContactServiceImpl) {
            ((WechatContactServiceImpl) contactService).removeContact(c.userId);
        }
        notifyDataSetChanged();
    }
}
