/*
 * Turns system call broadcasts into the app's own "cn.ecar.ecaronline.telpstateresult" broadcasts,
 * limited to this package, which TelpStateReceiver in EcarNetService listens for. The extra key is
 * spelled "msyTpye". It carries 20 for an outgoing call, together with the dialled number under
 * "telnumber". It carries 22 when the phone goes off-hook and 21 when it returns to idle.
 */
package com.synedex.ecarnet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

/**  
 * 电话监听，用于监听打电话和接电话时到广播  
 */    
public class PhoneCallReceiver extends BroadcastReceiver {
    private static final String tag = PhoneCallReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A typical outgoing call gives 20 here, then 22 through the phone-state branch when the
        // line goes off-hook, then 21 after hang-up.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {//拨打电话
            String mTelNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Intent taibaIntent = new Intent("cn.ecar.ecaronline.telpstateresult");
            // setPackage limits delivery to receivers inside this app.
            taibaIntent.setPackage(context.getPackageName());
            taibaIntent.putExtra("telnumber", mTelNumber);
            taibaIntent.putExtra("msyTpye", 20);
            context.sendBroadcast(taibaIntent);
            Log.i("EcarNetService", "msyTpye=20");
        }
        else if( intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) ){//电话状态改变
            String mState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);	//电话状态
            if (mState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))// 摘机，接电话或打电话
            {
                Log.i(tag, "offhook");
                Intent taibaIntent = new Intent("cn.ecar.ecaronline.telpstateresult");
                taibaIntent.setPackage(context.getPackageName());
                taibaIntent.putExtra("msyTpye", 22);
                context.sendBroadcast(taibaIntent);
                Log.i("EcarNetService", "msyTpye=22");
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(mState))// 挂机
            {
                // Idle has no number attached, so the listener gets only the state code 21.
                Intent taibaIntent = new Intent("cn.ecar.ecaronline.telpstateresult");
                taibaIntent.setPackage(context.getPackageName());
                taibaIntent.putExtra("msyTpye", 21);
                context.sendBroadcast(taibaIntent);
                Log.i("EcarNetService", "msyTpye=21");
            } 
            else if (TelephonyManager.EXTRA_STATE_RINGING.equals(mState))// 响铃
            {

            }
        }
    }

}
