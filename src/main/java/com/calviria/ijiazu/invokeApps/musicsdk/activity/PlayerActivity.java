/*
 * Runs the music player screen on top of a player shared across the app. `initSDK` fetches that
 * player and registers the activity as its playlist listener, so player callbacks reach the UI
 * through `runOnUiThread`. Buttons, the flow menu and the playlist popup send commands back,
 * either by calling the player directly or by pushing `IjiazuMusicData` to `VoiceManager`.
 * `mHandler` runs repeating refresh loops for metadata and the seek bar. `onPause`/`onDestroy`
 * stop those loops and `onResume` restarts them. Static fields (`mMenuView`, `indexMenu`,
 * `MusicUtilTools.playSongTypeIndex`) carry menu and play-mode state between instances, and a
 * Bluetooth broadcast receiver registered in `onStart`/`onStop` switches between the big menu and
 * the voice panel.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.MenuViewActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.music.IPlayListListener;
import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.IYunJiaMusicPlayer;
import com.calviria.ijiazu.music.MusicConstan;
import com.calviria.ijiazu.music.MusicPlayerTools;
import com.calviria.ijiazu.music.api.data.MusicPlayerData;
import com.calviria.ijiazu.music.api.data.MusicRecord;
import com.calviria.ijiazu.music.api.util.MusicSDKTools;
import com.calviria.ijiazu.ui.flowmenu.MenuView;
import com.calviria.ijiazu.ui.flowmenu.MenuViewItem;
import com.calviria.ijiazu.ui.flowmenu.MenuViewItemListener;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.JumpActivityControl;
import com.calviria.ijiazu.util.MusicUtilTools;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.util.ThreadUtil;
import com.calviria.ijiazu.util.glide.GlideTools;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuMusicData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends MenuViewActivity implements IPlayListListener {
    private static final String TAG = "StateAction";
    private ImageView ivSong;
    private TextView tvSong;
    private TextView tvAlume;
    private TextView tvSinger;
    private TextView textPosition;
    private TextView textDuration;
    private SeekBar seekBar;
    private ImageView iv_begin;
    private ImageView iv_playorpause;
    /**
     * Shared player obtained in `initSDK`. Most methods dereference it without a null check, so
     * `initSDK` must stay the first step in `onCreate`.
     */
    private IYunJiaMusicPlayer musicPlayer;
    /**
     * Time of the last accepted user seek, in epoch milliseconds. 0 means no seek has been
     * accepted yet, and that value makes the next seek pass unconditionally.
     */
    private long lastSeekTime = 0;
    private ImageView ivPlaytype;
    private String previousSongInfo = "";

    /**
     * Process-wide controller, shared with other screens. Its `mResultView` is inspected and
     * dismissed in `onResume`, `onDestroy` and `onBackPressed`.
     */
    private SpeechActionController speechActionController = SpeechActionController.getSpeechActionController();

    /**
     * Created in `onCreate`, registered in `onStart` and unregistered in `onStop`, so it only
     * receives events while the activity is visible.
     */
    private BleBroadcastReceiver bleBroadcastReceiver = null;

    /**
     * Delay in milliseconds before `MGS_HINT_MENU` swaps the big menu back to the voice panel:
     * 20000 gives 20 s.
     */
    private long menuHideTime = 20000L;

    /**
     * Read by the background polling thread and by `mCloseHandler`. `onDestroy` clears it so the
     * thread returns at its next wake-up and any queued close message is ignored.
     */
    private boolean autoClose = false;
    /**
     * Idle threshold in ms. The polling loop closes the screen once `now - noActionTime` exceeds
     * 5000.
     */
    private final long autoCloseTime = 5000L;
    /**
     * Timestamp of the last user interaction, written by `recordActionTime`. It stays -1 until the
     * first call, which `startAutoCLoseSelf` makes before polling begins.
     */
    private long noActionTime = -1;

    /**
     * Values for the `PLAYTYPE` extra. Of these, `intentCheck` acts only on `PLAYTYPE_SEARCH`.
     */
    public static final int PLAYTYPE_SCENE = 1;
    public static final int PLAYTYPE_SEARCH = 2;
    public static final int PLAYTYPE_NEXT = 3;
    public static final int PLAYTYPE_PRE = 4;

    /**
     * Intent extra keys. `intentCheck` reads `FROM_HOME`, `UNLOCK`, `PLAYTYPE`, `ISAUTOCLOSE` and
     * the three `SEARCH_*` strings.
     */
    public static final String FROM_HOME = "FROM_HOME";
    public static final String UNLOCK = "UNLOCK";
    public static final String PLAYTYPE = "PLAYTYPE";
    public static final String ISAUTOCLOSE = "ISAUTOCLOSE";

    public static final String SEARCH_SONGNAME = "SEARCH_SONGNAME";
    public static final String SEARCH_SINGER = "SEARCH_SINGER";
    public static final String SEARCH_SEARCHTEXT = "SEARCH_SEARCHTEXT";

    public static final String ISLOCALPLAY = "ISLOCALPLAY";
    public static final String NEED_PLAY = "NEED_PLAY";

    /**
     * Static so it outlives a single activity instance. `refreshPlayStatusImage`, the popup
     * handlers and the lifecycle methods all guard against null before using it.
     */
    public static MenuView mMenuView;
    /**
     * Selected menu position, saved in `onPause` and passed to `initMenuView` so a new instance
     * reopens on the same item.
     */
    public static int indexMenu = 0;

    /**
     * Set to the current activity in `onCreate`.
     */
    public static PlayerActivity instance = null;

    private ArrayList<MenuViewItem> functions;
    private RelativeLayout rl_big_menu;
    private RelativeLayout rl_voic;
    private MenuViewItem mvPauseOrPlay;
    /**
     * Rebuilt on every `showPopUp`. `onPlayPre`/`onPlayNext` use the latest adapter to highlight
     * the current song, and do nothing until the popup has been opened once.
     */
    private MusictListAdapter listAdapter = null;
    private ListView poplistView = null;
    /**
     * Replaced on every `showPopUp`. The close and empty-area handlers check `isShowing()` before
     * dismissing.
     */
    private PopupWindow popupWindow;

    public String songname = null;
    public String singer = null;
    public String searchtext = null;

    boolean isFrom = false;
    /**
     * One-shot flags consumed in `onResume`. When set, a next or previous track is posted 300 ms
     * later and the flag is cleared so it fires once per setting.
     */
    boolean autoNext = false;
    boolean autoPre = false;

    /**
     * Setup order matters. The player is fetched before `intentCheck` and before the play-mode
     * block, both of which call it. The flow menu is built before the final icon refresh, because
     * `refreshPlayStatusImage` does nothing while `mMenuView` is null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);

        // Only constructed here. Registration waits for `onStart`.
        bleBroadcastReceiver = new BleBroadcastReceiver();
        instance = this;

        // Must run before `intentCheck` and the play-type block below, since both dereference
        // `musicPlayer`.
        initSDK();

        intentCheck();

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TCAgentUtil.onEvent(PlayerActivity.this, "音乐返回", "音乐返回");
                // Finishes first, then resets the jump controller's state so navigation
                // bookkeeping matches the closed screen.
                finish();
                JumpActivityControl.getInstance().reSet();
            }
        });

        ivSong = (ImageView) findViewById(R.id.iv);
        tvSong = (TextView) findViewById(R.id.tv_song);
        tvAlume = (TextView) findViewById(R.id.tv_alume);
        tvSinger = (TextView) findViewById(R.id.tv_singer);
        textPosition = (TextView) findViewById(R.id.text_position);
        textDuration = (TextView) findViewById(R.id.text_duration);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        iv_begin = (ImageView) findViewById(R.id.menu_view_speech_begin);
        iv_begin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recordActionTime();
                // Starts a voice interaction through the shared controller, using the same call as
                // the flow menu's `onVoice`. It counts as user activity for auto-close.
                speechActionController.Controller(PlayerActivity.this,
                        101, 300,
                        null, true);
            }
        });

        View btPrevious = findViewById(R.id.rl_previous);
        View btPlayorpause = findViewById(R.id.rl_playorpause);
        View btNext = findViewById(R.id.rl_next);

        btPrevious.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TCAgentUtil.onEvent(PlayerActivity.this, "播放上一首",
                        "播放上一首");
                recordActionTime();
                // Asks the player for the previous track, then pushes a fresh `IjiazuMusicData`
                // without setting its `actionType`.
                musicPlayer.playPrevious();

                IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
                VoiceManagerTools.printLog("上一首");
                VoiceManager.getVoiceManager().pushData(ijiazuMusicData);

                // Switches both the menu item and the on-screen button to the pause icon right
                // away, as if playback had resumed. The later `refreshUIState` passes redraw them
                // from `isPlaying()`.
                if (mvPauseOrPlay != null) {
                    mvPauseOrPlay.setFuncResId(R.drawable.flow_bigmenu_pause);
                    mvPauseOrPlay.setFunctionStr(getString(R.string.flow_menu_mf_pause));

                    iv_playorpause
                            .setImageResource(R.drawable.flow_menu_pause);
                    iv_playorpause.invalidate();
                }
            }
        });

        // Assigned after the previous-button listener is created. Clicks can only arrive once
        // `onCreate` has returned, so that listener always sees the field set.
        iv_playorpause = (ImageView) findViewById(R.id.iv_playorpause);
        btPlayorpause.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                TCAgentUtil.onEvent(PlayerActivity.this, "播放暂停",
                        "播放暂停");
                recordActionTime();
                // PLAYER_STATE_PAUSE and PLAYER_STATE_STOP take the play branch. Any other state shows the play icon and
                // pushes a pause only if isPlaying() is still true.
                int state = musicPlayer.getPlayerStaste();
                // The branch is chosen from the player's state code, while the pushed command is
                // gated on `isPlaying()`. Both are read in the same click so the icon and the
                // command stay consistent.
                FoUtil.printLog("onClick state:" + state);
                if (state != MusicConstan.PLAYER_STATE_PAUSE && state != MusicConstan.PLAYER_STATE_STOP) {
                    FoUtil.printLog("暂停@@@@");
                    // `true` draws the play icon, which is the paused look, before the pause
                    // command is pushed.
                    refreshPlayStatusImage(true);
                    if (musicPlayer.isPlaying()) {
                        IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
                        ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_PAUSE;
                        VoiceManagerTools.printLog("暂停");
                        VoiceManager.getVoiceManager().pushData(ijiazuMusicData);
                    }
                } else {
                    FoUtil.printLog("播放@@@@");
                    // `false` draws the pause icon, which is the playing look. A start is pushed
                    // only when the player is not already playing.
                    refreshPlayStatusImage(false);
                    if (!musicPlayer.isPlaying()) {
                        FoUtil.printLog("start 播放@@@@");
                        IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
                        VoiceManagerTools.printLog("音乐播放");
                        VoiceManager.getVoiceManager().pushData(ijiazuMusicData);
                    }
                }

            }
        });

        btNext.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                TCAgentUtil.onEvent(PlayerActivity.this, "播放下一首",
                        "播放下一首");
                recordActionTime();
                musicPlayer.playNext();

                IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
                VoiceManagerTools.printLog("下一首");
                VoiceManager.getVoiceManager().pushData(ijiazuMusicData);

                if (mvPauseOrPlay != null) {
                    mvPauseOrPlay.setFuncResId(R.drawable.flow_bigmenu_pause);
                    mvPauseOrPlay.setFunctionStr(getString(R.string.flow_menu_mf_pause));

                    iv_playorpause
                            .setImageResource(R.drawable.flow_menu_pause);
                    iv_playorpause.invalidate();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only drags by the user seek. Programmatic `setProgress` calls from the refresh
                // loop arrive with `fromUser` false and are ignored, so the refresh never feeds
                // back into `seekTo`.
                if (fromUser && musicPlayer != null) {
                    boolean canSeek = false;
                    // The first user seek is always accepted. After that, a seek is accepted only
                    // if the clock has advanced since the last accepted one. Two progress events
                    // in the same millisecond pass only the first; events at 1000 and 1001 ms both
                    // pass.
                    if (lastSeekTime == 0) {
                        lastSeekTime = System.currentTimeMillis();
                        canSeek = true;
                    } else {
                        long nowTime = System.currentTimeMillis();
                        if (nowTime - lastSeekTime > 0) {
                            lastSeekTime = nowTime;
                            canSeek = true;
                        }
                    }
                    if (canSeek) {
                        // `progress` goes straight to `seekTo`. It is in the same units as
                        // `duration()`, because the refresh loop sets the bar's max from that
                        // value.
                        musicPlayer.seekTo(progress);
                    }
                }
            }
        });
        // Clamps the static play-mode index before applying it. For example, if `playType` has
        // three entries, a stale index of 3 wraps to 0.
        if (MusicUtilTools.playSongTypeIndex >= MusicUtilTools.playType.length) {
            MusicUtilTools.playSongTypeIndex = 0;
        }
        // Index 2 turns on single-song cycling and leaves the list play type as it was. Every
        // other index turns single cycling off and applies `playType[index]`.
        if (MusicUtilTools.playSongTypeIndex == 2) {
            musicPlayer.setSinglePlayType(MusicConstan.MUSICSINGLE_PLAYTYPE_CYCLE);
        } else {
            musicPlayer.setSinglePlayType(MusicConstan.MUSICSINGLE_PLAYTYPE_NONE);
            musicPlayer.setMusicPlayTpye(MusicUtilTools.playType[MusicUtilTools.playSongTypeIndex]);
        }

        ivPlaytype = (ImageView) findViewById(R.id.iv_playtype);
        // Draws the main-screen icon for the index that was just applied.
        initPlayType(ivPlaytype, false);
        RelativeLayout rlPlaytype = (RelativeLayout) findViewById(R.id.rl_playtype);
        rlPlaytype.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                setPlaytypeIVClick(false);
                recordActionTime();
            }
        });

        // Builds the playlist button handler and then the flow menu, so `mMenuView` exists before
        // the icon refresh below.
        initButtoms();
        initMenuViewAndVoice();
        // Syncs the icons with the real playback state: the play icon shown when not playing, the
        // pause icon when playing.
        if (musicPlayer != null) {
            FoUtil.printLog("AAACCC " + musicPlayer.isPlaying());
            refreshPlayStatusImage(!musicPlayer.isPlaying());
        }
    }

    /**
     * Interprets the launching intent. All extras are handled inside one try block, so an
     * exception part-way through silently skips the checks that follow it.
     */
    private void intentCheck() {
        if (getIntent() != null) {
            try {
                if (getIntent().getBooleanExtra(FROM_HOME, false)) {
                    // The home entry acts only when nothing is playing. Playback already under way
                    // is left alone.
                    if (musicPlayer != null && !musicPlayer.isPlaying()) {
                        List<MusicPlayerData> songList = musicPlayer.getMusicRecordList();
                        // With no stored records, it searches with empty song, singer and text to
                        // get something to play. Otherwise it pushes `MUSIC_START` so the existing
                        // list resumes.
                        if (songList == null || songList.size() == 0) {
                            musicPlayer.searchMusicAsync(this, "", "", "",
                                    new MusicSearchListener(), true);
                        } else {
                            IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
                            ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_START;
                            VoiceManager.getVoiceManager().pushData(ijiazuMusicData);
                        }
                    }
                }
                if (getIntent().getBooleanExtra(UNLOCK, false)) {
                    FoUtil.unLockScreen(this);
                }
                // -1 is the default when the extra is absent, and it matches none of the
                // `PLAYTYPE_*` values.
                int playType = getIntent().getIntExtra(PLAYTYPE, -1);
                if (PLAYTYPE_SEARCH == playType) {
                    String songname = getIntent().getStringExtra(SEARCH_SONGNAME);
                    String singer = getIntent().getStringExtra(SEARCH_SINGER);
                    // `getStringExtra` yields null for any missing search field, and those nulls
                    // are passed to the search as-is.
                    String searchTxt = getIntent().getStringExtra(SEARCH_SEARCHTEXT);
                    musicPlayer.searchMusicAsync(this, songname, singer, searchTxt,
                            new MusicSearchListener(), true);
                }
                // Auto-close needs both the flag, checked by the polling thread and the close
                // handler, and a running poller.
                if (getIntent().getBooleanExtra(ISAUTOCLOSE, false)) {
                    autoClose = true;
                    startAutoCLoseSelf();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Cycles the play mode 0→1→2→0 and applies it with the same rule as `onCreate`, so the player
     * and the stored index stay in step. Starting from 1, the index becomes 2 and single-song
     * cycling is enabled.
     */
    private void setPlaytypeIVClick(boolean isPopWindow) {
        MusicUtilTools.playSongTypeIndex++;
        if (MusicUtilTools.playSongTypeIndex >= MusicUtilTools.playType.length) {
            MusicUtilTools.playSongTypeIndex = 0;
        }
        if (MusicUtilTools.playSongTypeIndex == 2) {
            musicPlayer.setSinglePlayType(MusicConstan.MUSICSINGLE_PLAYTYPE_CYCLE);
        } else {
            musicPlayer.setSinglePlayType(MusicConstan.MUSICSINGLE_PLAYTYPE_NONE);
            musicPlayer.setMusicPlayTpye(MusicUtilTools.playType[MusicUtilTools.playSongTypeIndex]);
        }
        initPlayType(ivPlaytype, isPopWindow);
    }

    /**
     * Chooses the icon from the static index. `isPopWindow` selects the popup-styled drawables. An
     * index outside 0–2 leaves the image unchanged.
     */
    private void initPlayType(ImageView ivPlaytype, boolean isPopWindow) {
        switch (MusicUtilTools.playSongTypeIndex) {
            case 0:
                if (isPopWindow) {
                    ivPlaytype.setImageResource(R.drawable.music_playtype_random_pop);
                } else {
                    ivPlaytype.setImageResource(R.drawable.music_playtype_random);
                }
                break;
            case 1:
                if (isPopWindow) {
                    ivPlaytype.setImageResource(R.drawable.music_playtype_order_pop);
                } else {
                    ivPlaytype.setImageResource(R.drawable.music_playtype_order);
                }
                break;
            case 2:
                if (isPopWindow) {
                    ivPlaytype.setImageResource(R.drawable.music_playtype_singlemusic_cycle_pop);
                } else {
                    ivPlaytype.setImageResource(R.drawable.music_playtype_singlemusic_cycle);
                }
                break;
        }
    }

    /**
     * Wires the playlist button, which opens the popup anchored to the root view and counts as
     * user activity.
     */
    private void initButtoms() {
        View menu = findViewById(R.id.rl_menu);

        menu.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                TCAgentUtil.onEvent(PlayerActivity.this, "播放列表显示",
                        "播放列表显示");
                recordActionTime();
                final View root_view = findViewById(R.id.root_view);
                showPopUp(root_view);
            }
        });

    }

    /**
     * Builds a new playlist popup on every call. The flow menu is hidden while the popup shows,
     * and every dismissal path brings it back.
     */
    private void showPopUp(View v) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the `PopupWindow` created below supplies the layout
        // parameters.
        View popView = layoutInflater.inflate(R.layout.player_pop_menu, null);

        TextView tvClose = (TextView) popView.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View pv) {
                // Dismissing also fires `onDismiss`, which shows the menu again. The explicit
                // `show()` here runs before that.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    if (mMenuView != null) {
                        mMenuView.show();
                    }
                }
            }
        });
        final ImageView iv_popwindow_playtype = (ImageView) popView.findViewById(R.id.iv_popwindow_playtype);
        // The popup has its own play-mode icon, drawn with the popup drawables from the same
        // static index.
        initPlayType(iv_popwindow_playtype, true);

        final TextView tv_playtype = (TextView) popView.findViewById(R.id.tv_playtype);
        tv_playtype.setText(getNowPlayType());
        View rl_popwindow_playtype = popView.findViewById(R.id.rl_popwindow_playtype);
        rl_popwindow_playtype.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TCAgentUtil.onEvent(PlayerActivity.this, "播放模式",
                        "播放模式");
                // Advances the shared play mode, then redraws this popup's icon and label so they
                // match the new index.
                setPlaytypeIVClick(true);
                initPlayType(iv_popwindow_playtype, true);
                tv_playtype.setText(getNowPlayType());
            }
        });

        // Tapping the area outside the list closes the popup like the close button does.
        View rlEmpty = popView.findViewById(R.id.rl_empty);
        rlEmpty.setOnClickListener(new View.OnClickListener() {

            public void onClick(View pv) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    if (mMenuView != null) {
                        mMenuView.show();
                    }

                }
            }
        });
        poplistView = (ListView) popView.findViewById(R.id.listView);

        // Positions map one-to-one onto the player's record list, because the adapter is built
        // from `getMusicRecordList()`.
        poplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                FoUtil.printLog("listView.onItemClick");
                if (listAdapter != null) {

                    FoUtil.printLog("listVieshowBleForVieww.onItemClick position:"
                            + position);
                    // Plays the chosen index, then closes the popup. The dismiss listener restores
                    // the menu and resyncs the icons.
                    musicPlayer.playIndexMusic(position);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        // Removal is forwarded to the player by index, keeping the player's list in step with what
        // the adapter shows.
        listAdapter = new MusictListAdapter(PlayerActivity.this,
                musicPlayer.getMusicRecordList(),
                new RemoveMusicListener() {

                    public void removeItem(int index) {
                        if (musicPlayer != null) {
                            musicPlayer.removeMusicRecord(index);
                        }
                    }
                });
        poplistView.setAdapter(listAdapter);
        // Scrolls the list so the currently playing song is visible when the popup opens.
        poplistView.setSelection(musicPlayer.getCurrentPlayIndex());

        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets the back key and outside taps dismiss the popup.
        // On older platform versions outside-touch dismissal also needs the background drawable
        // set next.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal shows the flow menu again and redraws the play/pause icon from
        // `isPlaying()`.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                if (mMenuView != null) {
                    mMenuView.show();
                }
                refreshPlayStatusImage(!musicPlayer.isPlaying());
            }
        });
        // 得到button的左部的坐标
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Hides the flow menu so it does not sit over the popup. `onDismiss` shows it again.
        if (mMenuView != null) {
            mMenuView.dismiss();
        }
        // 显示PopupWindow
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Anchored to the window of `v` and placed at the bottom edge, spanning the full width.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Binds to the shared player and registers this activity for its playlist callbacks (play,
     * pause, next, previous, images). Later registrations by other screens are outside this class.
     */
    private void initSDK() {
        FoUtil.printLog("Play activity XiaMi ***");
        musicPlayer = MusicPlayerTools.getMusicPlayer(getApplicationContext());
        musicPlayer.setPlayListListener(this);
    }


    /**
     * Fills the time labels and seek bar from a freshly fetched player, but only for local
     * playback that is currently playing.
     */
    private void refreshLocal() {
        IYunJiaMusicPlayer musicPlayer = MusicPlayerTools.getMusicPlayer(getApplicationContext());
        if (musicPlayer.isPlaying() && musicPlayer.isLocalPlay()) {
            textDuration.setText(MusicUtilTools.convertSeconds2HourMinuteSecond(musicPlayer.duration()));
            seekBar.setMax((int) musicPlayer.duration());
            textPosition.setText(MusicUtilTools.convertSeconds2HourMinuteSecond(musicPlayer.getPosition()));
            seekBar.setProgress((int) musicPlayer.getPosition());
        }
    }


    /**
     * Pulls title, album and artist from the player, then restarts the seek-bar loop and schedules
     * the next metadata pass.
     */
    private void updateView() {
        String album = musicPlayer.getMusicAlbum();
        // The player may report the album as null or as the literal text "null". Both are shown as
        // an empty label.
        if (album == null || album.equals("null")) {
            album = "";
        }
        tvSong.setText(musicPlayer.getMusicTitle());
        tvAlume.setText(album);
        tvSinger.setText(musicPlayer.getMusicArtist());

        if (mHandler != null) {
            // the seekbar refresh re-posts itself, so keep only one pending
            mHandler.removeMessages(MGS_SEEKBAR_REFRESH);
            mHandler.sendEmptyMessage(MGS_SEEKBAR_REFRESH);
            // `MGS_REFRESH` calls back into `updateView`, so metadata is refreshed every 2 s until
            // `onPause` or `onDestroy` removes the message.
            mHandler.sendEmptyMessageDelayed(MGS_REFRESH, 2000);
        }
    }

    /**
     * Player callback that may come from another thread, so the view work is posted to the UI
     * thread.
     */
    public void onSongImage(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {

            public void run() {
                if (ivSong != null) {
                    // Resets to the default picture first, so a null or recycled bitmap leaves the
                    // default visible instead of the previous cover.
                    ivSong.setImageResource(R.drawable.player_default_pic);
                    if (bitmap == null || bitmap.isRecycled()) {
                        MusicSDKTools.printErrorLog(TAG
                                + " PlayPage onSongImage bitmap error");
                    } else {
                        MusicSDKTools.printLog(TAG
                                + " PlayPage onSongImage");
                        try {
                            ivSong.setImageBitmap(bitmap);
                            FoUtil.printLog("ivSong.setImageBitmap");
                            MusicSDKTools.printLog("ivSong.setImageBitmap");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MusicSDKTools.printErrorLog(TAG
                                    + " ivSong.setImageBitmap error");
                        }
                    }
                }
            }
        });
    }

    /**
     * Loading callback from the player. Nothing is shown for it.
     */
    public void onWaitLoading() {

    }

    /**
     * Search results are not used here. Only the not-found case acts: it speaks a message and
     * closes the screen.
     */
    private class MusicSearchListener implements ISearchListener {

        public void getSearchInfos(List<MusicRecord> list) {

        }

        /**
         * Called by the search, so it hops to the UI thread before pushing the spoken reply and
         * finishing.
         */
        public void notfindMusic() {
            runOnUiThread(new Runnable() {

                public void run() {
                    IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
                    ijiazuJokeTTSData.describe = "抱歉，未能为您找到任何可以播放的歌曲";
                    VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
                    finish();
                }
            });

        }
    }

    /**
     * Passes `true`, which draws the play icon. The `refreshUIState` pass one second later redraws
     * both icons from `isPlaying()`.
     */
    public void onPlayMusic() {
        refreshPlayStatusImage(true);
    }

    /**
     * Sets the flow menu item at index 1 and the on-screen button to the play icon
     * (`showPlayImage` true) or the pause icon (false). Index 1 is `mvPauseOrPlay`'s position in
     * `functions`.
     */
    private void refreshPlayStatusImage(final boolean showPlayImage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips everything while the menu is missing or the activity is finishing. That
                // also ends the resync chain scheduled below.
                if (mMenuView != null && !isFinishing()) {
                    if (showPlayImage) {
                        try {
                            // `getString` and the menu calls run inside try, so a failure only
                            // logs a stack trace and the chain continues.
                            mMenuView.setCurrentText(1,
                                    getString(R.string.flow_menu_mf_play));
                            mMenuView.setCurrentImg(1,
                                    R.drawable.flow_bigmenu_play);
                            mMenuView.refreshView();

                            // Falls back to a fresh lookup in case the field was never set.
                            if (iv_playorpause == null) {
                                iv_playorpause = (ImageView) findViewById(R.id.iv_playorpause);
                            }
                            if (iv_playorpause != null) {
                                iv_playorpause
                                        .setImageResource(R.drawable.flow_menu_play);
                                iv_playorpause.invalidate();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            mMenuView.setCurrentText(1,
                                    getString(R.string.flow_menu_mf_pause));
                            mMenuView.setCurrentImg(1,
                                    R.drawable.flow_bigmenu_pause);
                            mMenuView.refreshView();
                            iv_playorpause
                                    .setImageResource(R.drawable.flow_menu_pause);
                            iv_playorpause.invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Created on the UI thread, so the delayed `refreshUIState` runs there too.
                    // That call comes back here, so the icons are re-synced from `isPlaying()`
                    // about once a second for as long as the menu exists and the activity is not
                    // finishing.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshUIState();
                        }
                    }, 1000L);
                }
            }
        });
    }


    /**
     * Passes `false`, which draws the pause icon, and starts the same one-second resync chain.
     */
    public void onPauseMusic() {
        refreshPlayStatusImage(false);
    }

    /**
     * Highlights and scrolls to the player's current index in the playlist popup, if one has been
     * built.
     */
    public void onPlayPre() {
        FoUtil.printLog("=========onPlayPre---------");
        runOnUiThread(new Runnable() {

            public void run() {
                if (listAdapter != null) {
                    listAdapter.selectIndex(musicPlayer
                            .getCurrentPlayIndex());
                    if (poplistView != null) {
                        poplistView.setSelection(musicPlayer
                                .getCurrentPlayIndex());
                    }
                }
            }
        });

    }

    /**
     * Mirrors `onPlayPre`: the popup list follows the player's current index after a track change.
     */
    public void onPlayNext() {
        FoUtil.printLog("=========onPlayNext---------");
        runOnUiThread(new Runnable() {

            public void run() {
                if (listAdapter != null) {
                    listAdapter.selectIndex(musicPlayer
                            .getCurrentPlayIndex());
                    if (poplistView != null) {
                        poplistView.setSelection(musicPlayer
                                .getCurrentPlayIndex());
                    }
                }
            }
        });

    }


    /**
     * Completion, error and prepared callbacks are required by the listener interface. Only the
     * prepared one logs.
     */
    @Override
    public void onCompleteMusic() {

    }

    @Override
    public void onPlayError(int what, int extra) {

    }

    @Override
    public void onPlayerPrepared() {
        FoUtil.printLog("onPlayerPrepared");
    }


    /**
     * Flow-menu path for the previous track. It matches the on-screen previous button, including
     * the immediate switch to the pause icon.
     */
    private void playNextPre() {
        musicPlayer.playPrevious();
        IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
        VoiceManagerTools.printLog("下一首");
        VoiceManager.getVoiceManager().pushData(ijiazuMusicData);


        if (mvPauseOrPlay != null) {

            mvPauseOrPlay.setFuncResId(R.drawable.flow_bigmenu_pause);
            mvPauseOrPlay.setFunctionStr(getString(R.string.flow_menu_mf_pause));

            iv_playorpause.setImageResource(R.drawable.flow_menu_pause);
            iv_playorpause.invalidate();
        }
    }

    /**
     * Flow-menu path for the next track, also used by `MGS_PLAYNEXT_FROM_INTENT`.
     */
    private void playNextSong() {
        musicPlayer.playNext();
        IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
        VoiceManagerTools.printLog("下一首");
        VoiceManager.getVoiceManager().pushData(ijiazuMusicData);

        if (mvPauseOrPlay != null) {

            mvPauseOrPlay.setFuncResId(R.drawable.flow_bigmenu_pause);
            mvPauseOrPlay.setFunctionStr(getString(R.string.flow_menu_mf_pause));

            iv_playorpause.setImageResource(R.drawable.flow_menu_pause);
            iv_playorpause.invalidate();
        }
    }

    /**
     * Flow-menu toggle. Unlike the on-screen button, it decides from `isPlaying()` alone and
     * always pushes either `MUSIC_PAUSE` or `MUSIC_START`.
     */
    private void playOrPause() {
        try {
            // Any exception, for example from a null `mMenuView`, is swallowed. A pushed command
            // may then stand without the icon update that follows it.
            if (musicPlayer.isPlaying()) {

                IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
                ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_PAUSE;
                VoiceManagerTools.printLog("暂停");
                VoiceManager.getVoiceManager().pushData(ijiazuMusicData);

                mMenuView.setCurrentText(1,
                        getString(R.string.flow_menu_mf_play));
                mMenuView.setCurrentImg(1,
                        R.drawable.flow_bigmenu_play);
                mMenuView.refreshView();

                iv_playorpause
                        .setImageResource(R.drawable.flow_menu_play);
                iv_playorpause.invalidate();

            } else {

                IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
                ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_START;
                VoiceManager.getVoiceManager().pushData(ijiazuMusicData);

                mMenuView.setCurrentText(1,
                        getString(R.string.flow_menu_mf_pause));
                mMenuView.setCurrentImg(1,
                        R.drawable.flow_bigmenu_pause);
                mMenuView.refreshView();
                iv_playorpause
                        .setImageResource(R.drawable.flow_menu_pause);
                iv_playorpause.invalidate();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Adds two entries to the shared menu list, or selects the listen entry if it is already
     * present. Their click listeners do nothing.
     */
    private void initWeiXinMENU(String uID, String uName) {
        String listenMSG = getString(R.string.flow_menu_weixin_listen_msg);

        final ArrayList<MenuViewItem> list = mMenuView.getMenuList();
        if (list != null) {

            // `existMenu` returns -1 when no item has that text. Any other value is the position
            // to select.
            int index = mMenuView.existMenu(listenMSG);
            if (index > -1) {
                mMenuView.setCurrentIndex(index);
                mMenuView.refreshView();

            } else {
                FoUtil.printLog("currentWeiXinUName:" + uName);

                MenuViewItem mvListenMSG = new MenuViewItem();
                mvListenMSG.setFuncResId(R.drawable.flow_bigmenu_pre);
                mvListenMSG.setFunctionStr(listenMSG);
                mvListenMSG.setListener(new MenuViewItemListener() {
                    @Override
                    public void onItemClick(int index) {
                    }
                });

                MenuViewItem mvReply = new MenuViewItem();
                mvReply.setFuncResId(R.drawable.flow_bigmenu_pre);
                mvReply.setFunctionStr(getString(R.string.flow_menu_weixin_reply) + " " + uName);
                mvReply.setListener(new MenuViewItemListener() {

                    @Override
                    public void onItemClick(int index) {
                    }
                });

                list.add(mvListenMSG);
                list.add(mvReply);
                // Selects the first of the two appended items. A five-item menu grows to seven,
                // and position 5 becomes current.
                mMenuView.setCurrentIndex(list.size() - 2);
                mMenuView.refreshView();
            }
        }
    }

    /**
     * Handles flow-menu gestures. Up, down and content taps only record user activity for
     * auto-close; long clicks and left/right do nothing.
     */
    private MenuView.MenuViewClickListener menuViewClickListener = new MenuView.MenuViewClickListener() {
        public void onUpClick() {
            recordActionTime();
        }

        public void onUpLongClick() {
        }

        public void onDownClick() {
            recordActionTime();
        }

        public void onDownLongClick() {
        }

        public void onRightClick() {
        }

        public void onLeftClick() {
        }

        // Shows the big menu in place of the voice panel if it is hidden, and always rearms the
        // hide timer so it runs a full `menuHideTime` from this call.
        public void showFloatMenu() {
            if (rl_big_menu != null && rl_big_menu.getVisibility() != View.VISIBLE) {
                rl_voic.setVisibility(View.GONE);
                rl_big_menu.setVisibility(View.VISIBLE);
                showBigMenuAnim();
            }
            if (mHandler != null) {
                mHandler.removeMessages(MGS_HINT_MENU);
                mHandler.sendEmptyMessageDelayed(MGS_HINT_MENU, menuHideTime);
            }
        }

        @Override
        public void onContentClick() {
            recordActionTime();
        }

        // Swaps back to the voice panel and cancels the pending hide, which would otherwise repeat
        // the same swap.
        @Override
        public void onShowAnim() {
            FoUtil.printLog("bigMenu===================onShowAnim");
            try {
                rl_big_menu.setVisibility(View.GONE);
                rl_voic.setVisibility(View.VISIBLE);
                showVoiceMenuAnim();
            } catch (Exception e) {

            }
            if (mHandler != null) {
                mHandler.removeMessages(MGS_HINT_MENU);
            }

        }

        @Override
        public void onHideAnim() {
            FoUtil.printLog("===================onHideAnim");
        }

        // Starts voice input from the menu, using the same controller call as the speech button in
        // `onCreate`.
        @Override
        public void onVoice() {
            // 触摸语音按钮
            TCAgentUtil.onEvent(PlayerActivity.this, "录音按钮",
                    "录音按钮");
            speechActionController.Controller(PlayerActivity.this,
                    101, 300,
                    null, true);
        }
    };
    /**
     * Created as a field during construction, on the main thread, so every message runs on the UI
     * thread. It is set to null in `onDestroy`, and callers check for that.
     */
    private Handler mHandler = new Handler() {

        // Dispatches by message code: seek-bar loop, metadata loop, deferred next/previous track,
        // the intent-driven next track, and hiding the big menu.
        public void handleMessage(Message msg) {

            if (msg.what == MGS_SEEKBAR_REFRESH) {
                // Duration and position share units, so labels and the bar agree. Both are cast to
                // int for the `SeekBar`.
                textDuration.setText(MusicUtilTools.convertSeconds2HourMinuteSecond(musicPlayer.duration()));
                seekBar.setMax((int) musicPlayer.duration());
                textPosition.setText(MusicUtilTools.convertSeconds2HourMinuteSecond(musicPlayer.getPosition()));
                seekBar.setProgress((int) musicPlayer.getPosition());
                try {
                    if (!isFinishing() && mHandler != null) {
                        // Reposts itself every second until finishing. `updateView` removes any
                        // pending copy before starting a new chain.
                        mHandler.sendEmptyMessageDelayed(MGS_SEEKBAR_REFRESH, 1000);
                    }
                } catch (Exception e) {

                }
            } else if (msg.what == MGS_REFRESH) {
                updateView();
            } else if (msg.what == MGS_PLAYNEXT) {
                musicPlayer.playNext();

                IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
                VoiceManagerTools.printLog("下一首");
                VoiceManager.getVoiceManager().pushData(ijiazuMusicData);

                if (mvPauseOrPlay != null) {

                    mvPauseOrPlay.setFuncResId(R.drawable.flow_bigmenu_pause);
                    mvPauseOrPlay.setFunctionStr(getString(R.string.flow_menu_mf_pause));
                }
            } else if (msg.what == MGS_PLAYPRE) {
                // Deferred previous track requested through `autoPre`, 300 ms after resume.
                musicPlayer.playPrevious();
                IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
                VoiceManagerTools.printLog("上一首");
                VoiceManager.getVoiceManager().pushData(ijiazuMusicData);

                if (mvPauseOrPlay != null) {
                    mvPauseOrPlay.setFuncResId(R.drawable.flow_menu_pause);
                    mvPauseOrPlay.setFunctionStr(getString(R.string.flow_menu_mf_pause));
                }
            } else if (msg.what == MGS_PLAYNEXT_FROM_INTENT) {
                playNextSong();
            } else if (msg.what == MGS_HINT_MENU) {
                // Fires `menuHideTime` after the big menu was shown with no gesture in between
                // that rearmed it.
                rl_voic.setVisibility(View.VISIBLE);
                rl_big_menu.setVisibility(View.GONE);
                showVoiceMenuAnim();
            }

        }

    };

    /**
     * Message codes for `mHandler` and `mLocalHandler`. Each only needs to be distinct within its
     * own handler.
     */
    private final static int MGS_HINT_MENU = 20151130;
    final int MGS_SEEKBAR_REFRESH = 2015051101;
    final int MGS_REFRESH = 2015051102;
    final int MGS_PLAYNEXT = 2015051103;
    final int MGS_PLAYNEXT_FROM_INTENT = 2015051105;
    final int MGS_PLAYPRE = 2015051104;

    final int MGS_LOCAL_POSITION = 1;
    final int MGS_LOCAL_REFRESH = 2;

    /**
     * Handler for the local-position code. It only keeps its own repeat going.
     */
    private Handler mLocalHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // re-posts itself once a second while the activity is alive
            if (!isFinishing() && msg.what == MGS_LOCAL_POSITION) {
                mLocalHandler.sendEmptyMessageDelayed(MGS_LOCAL_POSITION, 1000L);
            }
        }
    };

    /**
     * Builds the five flow-menu items and the voice panel. Items go into `functions` in the order
     * next, pause/play, volume up, volume down, previous, and the code addressing position 1
     * relies on that order.
     */
    private void initMenuViewAndVoice() {
        functions = new ArrayList<MenuViewItem>();

        MenuViewItem mvPre = new MenuViewItem();
        mvPre.setFuncResId(R.drawable.flow_bigmenu_pre);
        mvPre.setFunctionStr(getString(R.string.flow_menu_mf_pre));
        mvPre.setListener(new MenuViewItemListener() {

            @Override
            public void onItemClick(int index) {
                recordActionTime();
                TCAgentUtil.onEvent(PlayerActivity.this, "播放上一首",
                        "播放上一首", "1");
                playNextPre();
            }
        });

        MenuViewItem mvNext = new MenuViewItem();
        mvNext.setFuncResId(R.drawable.flow_bigmenu_next);
        mvNext.setFunctionStr(getString(R.string.flow_menu_mf_next));
        mvNext.setListener(new MenuViewItemListener() {
            @Override
            public void onItemClick(int index) {
                recordActionTime();
                TCAgentUtil.onEvent(PlayerActivity.this, "播放下一首",
                        "播放下一首", "1");
                playNextSong();
            }
        });

        // Kept as a field because the track buttons and handler messages update this item's icon
        // and text directly.
        mvPauseOrPlay = new MenuViewItem();
        mvPauseOrPlay.setFuncResId(R.drawable.flow_bigmenu_pause);
        mvPauseOrPlay.setFunctionStr(getString(R.string.flow_menu_mf_pause));
        // The initial icon matches playback state: pause while playing, play otherwise.
        if (!musicPlayer.isPlaying()) {
            mvPauseOrPlay.setFunctionStr(getString(R.string.flow_menu_mf_play));
            mvPauseOrPlay.setFuncResId(R.drawable.flow_bigmenu_play);
        }
        mvPauseOrPlay.setListener(new MenuViewItemListener() {

            @Override
            public void onItemClick(int index) {
                recordActionTime();
                TCAgentUtil.onEvent(PlayerActivity.this, "播放暂停",
                        "播放暂停", "1");
                playOrPause();
            }
        });

        MenuViewItem mvVolumeAdd = new MenuViewItem();
        mvVolumeAdd
                .setFunctionStr(getString(R.string.flow_menu_mf_volume_add));
        mvVolumeAdd.setFuncResId(R.drawable.flow_bigmenu_plus);
        mvVolumeAdd.setListener(new MenuViewItemListener() {

            @Override
            public void onItemClick(int index) {
                FoUtil.printLog("initMenuView onItemClick mvVolumeAdd");
                recordActionTime();
                TCAgentUtil.onEvent(PlayerActivity.this, "减小音量",
                        "减小音量", "1");
                MusicUtilTools.setVolume(getApplication(), true);
            }
        });

        MenuViewItem mvVolumeDel = new MenuViewItem();
        mvVolumeDel.setFuncResId(R.drawable.flow_bigmenu_minus);
        mvVolumeDel
                .setFunctionStr(getString(R.string.flow_menu_mf_volume_del));
        mvVolumeDel.setListener(new MenuViewItemListener() {

            @Override
            public void onItemClick(int index) {
                recordActionTime();
                FoUtil.printLog("initMenuView onItemClick mvVolumeDel");
                TCAgentUtil.onEvent(PlayerActivity.this, "增加音量",
                        "增加音量", "1");
                MusicUtilTools.setVolume(getApplication(), false);
            }
        });

        // Order decides menu positions 0–4. Moving `mvPauseOrPlay` would break
        // `refreshPlayStatusImage` and `playOrPause`, which address position 1.
        functions.add(mvNext);
        functions.add(mvPauseOrPlay);
        functions.add(mvVolumeAdd);
        functions.add(mvVolumeDel);
        functions.add(mvPre);

        rl_big_menu = (RelativeLayout) findViewById(R.id.rl_big_menu);
        try {
            // The saved `indexMenu` restores the last selected item. If this call throws, the
            // static field keeps whatever value it held before.
            mMenuView = this.initMenuView(rl_big_menu, menuViewClickListener,
                    functions, 87, indexMenu);
            mMenuView.setBackgroundColor(getResources().getColor(R.color.musicplayer_menu_background_color));
        } catch (Exception e) {
            FoUtil.printLog("initMenuView is null **************");
            e.printStackTrace();
        }

        rl_voic = (RelativeLayout) findViewById(R.id.rl_voic);
        View rl_view_speech_up = findViewById(R.id.rl_view_speech_up);
        // The up arrow on the voice panel opens the big menu and arms the hide timer, like
        // `showFloatMenu` does.
        rl_view_speech_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recordActionTime();
                rl_voic.setVisibility(View.GONE);
                rl_big_menu.setVisibility(View.VISIBLE);
                showBigMenuAnim();

                // Queues the hide after 20 s without removing one that is already pending.
                mHandler.sendEmptyMessageDelayed(MGS_HINT_MENU, menuHideTime);
            }
        });
    }

    /**
     * Waits for the next pre-draw so the measured height reflects the new visibility, then
     * animates the big menu with that height.
     */
    private void showBigMenuAnim() {
        FoUtil.printLog("showBigMenuAnim");
        final ViewTreeObserver vto = rl_big_menu.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Removed at once so the animation runs once per call, not on every frame.
                vto.removeOnPreDrawListener(this);
                int height = rl_big_menu.getMeasuredHeight();
                FoUtil.animForBigMenu(rl_big_menu, height);
                return true;
            }
        });
    }

    /**
     * Same one-shot pre-draw pattern for the voice panel, using its own measured height.
     */
    private void showVoiceMenuAnim() {
        FoUtil.printLog("showVoiceMenuAnim");
        final ViewTreeObserver vto = rl_voic.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                vto.removeOnPreDrawListener(this);
                int height = rl_voic.getMeasuredHeight();
                FoUtil.animForBigMenu(rl_voic, height);
                return true;
            }
        });
    }

    /**
     * Connected shows the big menu and hides the voice panel; disconnected does the reverse.
     * Nothing changes when the panels already match, and `needAnim` decides whether the switch
     * animates.
     */
    @Override
    public void showBleForView(boolean isBleConnect, boolean needAnim) {
        FoUtil.printLog("showBleForView isBleConnect:" + isBleConnect);
        if (rl_big_menu != null && rl_voic != null) {
            if (isBleConnect) {
                // True when either panel is out of place: the big menu hidden, or the voice panel
                // still visible.
                if (rl_big_menu.getVisibility() != View.VISIBLE || rl_voic.getVisibility() == View.VISIBLE) {
                    FoUtil.printLog("showBleForView A");
                    rl_big_menu.setVisibility(View.VISIBLE);
                    rl_voic.setVisibility(View.GONE);
                    if (needAnim) {
                        showBigMenuAnim();
                    }
                }
            } else {
                if (rl_voic.getVisibility() != View.VISIBLE || rl_big_menu.getVisibility() == View.VISIBLE) {
                    FoUtil.printLog("showBleForView B");
                    rl_big_menu.setVisibility(View.GONE);
                    rl_voic.setVisibility(View.VISIBLE);
                    if (needAnim) {
                        showVoiceMenuAnim();
                    }
                }
            }
        }
    }

    /**
     * Re-establishes the screen on each return: lock-screen flags, forced big-menu layout,
     * restarted refresh loops, a dismissed speech result, pending track changes, and staged icon
     * resyncs.
     */
    @Override
    protected void onResume() {
        // Records this screen as the last one shown, for the jump controller.
        JumpActivityControl.LastIndex = JumpActivityControl.INDEX_PLAYER_ACTIVITY;
        FoUtil.printLog(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        // Window flags are added before `super.onResume`, so they apply as the window becomes
        // visible.
        setUnLockScreen();
        super.onResume();
        // Forces the big-menu layout on every resume, replacing the layout `onStart` chose from
        // the stored connection state.
        showBleForView(true, false);
        KeyActionCenter.getInstance().setMusicForeground();
        if (mHandler != null) {
            // Restarts the metadata and seek-bar loops that `onPause` removed.
            mHandler.sendEmptyMessage(MGS_REFRESH);
        }
        if (musicPlayer != null) {
            // Local playback refreshes labels immediately instead of waiting for the queued
            // message.
            if (musicPlayer.isLocalPlay()) {
                try {
                    updateView();
                } catch (Exception e) {
                }
            }
        }
        // Shows the menu again, since `onPause` may have dismissed it.
        if (mMenuView != null && !mMenuView.isShowing()) {
            mMenuView.show();
        }


        // A speech result left open from before is closed, and all speech output is cancelled so
        // it does not keep talking over the player.
        try {
            if (speechActionController.mResultView != null && speechActionController.mResultView.isShowing()) {
                IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
                ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
                VoiceManagerTools.printLog(TAG + " onResume():VoiceConstants.ActioinType.TTS_CANCEL");
                VoiceManagerTools.printLog("取消全部TTS播放");
                VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
                speechActionController.mResultView.dismiss();
            }
        } catch (Exception e) {
        }
        // Only one of next/previous is scheduled per resume. `autoNext` wins if both are set, and
        // each flag is cleared once used.
        if (autoNext == true) {
            autoNext = false;
            FoUtil.printLog("Play next song ================");
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MGS_PLAYNEXT, 300);
            }
        } else if (autoPre == true) {
            autoPre = false;
            FoUtil.printLog("Play next song ================");
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MGS_PLAYPRE, 300);
            }
        }
        // Resyncs the play/pause icons at 1, 3 and 6 s so a late state change by the player still
        // reaches the screen.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshUIState();
            }
        }, 1000L);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshUIState();
            }
        }, 3000L);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshUIState();
            }
        }, 6000L);
        // Tells the key handler that the player screen is the current UI. `onDestroy` resets this
        // to no UI.
        KeyActionCenter.getInstance().setCurrentUI(KeyActionCenter.IsPlayerUI);

    }

    /**
     * Always lets the window show over the lock screen. Screen-on and keep-on flags are added only
     * when the screen is off at resume time.
     */
    private void setUnLockScreen() {
        Window win = getWindow();
        if (win != null) {
            win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // `isScreenOn` is read once, so a screen that turns off later does not get the flags
            // until the next resume.
            if (!pm.isScreenOn()) {
                win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            }
        }
    }

    /**
     * Redraws both icons from `isPlaying()`. Failures are ignored.
     */
    private void refreshUIState() {
        try {
            refreshPlayStatusImage(!musicPlayer.isPlaying());
        } catch (Exception e) {
        }

    }

    /**
     * Hides the menu unless the key center reports a single adapter, stops the refresh loops, and
     * saves the menu position for the next instance.
     */
    protected void onPause() {
        super.onPause();
        FoUtil.printLog(TAG + " JumpActivityControl onPause()");
        // In single-adapter mode the menu stays up while the activity is paused.
        if (!KeyActionCenter.getInstance().isSingleAdapter()) {
            if (mMenuView != null && mMenuView.isShowing()) {
                mMenuView.dismiss();
            }
        }

        // Stops the self-reposting seek-bar and metadata loops. `onResume` restarts them with
        // `MGS_REFRESH`.
        if (mHandler != null) {
            mHandler.removeMessages(MGS_SEEKBAR_REFRESH);
            mHandler.removeMessages(MGS_REFRESH);
        }
        try {
            if (mMenuView != null) {
                // Saved in the static field, so a new instance created by `initMenuViewAndVoice`
                // reopens on this item.
                indexMenu = mMenuView.getCurrentIndex();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Tears down in a fixed order: stop auto-close, hide the menu, close the speech result, clear
     * handler messages, then drop the handler.
     */
    protected void onDestroy() {
        FoUtil.printLog(TAG + " JumpActivityControl onDestroy()");
        // Cleared first, so the polling thread returns at its next wake-up and a queued close
        // message no longer finishes anything.
        autoClose = false;
        super.onDestroy();
        if (mMenuView != null && mMenuView.isShowing()) {
            mMenuView.dismiss();
        }

        // Unlike `onResume`, this also clears the result view's data and image and drops the
        // controller's reference to it.
        try {
            if (speechActionController.mResultView != null && speechActionController.mResultView.isShowing()) {
                IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
                ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
                VoiceManagerTools.printLog("取消全部TTS播放");
                VoiceManagerTools.printLog(TAG + " onDestroy():VoiceConstants.ActioinType.TTS_CANCEL");
                VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);

                speechActionController.mResultView.dismiss();
                speechActionController.mResultView.clearData();
                speechActionController.mResultView.clearImg();
                speechActionController.mResultView = null;
            }
        } catch (Exception e) {
        }

        // Pending messages are removed before the handler is dropped, so no refresh runs against a
        // destroyed activity.
        if (mHandler != null) {
            mHandler.removeMessages(MGS_SEEKBAR_REFRESH);
            mHandler.removeMessages(MGS_REFRESH);
        }
        // Later code such as `updateView`, `showFloatMenu` and the seek-bar repost checks for null
        // before using the handler.
        mHandler = null;
        KeyActionCenter.getInstance().setCurrentUI(KeyActionCenter.IsNoUI);
    }


    /**
     * Initializes the music player tools with this activity and prints any error instead of
     * throwing.
     */
    private void initMusicPlayer(boolean isFirst) {
        try {
            MusicPlayerTools.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Label text for the current play-mode index. Any index outside 0–2 yields an empty string.
     */
    private String getNowPlayType() {
        String msg = "";
        switch (MusicUtilTools.playSongTypeIndex) {
            case 0:
                msg = getResources().getString(R.string.player_musiclist_random);
                break;
            case 1:
                msg = getResources().getString(R.string.player_musiclist_order);
                break;
            case 2:
                msg = getResources().getString(R.string.player_playtype_singlecycel);
                break;
        }
        return msg;
    }

    /**
     * Registers for device events while visible and applies the stored connection state without
     * animation.
     */
    protected void onStart() {
        super.onStart();

        registerReceiver(bleBroadcastReceiver, new IntentFilter(
                "IJIAZU_DEVICE_EVENT_CODE"));
        boolean isBleConnect = false;
        // The code treats status 888821 as connected. The broadcast receiver uses the same value.
        if (Depot.BLE_CONNECTION_STATUS == 888821) {
            isBleConnect = true;
        }
        FoUtil.printLog("Depot.BLE_CONNECTION_STATUS:" + Depot.BLE_CONNECTION_STATUS);
        showBleForView(isBleConnect, false);
    }

    /**
     * Unregisters the receiver that `onStart` registered, keeping the pair balanced across
     * start/stop cycles.
     */
    protected void onStop() {
        FoUtil.printLog(TAG + " JumpActivityControl onStop()");
        super.onStop();
        unregisterReceiver(bleBroadcastReceiver);
    }

    /**
     * Translates device broadcasts into layout switches on the UI thread.
     */
    private class BleBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 when the extra is missing, which matches neither handled code.
            final int eventType = intent.getIntExtra("eventType", -1);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 888821 switches to the connected layout, 888822 to the disconnected one.
                    // Other codes are ignored.
                    if (eventType == 888821) {
                        onBleConnectionChanged(true);
                    } else if (eventType == 888822) {
                        onBleConnectionChanged(false);
                    }
                }
            });
        }
    }

    private void onBleConnectionChanged(boolean newState) {
        FoUtil.printLog("onBleConnectionChanged>>>>:" + newState);
        showBleForView(newState, false);
    }

    /**
     * Back is handled by the first layer that applies: the state view, then the speech result,
     * then the speech controller. Only when none applies does the screen close.
     */
    @Override
    public void onBackPressed() {
        // An open state view is closed and the key is consumed.
        if (StateView.getStateViewInstance() != null
                && StateView.getStateViewInstance().isShowing()) {
            StateAction.getStateManager().closeView(true);
            Log.d(TAG, "PlayerActivity: onBackPressed: 1");
            return;
        } else if (this.speechActionController != null && speechActionController.mResultView != null && speechActionController.mResultView.isShowing()) {
            Log.d(TAG, "PlayerActivity: onBackPressed: 2");
            speechActionController.mResultView.dismiss();

            IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
            ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
            VoiceManagerTools.printLog(TAG + " onBackPressed():VoiceConstants.ActioinType.TTS_CANCEL");
            VoiceManagerTools.printLog("取消全部TTS播放");
            VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);

            return;
        } else if (this.speechActionController != null && this.speechActionController.onBackPressAction()) {
            Log.d(TAG, "PlayerActivity: onBackPressed: 3");
            return;
        } else {
            Log.d(TAG, "PlayerActivity: onBackPressed: 4");
            // Closing through back also resets the jump controller, as the back arrow in
            // `onCreate` does.
            super.onBackPressed();
            JumpActivityControl.getInstance().reSet();
        }
    }

    /**
     * Player callback with a cover link. It is forwarded to the UI thread and ignored once the
     * activity is finishing.
     */
    @Override
    public void onSongImageLink(final String picLink) {
        FoUtil.printLog(TAG + " onSongImageLink:" + picLink);
        runOnUiThread(new Runnable() {

            public void run() {
                if (!isFinishing()) {
                    initSongPic(picLink);
                }
            }
        });

    }

    /**
     * Loads the cover from the link with the default picture as placeholder and error image. An
     * empty link shows the default directly.
     */
    private void initSongPic(String picLink) {
        if (ivSong == null) {
            ivSong = (ImageView) findViewById(R.id.iv);
        }
        // Uses the project's empty check, so an empty link takes the default-image path.
        if (!FoUtil.isEmptyString(picLink)) {
            if (ivSong != null) {
                GlideTools.showImageView(this, picLink, ivSong, R.drawable.player_default_pic, R.drawable.player_default_pic);
            }
        } else {
            ivSong.setImageResource(R.drawable.player_default_pic);
        }
    }

    /**
     * Resets the idle clock that the auto-close poller compares against.
     */
    private void recordActionTime() {
        noActionTime = System.currentTimeMillis();
    }

    /**
     * Polls on a pooled thread every 2 s. For example, with the last action at 3 s the checks at
     * 4, 6 and 8 s see 1000, 3000 and 5000 ms idle, none above 5000, and the check at 10 s sees
     * 7000 and posts the close.
     */
    private void startAutoCLoseSelf() {
        recordActionTime();
        ThreadUtil.execute(new Runnable() {
            public void run() {
                // Interrupts are swallowed, so the loop ends only when `autoClose` turns false or
                // the idle threshold is passed.
                while (true) {
                    try {
                        Thread.sleep(2000L);
                    } catch (Exception e) {
                    }
                    // Stops polling once `onDestroy` has cleared the flag.
                    if (!autoClose) {
                        return;
                    }
                    long nowTime = System.currentTimeMillis();
                    // Strictly greater than, so exactly 5000 ms of idle time does not close yet.
                    if (nowTime - noActionTime > autoCloseTime) {
                        mCloseHandler.sendEmptyMessage(2016022401);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread and ignores the message code. It rechecks `autoClose` and
     * `isFinishing()` because the poller may post after destruction has begun.
     */
    private Handler mCloseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A failure to open navigation is swallowed, and the player still finishes.
            if (autoClose && !isFinishing()) {
                try {
                    gotoNavi();
                } catch (Exception e) {
                }
                finish();
            }
        }
    };

    /**
     * Opens the navigation screen in a new task, then applies the project's activity transition
     * animation.
     */
    private void gotoNavi() {
        Intent intent = new Intent(this, BNavigatorActivity.class);
        // The new-task flag keeps the launch independent of this activity, which finishes right
        // after.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        FoUtil.animForActivity(this, true);
    }
}
