package com.calviria.ijiazu.activity;

import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.config.PlayerState;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.TtsJokeData;
import com.calviria.ijiazu.invokeApps.KeyActionManager;
import com.calviria.ijiazu.util.AnalyticsUtil;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;

/**
 * Chooses what tapping the voice device binding entry shows: a spoken hint when there is no
 * account, a connect prompt, or the binding dialog.
 */
class VoiceBindClickListener implements View.OnClickListener
{
    final SettingActivity activity;

    VoiceBindClickListener(SettingActivity paramSettingActivity)
    {
        this.activity = paramSettingActivity;
    }

    public void onClick(View paramView)
    {
        boolean dialogBindState = true;
        AnalyticsUtil.onEvent(this.activity, "声控精灵绑定", "声控精灵绑定");
        AccountInfo localAccountInfo;
        // The in-memory account is preferred. Stored account info is loaded only when PlayerState
        // holds none.
        if (PlayerState.accountInfo == null)
            localAccountInfo = AccountManager.loadAccountInfo();
        else
            localAccountInfo = PlayerState.accountInfo;
        boolean isBindDevice;
        // Bound means there is an account and its DeviceMac is not empty.
        if ((localAccountInfo != null) && (!FoUtil.isEmpty(localAccountInfo.DeviceMac)))
            isBindDevice = true;
        else
            isBindDevice = false;
        FoUtil.printLog(BaseActivity.TAG + " isBinding:" + isBindDevice);
        boolean isConnectBle = KeyActionManager.getInstance().isBleConnect();
        // With no account at all, the hint text is queued for speech with autoResume set, and then
        // the no-device dialog opens.
        if (localAccountInfo == null)
        {
            String message = this.activity.getResources().getString(R.string.str_ble_binding_hint2);
            TtsJokeData localTtsJokeData = new TtsJokeData();
            VoiceLog.printLog("JOKE消息:" + message);
            localTtsJokeData.actionType = VoiceEventType.TTS_START_NEW;
            localTtsJokeData.text = message;
            localTtsJokeData.autoResume = true;
            VoiceManager.getInstance().pushData(localTtsJokeData);
            this.activity.showNoBleDialog();
        } else {
            if (!isBindDevice)
            {
                // An unbound device needs both a live connection and a known device id. Without
                // either, the connect dialog opens and the binding dialog is never shown.
                if ((!isConnectBle)||
                        ("no_available_deviceId".equals(PreferenceUtil.getString2("connect_status_device_id_key"))))
                {
                    FoUtil.gotoNeedConnectDeviceDialog(this.activity);
                    return;
                }
                // This is always true at this point, because the disconnected case returned above.
                // For a bound device the flag also stays true.
                dialogBindState = isConnectBle;
            }
            FoUtil.isDialogShowing = false;
            FoUtil.showDeviceBindingDialog(activity, dialogBindState,  new VoiceBindCallback(this));
        }
    }
}
