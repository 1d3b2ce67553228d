/*
 * Screen that offers a download link and opens it in whatever app handles ACTION_VIEW for that
 * address.
 */
package com.calviria.ijiazu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.calviria.ijiazu.R;

public class SwitchAppActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle sis){
		super.onCreate(sis);
		setContentView(R.layout.switch_app_down);
		setTitleText(R.string.help_switch_app);
		setHeaderLeftBtn();
	}

	/**
	 * Public and takes a View, so it can serve as a click handler declared on a layout view.
	 */
	public void onSwitchDownload(View v){
		Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.carapp.example/predownload/"));
		startActivity(it);
	}
}
