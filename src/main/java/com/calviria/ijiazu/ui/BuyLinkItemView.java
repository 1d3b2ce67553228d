/*
 * Builds one tappable link row. It inflates a layout into itself, shows the label, and wires the
 * row and its icon to listeners that each call openLink, which sends an ACTION_VIEW intent for the
 * stored URL from the owning activity.
 */
package com.calviria.ijiazu.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;

public class BuyLinkItemView extends RelativeLayout {

	private Activity activity;
	private String label = null;
	private String url = null;

	public BuyLinkItemView(Activity activity) {
		super(activity);
		this.activity = activity;
		initView();
	}

	public BuyLinkItemView(Activity activity, String label, String url) {
		super(activity);
		this.activity = activity;
		this.label = label;
		this.url = url;
		initView();
	}

	/**
	 * Any exception from parsing the URL or starting the activity is caught and printed, and the
	 * animation call after it is then skipped.
	 */
	final void openLink() {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
			FoUtil.animForActivity(activity, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initView() {

		// Passing this as the root attaches the inflated layout to this view, so the lookups below
		// search its children.
		View buyLinkItemView = View.inflate(this.getContext(),
				R.layout.activity_setup_buylink_item, this);

		LinearLayout ll_linkname = (LinearLayout) buyLinkItemView
				.findViewById(R.id.ll_linkname);
		ll_linkname.setOnClickListener(new BuyLinkItemClickListener(this));

		ll_linkname.setOnTouchListener(new BuyLinkItemTouchListener(this, ll_linkname));

		ImageView iv_linkname = (ImageView) buyLinkItemView
				.findViewById(R.id.iv_linkname);
		iv_linkname.setOnClickListener(new BuyLinkIconClickListener(this));

		TextView tv_linkname = (TextView) buyLinkItemView
				.findViewById(R.id.tv_linkname);
		// The label is set only when both label and URL were given; otherwise the layout's own
		// text stays.
		if (null != tv_linkname) {
			if (null != label && null != url)
				tv_linkname.setText(label);
		}
	}
}
