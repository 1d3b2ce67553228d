/*
 * Shows a bottom popup that lets the user pick a sex for the stored account, in one of two
 * layouts: plain text choices or a radio group. Both methods load AccountInfo from AccountManager
 * and highlight the stored value. On confirm they mark the account for update, write the new Sex
 * back and send empty message 0x110 to the handler given at construction. Sex is coded as 1 for
 * man and 2 for woman, and any other value counts as unset. Cancel, the empty area and outside
 * touches only dismiss the popup, and the caller's dismiss listener runs on every close.
 */
package com.calviria.ijiazu.accountmgr.help;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountInfoEditActivity;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;
import java.util.List;

//性别显示辅助类
public class SexViewHelp{
	private static String TAG = SexViewHelp.class.getSimpleName();
    private final List<String> list = new ArrayList<String>();
    private TextView tv_ok;
    public static int select_item = -1;
    /**
     * Receives 0x110 after a save; it may be null, in which case the save still happens but nobody
     * is notified.
     */
    private Handler handler;
    private Context context;
    //当前选择的性别 1:男;2:女
    private int currentSex = 0;
    //旧的性别 1:男;2:女
    private int oldSex = 0;
    
    public SexViewHelp(Handler handler) {
		super();
		this.handler = handler;
    }

	/**
	 * Text-based variant. The click listeners write currentSex, an instance field, so it and
	 * oldSex carry over between calls when no account info loads; OK then skips saving anyway
	 * because accountInfo is null.
	 */
	public void showSexMenu(final Context context,View parent, AccountInfoEditActivity.MenuDismissListener menuDismissListener) {
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		View popView = inflater.inflate(R.layout.persioncenter_sex_txt_menu, null);
		final AccountInfo accountInfo = AccountManager.loadAccountInfo();	
		final TextView tv_man = (TextView)popView.findViewById(R.id.tv_man);
		final TextView tv_woman = (TextView)popView.findViewById(R.id.tv_woman);
		tv_man.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Tapping a choice only records it and recolours both labels; nothing is saved
				// until OK is pressed.
				currentSex = 1;
				tv_man.setTextColor(context.getResources().getColor(R.color.black));
				tv_woman.setTextColor(context.getResources().getColor(R.color.setting_gray));
			}
		});
		tv_woman.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				currentSex = 2;
				tv_woman.setTextColor(context.getResources().getColor(R.color.black));
				tv_man.setTextColor(context.getResources().getColor(R.color.setting_gray));
			}
		});
		// Seeds both the current and the old value from the stored account so OK can tell whether
		// anything changed; a stored Sex other than 1 or 2 resets both to 0.
		if(accountInfo != null) {
			if(accountInfo.Sex == 1) {
				currentSex = 1;
				oldSex = 1;
				tv_man.setTextColor(context.getResources().getColor(R.color.black));
				tv_woman.setTextColor(context.getResources().getColor(R.color.setting_gray));
			}else if(accountInfo.Sex == 2) {
				tv_woman.setTextColor(context.getResources().getColor(R.color.black));
				tv_man.setTextColor(context.getResources().getColor(R.color.setting_gray));
				currentSex = 2;
				oldSex = 2;
			} else {
				currentSex = 0;
				oldSex = 0;
			}
		}
		final PopupWindow birthdayMenu = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView tvClose = (TextView) popView.findViewById(R.id.tv_cancel);
		tvClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(birthdayMenu != null && birthdayMenu.isShowing()) 
					birthdayMenu.dismiss();
			}
		});
		
		tv_ok = (TextView) popView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				boolean needUpdateAccount = true;
				// Example: stored Sex is 1, and the user taps woman and then man again. currentSex
				// ends at 1, equal to oldSex, so nothing is saved and the popup just closes.
				if(currentSex == oldSex || accountInfo == null)
					needUpdateAccount = false;
			
				FoUtil.printLog("=========needUpdateAccount:" + needUpdateAccount+" currentSex:"+currentSex+" oldSex:"+oldSex);
				if(needUpdateAccount) {
					// The account is flagged as changed before saving; the loaded AccountInfo
					// object is changed in place and then persisted.
					AccountManager.setUpdateStatus();
            	    accountInfo.Sex = currentSex;
            	    AccountManager.saveAccountInfo(accountInfo);
            	    if(handler != null) {
            	    	handler.sendEmptyMessage(0x110);
            	    	FoUtil.printLog("handler.sendEmptyMessage(0x110)");
            	    }    
				} 
            	if(birthdayMenu != null && birthdayMenu.isShowing()) 
					birthdayMenu.dismiss();
			}
		});
		
		View rlEmpty = popView.findViewById(R.id.rl_empty);
		rlEmpty.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(birthdayMenu != null && birthdayMenu.isShowing()) 
					birthdayMenu.dismiss();
			}
		});
		// Focusable plus outside-touchable, together with a background drawable, lets back presses
		// and touches outside the popup dismiss it. On older platform versions PopupWindow ignores
		// outside touches when no background is set.
		birthdayMenu.setFocusable(true);
		birthdayMenu.setOutsideTouchable(true);

		birthdayMenu.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// The caller's listener fires on every dismissal path: OK, cancel, empty area and outside
		// touch.
		birthdayMenu.setOnDismissListener(menuDismissListener);
        birthdayMenu.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Anchored to the bottom of the window that holds parent, with no offset.
		birthdayMenu.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Radio-group variant: the stored Sex only pre-checks and darkens the matching button, so with
	 * no account, or with a value other than 1 or 2, nothing starts checked.
	 */
	public void showSexMenuRadion(final Context context,View parent, AccountInfoEditActivity.MenuDismissListener menuDismissListener) {
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		View popView = inflater.inflate(R.layout.persioncenter_sex_menu, null);
		final RadioGroup rg = (RadioGroup) popView.findViewById(R.id.rg);	
		final RadioButton rbMan = (RadioButton)popView.findViewById(R.id.rb_man);
		final AccountInfo accountInfo = AccountManager.loadAccountInfo();	
		RadioButton rbWoMan = (RadioButton) popView.findViewById(R.id.rb_woman);
		if(accountInfo != null) {
			if(accountInfo.Sex == 1) {
				rbMan.setTextColor(context.getResources().getColor(R.color.black));
				rbMan.setChecked(true);
			}else if(accountInfo.Sex == 2) {
				rbWoMan.setTextColor(context.getResources().getColor(R.color.black));
				rbWoMan.setChecked(true);
			}
		}
		final PopupWindow birthdayMenu = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView tvClose = (TextView) popView.findViewById(R.id.tv_cancel);
		tvClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(birthdayMenu != null && birthdayMenu.isShowing()) 
					birthdayMenu.dismiss();
			}
		});
		
		tv_ok = (TextView) popView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				boolean needUpdateAccount = true;
				// Unlike the text variant, this saves whenever a button is checked, without
				// comparing against the stored value; with neither button checked the update is
				// skipped.
				if(accountInfo!=null){
					if(rg.getCheckedRadioButtonId() == R.id.rb_man)
            	    	accountInfo.Sex = 1;
                    else if(rg.getCheckedRadioButtonId() == R.id.rb_woman)
                    	accountInfo.Sex = 2;
                    else 
                    	needUpdateAccount = false;
            	    
				}
				
				if(needUpdateAccount) {
					AccountManager.setUpdateStatus();
            	    AccountManager.saveAccountInfo(accountInfo);
            	    if(handler != null)
            	    	handler.sendEmptyMessage(0x110);
				}
            	if(birthdayMenu != null && birthdayMenu.isShowing()) 
					birthdayMenu.dismiss();
			}
		});
		
		View rlEmpty = popView.findViewById(R.id.rl_empty);
		rlEmpty.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(birthdayMenu != null && birthdayMenu.isShowing()) 
					birthdayMenu.dismiss();
			}
		});
		birthdayMenu.setFocusable(true);
		birthdayMenu.setOutsideTouchable(true);

		birthdayMenu.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		parent.getLocationOnScreen(location);

		birthdayMenu.setOnDismissListener(menuDismissListener);
        birthdayMenu.setAnimationStyle(R.style.mypopwindow_anim_style);
		birthdayMenu.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
