/*
 * A clickable row that shows a link name and opens the link when tapped. It inflates its layout
 * into itself and wires the row and its icon to startGoTo. startGoTo sends an ACTION_VIEW intent
 * for the stored link from the host Activity, then applies FoUtil's activity transition.
 */
package com.calviria.ijiazu.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;

/**
 * 购买连接—控件
 */
public class BuyLinkView extends RelativeLayout {
	private String name = null;
	private String link = null;
	/**
	 * Kept as an Activity because startGoTo starts activities from it and passes it to FoUtil.
	 */
	private Activity context;

	public BuyLinkView(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public BuyLinkView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public BuyLinkView(Activity context, String name, String link) {
		super(context);
		this.context = context;
		this.name = name;
		this.link = link;
		initView();
	}

	public void initView() {
		// Inflated with this as the root, so the layout's views become children of this view.
		View view = View.inflate(getContext(),
				R.layout.activity_setup_buylink_item, this);
		final LinearLayout ll_linkname = (LinearLayout) view.findViewById(R.id.ll_linkname);

		ll_linkname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					startGoTo();
			}
		});
		// This listener returns true for every event, so the row's own click handling does not
		// run, and opening the link comes from ACTION_UP here.
		ll_linkname.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					ll_linkname.setBackground(getResources().getDrawable(
							R.color.setup_press_color));
					break;

				case MotionEvent.ACTION_UP:
					ll_linkname.setBackground(getResources().getDrawable(
							R.color.setup_press_color));
					startGoTo();
					break;

				default:
					break;
				}
				return true;

			}
		});

		ImageView ivLinkname = (ImageView) view.findViewById(R.id.iv_linkname);
		ivLinkname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startGoTo();
			}
		});
		TextView tv = (TextView) view.findViewById(R.id.tv_linkname);
		// The text is set only when both name and link are given, that is, from the three-argument
		// constructor.
		if (tv != null && name != null && link != null) {
			tv.setText(name);
		}
	}

	/**
	 * 点击跳转
	 */
	private void startGoTo() {
		try {
			// Any exception here, such as no app able to handle the URI, is printed and has no
			// other effect.
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			context.startActivity(it);
			FoUtil.animForActivity(context, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
