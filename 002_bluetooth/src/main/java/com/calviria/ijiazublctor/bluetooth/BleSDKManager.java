/*
 * Keeps BLE connection state and device notification bytes in step across several manager
 * instances that share one broadcast action, with the instance that owns the connection relaying
 * its state and data to the others. Every broadcast carries the sender's thread id, and each
 * instance's receiver drops its own. On the first init an instance registers its receiver and
 * sends a query; an owner answers with its connection status, which turns the asker into a client.
 * Notification bytes are parsed into device or key events for the DeviceListener and also posted
 * as Messages to the Handler given to init. Callers use getInstance, then init, then the
 * connection and data callbacks, and call release when done.
 */
package com.calviria.ijiazublctor.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calviria.ijiazublctor.sdk.aidl.IjiazuDeviceEvent;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuKeyEvent;
import com.calviria.ijiazublctor.sdk.listener.DeviceListener;
import com.calviria.ijiazublctor.services.IjiazuService;
import com.calviria.ijiazublctor.util.BleLibUtil;

import java.util.Arrays;

public class BleSDKManager {
	
	
	/**
	 * The package name is prefixed once in getInstance, so log tags read as package name followed
	 * by this suffix.
	 */
	public String TAG = ".IJIAZUMGR.BleSDKManager";
	/**
	 * Created lazily by getInstance and set back to null by release once the last reference is
	 * gone.
	 */
	private static BleSDKManager instance = null;
	private Context myContext = null;
	/**
	 * Counts init calls, so the receiver is registered only on the first init and removed only
	 * when release brings the count back to zero.
	 */
	private int referenceCount = 0;
	// 2305: server (owns the BLE connection), 2306: client, 2307: none
	private int bleRole = 2307;
	/**
	 * Thread id of the first init caller, sent with every broadcast and compared on receipt so an
	 * instance ignores what it sent itself.
	 */
	private int thisThreadID = 0;
	/**
	 * Last known connection state: from the local stack for the owner, or from broadcasts for a
	 * client.
	 */
	private boolean isBleConnected = false;
	/**
	 * Receives Messages whose what is 769, 1280 or 1281 for connection changes and 770 for
	 * notification bytes.
	 */
	private Handler threadHandler = null;
	private BleSdkManagerReceiver sdkManagerReceiver = null;
	private DeviceListener deviceListener;
	
	private boolean isBind=false;

	private BleSDKManager(){
		deviceListener = null;
	}

	public static BleSDKManager getInstance() {
		if (instance == null) {
			instance = new BleSDKManager();
			instance.myContext = IjiazuService.getContext();
			if (instance.myContext != null){
				instance.TAG = instance.myContext.getPackageName() +  instance.TAG;
			}
		}

		return instance;
	}

	/**
	 * Later calls only increment the count, and a null handler never replaces an earlier one; the
	 * result is always true.
	 */
	public boolean init(Handler handler) {
		if (0 == referenceCount) {
			if (null != handler){
				this.threadHandler = handler;
			}

			// The id must be set before the query, because the query carries it and receivers use
			// it to skip their own broadcasts.
			this.thisThreadID = android.os.Process.myTid();
			this.registerBroadcastReceivers();
			this.sendQueryBleSDKServer();
		}
		referenceCount++;
		return true;
	}

	/**
	 * The count never drops below zero; at zero the receiver is removed and the singleton is
	 * dropped, so the next getInstance starts with role 2307 and no connection.
	 */
	public void release() {
		if (referenceCount > 0) {
			referenceCount--;
		}

		if (referenceCount <= 0) {
			if (instance != null) {
				instance.unregisterBroadcastReceivers();
				instance = null;
			}
		}
	}

	/**
	 * Command 2320 asks whichever instance owns the connection to report its state.
	 */
	private void sendQueryBleSDKServer() {
		Log.e(TAG,"query BLE server:"+ this.thisThreadID);
		Intent sdkMgr_intent = new Intent("com.ijiazu.ble.sdk.communication.filter");
		sdkMgr_intent.putExtra("ble.sdk.thread.id", this.thisThreadID);
		sdkMgr_intent.putExtra("ble.sdk.mgr.command", 2320);
		this.myContext.sendBroadcast(sdkMgr_intent);
	}

	/**
	 * Only the owner (2305) answers, with command 2321; if no owner exists, nobody replies and the
	 * asker keeps role 2307.
	 */
	private void sendFeedbackOfQueryBleSDKRole() {
		Log.e(TAG,"query BLE server, send feedback  111:"+ this.thisThreadID);
		if (2305 == this.bleRole) {
			Log.e(TAG,"query BLE server, send feedback  2222:" + ", threadID:" + this.thisThreadID + " bleRole:" + this.bleRole + " bleConnected:" + this.isBleConnected);
			Intent sdkMgr_intent = new Intent("com.ijiazu.ble.sdk.communication.filter");
			sdkMgr_intent.putExtra("ble.sdk.thread.id", this.thisThreadID);
			sdkMgr_intent.putExtra("ble.sdk.mgr.command", 2321);
			sdkMgr_intent.putExtra("ble.device.connection.status", this.isBleConnected);
			this.myContext.sendBroadcast(sdkMgr_intent);
		}
	}
	
	/**
	 * Any 2321 reply makes this instance a client, even when the reported status is disconnected,
	 * and the status is passed on with command 1280.
	 */
	private void receivedFeedbackOfQueryBLESDKServer(Intent intent) {
		this.bleRole = 2306;
		this.isBleConnected = intent.getBooleanExtra("ble.device.connection.status", false);
		this.bleConnectionChanged_internal(1280, this.isBleConnected);
	}
	
	/**
	 * Called by the instance that sees the stack change, and repeats of the current state are
	 * ignored. For example, going from false to true broadcasts 2322 with true, posts 769 with
	 * arg1 102, then sets the role to 2305. The role is updated last, so the broadcast log still
	 * shows the old role.
	 */
	public void bleConnectionChanged(boolean newState){
		Log.e(TAG,"bleConnectionChanged, new state:" + newState + " ThreadID:" + this.thisThreadID);
		if (this.isBleConnected == newState) {
			Log.e(TAG,"bleConnectionChanged, new state equals to old state" + " ThreadID:" + this.thisThreadID);
			return;
		}
		
		this.sendBleConnectionChaged(newState);
		this.bleConnectionChanged_internal(769, newState);
		this.bleRole = newState ? 2305 : 2307;
		this.isBleConnected = newState;
	}

	private void sendBleConnectionChaged(boolean newState) {
		Log.e(TAG,"sendBleConnectionChaged, ble connection state has changed  11111" + " ThreadID:" + this.thisThreadID + " newState:" + newState + " bleRole:" + this.bleRole);
		Intent sdkMgr_intent = new Intent("com.ijiazu.ble.sdk.communication.filter");
		sdkMgr_intent.putExtra("ble.sdk.thread.id", this.thisThreadID);
		sdkMgr_intent.putExtra("ble.sdk.mgr.command", 2322);
		sdkMgr_intent.putExtra("ble.device.connection.status", newState);
		this.myContext.sendBroadcast(sdkMgr_intent);
	}
	
	/**
	 * The owner ignores these broadcasts so its own state stays authoritative; other instances
	 * copy the state and become clients (2306) on connect or none (2307) on disconnect.
	 */
	private void receivedBleConnectionChanged(Intent intent) {
		Log.e(TAG,"receiveBleConnectionChanged, 111111111," + " ThreadID:" + this.thisThreadID);
		if (2305 != this.bleRole) {
			this.isBleConnected = intent.getBooleanExtra("ble.device.connection.status", false);
			this.bleRole = this.isBleConnected ? 2306 : 2307;
			Log.e(TAG,"receiveBleConnectionChanged, 222," + " ThreadID:" + this.thisThreadID + " receivedBleConnectionState:" + this.isBleConnected);
			this.bleConnectionChanged_internal(1281, this.isBleConnected);
		}
	}

	/**
	 * Command 2324 relays the raw notification bytes to every other registered instance.
	 */
	private void sendBleDeviceNotificationData2BleClients(byte[] data) {
		Log.e(TAG,"sendBleDeviceNotificationData2BleClients, data:" + data);
		Intent sdkMgr_intent = new Intent("com.ijiazu.ble.sdk.communication.filter");
		sdkMgr_intent.putExtra("ble.sdk.thread.id", this.thisThreadID);
		sdkMgr_intent.putExtra("ble.sdk.mgr.command", 2324);
		sdkMgr_intent.putExtra("ble.device.notification.data", data);
		this.myContext.sendBroadcast(sdkMgr_intent);
	}
	
	/**
	 * Only clients act on relayed data. The Handler message is posted only for non-empty data, and
	 * the listener path does its own length check.
	 */
	private void receivedBleDeviceNotificationDataFromBleServer(Intent intent) {
		Log.e(TAG,"receivedBleDeviceNotificationDataFromBleServer, 111, " + " ThreadID:" + this.thisThreadID);
		int threadID = intent.getIntExtra("ble.sdk.thread.id", -1);
		if (this.thisThreadID != threadID) {
			if (2306 == this.bleRole) {
				byte[] data = intent.getByteArrayExtra("ble.device.notification.data");
				Log.e(TAG,"receivedBleDeviceNotificationDataFromBleServer, 222, data:" + data);
				if (null != this.threadHandler && null != data && data.length > 0) {
					Message message = this.threadHandler.obtainMessage();
					message.what = 770;
					message.obj = data;
					message.sendToTarget();
				}
				this.bleCharacteristicChanged_internal(data);
			}
		}
	}

	/**
	 * Registration is skipped when no context is available, and sdkManagerReceiver then stays
	 * null.
	 */
	private void registerBroadcastReceivers() {
		if (this.myContext != null) {
			this.sdkManagerReceiver = new BleSdkManagerReceiver();
			this.myContext.registerReceiver(this.sdkManagerReceiver, new IntentFilter("com.ijiazu.ble.sdk.communication.filter"));
		}
	}

	private void unregisterBroadcastReceivers() {
		if(this.myContext !=null && this.sdkManagerReceiver != null) {
			this.myContext.unregisterReceiver(this.sdkManagerReceiver);
			this.sdkManagerReceiver = null;
		}
	}

	public void setDeviceListener(DeviceListener listener){
		deviceListener = listener;
	}

	/**
	 * Forwards straight to the listener, so setDeviceListener must have been called first.
	 */
	public void sendBleStatus(int status){
		deviceListener.onDeviceBleStatus(status);
	}


	/**
	 * The listener always gets onDeviceConnected, and the handler gets what set to bleCmd and arg1
	 * set to 102 when connected or 103 otherwise; bleCmd is 769 for a local change, 1280 for a
	 * query reply and 1281 for a relayed change.
	 */
	private void bleConnectionChanged_internal(int bleCmd, boolean newState) {
		Log.d(TAG,"[ble_debug]bleConnectedChanged");
		if(deviceListener!=null){
			Log.d(TAG,"[ble_debug]bleConnectedChanged listener is not null");
			deviceListener.onDeviceConnected(newState);
		}

		if (null != this.threadHandler) {
                    Message message = this.threadHandler.obtainMessage();
                    message.what = bleCmd;
                    message.arg1 = newState ? 102 : 103;
                    message.sendToTarget();
		}
	}

	/**
	 * Owner-only path: the bytes are broadcast to clients before being parsed locally, so every
	 * instance's listener receives the same events. Empty or null data is dropped.
	 */
	public void bleCharacteristicChanged(byte[] data) {
		if (2305 == bleRole && null != data && data.length >= 1) {
			this.sendBleDeviceNotificationData2BleClients(data);
			this.bleCharacteristicChanged_internal(data);
			if (null != this.threadHandler) {
                            Message message = this.threadHandler.obtainMessage();
                            message.what = 770;
                            message.obj = data;
                            message.sendToTarget();
			}
		}
	}

	/**
	 * Dispatches on the first byte, with the second byte selecting the action. For example, {0xb0,
	 * 0x01} yields key 888830 with action 888831; a second byte other than 1 or 2 still sends the
	 * event, with no action code set.
	 */
	private void bleCharacteristicChanged_internal(byte[] data) {
		if(deviceListener!=null && null != data && data.length >= 1){
			Log.d(TAG,"[ble_debug]bleCharacteristicChanged listener is not null");
			Log.d(TAG,"data === "+data[0]);
			if (data[0] == (byte)0xb0) {
				IjiazuDeviceEvent event = new IjiazuDeviceEvent();
				event.setKeyCode(888830);
				if (data[1] == 0x01) {
					event.setActionCode(888831);
				}else if (data[1] == 0x02){
					event.setActionCode(888832);
				}
				deviceListener.onDeviceEvent(event);
			}else if (data[0] == (byte)0xba) {
				IjiazuDeviceEvent event = new IjiazuDeviceEvent();
				event.setKeyCode(888840);
				if (data[1] == 0x01) {
					event.setActionCode(888841);
				}else if(data[1] == 0x02){
					event.setActionCode(888842);
				}
				deviceListener.onDeviceEvent(event);
			}else if (data[0] == (byte)0xA1){
				Log.d(TAG,"[ble_debug]bleCharacteristicChanged device id");
				try {
					IjiazuDeviceEvent event = new IjiazuDeviceEvent();
					event.setStatus(888823);

					if (data[1] == 0x01){
						// Bytes from index 2 onward are copied into a zero-filled 18-byte buffer
						// before hex conversion, so shorter payloads are padded with zeros; a
						// payload longer than 20 bytes throws inside the loop and is caught, so no
						// event is sent.
						byte[] deviceId = new byte[18];
						Arrays.fill(deviceId, (byte)0);
						for (int i=2;i<data.length;i++){
							deviceId[i-2] = data[i];
						}
						event.setDeviceId( BleLibUtil.byteArrayToHex(deviceId));
						deviceListener.onDeviceEvent(event);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}else if (data[0] == (byte)0xA2){
				Log.d(TAG,"[ble_debug]bleCharacteristicChanged battery level");
				try {
					IjiazuDeviceEvent event = new IjiazuDeviceEvent();
					event.setStatus(888824);
					if(data[1] == 0x01){
						// The third byte, widened from a signed byte, becomes the action code of
						// the status event.
						event.setActionCode(data[2]);
						deviceListener.onDeviceEvent(event);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}else if (data[0] == (byte)0xA4){
				Log.d(TAG,"[bleCharacteristicChange Double time]");
				try {
					byte temp = data[1];
				}catch (Exception e){
					e.printStackTrace();
				}
			}else if (data[0] == (byte)0xB4){
				Log.d(TAG,"[bleCharacteristicChange write time]");
			}else{
				Log.d(TAG,"[ble_debug]bleCharacteristicChanged key feedback");

				// An event is sent only when both key and action are recognised. For example,
				// {0x01, 0x01} gives 888801 and 888811, while {0x20, 0x01} is dropped because its
				// key is unknown.
				if(getKeyCode(data[0]) != 888800 && getActionCode(data[1]) != 888810){
					IjiazuKeyEvent event = new IjiazuKeyEvent();
					event.setKeyCode(getKeyCode(data[0]));
					event.setActionCode(getActionCode(data[1]));
					deviceListener.onDeviceKeyEvent(event);
				}
				
			}
		}
	}


	// 888800 means unknown key
	private int getKeyCode(byte data){
		int value = 0x0;
		switch (data) {
		    case 0x01:
		        value = 888801; // bluetooth MMI button 
		        break;
		    case 0x02:
		        value = 888802;
		        break;
		    case 0x04:
		        value = 888803;
		        break;
		    case 0x08:
		        value = 888804; // bluetooth MMI button long press
		        break;
		    case 0x10:
		        value = 888805; // this is data sync between soc and blue tooth, should be control automatically 
		        break;
		        default:
		        value =888800;
			}
		return value;
	}


	// 888810 means unknown action
	private int getActionCode(byte data){
		int value = 0x0;
		switch (data) {
		    case 0x01:
		        value = 888811; // single click
		        break;
		    case 0x02:
		        value = 888812;
		        break;
		    case 0x03:
		        value = 888813;
		        break;
		    case 0x07:
		        value = 888814;
		        break;
		        default:
		        value =888810;
			}
		return value;
	}


	/**
	 * Drops broadcasts tagged with this instance's thread id, then dispatches on the command; an
	 * intent without a command gets -1 and is only logged.
	 */
	private class BleSdkManagerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			int threadID = intent.getIntExtra("ble.sdk.thread.id", -1);
			if (thisThreadID == threadID) {
				return;
			}

			int commandID = intent.getIntExtra("ble.sdk.mgr.command", -1);
			switch (commandID) {
			case 2320:
				sendFeedbackOfQueryBleSDKRole();
				break;
			case 2321:
				receivedFeedbackOfQueryBLESDKServer(intent);
				break;
			case 2322:
				receivedBleConnectionChanged(intent);
				break;
			case 2324:
				receivedBleDeviceNotificationDataFromBleServer(intent);
				break;
			default:
				Log.e(TAG,"BleSdkManagerReceiver:onReceive, something wrong, ThreadID:" + thisThreadID + " CommandID:" + commandID);
				break;
			}
		}//end of function(onReceive)

	}//end of class(BleSdkManagerReceiver)


}// end of class(BleSDKManager)
