/*
 * Settings screen: onCreate inflates the layout, fills a link list from cached or stored JSON,
 * then wires the rows and switches either to this activity or to small listener objects. Each
 * toggle method reads a boolean from FoPreference (true when unset), flips it, shows the new state
 * on its SwitchButton, writes it back and calls ICloudConfig.configChange(), and onPause later
 * calls FoUtil.uploadConfig(). The Bluetooth switch follows the adapter's real state: it is
 * resynced in onResume, and a state-change receiver is registered between onStart and onStop.
 * Binding details are shown from Depot.account or from AccountManager.
 */
package com.calviria.ijiazu.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountInfoEditActivity;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.LoginActivity;
import com.calviria.ijiazu.accountmgr.PreferenceActivity;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.bindDevice.BindDeviceActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.baidunavi.OfflineMapActivity;
import com.calviria.ijiazu.ui.BuyLinkItemView;
import com.calviria.ijiazu.ui.SwitchButton;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.JumpActivityControl;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.util.config.ICloudConfig;
import com.calviria.ijiazu.util.data.PagelinkInfo;
import com.calviria.ijiazublctor.util.BleUtil;
import com.calviria.ijiazu.util.FoUtil.IDialogListener;

/**
 * Serves as the shared View.OnClickListener for most rows and switches; onClick dispatches on the
 * clicked view's id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 是否打开了蓝牙
     */
    SwitchButton bleSwitch;
    /**
     * Mirrors only the SETUP_WIFI preference; toggleWifi changes no radio state itself.
     */
    private SwitchButton wifiSwitch;
    /**
     * Shows SETUP_NAVI_NOPLAY; the same value goes to KeyActionCenter.setNaviPlay both at startup
     * in initViews and on every toggle.
     */
    private SwitchButton pausePlayerSwitch;
    /**
     * Set in initViews from BluetoothAdapter.getDefaultAdapter(), which returns null on hardware
     * without Bluetooth; each use in this class checks for null first.
     */
    BluetoothAdapter bluetoothAdapter;
    /**
     * A new receiver is created in each onStart and unregistered in onStop, so the two calls must
     * stay paired or unregisterReceiver throws.
     */
    private BluetoothStateReceiver2 stateReceiver;
    /**
     * Looked up in initViews; showAccountInfo dereferences it, so initViews must have run before
     * any showAccountInfo call, which the onCreate-then-onResume order ensures.
     */
    private TextView bindingMacText;

    public SettingActivity() {
    }

    /**
     * Only a non-null account updates the label; with null the text stays as initViews left it,
     * empty. The shown value comes from FoUtil.getBindingDeviceRecord(), while the account's own
     * DeviceMac and DeviceID are only logged.
     */
    final void showAccountInfo(final AccountInfo accountInfo) {
        if (accountInfo != null) {
            String bindingMac = null;
            // Each lookup is wrapped on its own, so a failure here leaves bindingMac null and the
            // label falls back to the unbound text.
            try {
                bindingMac = FoUtil.getBindingDeviceRecord();
            } catch (Exception e) {
            }
            try {
                FoUtil.getBindingMacRecord();
            } catch (Exception e) {
            }
            try {
                FoUtil.getDeviceID();
            } catch (Exception e) {
            }

            // Example: a record "A1B2" is shown as "SN:A1B2"; a null or empty record shows the
            // fixed unbound label.
            if (FoUtil.isEmptyString(bindingMac)) {
                bindingMacText.setText("未绑定");
            } else {
                bindingMacText.setText("SN:" + bindingMac);
            }
            if (FoUtil.isNeedPrintLog()) {
                BleUtil.printErrorLog("SSSSSSS:" + accountInfo.DeviceMac);
                BleUtil.printErrorLog("SSSSSSSS:" + accountInfo.DeviceID);
            }

        }
    }

    /**
     * The switch is set from the requested state at once, because enable() and disable() only
     * start an asynchronous change; onResume later resyncs it with isEnabled(). With a null
     * adapter nothing happens, not even configChange().
     */
    private void toggleBluetooth() {
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.disable();
                bleSwitch.changeState(false);
            } else {
                bluetoothAdapter.enable();
                bleSwitch.changeState(true);
            }
            ICloudConfig.configChange();
        }
    }

    /**
     * Example: an unset SETUP_WIFI reads as true, so the first tap stores false and turns the
     * switch off; a toast appears only when switching back on.
     */
    private void toggleWifi() {
        if (FoPreference.getBoolean("SETUP_WIFI", true)) {
            wifiSwitch.changeState(false);
            FoPreference.putBoolean("SETUP_WIFI", false);
        } else {
            wifiSwitch.changeState(true);
            FoPreference.putBoolean("SETUP_WIFI", true);
            FoUtil.toast(getApplicationContext(), getResources().getString(R.string.open_wifi_down));
        }
        ICloudConfig.configChange();
    }

    /**
     * Example: an unset key reads true, so the first tap stores false, shows the switch off and
     * calls setNaviPlay(false); KeyActionCenter always receives the newly stored value.
     */
    private void togglePausePlayer() {
        Log.d("TMP", ">>>pauseControl");
        boolean naviNoPlay = FoPreference.getBoolean("SETUP_NAVI_NOPLAY", true);
        pausePlayerSwitch.changeState(!naviNoPlay);
        FoPreference.putBoolean("SETUP_NAVI_NOPLAY", !naviNoPlay);

        KeyActionCenter.setNaviPlay(!naviNoPlay);

        ICloudConfig.configChange();
    }

    /**
     * Besides the preference, Depot.useDefaultKeySound is updated so in-memory readers see the
     * change without rereading FoPreference.
     */
    private void toggleKeySound() {
        SwitchButton sb = ((SwitchButton) findViewById(R.id.sb_usekeysound_default));
        boolean useDefaultKeySound = FoPreference.getBoolean("SETUP_USE_DEFAULT_KEYSOUND", true);
        sb.changeState(!useDefaultKeySound);
        FoPreference.putBoolean("SETUP_USE_DEFAULT_KEYSOUND", !useDefaultKeySound);
        Depot.useDefaultKeySound = !useDefaultKeySound;

        ICloudConfig.configChange();
    }

    /**
     * The switch is looked up by id on each call because no field keeps it; default true when the
     * key is unset.
     */
    private void toggleWechatOpen() {
        SwitchButton sb = ((SwitchButton) findViewById(R.id.sb_openWechat_default));
        boolean openWechatDefault = FoPreference.getBoolean("SETUP_OPEN_WECHAT_DEFAULT", true);
        sb.changeState(!openWechatDefault);
        FoPreference.putBoolean("SETUP_OPEN_WECHAT_DEFAULT", !openWechatDefault);

        ICloudConfig.configChange();
    }

    /**
     * Same flip pattern as the other toggles, on key SETUP_OPEN_DOWNLOAD_DEFAULT, defaulting to
     * true.
     */
    private void toggleAutoDownload() {
        SwitchButton sb = ((SwitchButton) findViewById(R.id.sb_auto_download));
        boolean autoDownload = FoPreference.getBoolean("SETUP_OPEN_DOWNLOAD_DEFAULT", true);
        sb.changeState(!autoDownload);
        FoPreference.putBoolean("SETUP_OPEN_DOWNLOAD_DEFAULT", !autoDownload);
        ICloudConfig.configChange();
    }

    /**
     * Runs in onCreate before initViews. It fills the link section from Depot.pagelinkArray,
     * parsing the "buylink" JSON only when nothing is cached yet.
     */
    private void loadPagelinks() {
        // When the container view is absent from the layout, the whole link section is skipped.
        LinearLayout jdLL = ((LinearLayout) findViewById(R.id.ll_jingdong));
        if (jdLL != null) {
            // Parsing happens only while nothing is cached; the parsed array stays in Depot so
            // later openings of this screen reuse it.
            if (Depot.pagelinkArray == null) {
                try {
                    String buylinkJson = FoPreference.getString("buylink");
                    if (!FoUtil.isEmptyString(buylinkJson)) {
                        Depot.pagelinkArray = (new Gson()).fromJson(buylinkJson, PagelinkInfo[].class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Depot.pagelinkArray != null && Depot.pagelinkArray.length > 0) {
                // Null entries are skipped; each kept entry's LinkValue overwrites
                // page_link_jdlink_key, so after the loop the key holds the last non-null entry's
                // value.
                for (int i = 0; i < Depot.pagelinkArray.length; i++) {
                    PagelinkInfo information = Depot.pagelinkArray[i];
                    if (information != null) {
                        BuyLinkItemView buyLinkItemView = new BuyLinkItemView(this, information.LinkName, information.LinkValue);
                        FoPreference.putString("page_link_jdlink_key", information.LinkValue);

                        jdLL.addView(buyLinkItemView);
                        // The companion view is made visible once per added row; if every entry is
                        // null it keeps its layout visibility.
                        findViewById(R.id.view_jingdong).setVisibility(View.VISIBLE);
                    }
                }
                jdLL.invalidate();
            } else {
                jdLL.setVisibility(View.GONE);
                findViewById(R.id.view_jingdong).setVisibility(View.GONE);
                Log.d("TMP", "Depot.pagelinkArray:null");
            }
        }
    }

    private void initExtras() {
        //其他数据初始化
    }


    /**
     * Marks the launch with the boolean extra FROM_SETTING set to true, and starts it without the
     * transition animation that onClick adds.
     */
    final void openLoginFromSetting() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("FROM_SETTING", true);
        startActivity(loginIntent);
    }

    /**
     * Must run after setContentView, since the views found here are used without null checks.
     */
    public void initViews() {
        //初始化界面

        setTitleText(R.string.setting);
        setHeaderLeftBtn();
        ((LinearLayout) findViewById(R.id.ll_navi_app)).setOnClickListener(new NaviAppSettingClickListener(this));
        ((LinearLayout) findViewById(R.id.ll_wechat_play_mode)).setOnClickListener(new WechatCarModeClickListener(this));

        LinearLayout repair = (LinearLayout) findViewById(R.id.ll_phone);
        LinearLayout suggest = (LinearLayout) findViewById(R.id.ll_fm);
        LinearLayout connectHelp = (LinearLayout) findViewById(R.id.ll_music);

        LinearLayout settingllpreference = (LinearLayout) findViewById(R.id.ll_preference);
        LinearLayout faq = (LinearLayout) findViewById(R.id.ll_faq);


        LinearLayout offlineMapLayout = (LinearLayout) findViewById(R.id.offline_map);
        LinearLayout settingCalPreference = (LinearLayout) findViewById(R.id.cal_preference);

        faq.setOnClickListener(this);

        repair.setOnClickListener(this);
        suggest.setOnClickListener(this);
        connectHelp.setOnClickListener(this);
        settingllpreference.setOnClickListener(this);
        offlineMapLayout.setOnClickListener(this);
        settingCalPreference.setOnClickListener(this);

        LinearLayout settingLogin = (LinearLayout) findViewById(R.id.scv_setting_cloud_login);
        LinearLayout settingFeedback = (LinearLayout) findViewById(R.id.ll_setting_feed_back);
        LinearLayout settingUserAggrement = (LinearLayout) findViewById(R.id.ll_setting_user_aggrement);
        LinearLayout settingAbout = (LinearLayout) findViewById(R.id.ll_setting_fodrive_about);

        LinearLayout settingkeyBinding = (LinearLayout) findViewById(R.id.ll_bind_device_entrance);
        LinearLayout fromAppShare = (LinearLayout) findViewById(R.id.ll_appshare);

        // bindingMac text
        bindingMacText = (TextView) findViewById(R.id.tv_bindingmac);
        bindingMacText.setText("");
        LinearLayout settingBtnLayout = (LinearLayout) findViewById(R.id.ll_setting_devicebinding);
        VoiceBindClickListener setingListener = new VoiceBindClickListener(this);
        settingBtnLayout.setOnClickListener(setingListener);

        fromAppShare.setOnClickListener(new ShareClickListener(this));

        bleSwitch = ((SwitchButton) findViewById(R.id.sb_set_ble));
        pausePlayerSwitch = ((SwitchButton) findViewById(R.id.sb_set_pause_player));
        wifiSwitch = ((SwitchButton) findViewById(R.id.sb_set_wifi));

        // The switch starts from FoUtil.isBluetoothEnabled rather than from the adapter just
        // fetched.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bleSwitch.changeState(FoUtil.isBluetoothEnabled(this));

        // The stored value is pushed to KeyActionCenter here, so it applies even if the switch is
        // never tapped.
        boolean naviNoPlay = FoPreference.getBoolean("SETUP_NAVI_NOPLAY", true);
        KeyActionCenter.setNaviPlay(naviNoPlay);
        pausePlayerSwitch.changeState(naviNoPlay);
        boolean wifiSetting = FoPreference.getBoolean("SETUP_WIFI", true);
        wifiSwitch.changeState(wifiSetting);
        showVersion();
        settingLogin.setOnClickListener(this);
        settingFeedback.setOnClickListener(this);
        settingAbout.setOnClickListener(this);
        bleSwitch.setOnClickListener(this);
        wifiSwitch.setOnClickListener(this);
        pausePlayerSwitch.setOnClickListener(this);
        settingUserAggrement.setOnClickListener(this);
        settingkeyBinding.setOnClickListener(this);

        SwitchButton ksb = ((SwitchButton) findViewById(R.id.sb_usekeysound_default));
        ksb.setOnClickListener(this);
        boolean useDefaultKeySound = FoPreference.getBoolean("SETUP_USE_DEFAULT_KEYSOUND", true);
        ksb.changeState(useDefaultKeySound);

        //微信默认打开
        SwitchButton wsb = ((SwitchButton) findViewById(R.id.sb_openWechat_default));
        wsb.setOnClickListener(this);
        boolean openWechatDefault = FoPreference.getBoolean("SETUP_OPEN_WECHAT_DEFAULT", true);
        wsb.changeState(openWechatDefault);

        // The initial label uses stored account data; onResume repeats this, preferring
        // Depot.account.
        AccountInfo accountInfo = AccountManager.loadAccountInfo();
        showAccountInfo(accountInfo);

        //自动下载
        SwitchButton adsb = ((SwitchButton) findViewById(R.id.sb_auto_download));
        adsb.setOnClickListener(this);
        boolean autoDownload = FoPreference.getBoolean("SETUP_OPEN_DOWNLOAD_DEFAULT", true);
        adsb.changeState(autoDownload);
    }

    /**
     * When no version name is returned, the text view keeps its layout default.
     */
    public void showVersion() {
        TextView settingVersion = (TextView) findViewById(R.id.tv_setting_ijiazu_version);
        String version = FoUtil.getCurVersionName(this);
        if (version != null)
            settingVersion.setText(version);
    }

    /**
     * Without an account the device cannot be bound: offers the login first.
     */
    void showNoBleDialog() {
        // Only the OK button acts, opening login; cancel and exit do nothing.
        FoUtil.showYNDialog(this, "登录", getString(R.string.str_ble_binding_hint2), null, null, new IDialogListener() {
            @Override
            public void okClick(boolean isBinding) {
                openLoginFromSetting();
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void exit() {
            }
        });
    }

    /**
     * After the default back handling, plays the back-direction transition and resets
     * JumpActivityControl.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FoUtil.animForActivity(this, false);
        JumpActivityControl.getInstance().reSet();
    }

    @Override
    public void onClick(View view) {
        // Cases that need a new screen set intent and let the shared block below start it; others
        // act directly.
        int cmd = view.getId();
        Intent intent = null;
        switch (cmd) {
            // A stored AccountInfo means logged in, which leads to the edit screen; otherwise the
            // login screen opens.
            case R.id.scv_setting_cloud_login:
                AccountInfo accountInfo = AccountManager.loadAccountInfo();
                if (accountInfo != null) {
                    intent = new Intent(this, AccountInfoEditActivity.class);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                }
                break;
            case R.id.ll_preference:
                intent = new Intent(this, PreferenceActivity.class);
                break;
            // These two start directly, so intent stays null and they get neither the transition
            // animation nor the exception guard below.
            case R.id.cal_preference:
                TCAgentUtil.onEvent(this, "路径偏好", "路径偏好");
                startActivity(new Intent(this, RoutPlanActivity.class));
                break;
            case R.id.offline_map:
                startActivity(new Intent(this, OfflineMapActivity.class));
                break;
            case R.id.sb_set_ble:
                toggleBluetooth();
                break;
            case R.id.sb_set_wifi:
                toggleWifi();
                break;
            case R.id.sb_set_pause_player:
                togglePausePlayer();
                break;
            case R.id.sb_usekeysound_default:
                toggleKeySound();
                break;
            case R.id.sb_openWechat_default:
                toggleWechatOpen();
                break;
            case R.id.sb_auto_download:
                Log.e(TAG, ">>>>>>>>>>>>>>click 下载");
                toggleAutoDownload();
                break;
            case R.id.ll_setting_user_aggrement:
                intent = new Intent(this, UserAggrementActivity.class);
                break;

            case R.id.ll_faq:
                // Opened through ACTION_VIEW, so whichever installed app handles the URL shows it.
                String url = "http://cloud.carapp.example/statics/faq.html";
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                break;
            case R.id.ll_setting_feed_back:
                intent = new Intent(this, FeedBackActivity.class);
                break;
            case R.id.ll_setting_fodrive_about:
                TCAgentUtil.onEvent(this, "关于我们", "关于我们");
                intent = new Intent(this, AboutActivity.class);
                break;
            case R.id.ll_bind_device_entrance:
                intent = new Intent(this, BindDeviceActivity.class);
                break;
            default:
                break;
        }
        // A launch failure, such as no app for the view intent, is swallowed and the animation is
        // then skipped.
        if (intent != null) {
            {
                try {
                    startActivity(intent);
                    FoUtil.animForActivity(this, true);
                } catch (Exception e) {

                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fodrive_setting);
        loadPagelinks();
        initExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends settings changed during this visit through FoUtil.uploadConfig.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FoUtil.uploadConfig();
    }

    /**
     * Refreshes the binding label and Bluetooth switch on each return, since either may have
     * changed on another screen; in-memory Depot.account is preferred over loading from storage.
     */
    @Override
    protected void onResume() {
        if (Depot.account != null) {
            showAccountInfo(Depot.account);
        } else {
            AccountInfo accountInfo = AccountManager.loadAccountInfo();
            showAccountInfo(accountInfo);
        }
        if (bluetoothAdapter != null) {
            if (bleSwitch != null) {
                if (bluetoothAdapter.isEnabled()) {
                    bleSwitch.changeState(true);
                } else {
                    bleSwitch.changeState(false);
                }
            }
        }
        super.onResume();

        // Records this screen as the last one shown for JumpActivityControl.
        JumpActivityControl.LastIndex = JumpActivityControl.INDEX_SETTING_ACTIVITY;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listens for BluetoothAdapter.ACTION_STATE_CHANGED while the screen is started.
        stateReceiver = new BluetoothStateReceiver2(this);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateReceiver, filter);

        // The new-version marker is only ever made visible here, never hidden.
        if (Depot.newVersionType == Depot.HasNewVersion) {
            ((ImageView) findViewById(R.id.iv_new_version)).setVisibility(View.VISIBLE);
        }

        // These marker flags default to true, so the markers show until something stores false.
        boolean showNaviMarker = FoPreference.getBoolean("SHOW_NEW_NAVI_MARKER", true);
        ImageView naviMarker = (ImageView) findViewById(R.id.navi_new_version);
        if (showNaviMarker) {
            naviMarker.setVisibility(View.VISIBLE);
        } else {
            naviMarker.setVisibility(View.GONE);
        }

        boolean showPlayModeMarker = FoPreference.getBoolean("SHOW_NEW_PLAY_MODE_MARKER", true);
        ImageView playModeMarker = (ImageView) findViewById(R.id.wechat_play_mode);
        if (showPlayModeMarker) {
            playModeMarker.setVisibility(View.VISIBLE);
        } else {
            playModeMarker.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registerReceiver call in onStart.
        unregisterReceiver(stateReceiver);
    }
}
