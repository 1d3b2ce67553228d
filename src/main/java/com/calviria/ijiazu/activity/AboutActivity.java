/*
 * Reads the update state from Depot into one text line and repeats that while the screen is
 * resumed, through AboutTimerHandler messages started in onResume and removed in onPause. A tap on
 * the version row leads to checkUpdate. That either starts CheckLatestInfo or opens the update
 * dialog filled from Depot, whose buttons go to the About dialog listeners.
 */
package com.calviria.ijiazu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.util.CheckLatestInfo;
import com.calviria.ijiazu.util.FoUtil;

/**
 * About screen: the installed version, the state of the update check (refreshed every 2 s while
 * shown) and, on a tap on the version row, the update check or the offer of the new version.
 */
public class AboutActivity extends BaseActivity {

	/**
	 * Created in onCreate, so onResume and onPause can always reach it.
	 */
	AboutTimerHandler timerHandler;
	private TextView tvState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fodrive_about);
		setTitleText(R.string.fodrive_about);
		setHeaderLeftBtn();
		((TextView) findViewById(R.id.tv_about_ijiazu_version)).setText(
				getString(R.string.local_version_name) + FoUtil.getCurVersionName(this));
		tvState = (TextView) findViewById(R.id.tv_about_url);
		findViewById(R.id.ll_about_version).setOnClickListener(new DownloadCheckClickListener(this));
		findViewById(R.id.tv_about_service_agreement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutActivity.this, UserAggrementActivity.class));
			}
		});
		timerHandler = new AboutTimerHandler(this);
		// The first fill happens right away; the timer only starts 2 s after resume.
		refreshState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		timerHandler.stopped = false;
		// Removing any pending message first keeps a quick pause and resume from queuing two.
		timerHandler.removeMessages(2015061101);
		timerHandler.sendEmptyMessageDelayed(2015061101, 2000L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		timerHandler.stopped = true;
		timerHandler.removeMessages(2015061101);
	}

	/**
	 * Shows what the last update check found: a download running, a newer version, none, or a
	 * check still under way.
	 */
	void refreshState() {
		// Order matters: a running download is shown even when a newer version is also known.
		if (Depot.isDownLoadApp == Depot.Download_isworking) {
			tvState.setText(R.string.about_version_isdownload);
		} else if (Depot.newVersionType == Depot.HasNewVersion) {
			tvState.setText(getString(R.string.about_version_isget) + Depot.versionName);
		} else if (Depot.newVersionType == Depot.NoNewVersion) {
			tvState.setText(R.string.about_version_isnew);
		} else {
			tvState.setText(R.string.frush_version);
		}
	}

	/**
	 * A known newer version is offered for download; otherwise the check asks the server again.
	 */
	void checkUpdate() {
		if (Depot.newVersionType != Depot.HasNewVersion) {
			// The line is refreshed at once; later results appear through the periodic refresh.
			CheckLatestInfo.checkLatest(this);
			refreshState();
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// AlertDialog builds its own content on show, so the custom layout is set on the window
		// afterwards; otherwise it would be replaced.
		dialog.show();
		dialog.setOnCancelListener(new CancelDismissListener(this, dialog));
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_update);
		((TextView) window.findViewById(R.id.dialog_txt_title)).setText(R.string.confirm_update_title);
		((TextView) window.findViewById(R.id.dialog_txt)).setText(Depot.versionName + "\n" + Depot.versionTxt);
		((Button) window.findViewById(R.id.btn_ok)).setOnClickListener(new AboutDialogConfirmListener(this, this,
				Depot.newAppUrlLinke, Depot.versionName, Depot.versionTxt, dialog));
		((Button) window.findViewById(R.id.btn_cancel)).setOnClickListener(new AboutDialogDismissListener(this, dialog));
	}
}
