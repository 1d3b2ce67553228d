/*
 * Edits the licence plate in two parts: a province prefix picked from a popup menu into tv_plate,
 * and a six-character number typed into et_plate_number, whose letters are forced to upper case as
 * they are typed. Both parts can be prefilled from the PreStr and PostStr intent extras. Opening
 * the menu dims the window through backgroundAlpha, and the menu's dismiss listener restores it,
 * while a PlateListener writes the chosen prefix. The finish button checks both parts and, when
 * the number has exactly six characters, stores them in the saved AccountInfo and closes the
 * screen.
 */
package com.calviria.ijiazu.accountmgr;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.accountmgr.help.PlateNumberHelp;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.util.FoUtil;

import java.util.List;

public class PlateNumberActivity extends BaseActivity {

    private View root_view;
    private TextView tv_plate ;
    private EditText et_plate_number;
    private final String PreStr = "PreStr"; //预设车牌号码前缀
    private final String PostStr = "PostStr"; //预设车牌号码后缀
    /**
     * -1 means no alpha has been saved yet; the first dimming call stores the window's original
     * alpha here so that a later restore can put it back.
     */
    private float alphtBackup = -1.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persioncenter_platenumber);

        setTitleText(R.string.persion_title_plate);
        setHeaderLeftBtn();

        root_view = findViewById(R.id.root_view);
        tv_plate = (TextView) findViewById(R.id.tv_plate);
        tv_plate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        et_plate_number= (EditText) findViewById(R.id.et_plate_number);
        addCharUp();


        // 完成
        TextView tv_btn_finish = (TextView) findViewById(R.id.tv_btn_finish);
        tv_btn_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String plateNumPostfix = et_plate_number.getText().toString();
                String plateNumPrefix = tv_plate.getText().toString();

                if(FoUtil.isEmptyString(plateNumPrefix)){  //车牌省市未选择
                    FoUtil.toast(getApplicationContext(),getResources().getString(R.string.account_plate_error1));
                    return;
                }

                if(FoUtil.isEmptyString(plateNumPostfix)){  //车牌号码为空
                    FoUtil.toast(getApplicationContext(),getResources().getString(R.string.account_plate_error2));
                    return;
                }
                FoUtil.printLog("plateNumPrefix:" + plateNumPostfix);
                // Only the length is checked: for example "A12345" passes, while "A1234" or
                // "A123456" just shows an error and keeps the screen open.
                if(plateNumPostfix.length() != 6){  //车牌号码输入错误
                    FoUtil.toast(getApplicationContext(),getResources().getString(R.string.account_plate_error3));  //提示输入
                }else{
                    AccountInfo accountInfo = AccountManager.loadAccountInfo();
                    // If no account is loaded nothing is saved, but the screen still closes.
                    if(accountInfo != null){
                        accountInfo.PlateNumPrefix = plateNumPrefix;        // 省市
                        accountInfo.PlateNumPostfix = plateNumPostfix;        // 车牌号码
                        AccountManager.setUpdateStatus();
                        AccountManager.saveAccountInfo(accountInfo);
                    }
                    PlateNumberActivity.this.finish();
                }
            }

        });

        final String preStr = getIntent().getStringExtra(PreStr);
        if(FoUtil.isEmptyString(preStr)){
            tv_plate.setText("");
        }else{
            tv_plate.setText(preStr);
        }

        final String postStr = getIntent().getStringExtra(PostStr);
        if(FoUtil.isEmptyString(postStr)){
            et_plate_number.setText("");
        }else{
            // The text is upper-cased here as well because the watcher converts only when the last
            // character is a lowercase letter: "ab123c" would be fixed by the watcher, but
            // "ab1234" would not.
            et_plate_number.setText(postStr.toUpperCase());
        }
    }

    private void addCharUp(){
        et_plate_number.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try{
                        String temp = editable.toString();
                        // Takes only the last character; on empty text this substring call throws
                        // and the catch below ignores it, so clearing the field does nothing.
                        String tem = temp.substring(temp.length() - 1, temp
                                .length());
                        char[] temC = tem.toCharArray();
                        int mid = temC[0];

                        // 最后输入的是小写字母时转为大写
                        if (mid >= 97 && mid <= 122) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    et_plate_number.setText(temp.toUpperCase());
                                    et_plate_number.setSelection(temp.length());
                                }
                            }, 10);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

            }
        });
    }


    private void showMenu() {
        List<String> mProvinceDatas = PlateNumberHelp.getShengList();
        PlateNumberHelp.showPlateNumberMenu(getApplicationContext(), root_view, new MenuDismissListener(),
                new PlateListener(), mProvinceDatas);
        backgroundAlpha(0.4f);
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A negative value restores the saved alpha, as the menu's dismiss listener does by
        // passing -1.
        if(bgAlpha < 0){
            lp.alpha = alphtBackup;
        }else{
            if(alphtBackup == -1.0f){
                alphtBackup = lp.alpha;
            }
            lp.alpha = bgAlpha;
        }
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(et_plate_number != null){
            // When no number has been entered, the province menu opens by itself 500 ms after the
            // screen appears, for example when the screen is started without a PostStr extra.
            if(FoUtil.isEmptyString(et_plate_number.getText().toString())){
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showMenu();
                    }
                }, 500);

            }
        }

    }

    private class PlateListener implements PlateNumberHelp.PlateNumberListener {

        @Override
        public void onClick(String str) {
            // An empty selection leaves the current prefix unchanged.
            if(!FoUtil.isEmptyString(str)){
                tv_plate.setText(str);
            }
        }

    }

    public class MenuDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(-1.0f);
        }
    }
}
