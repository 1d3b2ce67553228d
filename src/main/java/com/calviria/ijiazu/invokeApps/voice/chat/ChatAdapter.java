/*
 * Feeds a ListView from a list of ChatMessage objects and picks one of two row layouts for each
 * message from its msgType flag. getItemViewType and getViewTypeCount tell the list there are two
 * kinds of row. Because of that, a recycled convertView handed to getView was built for the same
 * kind, and getView only has to refill its text through the ViewHolder kept in the view's tag. The
 * adapter holds the list by reference, so changes to it appear once the list is refreshed.
 */
package com.calviria.ijiazu.invokeApps.voice.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calviria.ijiazu.R;

import java.util.List;

public class ChatAdapter extends BaseAdapter {

	private List<ChatMessage> messages;
	private LayoutInflater inflater;

	public ChatAdapter(Context context, List<ChatMessage> messages) {
		this.messages = messages;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int i) {
		return messages.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 每个row所用的布局类型: 左侧为0, 右侧为1
	 * 
	 * @param position
	 */
	@Override
	public int getItemViewType(int position) {
		// msgType true maps to type 0 (left layout) and false to type 1 (right layout); this must
		// agree with the layout choice in getView.
		ChatMessage msg = messages.get(position);
		if (msg.isMsgType()) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * 总共含有几种布局方式
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		ChatMessage message = messages.get(position);
		boolean singleLineLeftRight = message.isMsgType();
		if (convertView == null) {
			// The layout is chosen only when a row is first inflated; reused rows keep the layout
			// they were built with.
			int layoutId = -1;
			if (singleLineLeftRight) {
				layoutId = R.layout.chatting_item_msg_text_left;
			} else {
				layoutId = R.layout.chatting_item_msg_text_right;
			}
			convertView = inflater.inflate(layoutId, null);
			viewHolder = new ViewHolder();
			TextView chatTextView = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			viewHolder.contentText = chatTextView;
			viewHolder.isLeft = singleLineLeftRight;
			convertView.setTag(viewHolder);
		} else {
			// A reused row always went through the branch above, so its tag is a ViewHolder and
			// the cast holds.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.contentText.setText(message.getMessage());

		return convertView;

	}
}
