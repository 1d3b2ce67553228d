/*
 * A menu screen that opens one of three other car screens: violation search, car registration or
 * the rules lookup. Each public handler takes the clicked View, which is the signature a layout's
 * onClick attribute needs. It builds an explicit Intent with FLAG_ACTIVITY_NEW_TASK and starts the
 * target activity, while onCreate only inflates the layout and sets up the header.
 */
package com.calviria.ijiazu.ecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;

public class ECarCarSetupActivity extends BaseActivity {

	private final String tag = "ECarCarRegeditActivity";

	private void initHeader() {
		setTitleText(R.string.ecar_setup);
		setHeaderLeftBtn();
	}

	public void searchweizhang(View view) {
		Intent intent = new Intent(this, ECarCarViolationActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	/**
	 * 添加车辆信息
	 */
	public void addcarinfo(View view) {
		Intent intent = new Intent(this, ECarCarRegistActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	public void carRuleSearch(View view) {
		Intent intent = new Intent(this, ECarCarRuleActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_car_setup);

		initHeader();
	}

}
