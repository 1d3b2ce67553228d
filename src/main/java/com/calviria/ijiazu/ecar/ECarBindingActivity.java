/*
 * Shows five phone-number slots and lets the user bind or unbind each one against the local number
 * in ECarSession.config through blocking ECarApi calls run on ThreadUtil. Results travel back
 * through the Handler as Messages: what is one of the codes below, arg1 is the 1-based slot index,
 * and obj carries either an ECardBinding or a server error text. On start the activity fills the
 * slots from the saved binding list and then refreshes it from the server. If nothing is saved and
 * needLoadBind is set, it shows the loading dialog and fetches the list instead. A successful bind
 * or fetch rewrites ECarSession.config and saves it, so the next start sees the new list.
 */
package com.calviria.ijiazu.ecar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.synedex.api.service.ECarApi;
import com.google.gson.Gson;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.ecar.data.json.ECarResultBind;
import com.calviria.ijiazu.ecar.data.json.ECarResultBindPhone;
import com.calviria.ijiazu.ecar.data.post.ECardBinding;
import com.calviria.ijiazu.ui.dialog.LoadingDialog;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;

import java.util.ArrayList;

public class ECarBindingActivity extends BaseActivity 
{
	private final String TAG = ECarBindingActivity.class.getSimpleName();
	/**
	 * Created in onCreate; showLoading and dismissLoading both null-check it, so calls made before
	 * then do nothing.
	 */
	private LoadingDialog loadingDialog;
	
	//绑定的电话号码集合
	private ArrayList<String> bindingNumbers = new ArrayList<String>();
	
	/**
	 * Slot n uses inputNumbern and bindingTipn; onBindResult and onUnbindResult map the message
	 * index 1..5 back to these pairs.
	 */
	private EditText inputNumber1;
	private EditText inputNumber2;
	private EditText inputNumber3;
	private EditText inputNumber4;
	private EditText inputNumber5;
	
	/**
	 * The tip's text switches between the bind and unbind strings to show each slot's state.
	 */
	private TextView bindingTip1;
	private TextView bindingTip2;
	private TextView bindingTip3;
	private TextView bindingTip4;
	private TextView bindingTip5;

	// 返回绑定成功
	private final int  bindSuccessWhat = 2015030103;
	// 返回绑定失败
	private final int  bindFailWhat = 2015030104;
	// 返回解绑绑成功
	private final int  unbindSuccessWhat = 2015030105;
	// 返回解绑失败
	private final int  unbindFailWhat = 2015030106;
	// 返回从服务器获取绑定数据成功
	private final int  fetchSuccessWhat = 2015030107;
	// 返回从服务器获取绑定数据失败
	private final int  fetchFailWhat = 2015030108;
	
	/**
	 * Background work reports here with what set to one of the codes above and arg1 set to the
	 * slot index.
	 */
	private Handler handler = new BindingHandler(this);;
	/**
	 * Must run after setContentView because it looks up views. Each listener gets its own tip, its
	 * own field and its fixed 1-based slot number, which later comes back as the message index.
	 */
	private void initViews()
	{
		this.setTitleText(R.string.ecar_setup);
		this.setHeaderLeftBtn();
		//绑定的五个电话号码输入框
		inputNumber1 = (EditText)findViewById(R.id.et_binding_number1);
		inputNumber2 = (EditText)findViewById(R.id.et_binding_number2);
		inputNumber3 = (EditText)findViewById(R.id.et_binding_number3);
		inputNumber4 = (EditText)findViewById(R.id.et_binding_number4);
		inputNumber5 = (EditText)findViewById(R.id.et_binding_number5);
		
		//每个号码对应的绑定/解绑按钮
		bindingTip1 = (TextView)findViewById(R.id.tv_binding_number1);
		bindingTip2 = (TextView)findViewById(R.id.tv_binding_number2);
		bindingTip3 = (TextView)findViewById(R.id.tv_binding_number3);
		bindingTip4 = (TextView)findViewById(R.id.tv_binding_number4);
		bindingTip5 = (TextView)findViewById(R.id.tv_binding_number5);
		
		bindingTip1.setOnClickListener(new TipClickListener(this, bindingTip1, inputNumber1, 1));
		bindingTip2.setOnClickListener(new TipClickListener(this, bindingTip2, inputNumber2, 2));
		bindingTip3.setOnClickListener(new TipClickListener(this, bindingTip3, inputNumber3, 3));
		bindingTip4.setOnClickListener(new TipClickListener(this, bindingTip4, inputNumber4, 4));
		bindingTip5.setOnClickListener(new TipClickListener(this, bindingTip5, inputNumber5, 5));
	}
	
	/**
	 * Any index outside 1..5 leaves tip and editText null, so only the toast is shown. On failure,
	 * name is the server's error text, or null to use the default failure string. On success, name
	 * is the bound number, which is locked into the field.
	 */
	final void onBindResult(boolean isSuccess, int index, String name)
	{
		TextView tip = null;
		EditText editText = null;
		switch(index)
		{
		case 1:
			tip = bindingTip1;
			editText = inputNumber1;
			break;
		case 2:
			tip = bindingTip2;
			editText = inputNumber2;
			break;
		case 3:
			tip = bindingTip3;
			editText = inputNumber3;
			break;
		case 4:
			tip = bindingTip4;
			editText = inputNumber4;
			break;
		case 5:
			tip = bindingTip5;
			editText = inputNumber5;
			break;
		}			
	
		if(!isSuccess)
		{
			if(name!=null)
			{
				FoUtil.toast(this.getApplicationContext(), name);
			}
			else
			{
				FoUtil.toast(this.getApplicationContext(), R.string.ecar_binding_fail);
			}
					
			if(tip != null)
			{
				tip.setEnabled(true);
			}
		}
		else
		{
			// tip and editText are always set together in the switch, so checking editText also
			// guards tip.
			if(editText != null)
			{
				editText.setEnabled(false);
				editText.setText(name);
				
				tip.setEnabled(true);
				tip.setText(R.string.ecar_unbindingnumber);
			}
					
			FoUtil.toast(this.getApplicationContext(), R.string.ecar_binding_success);
		}	
	}
	
	/**
	 * Leaves obj null, which marks a failure with no server message.
	 */
	private void sendBindFailMessage(int index)
	{
		Message msg = handler.obtainMessage();
		msg.what = bindFailWhat;
		msg.arg1 = index;
		handler.sendMessage(msg)	;
	}
	
	/**
	 * Blocks on the network. Every path sends one message: an empty reply, unparsable JSON or a
	 * thrown exception gives bindFailWhat with no text, and a parsed reply gives success or
	 * failure by json.success.
	 */
	final void bindPhoneNumber(int index, String inputValue)
	{
		String info = null;
		ECarResultBind json = null;
		try
		{
			info = ECarApi.bindPhone(this.getApplicationContext(), inputValue);
			
			Log.d("TMP", "binding:" + info);
			Log.d("TMP", "bindPhoneNumber:" + inputValue);
	
			if(info == null || info.trim().length() == 0)
			{		
				sendBindFailMessage(index);
			}
			else
			{
				try
				{
					// The return after the failure message stops execution from falling through to
					// build a second message for the same request.
					json = new Gson().fromJson(info, ECarResultBind.class);
				}
				catch(Exception exp)
				{
					sendBindFailMessage(index);
					return;
				}

				Message msg = handler.obtainMessage();
				// On success the ECardBinding has Status 0, where unbinding uses 1. The number is
				// also added to the saved list and needLoadBind is cleared, so the next onCreate
				// takes the saved-list branch instead of the loading fetch.
				if(json !=null && json.success)
				{
					msg.what = bindSuccessWhat;
					ECardBinding fp = new ECardBinding();
					fp.ViceMobile = inputValue;
					fp.Mobile =  ECarSession.config.localNumber ;
					fp.Status = 0;
					msg.obj = fp;							
					///不再需要从服务器加载绑定列表
					ECarSession.config.needLoadBind = false;
					///将服务器已绑定号码加到 ECarSession 的已绑定列表中
					ECarSession.config.addBindingNumber(inputValue);
					///存储到本地配置中
					ECarSession.saveConfig();	
				}
				else
				{
					msg.what = bindFailWhat;
					// Only a non-empty server errorMessage is attached; otherwise obj stays null
					// and the default failure text applies.
					if(json != null && (!FoUtil.isEmptyString(json.errorMessage)))
					{
						msg.obj = json.errorMessage;
					}
				}				
				
				msg.arg1 = index;
				handler.sendMessage(msg);	
			}
		}
		catch(Exception exp)
		{
			sendBindFailMessage(index);
		}
	}
	
	/**
	 * Same reply handling as bindPhoneNumber, except that on success it removes the number from
	 * ECarSession.config's list without calling ECarSession.saveConfig here.
	 */
	final void unbindPhoneNumber(int index, String inputValue)
	{
		try
		{
			// The message is obtained before the call; on the failure paths it is left unsent and
			// sendUnbindFailMessage sends a fresh one.
			Message msg = handler.obtainMessage();		
			String info = ECarApi.unbindPhone(this.getApplicationContext(), inputValue);
			
			Log.d("TMP", "unbinding:" + info);
			Log.d("TMP", "unbinding:" + inputValue);
	
			if(info == null || info.trim().length() == 0)
			{
				sendUnbindFailMessage(index);	
			}
			else
			{
				ECarResultBindPhone json = null;
				try
				{
					json = new Gson().fromJson(info, ECarResultBindPhone.class);
				}
				catch(Exception exp)
				{
					sendUnbindFailMessage(index);	
					return;
				}

				
				if(json !=null && json.success)
				{
					msg.what = unbindSuccessWhat;
			
					
					ECardBinding fp = new ECardBinding();
					fp.Mobile = ECarSession.config.localNumber;
					fp.ViceMobile = inputValue;
					fp.Status = 1;
					msg.obj = fp;							
					///将服务器已删除号码从 ECarSession 的已绑定列表中去除
					ECarSession.config.removeBindingNumber(inputValue);
				}
				else
				{
					msg.what = unbindFailWhat;
					
					if(json != null && (!FoUtil.isEmptyString(json.errorMessage)))
					{
						msg.obj = json.errorMessage;
					}
				}		
				
				msg.arg1 = index;
				handler.sendMessage(msg);	
			}
		}
		catch(Exception exp)
		{
			sendUnbindFailMessage(index);
				
		}
	}
	
	private void sendUnbindFailMessage(int index)
	{
		Message msg = handler.obtainMessage();
		msg.what = unbindFailWhat;
		msg.arg1 = index;
		handler.sendMessage(msg)	;
	}
	
	/**
	 * The reverse of onBindResult: on success the field is emptied and made editable again, and
	 * the tip returns to the bind text.
	 */
	final void onUnbindResult(boolean isSuccess, int index, String name)
	{	
		TextView tip = null;
		EditText editText = null;
		switch(index)
		{
		case 1:
			tip = bindingTip1;
			editText = inputNumber1;
			break;
		case 2:
			tip = bindingTip2;
			editText = inputNumber2;
			break;
		case 3:
			tip = bindingTip3;
			editText = inputNumber3;
			break;
		case 4:
			tip = bindingTip4;
			editText = inputNumber4;
			break;
		case 5:
			tip = bindingTip5;
			editText = inputNumber5;
			break;
		}
		
		if(!isSuccess)
		{
			if(name!=null)
			{
				FoUtil.toast(this.getApplicationContext(), name);
			}
			else
			{
				FoUtil.toast(this.getApplicationContext(), R.string.ecar_unbinding_fail);
			}
				
			
			
			if(tip != null)
			{
				tip.setEnabled(true);
			}
		}
		else
		{
			if(editText != null)
			{
				editText.setEnabled(true);
				editText.setText("");
				
				tip.setText(R.string.ecar_bindingnumber);
				tip.setEnabled(true);
			}
				
			
			FoUtil.toast(this.getApplicationContext(), R.string.ecar_unbinding_success);
		}
	}
	
	/**
	 * Copies the saved list into bindingNumbers and fills the first N slots in order. For example,
	 * 3 saved numbers lock slots 1 to 3 with the unbind text and leave slots 4 and 5 editable. A
	 * size above 5 matches no case, so no slot is filled.
	 */
	final void restoreBindingNumbers()
	{
		if(ECarSession.config == null || ECarSession.config.listBindingNumber == null || ECarSession.config.listBindingNumber.size() <= 0)
		{
			return;
		}
		for(int k=0;k<ECarSession.config.listBindingNumber.size();k++)
		{
			bindingNumbers.add(ECarSession.config.listBindingNumber.get(k));
		}
		switch(bindingNumbers.size())
		{
		case 1:
			inputNumber1.setText(bindingNumbers.get(0));
			inputNumber1.setEnabled(false);
			bindingTip1.setText(R.string.ecar_unbindingnumber);
			
			break;
		case 2:
			inputNumber1.setText(bindingNumbers.get(0));
			inputNumber1.setEnabled(false);
			bindingTip1.setText(R.string.ecar_unbindingnumber);
			
			inputNumber2.setText(bindingNumbers.get(1));
			inputNumber2.setEnabled(false);
			bindingTip2.setText(R.string.ecar_unbindingnumber);
			
			break;
		case 3:
			inputNumber1.setText(bindingNumbers.get(0));
			inputNumber1.setEnabled(false);
			bindingTip1.setText(R.string.ecar_unbindingnumber);
			
			inputNumber2.setText(bindingNumbers.get(1));
			inputNumber2.setEnabled(false);
			bindingTip2.setText(R.string.ecar_unbindingnumber);
			
			inputNumber3.setText(bindingNumbers.get(2));
			inputNumber3.setEnabled(false);
			bindingTip3.setText(R.string.ecar_unbindingnumber);
			
			break;
		case 4:
			inputNumber1.setText(bindingNumbers.get(0));
			inputNumber1.setEnabled(false);
			bindingTip1.setText(R.string.ecar_unbindingnumber);
			
			inputNumber2.setText(bindingNumbers.get(1));
			inputNumber2.setEnabled(false);
			bindingTip2.setText(R.string.ecar_unbindingnumber);
			
			inputNumber3.setText(bindingNumbers.get(2));
			inputNumber3.setEnabled(false);
			bindingTip3.setText(R.string.ecar_unbindingnumber);
			
			inputNumber4.setText(bindingNumbers.get(3));
			inputNumber4.setEnabled(false);
			bindingTip4.setText(R.string.ecar_unbindingnumber);
			
			break;
		case 5:
			inputNumber1.setText(bindingNumbers.get(0));
			inputNumber1.setEnabled(false);
			bindingTip1.setText(R.string.ecar_unbindingnumber);
			
			inputNumber2.setText(bindingNumbers.get(1));
			inputNumber2.setEnabled(false);
			bindingTip2.setText(R.string.ecar_unbindingnumber);
			
			inputNumber3.setText(bindingNumbers.get(2));
			inputNumber3.setEnabled(false);
			bindingTip3.setText(R.string.ecar_unbindingnumber);
			
			inputNumber4.setText(bindingNumbers.get(3));
			inputNumber4.setEnabled(false);
			bindingTip4.setText(R.string.ecar_unbindingnumber);
			
			inputNumber5.setText(bindingNumbers.get(4));
			inputNumber5.setEnabled(false);
			bindingTip5.setText(R.string.ecar_unbindingnumber);			
			
			break;	
		}
	}
	
	final void dismissLoading()
	{
		if(loadingDialog != null && loadingDialog.isShowing()) { 
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Does nothing when the dialog is already showing, so repeated requests do not stack dialogs
	 * or change its text.
	 */
	private void showLoading(String message)
	{
		if(this.loadingDialog != null && (!this.loadingDialog.isShowing()))
		{
			this.loadingDialog.setLoadMsg(message);
			this.loadingDialog.show();
		}
	}
	
	/**
	 * Without a network connection it only toasts. Input whose trimmed length is not exactly 11 is
	 * ignored without any message, and the untrimmed value is what gets sent.
	 */
	public void bindPhone(int index, String inputValue)
	{
		if(!FoUtil.isNetworkConnected(this))
		{
			FoUtil.toast(this, R.string.no_internet);
		}
		else
		{
			if(inputValue == null || inputValue.trim().length() != 11)
			{
				return;
			}
			// The loading dialog is shown on the calling thread before the task is queued.
			showLoading(getResources().getString(R.string.ecar_loading_txt));
			ThreadUtil.execute(new BindPhoneTask(this, index, inputValue));		
		}
	}
	
	/**
	 * Same checks as bindPhone; position is the 1-based slot number carried back in arg1.
	 */
	public void unbindPhone(int position, String inputValue)
	{
		if(!FoUtil.isNetworkConnected(this))
		{
			FoUtil.toast(this, R.string.no_internet);
		}
		else
		{
			if(inputValue == null || inputValue.trim().length() != 11)
			{
				return;
			}
			showLoading(getResources().getString(R.string.ecar_loading_txt));
			ThreadUtil.execute(new UnbindPhoneTask(this, position, inputValue));	
		}
	}
	
	private void loadBindingPhoneInBackground()
	{
		Log.d("TMP", "start getBindingPhone");
		ThreadUtil.execute(new BindingPhoneRunnable(this));	
	}
	
	/**
	 * Blocking list fetch used when nothing is saved. It sends fetchSuccessWhat only for a
	 * successful reply with a non-empty data array; every other outcome sends fetchFailWhat.
	 */
	final void fetchBindingList()
	{
		// 调用获取绑定电话列表接口
		String value = null;
		try
		{
			value = ECarApi.getPhoneBindList(this.getApplicationContext(), ECarSession.config.localNumber);
		}
		catch(Exception exp)
		{
			Log.d("TMP", "getEcarPhoneBindList exception");
			handler.sendEmptyMessage(fetchFailWhat);
			
			exp.printStackTrace();			
			return;
		}
		if(FoUtil.isEmptyString(value))
		{
			handler.sendEmptyMessage(fetchFailWhat);
			
			Log.d("TMP", "getEcarPhoneBindList result is null");
			Log.d("TMP", "postBindingComplete>>>>>" + "服务器写入失败3");

		}
		else
		{
			Log.d("TMP", "getEcarPhoneBindList result:" + value);

			ECarResultBindPhone json = null;
			try
			{
				json = new Gson().fromJson(value, ECarResultBindPhone.class);
			}
			catch(Exception exp)
			{
				Log.d("TMP", "getEcarPhoneBindList fromJson fail");
				handler.sendEmptyMessage(fetchFailWhat);
				
				return;
			}
			if(json !=null && json.success)
			{
				if(json.data != null)
				{
					if(json.data.length > 0)
					{
						ECarResultBindPhone.MobileInfoAry[] phoneList = json.data;
						final int LENGTH = phoneList.length;					
						// The saved list is cleared only after a non-empty array is confirmed, so
						// failed or empty replies keep the old list. Null entries and entries with
						// flag 1 are skipped; for example, flags 0, 1, 0 store two numbers.
						ECarSession.config.clearBindingNumber();
						
						for(int index = 0; index < LENGTH; index++)
						{
							ECarResultBindPhone.MobileInfoAry data = json.data[index];
							if(data != null)
							{
								if(data.flag== 1)
								{
									continue;
								}
								Log.d("TMP", "getEcarPhoneBindList phoneList:" + data.mobile);
								ECarSession.config.addBindingNumber(data.mobile);
							}
						}
						ECarSession.saveConfig();	
						handler.sendEmptyMessage(fetchSuccessWhat);
						return;
					}
				}
				else
				{
					Log.d("TMP", "getEcarPhoneBindList no phoneList");
				}
			}
			// Also reached on a successful reply whose data is null or empty.
			handler.sendEmptyMessage(fetchFailWhat);
		}
	}
	
	/**
	 * Parses and stores the list exactly as fetchBindingList does, but sends no handler message on
	 * any path; failures are only logged.
	 */
	final void refreshBindingListInBackground()
	{
		// 调用获取绑定电话列表接口
		String value = null;
		Log.d("TMP", "start getBindingFromServerBackground()");
		
		
		try
		{		
			value = ECarApi.getPhoneBindList(this.getApplicationContext(), ECarSession.config.localNumber);		
		}
		catch(Exception exp)
		{
			Log.d("TMP", "getEcarPhoneBindList exception");			
			exp.printStackTrace();			
			return;		
		}
		if(FoUtil.isEmptyString(value))
		{
			Log.d("TMP", "getEcarPhoneBindList result is null");
			Log.d("TMP", "postBindingComplete>>>>>" + "服务器写入失败3");
		}
		else
		{
			Log.d("TMP", "getEcarPhoneBindList result:" + value);

			ECarResultBindPhone json = null;
			try
			{
				json = new Gson().fromJson(value, ECarResultBindPhone.class);
			}
			catch(Exception exp)
			{
				Log.d("TMP", "getEcarPhoneBindList fromJson fail");
			
				return;
			}
			if(json !=null && json.success)
			{
				if(json.data != null)
				{
					if(json.data.length > 0)
					{
						ECarResultBindPhone.MobileInfoAry[] phoneList = json.data;
						final int LENGTH = phoneList.length;					
						ECarSession.config.clearBindingNumber();
						
						for(int index = 0; index < LENGTH; index++)
						{
							ECarResultBindPhone.MobileInfoAry data = json.data[index];
							if(data != null)
							{
								if(data.flag== 1)
								{
									continue;
								}
								Log.d("TMP", "getEcarPhoneBindList phoneList:" + data.mobile);
								ECarSession.config.addBindingNumber(data.mobile);
							}
						}
						ECarSession.saveConfig();		
					}
				}
				else
				{
					Log.d("TMP", "getEcarPhoneBindList no phoneList");
				}
			}
			
		}
	}
	
	/**
	 * The order matters: the layout must be set and initViews run before restoreBindingNumbers
	 * touches the views.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.activity_ecar_binding);
        
        this.loadingDialog = new LoadingDialog(this, R.style.myDialog, "is loading show");
        initViews();
        // A null config or a config whose isMajor is false closes the activity at once.
        if(ECarSession.config != null && ECarSession.config.isMajor)
        {       
        	
        	// With a saved list, the slots appear at once and the server refresh runs quietly.
        	// With no saved list, the blocking spinner fetch runs only while needLoadBind is true;
        	// otherwise a quiet refresh runs.
        	if(ECarSession.config != null && ECarSession.config.listBindingNumber != null && ECarSession.config.listBindingNumber.size() > 0)
        	{
        		///立即显示已保存的绑定信息
        		this.restoreBindingNumbers();
        		///从服务器刷新绑定名单
        		ThreadUtil.execute(new RefreshBindingRunnable(this));
        	}
        	else if(ECarSession.config.needLoadBind)
        	{
        		// 绑定列表为空，需要加载
	        	// 显示转圈，并且启动异步请求
	        	showLoading(getResources().getString(R.string.ecar_loading_txt));
        	
        		this.loadBindingPhoneInBackground();
        	}
        	else
        	{
        		///从服务器刷新绑定名单
        		ThreadUtil.execute(new RefreshBindingRunnable(this));
        	}
        	
        	
        	
        }
        else
        {        
        	 finish();
        }
       
    }
	 
	/**
	 * Closes the spinner whenever the activity pauses, even while a request is still running.
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		dismissLoading();
	}
}
