/*
 * Binds or unbinds the logged-in phone number to a device, acting on a result from the device and
 * then posting to a server. A click reads an 11-digit number, disables both buttons, stores the
 * number without its first character as the uid, and posts a delayed task. Results arrive either
 * as bytes through onDataReceived, then handleResultCode, or as a boolean through onBindFeedback.
 * Both paths use the static isBinding and isUnbinding flags to choose which server request to post
 * and which button to enable. All server calls go to one endpoint with action 1 to bind, -1 to
 * unbind and 0 to sync, reading the MAC address and uid from preferences.
 */
package com.calviria.ijiazu.bindDevice;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.invokeApps.KeyActionManager;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.util.http.ApiRequest;
import com.calviria.ijiazublctor.util.BleUtil;

public class BindDeviceActivity extends BaseActivity implements View.OnClickListener
{
	public static final String TAG = BindDeviceActivity.class.getSimpleName();
	
	/**
	 * Static, so these flags are shared by every instance. Each result handler acts only while the
	 * matching flag is true and clears it afterwards.
	 */
	static boolean isBinding = false;
	static boolean isUnbinding = false;
	
	private BindResultReceiver receiver = null;
	
	private String mobileNumber = null;
	
	private EditText mobileInput = null;
	
	private final int requestCode = 10;
	
	private Intent pendingIntent = null;

	/**
	 * The entered number minus its first character; for example "12345678901" becomes
	 * "2345678901".
	 */
	String boundUid = null;
	
	/**
	 * Refreshed from the input on each click and sent as the phone field. It is null before the
	 * first click, and sendUnbindRequest posts nothing while it is null.
	 */
	String phoneNumber = null;
	
	public BindDeviceActivity()
	{
	}
	
	private void initViews() 
	{
		setTitleText(R.string.bind_device_entrance);
		
		setHeaderLeftBtn();
		
		mobileInput = (EditText)findViewById(R.id.mobileBindDevice);
		
		Button btnBindDevice = (Button)findViewById(R.id.btnBindDevice);
		Button btnUnbindDevice = (Button)findViewById(R.id.btnUNBindDevice);
		
		AccountInfo accInfo = AccountManager.loadAccountInfo();
		
		if(null != accInfo) 
		{
			mobileInput.setText(accInfo.Mobile);
			
			mobileInput.setEnabled(false);
			
			// The button state comes from a stored boolean keyed by the mobile number without its
			// first character, so accInfo.Mobile must be non-null and non-empty. Without account
			// info, the buttons keep their layout state.
			updateButtons(PreferenceUtil.getBoolean(accInfo.Mobile.substring(1), false));
		}	
		
		String mac = KeyActionManager.getInstance().getMac();
		// The MAC address is stored only when known; otherwise the value stored earlier stays and
		// is used by the server requests.
		if(null != mac) PreferenceUtil.putString("fodrive.bindDevice.mac.addr", mac);
		
		receiver = new BindResultReceiver(this);
		
		// Registered here and unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter("com.ijiazu.notification.filter"));

		btnBindDevice.setOnClickListener(this);
		btnUnbindDevice.setOnClickListener(this);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_bind_device);
		
		initViews();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// The null check and reset make a second unregister impossible.
		if(null != receiver)
		{
			this.unregisterReceiver(receiver);
			
			receiver = null;
		}
	}
	
	private void handleResultCode(final byte code) {
		//
		//	1-绑定/解绑定成功； 2-绑定/解绑定失败；
		//
		switch(code)
		{
			case 1:
			{
				// If both flags are set, both branches run: bind first, then unbind.
				if(isBinding)
				{
					sendBindRequest();
					
					FoUtil.toast(this, getString(R.string.bind_device_success));
					
					updateButtons(true);
					
					isBinding = false;
				}
				
				if(isUnbinding)
				{
					sendUnbindRequest(boundUid);
					
					FoUtil.toast(this, getString(R.string.unbind_device_success));
					
					updateButtons(false);
					
					isUnbinding = false;
				}

				break;
			}
				
			case 2:
			{
				// A device failure while binding still posts an unbind for boundUid to the server,
				// then re-enables only the bind button.
				if(isBinding)
				{
					sendUnbindRequest(boundUid);
					
					FoUtil.toast(this, getString(R.string.bind_device_failure));
					
					updateButtons(false);
					
					isBinding = false;
				}
				
				if(isUnbinding)
				{
					FoUtil.toast(this, getString(R.string.unbind_device_failure));
					
					updateButtons(true);
					
					isUnbinding = false;
				}
				
				break;
			}
				
			// Any other code changes nothing, and the buttons stay disabled.
			default:
			{
				break;
			}
		}
	}
	
	private void startBind(String number) 
	{
		if(!FoUtil.isEmptyString(number))
		{
			boundUid = number.substring(1);
			
			Log.d(TAG, "setBindDevice uid " + boundUid);

			PreferenceUtil.putString("fodrive.bindDevice.mobile", boundUid);
			
			Log.d(TAG, "setBindDevice mobile " + PreferenceUtil.getString("fodrive.bindDevice.mobile"));

			Handler handler = new Handler();
	        // Handler() uses the calling thread's looper, here the main thread from onClick. The
	        // bind task runs after 100 ms and the unbind task after 200 ms.
	        handler.postDelayed(new BindDelayedTask(this),100);
		}
	}
	
	private void startUnbind(final String number)
	{
		if(!FoUtil.isEmptyString(number))
		{
			boundUid = number.substring(1);

			Log.d(TAG, "unBindDevice uid " + boundUid);

			PreferenceUtil.putString("fodrive.bindDevice.mobile", boundUid);
			
			Log.d(TAG, "unBindDevice mobile " + PreferenceUtil.getString("fodrive.bindDevice.mobile"));

			Handler handler = new Handler();
			// The unbind task receives the full number, not the trimmed uid.
			handler.postDelayed(new UnbindDelayedTask(this, number), 200);
		}
	}
	
	final void onDataReceived(final byte[] data)
	{
		// Replies shorter than 2 bytes are ignored.
		if(null != data &&  data.length >= 2)
		{
			String dataString = BleUtil.bytesToHex(data).toUpperCase();
			
			Log.e(TAG, "onCharacteristicChanged receive data: 0x" + dataString);
			
			// Bytes are signed, so -70 matches 0xBA and -86 matches 0xAA as shown in the hex log.
			// The result code in data[1] is cast back to a byte unchanged.
			int cmdHead = data[0];
			int cmdCode = data[1];
			
			switch (cmdHead)
			{
				case -70:
				{
					Log.e(TAG, "onCharacteristicChanged CMDCODE_WRITE_BIND_UID data : 0x" + dataString);
					
					handleResultCode((byte)cmdCode);
					
					break;
				}
					
				case -86:
				{
					// A read reply is only logged.
					Log.e(TAG, "onCharacteristicChanged CMDCODE_READ_BIND_UID data : 0x" + dataString);

					break;
				}
						
				default:
				{
					break;
				}
			}
		}
	}
	
	final void syncBindState() 
	{
		String macAddr = PreferenceUtil.getString("fodrive.bindDevice.mac.addr");
		
		String mobile = PreferenceUtil.getString("fodrive.bindDevice.mobile");
		
		// Sync needs both preferences; phone may still be null if no click has happened yet.
		if(macAddr != null && mobile != null)
		{
			BindRequest request = new BindRequest();
			
			request.phone = phoneNumber;
			
			request.macAddress = macAddr;
			
			request.uid = mobile;
			
			request.type = 1;
			
			request.action = 0;
			
			ApiRequest.post("/mapi/device/account/bind/manage/", request, new BindCallback(this, mobile));
		}
	}
	
	/**
	 * The parameter hides the mobileNumber field and becomes the uid. Unlike the other requests,
	 * this one also requires phoneNumber.
	 */
	private void sendUnbindRequest(final String mobileNumber) {
		String macAddr = PreferenceUtil.getString("fodrive.bindDevice.mac.addr");
		
		if(macAddr != null && phoneNumber != null && mobileNumber != null)
		{
			BindRequest request = new BindRequest();
			
			request.phone = phoneNumber;
			
			request.macAddress = macAddr;
			
			request.uid = mobileNumber;
			
			request.type = 1;
			
			request.action = -1;
			
			ApiRequest.post("/mapi/device/account/bind/manage/", request, new UnbindCallback(this, mobileNumber));
		}
	}
	
	private void updateButtons(boolean bindStatus) {
		Button btnBindDevice = (Button)findViewById(R.id.btnBindDevice);
		
		Button btnUnbindDevice = (Button)findViewById(R.id.btnUNBindDevice);
		
		// When bound, only unbind is enabled; when unbound, only bind is enabled.
		btnBindDevice.setClickable(!bindStatus);
		
		btnBindDevice.setEnabled(!bindStatus);
		
		btnUnbindDevice.setClickable(bindStatus);
		
		btnUnbindDevice.setEnabled(bindStatus);
	}
	
	/**
	 * Both buttons stay off while an operation is pending, and a result handler calling
	 * updateButtons turns one back on.
	 */
	private void disableButtons() {
		Button btnBindDevice = (Button)findViewById(R.id.btnBindDevice);
		
		Button btnUnbindDevice = (Button)findViewById(R.id.btnUNBindDevice);
		
		btnBindDevice.setClickable(false);
		
		btnBindDevice.setEnabled(false);
		
		btnUnbindDevice.setClickable(false);
		
		btnUnbindDevice.setEnabled(false);
	}
	
	private void sendBindRequest() {
		String macAddr = PreferenceUtil.getString("fodrive.bindDevice.mac.addr");
		
		String mobile = PreferenceUtil.getString("fodrive.bindDevice.mobile");
		
		if(macAddr != null && mobile != null)
		{
			BindRequest request = new BindRequest();
			
			request.phone = phoneNumber;
			
			request.macAddress = macAddr;
			
			request.uid = mobile;
			
			request.type = 1;
			
			request.action = 1;
			
			ApiRequest.post("/mapi/device/account/bind/manage/", request, new BindResultCallback(this, mobile));
		}
	}
	
	final void onBindFeedback(boolean result) 
	{
		Log.d(TAG, "[ijiazu_debug]doBindDeviceFeedback " + result);
		
		//接收发送绑定请求的反馈，如果成功，此后发送后台分别发送绑定和解绑请求请求，并显示解绑按钮；如果失败发送解绑请求，显示绑定按钮
		if(result)
		{
			if(isBinding)
			{
				sendBindRequest();
				
				FoUtil.toast(this, getString(R.string.bind_device_success));
				
				updateButtons(true);
				
				isBinding = false;
			}
			
			if(isUnbinding)
			{
				
				sendUnbindRequest(boundUid);
				
				FoUtil.toast(this, getString(R.string.unbind_device_success));
				
				updateButtons(false);
				
				isUnbinding = false;
			}
		}
		else
		{
			if(isBinding)
			{
				sendUnbindRequest(boundUid);
				
				FoUtil.toast(this, getString(R.string.bind_device_failure));
				
				updateButtons(false);
				
				isBinding = false;
			}
			
			if(isUnbinding)
			{
				FoUtil.toast(this, getString(R.string.unbind_device_failure));
				
				updateButtons(true);
				
				isUnbinding = false;
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		// Read on every click even when the field is disabled and prefilled from the account.
		phoneNumber = mobileInput.getText().toString();
		
		// Exactly 11 characters are required; a 10-digit entry shows the toast and nothing else.
		if(!FoUtil.isEmptyString(phoneNumber) && phoneNumber.length() == 11)
		{
			switch (view.getId())
			{
				case R.id.btnBindDevice:
				{
					startBind(phoneNumber);
					
					// The buttons are disabled after the task is posted, so a second press cannot
					// start another operation before a result arrives.
					disableButtons();
					
					break;
				}
					
				case R.id.btnUNBindDevice:
				{					
					startUnbind(phoneNumber);
					
					disableButtons();
						
					break;
				}
					
				default:
				{
					break;
				}
			}
		}
		else
		{
			
			FoUtil.toast(this, getString(R.string.write_local_phone));
		}
		
	}

}
