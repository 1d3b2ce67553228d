/*
 * A process-wide singleton that tracks the phone call state through a PhoneStateListener
 * registered by initialize and removed by release. Every state change goes through onCallState. It
 * tells KeyActionCenter when device keys should go to the phone, and after a call ends it restores
 * the volumes in any VoiceVolumeBackup set beforehand. The static answerCall and endCall go
 * through TelecomManager and log a SecurityException instead of throwing it. Methods that touch
 * shared state are synchronized on the instance.
 */
package com.calviria.ijiazu.invokeApps.telephone;

import android.content.Context;
import android.media.AudioManager;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calviria.ijiazu.invokeApps.KeyActionCenter;

/**
 * Phone call state and control over Android's telephony services: follows the call state (the
 * device keys go to the phone while a call rings or runs), answers and ends calls, and puts back
 * the volumes saved before dialling once a call is over.
 */
public class GeneralPhoneCallOperation {
    private static final String TAG = "GeneralPhoneCallOperation";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final GeneralPhoneCallOperation instance = new GeneralPhoneCallOperation();

    /**
     * Holds the application context once initialize has run. While it is null, getPhoneCallState
     * falls back to callState and onCallState skips the volume restore.
     */
    private Context context;
    private int callState = TelephonyManager.CALL_STATE_IDLE;
    private boolean bleConnected;
    /**
     * Records whether KeyActionCenter was last told the phone is foreground, so set and remove are
     * called only when that changes.
     */
    private boolean keysToPhone;
    private VoiceVolumeBackup volumeBackup;

    private final PhoneStateListener stateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            onCallState(state);
        }
    };

    private GeneralPhoneCallOperation() {
    }

    public static GeneralPhoneCallOperation getInstance() {
        return instance;
    }

    public synchronized void initialize(Context ctx) {
        // The application context is kept so this singleton does not hold on to an Activity.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        try {
            // The current state is read before listening starts, so callState is right even if no
            // change event arrives.
            callState = tm.getCallState();
            tm.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            Log.w(TAG, "no phone state permission: " + e.getMessage());
        }
    }

    public synchronized void release(Context ctx) {
        // Uses the passed context rather than the stored one, and leaves that stored context in
        // place.
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(stateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    public void onBleStateChanged(boolean connectState) {
        // This flag is only stored and read back here; it has no effect on call handling in this
        // class.
        bleConnected = connectState;
    }

    public boolean isBleConnected() {
        return bleConnected;
    }

    /**
     * The telephony service's own state, or the state last reported when it cannot be read.
     */
    public synchronized int getPhoneCallState() {
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (tm != null) {
                    return tm.getCallState();
                }
            } catch (SecurityException e) {
                // keep the last reported state
            }
        }
        return callState;
    }

    public boolean isIdleState() {
        return getPhoneCallState() == TelephonyManager.CALL_STATE_IDLE;
    }

    public synchronized void setVolumeBackup(VoiceVolumeBackup backup) {
        volumeBackup = backup;
    }

    synchronized void onCallState(int state) {
        int old = callState;
        callState = state;
        boolean inCall = state != TelephonyManager.CALL_STATE_IDLE;
        // For example, RINGING to OFFHOOK leaves inCall true, so KeyActionCenter is not called
        // again. OFFHOOK to IDLE removes the phone foreground exactly once.
        if (inCall != keysToPhone) {
            keysToPhone = inCall;
            if (inCall) {
                KeyActionCenter.getInstance().setPhoneForeground();
            } else {
                KeyActionCenter.getInstance().removePhoneForeground();
            }
        }
        // A call that ends puts back the volumes saved when it was dialled.
        if (state == TelephonyManager.CALL_STATE_IDLE && old != TelephonyManager.CALL_STATE_IDLE
                && volumeBackup != null && context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                volumeBackup.restore(am);
            }
            // The backup is dropped after one restore, so the next call needs a new one set
            // through setVolumeBackup.
            volumeBackup = null;
        }
    }

    public static void answerCall(Context ctx) {
        TelecomManager telecom = (TelecomManager) ctx.getSystemService(Context.TELECOM_SERVICE);
        try {
            if (telecom != null) {
                // Any SecurityException from acceptRingingCall is caught and logged, and the
                // ringing call is left alone.
                telecom.acceptRingingCall();
            }
        } catch (SecurityException e) {
            Log.w(TAG, "answerCall not permitted: " + e.getMessage());
        }
    }

    public static boolean endCall(Context ctx) {
        TelecomManager telecom = (TelecomManager) ctx.getSystemService(Context.TELECOM_SERVICE);
        try {
            // Returns false when the service is missing, when the call is not permitted, or when
            // endCall itself reports false.
            return telecom != null && telecom.endCall();
        } catch (SecurityException e) {
            Log.w(TAG, "endCall not permitted: " + e.getMessage());
            return false;
        }
    }
}
