/*
 * Plays one remote video in a VideoView, asking the user to confirm first unless CommonUtil
 * reports it was already confirmed; the dialog's confirm and skip buttons go to listener classes.
 * onCreate calls initViews itself only on the confirmed path, and until initViews runs, videoView
 * stays null and the lifecycle methods skip playback. Once the view exists, onStart sets the URI
 * and starts playback, onPause saves the position and stops, and onResume seeks back to it. Among
 * the player callbacks, onPrepared hides the welcome layer and starts buffering logs, while
 * onCompletion stops them and shows the play and close controls.
 */
package com.calviria.ijiazu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.CommonUtil;

public class VideoPlayerAvtivity extends Activity implements MediaPlayer.OnBufferingUpdateListener,
	MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener
{

	private Uri videoUri;
	VideoView videoView;
	/**
	 * -1 means no position is saved; onPause sets a position and onResume uses it once.
	 */
	private int playbackPosition=-1;

	public VideoPlayerAvtivity()
	{

	}
	
	final void initViews()
	{
		videoView = (VideoView) findViewById(R.id.video_view);
		
		Display display = getWindowManager().getDefaultDisplay();
		// The names are crossed: screenWidth holds the display height and screenHeight the display
		// width. The params take (screenHeight, screenWidth) as width and height, so on a
		// 1080x1920 display the view gets width 1080 and height 1920, the full display.
		int screenWidth = display.getHeight();
		int screenHeight = display.getWidth();
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
	    videoView.setLayoutParams(params);

        videoUri = Uri.parse("http://media.example/downloadtest_video.mp4");

        // The activity itself receives error, completion and prepared callbacks, and the buffering
        // callback is attached later in onPrepared.
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);

        // Each control gets a listener object that holds this activity.
        findViewById(R.id.tx_break).setOnClickListener(new BreakClickListener(this));
        findViewById(R.id.ll_share_qqzone).setOnClickListener(new QqZoneShareClickListener(this));
        findViewById(R.id.ll_share_friends).setOnClickListener(new FriendsShareClickListener(this));
        findViewById(R.id.ll_share_weixin).setOnClickListener(new WeixinShareClickListener(this));
        findViewById(R.id.ll_share_weibo).setOnClickListener(new WeiboShareClickListener(this));
        findViewById(R.id.tx_share).setOnClickListener(new TxShareClickListener(this));
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		CommonUtil.log("++++++++++++++++++++call onBufferingUpdate:"+percent);
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		CommonUtil.log("++++++++++++++++++++call onCompletion");
		// Buffering updates stop after completion; onPrepared attaches them again on the next
		// playback.
		mp.setOnBufferingUpdateListener(null);
		// The play button and close text are shown and wired only once playback has completed.
		findViewById(R.id.iv_play).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_play).setOnClickListener(new PlayClickListener(this));
		findViewById(R.id.tx_close).setVisibility(View.VISIBLE);
		findViewById(R.id.tx_close).setOnClickListener(new CloseClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_guild);
		
		if (!CommonUtil.isVideoConfirmed(this))
		{
			// The dialog title asks the user to confirm watching the video; the buttons are
			// confirm and skip.
			new AlertDialog.Builder(this)
				.setTitle("确认观看视频吗？")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new ConfirmDialogListener(this))
				.setNegativeButton("跳过", new CancelDialogListener(this))
				.show();
		}
		else
		{
			initViews();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int arg1, int arg2)
	{
		CommonUtil.log("++++++++++++++++++++call onError arg1:"+arg1+" arg2:"+arg2);
		// Returning false reports the error as unhandled, so the platform's default handling still
		// applies.
		return false;
	}

	@Override
	public void onPause()
	{
		if (videoView != null)
		{
			// The position is read before stopPlayback, which releases the player.
			playbackPosition = videoView.getCurrentPosition();
			videoView.stopPlayback();
		}
		super.onPause();
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		CommonUtil.log("++++++++++++++++++++call onPrepared");
		findViewById(R.id.rl_welcome).setVisibility(View.GONE);
		mp.setOnBufferingUpdateListener(this);
	}

	@Override
	public void onResume()
	{
		// A position is stored only after onPause ran with a view, so videoView is non-null here.
		// It is reset so the seek happens only once.
		if(playbackPosition>=0)
		{
			videoView.seekTo(playbackPosition);
			playbackPosition = -1;
		}
		super.onResume();
	}

	@Override
	public void onStart()
	{
		if (videoView != null)
		{
			// The URI is set again on each start because onPause stopped playback. onStart runs
			// before onResume, so the seek in onResume applies to this new playback.
			videoView.setVideoURI(videoUri);
			videoView.start();
		}
		super.onStart();
	}
}
