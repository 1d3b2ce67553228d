/*
 * Handles the voice-control binding entry in SettingActivity. It resolves the current account
 * (Depot.account first, the stored account otherwise) and then takes one of three paths. With no
 * account, it speaks a hint through VoiceManager and shows the no-BLE dialog. With an unbound
 * account and no usable BLE connection, it shows the connect-device dialog. Otherwise it opens the
 * binding dialog, whose OK result is handled by VoiceBindCallback.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.invokeApps.KeyActionManager;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.TCAgentUtil;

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
        TCAgentUtil.onEvent(this.activity, "声控精灵绑定", "声控精灵绑定");
        AccountInfo localAccountInfo;
        if (Depot.account == null)
            localAccountInfo = AccountManager.loadAccountInfo();
        else
            localAccountInfo = Depot.account;
        boolean isBindDevice;
        // An account counts as bound when its DeviceMac is not empty.
        if ((localAccountInfo != null) && (!FoUtil.isEmptyString(localAccountInfo.DeviceMac)))
            isBindDevice = true;
        else
            isBindDevice = false;
        FoUtil.printLog(BaseActivity.TAG + " isBinding:" + isBindDevice);
        boolean isConnectBle = KeyActionManager.getInstance().isBleConnect();
        if (localAccountInfo == null)
        {
            String message = this.activity.getResources().getString(R.string.str_ble_binding_hint2);
            IjiazuJokeTTSData localTtsJokeData = new IjiazuJokeTTSData();
            VoiceManagerTools.printLog("JOKE消息:" + message);
            // Queued as a new TTS item with needResume set; the text comes from the
            // str_ble_binding_hint2 resource.
            localTtsJokeData.actionType = VoiceConstants.ActioinType.TTS_START_NEW;
            localTtsJokeData.describe = message;
            localTtsJokeData.needResume = true;
            VoiceManager.getVoiceManager().pushData(localTtsJokeData);
            this.activity.showNoBleDialog();
        } else {
            if (!isBindDevice)
            {
                // Binding is blocked if there is no BLE connection, or if the stored
                // connect-status device id is "no_available_deviceId"; in either case the user is
                // sent to the connect-device dialog and the method returns.
                if ((!isConnectBle)||
                        ("no_available_deviceId".equals(FoPreference.getString("connect_status_device_id_key"))))
                {
                    FoUtil.gotoNeedConnectDeviceDialog(this.activity);
                    return;
                }
                // Reached only with a live connection, so the value here is true; a bound account
                // also keeps the initial true.
                dialogBindState = isConnectBle;
            }
            FoUtil.bindingDialogShow = false;
            FoUtil.showBindingDialog(activity, dialogBindState,  new VoiceBindCallback(this));
        }
    }
}
