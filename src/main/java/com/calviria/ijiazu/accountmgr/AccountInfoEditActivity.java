/*
 * Shows the signed-in user's account on an edit screen and sends each row to a picker popup or
 * another activity that edits one field. Displayed values are mostly re-read from AccountManager
 * storage: onCreate and onResume call showAccountValue(null), and the sex and birthday popups
 * redraw the screen when they close. The device-binding label is built from FoUtil's binding
 * record. Leaving through finish() posts the stored account to the server when one exists, and
 * systemOut clears the stored account and key binding before finishing.
 */
package com.calviria.ijiazu.accountmgr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.accountmgr.help.BirthdayMenuTools;
import com.calviria.ijiazu.accountmgr.help.SexViewHelp;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.invokeApps.KeyActionManager;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.http.FoHttpRequest;
import com.calviria.ijiazu.util.http.HttpAsyncResponse;
import com.calviria.ijiazu.util.http.HttpRequestComplete;
import com.calviria.ijiazublctor.util.BleUtil;

import java.util.Calendar;
import java.util.Date;

public class AccountInfoEditActivity extends BaseActivity {
    private static String TAG = "AccoutInfoEditActivity";
    /**
     * Cached account record. The nickname and car-nickname rows load it lazily, and SexHandler
     * replaces it; showAccountValue reads storage instead of this field.
     */
    private AccountInfo accountInfo = null;
    private Bitmap userPic;
    private TextView tv_usersex;

    private TextView tv_bindingmac;
    /**
     * Window alpha saved before the first dimming; -1 means nothing has been saved yet.
     */
    private float alphtBackup = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_edit);

        setTitleText(R.string.i_cloud);
        setHeaderLeftBtn();
        // The save button only calls finish(); the upload happens in the overridden finish()
        // below.
        setHeaderRightBtn(R.string.account_info_save,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        initView();

        showAccountValue(null);
    }

    @Override
    public void finish() {
        // Uploads whatever is stored at the moment of leaving, so edits saved by the other screens
        // are sent too; if no account is stored, nothing is sent.
        AccountInfo aInfo = AccountManager.loadAccountInfo();
        if(aInfo != null){
            uploadAccountToServer(aInfo);
        }
        super.finish();
    }

    private void showAccountValue(AccountInfo accountInfo) {

        // A null argument means reload from storage; onCreate and onResume both pass null.
        if (accountInfo == null) {
            accountInfo = AccountManager.loadAccountInfo();
        }

        if (accountInfo != null) {

            //昵称
            TextView tv_nickName = (TextView) findViewById(R.id.tv_user_nicheng);
            tv_nickName.setText(accountInfo.NickName);

            //车牌
            TextView tv_carnumber = (TextView) findViewById(R.id.tv_carnumber);
            // Both plate parts must be non-empty, otherwise the view keeps its previous text;
            // prefix "A" and postfix "b12" show as "A-B12".
            if (!TextUtils.isEmpty(accountInfo.PlateNumPrefix)
                    && !TextUtils.isEmpty(accountInfo.PlateNumPostfix)) {
                tv_carnumber.setText(accountInfo.PlateNumPrefix + "-"
                        + accountInfo.PlateNumPostfix.toUpperCase());
            }

            //年龄

            TextView tv_userage = (TextView) findViewById(R.id.tv_userage);
            // Birthday is epoch milliseconds and 0 means unset. Age is the plain difference of
            // calendar years, so a birth year 30 below the current one shows 30 even before this
            // year's birthday.
            if (accountInfo.Birthday != 0) {
                Date date = new Date(accountInfo.Birthday);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int userYear = calendar.get(Calendar.YEAR);
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                tv_userage.setText(nowYear - userYear + "");
            }

            //座驾
            TextView tv_zuojia = (TextView) findViewById(R.id.tv_zuojia);
            if (!FoUtil.isEmptyString(accountInfo.CarModel) &&
                    !FoUtil.isEmptyString(accountInfo.CarBrand)) {
                tv_zuojia.setText(accountInfo.CarBrand + "-" + accountInfo.CarModel);
            }
            //性别
            tv_usersex.setText(accountInfo.getSexName());

            //手机号码
            TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
            // The number is masked by FoUtil.hideChar with positions 3 and 7 and '*'; an empty
            // number clears the view so an old value does not linger.
            if (!FoUtil.isEmptyString(accountInfo.Mobile)) {
                tv_phone.setText(FoUtil.hideChar(accountInfo.Mobile, 3, 7, '*'));
            }else{
                tv_phone.setText("");
            }

            TextView tv_zuojia_nickName = (TextView) findViewById(R.id.tv_zuojia_nk);
            tv_zuojia_nickName.setText(accountInfo.CarNickName);
        }
    }

    /**
     * Wires each row to its editor. It must run before showAccountValue, because that method
     * writes to tv_usersex, which is looked up here.
     */
    private void initView() {
        //昵称
        RelativeLayout ll_username = (RelativeLayout) findViewById(R.id.ll_username);
        ll_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNickNameView();
            }
        });

        RelativeLayout ll_zuojia_nk = (RelativeLayout) findViewById(R.id.ll_zuojia_nk);
        ll_zuojia_nk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accountInfo == null) {
                    accountInfo = AccountManager.loadAccountInfo();
                }
                Intent intent = new Intent(AccountInfoEditActivity.this,
                        CarNickNameActivity.class);
                startActivity(intent);
            }
        });

        //性别
        RelativeLayout ll_sex = (RelativeLayout) findViewById(R.id.ll_sex);
        ll_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSexMenu();
            }
        });

        //年龄
        RelativeLayout ll_age = (RelativeLayout) findViewById(R.id.ll_age);
        ll_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthdayMenu();
            }
        });

        //座驾
        RelativeLayout ll_zuojia = (RelativeLayout) findViewById(R.id.ll_zuojia);
        ll_zuojia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentCarType = new Intent(getApplicationContext(), CarTypeActivity.class);
                startActivity(intentCarType);
            }
        });

        //车牌
        RelativeLayout ll_carnumber = (RelativeLayout) findViewById(R.id.ll_carnumber);
        ll_carnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads storage fresh and does nothing when no account is stored. Missing plate
                // parts are passed as empty strings rather than null.
                AccountInfo accountInfo = AccountManager.loadAccountInfo();
                if (accountInfo != null) {
                    Intent intentVV = new Intent(getApplicationContext(), PlateNumberActivity.class);
                    String preStr = accountInfo.PlateNumPrefix;
                    String postStr = accountInfo.PlateNumPostfix;
                    if (FoUtil.isEmptyString(preStr))
                        preStr = "";
                    if (FoUtil.isEmptyString(postStr))
                        postStr = "";
                    intentVV.putExtra("PreStr", preStr);
                    intentVV.putExtra("PostStr", postStr);
                    startActivity(intentVV);
                }
            }
        });

        //手机号码
        RelativeLayout ll_phone = (RelativeLayout) findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentBind = new Intent(AccountInfoEditActivity.this,
                        MobileBindActivity.class);
                startActivity(intentBind);
            }
        });

        tv_usersex = (TextView) findViewById(R.id.tv_usersex);

        tv_bindingmac = (TextView) findViewById(R.id.tv_bindingmac);
        tv_bindingmac.setText("");

        RelativeLayout ll_bindingmac = (RelativeLayout) findViewById(R.id.ll_bindingmac);
        ll_bindingmac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isConnect = KeyActionManager.getInstance().isBleConnect();
                // After OK in the binding dialog, the label is rebuilt from the binding records;
                // cancel and exit leave it as it is.
                FoUtil.showBindingDialog(AccountInfoEditActivity.this, isConnect, new FoUtil.IDialogListener() {
                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(boolean isbinding) {
                        initBindingData();
                    }

                    @Override
                    public void exit() {

                    }
                });

            }
        });

        initBindingData();
    }

    /**
     * Each lookup sits in its own try, so a failure in one does not stop the label from being set.
     * An empty or failed device-record lookup shows the unbound text; otherwise the label shows
     * "SN:" plus the id.
     */
    private void initBindingData() {
        String bindingDeviceID = null;
        try{
            bindingDeviceID = FoUtil.getBindingDeviceRecord();
        }catch (Exception e){

        }
        try{
            FoUtil.getBindingMacRecord();
        }catch (Exception e){

        }
        try{
            FoUtil.getDeviceID();
        }catch (Exception e){

        }

        try{
            KeyActionManager.getInstance().getMac();
        }catch (Exception e){

        }


        if (FoUtil.isEmptyString(bindingDeviceID)) {
            tv_bindingmac.setText("未绑定");
        } else {
            tv_bindingmac.setText("SN:" + bindingDeviceID);
        }

        // Debug-only dump of the stored MAC and device id, done when FoUtil.isNeedPrintLog allows
        // it.
        if(FoUtil.isNeedPrintLog()){
            AccountInfo acctInfo = AccountManager.loadAccountInfo();
            BleUtil.printErrorLog("SSSSSSS:" + acctInfo.DeviceMac);
            BleUtil.printErrorLog("SSSSSSSS:" + acctInfo.DeviceID);
        }
    }

    /**
     * Uses the cached accountInfo, loading it once if needed, and opens nothing when no account is
     * stored. The current nickname goes to the editor as the "nickName" extra.
     */
    private void showNickNameView() {
        if (accountInfo == null) {
            accountInfo = AccountManager.loadAccountInfo();
        }
        if (accountInfo == null) {
            return;
        }
        Intent intent = new Intent(this, NickNameActivity.class);
        intent.putExtra("nickName", accountInfo.NickName);
        startActivity(intent);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (bgAlpha < 0) {
            lp.alpha = alphtBackup;
        } else {
            if (alphtBackup == -1)
                alphtBackup = lp.alpha;
            lp.alpha = bgAlpha; //0.0-1.0
        }
        getWindow().setAttributes(lp);
    }

    /**
     * 添加菜单弹窗消失时
     */
    public class MenuDismissListener implements PopupWindow.OnDismissListener {
        public AccountInfo accountInfo;

        @Override
        public void onDismiss() {
            AccountInfoEditActivity.this.backgroundAlpha(-1);
            showAccountValue(accountInfo);
        }

    }

    private void showBirthdayMenu() {
        BirthdayMenuTools tools = new BirthdayMenuTools();
        View rootView = findViewById(R.id.rl_root);

        AccountInfo accountInfo = AccountManager.loadAccountInfo();
        if (accountInfo == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // An unset Birthday of 0 opens the picker at the epoch in the device time zone. Calendar
        // months are 0-based, so January is passed as 1.
        calendar.setTimeInMillis(accountInfo.Birthday);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
        FoUtil.printLog("Year:" + year + " month:"
                + month + " day:" + day_of_month);
        tools.showBirthdayMenu(
                getApplicationContext(),
                rootView, new MenuDismissListener(),
                year, month, day_of_month
        );

        this.backgroundAlpha(0.4f);
    }

    /**
     * Created in showSexMenu from a click, so it runs on the UI thread and may touch views.
     * Message what 272 means a sex was chosen; the choice is reread from storage.
     */
    class SexHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 272: sex menu selection
            if (msg.what == 272) {
                accountInfo = AccountManager.loadAccountInfo();
                tv_usersex.setText(accountInfo.getSexName());// 更新性别
            }
        }
    }

    private void showSexMenu() {
        SexViewHelp sh = new SexViewHelp(new SexHandler());
        View rootView = findViewById(R.id.rl_root);
        sh.showSexMenu(
                getApplicationContext(),
                rootView, new MenuDismissListener()
        );
        // Dims the screen after the popup is shown; MenuDismissListener restores it on close.
        this.backgroundAlpha(0.4f);
    }

    private AlertDialog exit_yun_dialog;
    private TextView exit_yun_dialog_txt;
    private TextView exit_yun_dialog_txt_title;
    private Window window;

    /**
     * Has the signature Android needs for a layout onClick handler. It builds a confirmation
     * dialog from the dialog_update layout.
     */
    public void systemOut(View view) {
        exit_yun_dialog = new AlertDialog.Builder(this).create();
        exit_yun_dialog.show();
        exit_yun_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                exit_yun_dialog.dismiss();
            }
        });
        window = exit_yun_dialog.getWindow();
        window.setContentView(R.layout.dialog_update);

        exit_yun_dialog_txt_title = (TextView) window
                .findViewById(R.id.dialog_txt_title);
        exit_yun_dialog_txt_title.setText(R.string.app_name);

        exit_yun_dialog_txt = (TextView) window.findViewById(R.id.dialog_txt);
        exit_yun_dialog_txt.setText(R.string.confirm_quit_icloud);

        Button ok = (Button) window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is read before its JSON is removed, because its mobile number is
                // needed to clear the bound key.
                AccountInfo accountInfo = AccountManager.loadAccountInfo();
                if(accountInfo != null){
                    KeyActionManager.getInstance().clearBindKey(accountInfo.Mobile);
                }
                // Clears the in-memory copy, the stored account, the key connection and key press
                // settings, and both binding records, then leaves through finish().
                Depot.account = null;
                FoPreference.removeString("fodrive.accountInfo");

                FoPreference.removeString("connect_status_key");//移除Key连接状态的相关配置
                FoPreference.removeString("key_press_key");//移除Key键的相关配置

                KeyActionManager.getInstance().setBindingMac("");
                FoUtil.setBindingMacRecord("");
                FoUtil.setBindingDeviceRecord("");

                finish();
            }
        });

        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_yun_dialog.dismiss();
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes after returning from the nickname, car, plate or mobile screens so that their
        // changes show.
        showAccountValue(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpeechUtils.printLog(TAG, "isNeedUpdate 1 : " + AccountManager.isNeedUpdate());
        freeBitmap();
    }

    /**
     * Nulls the field after recycling, so repeat calls do nothing.
     */
    private void freeBitmap() {
        if (userPic != null && !userPic.isRecycled()) {
            userPic.recycle();
            userPic = null;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Without a network, only a toast is shown and the edits are not sent. Otherwise the account
     * object is posted to /mapi/account/update/info/ and the reply is only logged.
     */
    private void uploadAccountToServer(AccountInfo accountInfo) {
        if (!FoUtil.isNetworkConnected(this)) {
            FoUtil.toast(this, R.string.no_internet);
        } else {

            FoHttpRequest.doHttpPost("/mapi/account/update/info/", accountInfo,
                    new HttpRequestComplete() {

                        @Override
                        public void onComplete(HttpAsyncResponse response) {
                            SpeechUtils.printLog(TAG, " response : " + response.getValue());
                        }
                    });
        }
    }
}
