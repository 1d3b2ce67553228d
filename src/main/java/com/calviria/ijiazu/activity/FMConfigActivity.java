/*
 * Lets the user pick an FM frequency from 87.5 to 108 MHz by typing it or by turning a dial view,
 * then sends it to the connected device. The dial angle (0 to 360) maps linearly onto that range.
 * onStart turns the stored frequency back into an angle, and each turn of the dial writes a
 * rounded value into the text field. Only the confirm button saves the value and writes it to the
 * device. onResume disables both controls unless a supported device is connected.
 */
package com.calviria.ijiazu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionManager;
import com.calviria.ijiazu.ui.FMTuningImageView;
import com.calviria.ijiazu.util.FoPreference;

public class FMConfigActivity extends BaseActivity
{
	private static final String TAG = "GattService";
	private EditText et_fm_value;
	private Button btn_fm_confirm;
	private FMTuningImageView image_tuning;
	private double dFmValue = 87.5; 
	public static final double FM_VALUE_MAX = 108.0;
	public static final double FM_VALUE_MIN = 87.5;
	
	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_fmconfig);
		setTitleText("FM频率设置（推荐：87.5~99）");
		setHeaderLeftBtn();
		
		et_fm_value = (EditText) findViewById(R.id.fm_value);
		btn_fm_confirm = (Button) findViewById(R.id.fm_confirm);
		image_tuning = (FMTuningImageView) findViewById(R.id.fm_tuning_image);
		image_tuning.SetOnTuning(new FMTuningImageView.ITuning() {
			
			@Override
			public void OnTuning(float degree) {
				// Maps the angle linearly to a frequency: 180 degrees gives 180/360*20.5+87.5 =
				// 97.75.
				dFmValue = degree / 360f*(FM_VALUE_MAX - FM_VALUE_MIN) + FM_VALUE_MIN;
				// Rounds to one decimal for display, so 97.75 becomes (int)978.0/10 = 97.8.
				// Confirm parses this shown text, not dFmValue.
				float displayFMValue = ((int)(dFmValue*10+0.5))/10f;
				Log.d(TAG,"OnTuning: "+ displayFMValue);
				et_fm_value.setText(String.valueOf(displayFMValue));
			}
		});
		dFmValue = FoPreference.getDouble("fm_config_value");
		// A stored value outside the range is replaced by the minimum and saved back.
		if (isValidFmValue(dFmValue))
		{
			et_fm_value.setText(String.valueOf(dFmValue));
		}else
		{
			dFmValue = FM_VALUE_MIN;
			FoPreference.putDouble("fm_config_value", dFmValue);
			et_fm_value.setText(String.valueOf(FM_VALUE_MIN));
		}
		
		btn_fm_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
					try {
						// Any text that is not a number lands in the catch, including the status
						// messages that onResume puts in the field.
						dFmValue =  Double.valueOf(et_fm_value.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(FMConfigActivity.this, "FM频率设置失败，请填写87.5~108范围内的数字",Toast.LENGTH_LONG).show();
						return;
					}
					if (isValidFmValue(dFmValue))
					{
						FoPreference.putDouble("fm_config_value", dFmValue);
						// Splits the value into whole megahertz and one rounded tenth: 97.75 gives
						// 97 and round(7.5) = 8. The range check keeps the whole part at 108 or
						// less, so the byte cast does not wrap.
						int iIntPart = (int)dFmValue;
						int iDecimalPart = (int)Math.round((dFmValue - iIntPart)*10);
						Log.d(TAG,"fm value="+ dFmValue+", iIntPart="+iIntPart+",iDecimalPart="+iDecimalPart
								+ ", dFmValue - iIntPart="+ (dFmValue - iIntPart));
						// header byte, integer part, first decimal digit
						byte[] data = new byte[] {-31, 
								(byte)iIntPart, 
								(byte)iDecimalPart};
						KeyActionManager.getInstance().writeSpecialData(data);
						
						Toast.makeText(FMConfigActivity.this, "FM频率设置成功: "+ iIntPart + "." +iDecimalPart + " MHz",Toast.LENGTH_LONG).show();
					}else
					{
						Toast.makeText(FMConfigActivity.this, "FM频率设置失败，请填写87.5~108范围内的数字",Toast.LENGTH_LONG).show();
					}
				
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Both checks in isBiJiaDeviceConnect must pass. Otherwise the field shows the reason
		// instead of a number.
		if (isBiJiaDeviceConnect()) {
			et_fm_value.setEnabled(true);
			btn_fm_confirm.setEnabled(true);
		} else {
			et_fm_value.setEnabled(false);
			btn_fm_confirm.setEnabled(false);

			if (!KeyActionManager.getInstance().isBleConnect()) {
				et_fm_value.setText("当前没有连接设备，不能设置FM频率");
			}else
			{
				et_fm_value.setText("当前连接的设备不支持设置FM频率");				
			}
		}	
	}
	@Override
	protected void onStart() {
		
		super.onStart();
		// Inverts the dial mapping: 97.75 MHz gives (10.25/20.5)*360 = 180 degrees. It runs after
		// onCreate has loaded dFmValue.
		if(image_tuning != null)
			image_tuning.SetTuningDegree((float)((dFmValue - FM_VALUE_MIN) / (FM_VALUE_MAX - FM_VALUE_MIN) * 360));
		
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}  
	
	private boolean isBiJiaDeviceConnect() {
		Log.d(TAG,"isBiJiaDevice="+ KeyActionManager.getInstance().isBiJiaDevice()+", isBleConnect="
				+KeyActionManager.getInstance().isBleConnect());
		return KeyActionManager.getInstance().isBiJiaDevice()
				&& KeyActionManager.getInstance().isBleConnect();
	}
	
	private boolean isValidFmValue(double dFmValue)
	{
		// Both bounds are inclusive. NaN fails both comparisons and is rejected.
		if (dFmValue >= FM_VALUE_MIN && dFmValue <= FM_VALUE_MAX)
		{
			return true;			
		}
		return false;
	}
}
