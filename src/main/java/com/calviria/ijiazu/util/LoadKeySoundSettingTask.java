/*
 * Copies the saved key-sound choice into Depot.useDefaultKeySound; a missing setting counts as
 * true, and any failure is only logged.
 */
package com.calviria.ijiazu.util;

import com.calviria.ijiazu.data.Depot;

final class LoadKeySoundSettingTask implements Runnable {
    @Override
    public void run() {
        try{
            Depot.useDefaultKeySound = FoPreference.getBoolean("SETUP_USE_DEFAULT_KEYSOUND", true);
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }
}
