/*
 * Lets the user bind a phone number to the e-car service and then shows the bound number
 * read-only. onResume picks input mode or display mode from ECarSession's card data. The register
 * button reuses stored card data, registers the device's own number, or validates a typed number
 * and registers it on a ThreadUtil worker. ECarSession.registerCard reports to RegistCallback,
 * which posts success or failure to RegistHandler, so dialogs, views and the soft keyboard are
 * only touched on the thread that built the activity. Listeners, tasks and the handler hold the
 * activity weakly and do nothing once it has been collected.
 */
package com.calviria.ijiazu.ecar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.ecar.data.post.ECardData;
import com.calviria.ijiazu.ecar.data.post.ECardRegist;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.ui.dialog.LoadingDialog;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class EcarRegistActivity extends BaseActivity {

	/**
	 * Wait before the queued keyboard show or hide message runs after a mode switch.
	 */
	private final long delayMillis = 500;
	/**
	 * The five message codes for RegistHandler are distinct, and that is all the handler relies
	 * on; msgInit is only logged.
	 */
	private final int msgInit = 2015022801;
	private final int msgRegistFailed = 2015022802;
	private final int msgRegistResult = 2015022803;
	private final int msgShowInput = 2015031001;
	private final int msgHideInput = 2015031002;
	
	/**
	 * Created once in initViews; showLoading and dismissLoading check isShowing, so repeated or
	 * unbalanced calls do nothing extra.
	 */
	private LoadingDialog loadingDialog;
	TextView registerButton;
	
	/**
	 * Built while the activity is constructed, so it uses the main thread's looper; worker threads
	 * and callbacks route UI changes through it.
	 */
	Handler handler = new RegistHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecar_register);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the loading dialog from staying up over a paused activity; the
		// session monitor is stopped at the same time.
		dismissLoading();
		ECarSession.stopMonitor();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		boolean isEditMode = true;			
		// Edit mode only when no card data is cached and none can be loaded; otherwise the stored
		// number is shown read-only.
		if(ECarSession.cardData==null&&
				!ECarSession.loadCardData()){
			isEditMode = true;
		}else{
			isEditMode = false;
		}
		switchEditMode(isEditMode);
		
		if(!isEditMode){
			if(ECarSession.cardData==null){
				ECarSession.loadCardData();
			}
			// The number row is filled only when the card data actually carries a number.
			if(ECarSession.cardData!=null&&ECarSession.cardData.localNumber!=null){
				showRegisteredNumber(ECarSession.cardData.localNumber);
			}
		}
		
	}

	public void initViews() {
		setHeaderLeftBtn();
		setTitleText(R.string.ecar_service);
		registerButton = (TextView) this.findViewById(R.id.tv_register_ecar);
		registerButton.setOnClickListener(new RegisterClickListener(this));
		loadingDialog = new LoadingDialog(this,R.style.myDialog,"is loading show");
		TextView tvSetup = (TextView) this.findViewById(R.id.tv_ecar_setup);
		tvSetup.setOnClickListener(new SetupClickListener(this));
	}
	
	public void callEcar(View v) {
		Log.e("BaseActivity", "--------callEcar------------");
		KeyActionCenter.getInstance().callEcar(888812);
	}
	
	public void changeNewNumberClicked(View v){
		// Only the positive button does anything: it switches back to edit mode, provided the
		// network is up.
		AlertDialog.Builder customizeDialog = new AlertDialog.Builder(this,android.app.AlertDialog.THEME_HOLO_DARK);
		customizeDialog.setIconAttribute(android.R.attr.dialogIcon);
		customizeDialog.setMessage(this.getResources().getString(R.string.confirmChangeANewNumber));
		customizeDialog.setTitle(this.getResources().getString(R.string.app_name));
		customizeDialog.setPositiveButton(R.string.ok, new ConfirmChangeListener(this));
		customizeDialog.setNegativeButton(R.string.cancel, new CancelChangeListener(this));
		customizeDialog.create().show();
	}
	
	public void gotoUploadContact(View v){
         // Needs a network connection; after the contact screen starts, the session is flagged
         // through setSwitching.
         if (!FoUtil.isNetworkConnected(this)) {
            FoUtil.toast(this, R.string.no_internet);
        } else {
            Intent intent = new Intent(this, ECarContactActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            ECarSession.setSwitching(this, true);
        }
	}
	
	/**
	 * Builds the request from card data, with MobileType 1 for the major card and 2 otherwise. The
	 * callback keeps the request so that on success it can report the number that was sent.
	 * RegisterClickListener calls this on the UI thread and RegistTask calls it on a worker
	 * thread.
	 */
	private void registerEcar(ECardData ecard) {
		ECardRegist ecr = new ECardRegist();
		if(ecard.isMajor){
			ecr.MobileType = 1;
		}else{
			ecr.MobileType = 2;
		}
		ecr.Mobile = ecard.localNumber;
		ecr.ImeiCode = "NoImeiCode";
		ecr.SimCode = "NoSimCode";
		RegistCallback callback = new RegistCallback(this);
		callback.request = ecr;
		ECarSession.registerCard(ecr, callback);
	}
	
	private void showRegisteredNumber(String localNumber){
		// The member line is a format string with the number filled in; the service line below it
		// ends in a link.
		String memberInfoFormat = this.getResources().getString(R.string.ecar_member_info1);
		String content = String.format(memberInfoFormat, localNumber);
		TextView tvNumber = (TextView)this.findViewById(R.id.tv_ecar_register_number);
		tvNumber.setText(content);
		
		TextView tvCall = (TextView)this.findViewById(R.id.tv_ecar_callservice);
		// setText clears earlier content before the append, so calling this again does not stack a
		// second link.
		tvCall.setText(R.string.ecar_member_info2);
		String tel = "400-555-0100";
		SpannableString spanStr = new SpannableString(tel);
		int start = 0;
		int end = tel.length();
		String dialTel = "tel:4005550100";
		// The span runs from index 0 to the string's length, so the whole displayed number is the
		// link.
		spanStr.setSpan(new URLSpan(dialTel), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvCall.append(spanStr);
		// A tap on the text starts the call through CallServiceClickListener.
		tvCall.setOnClickListener(new CallServiceClickListener(this));
	}
	
	/**
	 * Toggles between the input row and the number row. Both branches post the keyboard change
	 * after delayMillis through the handler instead of calling showKeyboard or hideKeyboard
	 * directly.
	 */
	private void switchEditMode(boolean isEditMode){
		View vInput = this.findViewById(R.id.ll_register_ecar_number);
		View vNumber = this.findViewById(R.id.ll_display_current_number);
		View viewOpenIcon = this.findViewById(R.id.iv_fc_open);
		EditText etLocalNumber = (EditText)this.findViewById(R.id.et_ecar_local_number);
		if(isEditMode){
			viewOpenIcon.setVisibility(View.GONE);
			vNumber.setVisibility(View.GONE);
			vInput.setVisibility(View.VISIBLE);
			// Prefills the field when the device reports a number of at least 11 characters.
			this.fillLocalNumber();
			etLocalNumber.setEnabled(true);
			etLocalNumber.setFocusable(true);
			etLocalNumber.requestFocus();
			handler.sendEmptyMessageDelayed(msgShowInput, delayMillis);
			
		}else{
			etLocalNumber.setEnabled(false);
			vNumber.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the input row's space in the layout.
			vInput.setVisibility(View.INVISIBLE);
			handler.sendEmptyMessageDelayed(msgHideInput, delayMillis);
		}
	}
	
	private void fillLocalNumber(){
		String localNumber = FoUtil.readLocalMobileNum(this);
		// A number shorter than 11 characters leaves the field as it was. A longer one keeps only
		// its last 11, e.g. "+8612345678901" (14 characters) becomes "12345678901".
		if(localNumber!=null&&11<=localNumber.length()){
			if(11<localNumber.length()){
				localNumber = localNumber.substring(localNumber.length()-11);
			}
			EditText etPhone = (EditText)this.findViewById(R.id.et_ecar_local_number);
			etPhone.setText(localNumber);
		}
	}
	
	/**
	 * Callable from worker threads: the number travels in msg.obj to the handler, which shows it
	 * and switches to display mode.
	 */
	final void postRegistResult(String registeredNumber){
		Message msg = handler.obtainMessage();
		msg.what = msgRegistResult;
		msg.obj = registeredNumber;
		handler.sendMessage(msg);
	}
	
	/**
	 * Same network check and switching flag as gotoUploadContact, but opens the setup screen.
	 */
	final void openEcarSetup(){
		if (!FoUtil.isNetworkConnected(this)) {
            FoUtil.toast(this, R.string.no_internet);
        } else {
            Intent intent = new Intent(this, ECarSetupActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            ECarSession.setSwitching(this, true);
        }
	}
	
	private void showLoading(String txt){
		if(loadingDialog!=null&&!loadingDialog.isShowing()){
			loadingDialog.setLoadMsg(txt);
			loadingDialog.show();
		}
	}
	
	/**
	 * Path for pads, where the user types the number. It requires a network and exactly 11
	 * characters that FoUtil.isMobile accepts. Each failed check only shows a toast and leaves the
	 * button enabled. On success the button is disabled and loading is shown until the handler
	 * receives a result.
	 */
	final void submitLocalNumber(){
		
        if (!FoUtil.isNetworkConnected(this)) {
            FoUtil.toast(this, R.string.no_internet);
            return;
        }
        
		EditText etYuyue = (EditText) this.findViewById(R.id.et_ecar_local_number);
        String strPhoneNumber = etYuyue.getText().toString();
        if (strPhoneNumber != null && strPhoneNumber.length() == 11) {
            if (!FoUtil.isMobile(strPhoneNumber)) {
                FoUtil.toast(this, R.string.write_error_phone);
            } else {
            	registerButton.setEnabled(false);
            	this.showLoading(this.getResources().getString(R.string.ecar_loading_txt));
            	// Registration runs on ThreadUtil, not on the click thread.
            	ThreadUtil.execute(new RegistTask(this,strPhoneNumber));
            }
        } else {
            FoUtil.toast(this, R.string.write_local_phone);
        }
	}
	
	final void postRegistFailed(){
		Message msg = handler.obtainMessage();
		msg.what = msgRegistFailed;
		// arg1 carries a string resource id; the handler prefers it over any text in obj.
		msg.arg1 = R.string.ecar_regist_failmsg;
		handler.sendMessage(msg);
	}
	
	final void showKeyboard(){
		EditText etLocalNumber = (EditText)this.findViewById(R.id.et_ecar_local_number);
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard without forcing it.
		imm.showSoftInput(etLocalNumber, 0);
	}
	
	final void hideKeyboard(){
		EditText etLocalNumber = (EditText)this.findViewById(R.id.et_ecar_local_number);
	    InputMethodManager inputMgr = (InputMethodManager) this
	            .getSystemService(Context.INPUT_METHOD_SERVICE);
	    // The field's window token identifies the window whose keyboard is hidden.
	    inputMgr.hideSoftInputFromWindow(etLocalNumber.getWindowToken(), 0);
	}
	
	final void dismissLoading(){
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}	
	}
	
	/**
	 * Runs each posted message on the activity's thread. Messages that arrive after the activity
	 * has been collected are dropped.
	 */
	class RegistHandler extends Handler{
	    private final WeakReference<EcarRegistActivity> mActivity;
	    
	    RegistHandler(EcarRegistActivity activity) {
	        mActivity = new WeakReference<EcarRegistActivity>(activity);
	    }
	    
	    @Override
	    public void handleMessage(Message msg) {
	    	EcarRegistActivity thisActivity = mActivity.get();
	        if(thisActivity==null) return;
	        switch(msg.what){
	        	case msgRegistFailed:{
	        		// Re-enables the button that was disabled before the request. A positive arg1
	        		// is shown as a string resource; otherwise obj may hold message text.
	        		if(thisActivity.registerButton!=null){
	        			thisActivity.registerButton.setEnabled(true);
	        		}
	        		thisActivity.dismissLoading();
	        		BaseActivity.Log("msgRegistFailed");
	        		if(msg.arg1>0){
	        			FoUtil.toast(thisActivity, msg.arg1);
	        		}else{
	        			String msgRet = (String)msg.obj;
	        			if(msgRet!=null){
	        				FoUtil.toast(thisActivity, msgRet);
	        			}
	        		}
	        		break;
	        	}
	        	
	        	case msgInit:{
	        		BaseActivity.Log("msgInit");
	        		break;
	        	}
	        	case msgShowInput:{
	        		thisActivity.showKeyboard();
	        		break;
	        	}
	        	
	        	case msgHideInput:{
	        		thisActivity.hideKeyboard();
	        		break;
	        	}
	        	
	        	case msgRegistResult:{
	        		// With a null number only the loading dialog is dismissed and the current mode
	        		// stays.
	        		thisActivity.dismissLoading();
	        		String registeredNumber = (String)msg.obj;
	        		if(registeredNumber!=null){
	        			thisActivity.showRegisteredNumber(registeredNumber);
	        			thisActivity.findViewById(R.id.iv_fc_open).setVisibility(View.VISIBLE);
        				thisActivity.switchEditMode(false);
	        		}
	        		break;
	        	}
	        	default: break;
	        }
	    }
	}
	
	/**
	 * Dialog and click listeners hold the activity through a WeakReference so that a pending
	 * callback does not keep it alive.
	 */
	static class ConfirmChangeListener implements DialogInterface.OnClickListener{
		private final WeakReference<EcarRegistActivity> mActivity;
		ConfirmChangeListener(EcarRegistActivity activity){
			mActivity = new WeakReference<EcarRegistActivity>(activity);
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			EcarRegistActivity thisActivity = mActivity.get();
	        if(thisActivity==null) return;
	        
	        // Without a network the dialog closes with a toast and the screen stays in display
	        // mode.
	        if (!FoUtil.isNetworkConnected(thisActivity)) {
	        	FoUtil.toast(thisActivity,R.string.no_internet);
	        	return;
	        }
	        
	        thisActivity.switchEditMode(true);
		}
		
	}

	static class CancelChangeListener implements DialogInterface.OnClickListener{
		private final WeakReference<EcarRegistActivity> mActivity;
		CancelChangeListener(EcarRegistActivity activity){
			mActivity = new WeakReference<EcarRegistActivity>(activity);
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			EcarRegistActivity thisActivity = mActivity.get();
	        // Cancelling leaves the screen unchanged.
	        if(thisActivity==null) return;
		}
		
	}
	
	static class SetupClickListener implements OnClickListener{
		private final WeakReference<EcarRegistActivity> mActivity;
		SetupClickListener(EcarRegistActivity activity){
			mActivity = new WeakReference<EcarRegistActivity>(activity);
		}
		@Override
		public void onClick(View v) {
			EcarRegistActivity thisActivity = mActivity.get();
	        if(thisActivity==null) return;
	        thisActivity.openEcarSetup();
		}
		
	}
	
	static class CallServiceClickListener implements OnClickListener{
		private final WeakReference<EcarRegistActivity> mActivity;
		CallServiceClickListener(EcarRegistActivity activity){
			mActivity = new WeakReference<EcarRegistActivity>(activity);
		}
		@Override
		public void onClick(View v) {
			EcarRegistActivity thisActivity = mActivity.get();
	        if(thisActivity==null) return;
	        // ACTION_CALL places the call directly rather than opening the dialer. If no activity
	        // handles it, the failure is only logged.
	        Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4005550100"));
	        try{
	        	thisActivity.startActivity(intentCall);
	        }catch (android.content.ActivityNotFoundException ex) {
	        	BaseActivity.Log("open call failed:"+ex.toString());
	        }
		}
		
	}
	
	/**
	 * Decides what a register tap does, in this order: stored card data wins; otherwise a pad
	 * registers the typed number; otherwise the device's own number is registered.
	 */
	static class RegisterClickListener implements OnClickListener{
		private final WeakReference<EcarRegistActivity> mActivity;
		RegisterClickListener(EcarRegistActivity activity){
			mActivity = new WeakReference<EcarRegistActivity>(activity);
		}

		@Override
		public void onClick(View v) {
			EcarRegistActivity thisActivity = mActivity.get();
	        if(thisActivity==null) return;
	        boolean isRegisted = true;
	        if (ECarSession.cardData==null&&!ECarSession.loadCardData()) {
	        	isRegisted = false;
	        }
	        if(isRegisted){
	        	// Stored data without a number sends the user back to input.
	        	if(ECarSession.cardData==null||ECarSession.cardData.localNumber==null){
	        		thisActivity.switchEditMode(true);
	        		return;
	        	}
	        	// Already registered: no request is sent, and the stored number goes through the
	        	// same handler path as a fresh success.
	        	thisActivity.dismissLoading();
		        thisActivity.postRegistResult(ECarSession.cardData.localNumber);
	        	return;
	        }
	        // On a pad the user types the number; on other devices the device's own number is
	        // tried first.
	        boolean isLocalIpad = ECarSession.isLocalPad(thisActivity);
	        if(isLocalIpad){
	        	thisActivity.submitLocalNumber();
	        }else{
		        ECardData cardData = new ECardData();
		        cardData.isMajor = ECarSession.getIsMajor(thisActivity);
		        cardData.localNumber = FoUtil.readLocalMobileNum(thisActivity);
		        if(cardData.localNumber!=null){
		        	// The number is trimmed, then cut to its last 11 characters; anything shorter
		        	// counts as unknown. E.g. " 12345678901 " becomes "12345678901" and "1234567"
		        	// becomes null.
		        	cardData.localNumber=cardData.localNumber.trim();
		        	if(cardData.localNumber.length()>=11){
		        		cardData.localNumber = cardData.localNumber.substring(cardData.localNumber.length()-11);
		        	}else{
		        		cardData.localNumber=null;
		        	}
		        }
		        if(cardData.localNumber!=null){
			        thisActivity.registerButton.setEnabled(false);
			        thisActivity.showLoading(thisActivity.getResources().getString(R.string.ecar_loading_txt));
			        thisActivity.registerEcar(cardData);
		        }else{
		        	// With no usable device number the user is asked to type one.
		        	thisActivity.switchEditMode(true);
		        }
	        }
		}
		
	}
	/**
	 * Carries the validated number to a ThreadUtil worker. It registers only if the activity is
	 * still alive when the task runs.
	 */
	static class RegistTask implements Runnable{
		private final WeakReference<EcarRegistActivity> mActivity;
		private String phoneNumber;
		RegistTask(EcarRegistActivity activity,String phone){
			mActivity = new WeakReference<EcarRegistActivity>(activity);
			phoneNumber = phone;
		}
		@Override
		public void run() {
			EcarRegistActivity thisActivity = mActivity.get();
	        if(thisActivity==null) return;
	        ECardData cardData = new ECardData();
	        // isMajor is read when the task runs, not when it was created.
	        cardData.isMajor = ECarSession.getIsMajor(thisActivity);
		    cardData.localNumber = phoneNumber;
		    thisActivity.registerEcar(cardData);
		}
		
	}
	
	/**
	 * Turns ECarSession's raw reply into handler messages, so the activity never changes its UI
	 * from the callback's thread.
	 */
	static class RegistCallback extends ECarSession.ECardRegistDataSource{
		private final WeakReference<EcarRegistActivity> mActivity;
		RegistCallback(EcarRegistActivity activity){
			mActivity = new WeakReference<EcarRegistActivity>(activity);
		}
		@Override
		public void onResult(String result) {
			EcarRegistActivity thisActivity = mActivity.get();
	        if(thisActivity==null) return;
	        boolean isSucc = false;
	        // Success needs a JSON reply whose Code equals ECarSession.RESULT_SUCCESS, and it
	        // posts request.Mobile. A null reply, any other code or unparsable JSON all post the
	        // default failure.
	        if(result!=null){
	        	JSONObject jsRet;
				try {
					jsRet = new JSONObject(result);
					// A missing or non-numeric Code throws JSONException and is treated as a
					// failure.
					int resCode = jsRet.getInt("Code");
					isSucc = (resCode==ECarSession.RESULT_SUCCESS);
					if(isSucc) thisActivity.postRegistResult(request.Mobile);
	        	} catch (JSONException e) {
					BaseActivity.Error("ECarRegistActivity RegistCallback",e);
					isSucc = false;
				}
	        }
	        if(!isSucc){
	        	thisActivity.postRegistFailed();
	        }
			
		}

		@Override
		public void onError(Exception e) {
			EcarRegistActivity thisActivity = mActivity.get();
	        if(thisActivity==null) return;
	        BaseActivity.Error("ECarRegistActivity",e);
			thisActivity.postRegistFailed();
		}
		
	}
}
