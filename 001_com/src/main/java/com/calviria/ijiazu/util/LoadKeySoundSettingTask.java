package com.calviria.ijiazu.util;

import com.calviria.ijiazu.config.PlayerState;

/**
 * A setting that was never saved means the default key sound; errors leave the flag unchanged.
 */
final class LoadKeySoundSettingTask implements Runnable {
    @Override
    public void run() {
        try{
            PlayerState.useDefaultKeySound = PreferenceUtil.getBoolean2("SETUP_USE_DEFAULT_KEYSOUND", true);
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }
}
