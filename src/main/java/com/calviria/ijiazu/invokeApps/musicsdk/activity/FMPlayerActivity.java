/*
 * Screen that plays channels through a MusicSdkPlayer, showing title, album, artist, cover and
 * progress, with previous, play/pause, next and seek controls plus a floating menu. onCreate picks
 * the player from the intent's SDKTYPE, then binds views, click listeners and the menu, while
 * refreshes go to PlayHandler as messages 1 and 2. Player callbacks arrive through
 * MusicSdkPlayListener, and onPlayError steps through the cached channel list, requesting the list
 * first when none is held. currentActivity is cleared in onDestroy, flowMenu only when it was
 * still showing.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.MenuViewActivity;
import com.calviria.ijiazu.invokeApps.AppInvokeManager;
import com.calviria.ijiazu.invokeApps.musicsdk.ChannelInfo;
import com.calviria.ijiazu.invokeApps.musicsdk.MusicSdkFactory;
import com.calviria.ijiazu.invokeApps.musicsdk.MusicSdkPlayListener;
import com.calviria.ijiazu.invokeApps.musicsdk.MusicSdkPlayer;
import com.calviria.ijiazu.ui.flowmenu.FlowMenu;
import com.calviria.ijiazu.ui.flowmenu.FlowMenuCallback;
import com.calviria.ijiazu.ui.flowmenu.FlowMenuItem;
import com.calviria.ijiazu.util.Logger;

import java.util.ArrayList;

public class FMPlayerActivity extends MenuViewActivity implements
		MusicSdkPlayListener {
	/**
	 * Set in onCreate and reset to null in onDestroy, so it is non-null only while this screen
	 * exists.
	 */
	public static Activity currentActivity = null;
	MusicSdkPlayer player;
	TextView positionText, durationText;
	private TextView songText, albumText, singerText;
	private ImageView coverImage;
	SeekBar seekBar;
	ArrayList<ChannelInfo> channels;
	public static FlowMenu flowMenu;
	/**
	 * Index into channels of the channel now playing; -1 means none yet, so the first step forward
	 * selects index 0.
	 */
	int channelIndex = -1;
	private int playType = -1;

	final int typeOne = 1;
	final int typeTwo = 2;

	private void initMusicSdk() {
		int sdkType = getIntent().getIntExtra("SDKTYPE", -1);
		// A missing SDKTYPE extra (-1) falls back to type 1; any value other than 1 goes to the
		// default branch.
		if (sdkType == -1)
			sdkType = 1;
		playType = getIntent().getIntExtra("FMPLAYTYPE", typeOne);
		switch (sdkType) {
		case 1:
			player = MusicSdkFactory.getPlayer(50, this);
			player.setPlayListener(this);
			int state = player.getPlayState();
			handler.sendEmptyMessage(2);
			Logger.log("FMPLAYTYPE_SCENE state:" + state);
			// For states 0, 4 or 5 the channel list is requested; any other state except 1 resumes
			// the player, and state 1 leaves it as is.
			if (state == 4 || state == 5 || state == 0) {
				Logger.log("Need getSceneList");
				registerChannelListener();
			} else {
				if (state != 1)
					player.resume();
			}
			break;
		default:
			player = MusicSdkFactory.getPlayer(1, this);
			player.setPlayListener(this);
			// This branch always requests the channel list, whatever the player's state.
			registerChannelListener();
			break;
		}
	}

	private void registerChannelListener() {
		ChannelListener listener = new ChannelListener(this);
		player.requestChannelList(listener);
	}

	final void updateTrackInfo() {
		String albumName = player.getAlbum();
		// Treats both a null album and the literal text "null" as empty.
		if (albumName == null || albumName.equals("null")) {
			albumName = "";
		}
		songText.setText(player.getTitle());
		albumText.setText(albumName);
		singerText.setText(player.getArtist());
		handler.sendEmptyMessage(1);
		updateCover();
	}

	/**
	 * Field initializers run before onCreate, so handler and menuCallback exist when initMusicSdk
	 * and setupFlowMenu use them, even though they are declared further down.
	 */
	Handler handler = new PlayHandler(this);

	private void updateCover() {
		player.loadCover(coverImage, getApplicationContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		currentActivity = this;
		initMusicSdk();
		((ImageView) findViewById(R.id.iv_back))
				.setOnClickListener(new BackClickListener(this));
		coverImage = (ImageView) findViewById(R.id.iv);
		songText = (TextView) findViewById(R.id.tv_song);
		albumText = (TextView) findViewById(R.id.tv_alume);
		singerText = (TextView) findViewById(R.id.tv_singer);
		positionText = (TextView) findViewById(R.id.text_position);
		durationText = (TextView) findViewById(R.id.text_duration);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		Button previous = (Button) findViewById(R.id.previous);
		final Button pause = (Button) findViewById(R.id.playorpause);
		Button next = (Button) findViewById(R.id.next);
		previous.setOnClickListener(new PreviousClickListener(this));
		pause.setOnClickListener(new PlayPauseClickListener(this, pause));
		next.setOnClickListener(new NextClickListener(this));

		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		setupFlowMenu();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// flowMenu is static; it is set to null only when it was still showing at this point.
		if (flowMenu.isShowing()) {
			flowMenu.dismiss();
			flowMenu = null;
		}
		currentActivity = null;
		// Drops pending messages 1 and 2 so PlayHandler does not handle them after the screen is
		// destroyed.
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While AppInvokeManager is invoking, the menu stays up across the pause.
		if (!AppInvokeManager.getInstance().isInvoking()) {
			if (flowMenu.isShowing()) {
				flowMenu.dismiss();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppInvokeManager.getInstance().refreshSdk();
		handler.sendEmptyMessage(2);
		if (!flowMenu.isShowing()) {
			flowMenu.show();
		}
	}

	private void setupFlowMenu() {
		ArrayList<FlowMenuItem> flowItems = new ArrayList<FlowMenuItem>();
		FlowMenuItem nextItem = new FlowMenuItem();
		nextItem.setIcon(R.drawable.flow_menu_next);
		nextItem.setTitle(getString(R.string.flow_menu_mf_next));
		nextItem.setAction(new FlowNextAction(this));

		FlowMenuItem pauseItem = new FlowMenuItem();
		pauseItem.setIcon(R.drawable.flow_menu_pause);
		pauseItem.setTitle(getString(R.string.flow_menu_mf_pause));
		pauseItem.setAction(new FlowPauseAction(this));

		FlowMenuItem volumeAddItem = new FlowMenuItem();
		volumeAddItem.setTitle(getString(R.string.flow_menu_mf_volume_add));
		volumeAddItem.setIcon(R.drawable.flow_menu_plus);
		volumeAddItem.setAction(new FlowVolumeUpAction(this));

		FlowMenuItem volumeDownItem = new FlowMenuItem();
		volumeDownItem.setIcon(R.drawable.flow_menu_minus);
		volumeDownItem.setTitle(getString(R.string.flow_menu_mf_volume_del));
		volumeDownItem.setAction(new FlowVolumeDownAction(this));

		flowItems.add(nextItem);
		flowItems.add(pauseItem);
		flowItems.add(volumeAddItem);
		flowItems.add(volumeDownItem);
		// The items are added in menu order: next, pause, volume up, volume down.
		flowMenu = createFlowMenu(menuCallback, flowItems, 87);
	}

	@Override
	public void onPlayInfoChanged() {
		handler.sendEmptyMessage(2);
		Logger.log("onPlayInfoChanged");
	}

	@Override
	public void onPlayError(int errorCode) {
		Logger.log("onPlayError:code" + errorCode);
		// Code 0 needs no handling.
		if (errorCode == 0)
			return;
		// 22001 moves to the next channel, wrapping at the end; with no cached channels a toast is
		// shown and the screen closes.
		if (errorCode == 22001) {
			if (channels != null && channels.size() > 0) {
				int index = channelIndex + 1;
				if (index >= channels.size())
					index = 0;
				ChannelInfo channel = channels.get(index);
				player.playChannel(channel.id);
				Logger.log("Play channel:" + channel.name);
				channelIndex = index;
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.fmplayer_error_nochannel),
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		// 300 shows a toast and then also falls into the next-channel branch below.
		if (errorCode == 300) {
			Toast.makeText(this,
					getResources().getString(R.string.fmplayer_error_300),
					Toast.LENGTH_SHORT).show();
		}
		// Example with 3 channels: channelIndex 2 gives index 3, which wraps to 0. If no list has
		// been fetched yet, the list is requested instead of playing a channel.
		if (errorCode == 301 || errorCode == 300) {
			if (channels == null) {
				registerChannelListener();
			} else {
				int index = channelIndex + 1;
				if (index >= channels.size())
					index = 0;
				ChannelInfo channel = channels.get(index);
				player.playChannel(channel.id);
				Logger.log("Play channel:" + channel.name);
				channelIndex = index;
			}
		} else if (errorCode == 302 || errorCode == 300) {
			if (channels == null) {
				registerChannelListener();
			} else {
				int index = channelIndex - 1;
				if (index < 0)
					index = channels.size() - 1;
				ChannelInfo channel = channels.get(index);
				player.playChannel(channel.id);
				Logger.log("Play channel:" + channel.name);
				channelIndex = index;
			}
		}
	}

	@Override
	public void onPlayListChanged() {
		Logger.log("onPlayListChanged");
	}

	@Override
	public void onPlayStatusChanged() {
		Logger.log("onPlayStatusChanged");
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onPlayerPrepared() {
		Logger.log("onPlayerPrepared");
	}

	private FlowMenuCallback menuCallback = new FmMenuCallbackImpl(this);
}
