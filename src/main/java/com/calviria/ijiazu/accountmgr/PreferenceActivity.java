/*
 * Manages the user's saved home and company addresses for navigation. On every resume it asks
 * NaviControl for both addresses. Each result is posted to the main looper, which fills the text
 * views, keeps the SceneNaviInfo in address_home or address_company and shows the delete icon.
 * Tapping an address row opens PreferenceSearchActivity when a Baidu navigator is configured.
 * Tapping a delete control opens a confirm dialog, whose OK button removes the address through
 * NaviControl; the row is then reset on the UI thread.
 */
package com.calviria.ijiazu.accountmgr;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.invokeApps.baidunavi.PreferenceSearchActivity;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.navisdk.INavi;
import com.calviria.ijiazu.navisdk.NaviManager;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.config.ICloudConfig;

public class PreferenceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; the same values 1 and 2 are also sent as the
     * is_from_preference extra to tell the search screen which address is being set.
     */
    public static final int HOME_ADDRESS_CODE = 1;
    public static final int COMPANY_ADDRESS_CODE = 2;

    private  final String TAG = "PreferenceActivity";
    private View homeAddress = null;          //家
    private View companyAddress = null;  // 公司
    private View homeDel = null;
    private View companyDel = null;
    private View rl_homeDel = null;  //删除地址
    private View rl_companyDel = null;
    private TextView tv_home;   // 首页常用地址设置
    private TextView tv_company;
    private AlertDialog dlg;
    /**
     * Non-null only after a lookup has returned an address, and only until that address is
     * removed; the delete controls act only while it is set.
     */
    private SceneNaviInfo address_home = null;
    private SceneNaviInfo address_company = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        setTitleText(R.string.str_usual_address);
        setHeaderLeftBtn();
        homeAddress = findViewById(R.id.ll_setting_home);
        companyAddress = findViewById(R.id.ll_setting_company);
        homeDel = findViewById(R.id.iv_addr_home_del);
        companyDel = findViewById(R.id.iv_addr_company_del);
        rl_homeDel = findViewById(R.id.rl_addr_home_del);
        rl_companyDel = findViewById(R.id.rl_addr_company_del);

        homeAddress.setOnClickListener(this);
        companyAddress.setOnClickListener(this);
        homeDel.setOnClickListener(this);
        companyDel.setOnClickListener(this);
        rl_homeDel.setOnClickListener(this);
        rl_companyDel.setOnClickListener(this);

        tv_home = (TextView) findViewById(R.id.tv_address_home_setting);
        tv_company = (TextView) findViewById(R.id.tv_address_company_setting);
    }

    private void init() {
        FoUtil.printLog("PreferenceActivity init()");
        // Each lookup updates only its own row, so the order in which the two results come back
        // does not matter.
        NaviControl.getCompanyAddress(new IDBListener(){

            @Override
            public void onSuccess() {
                FoUtil.printLog("PreferenceActivity NaviControl.getCompanyAddress>onSuccess() Null");

            }

            @Override
            public void onResult(final Object result, int errorCode, String errorMsg) {
                // A null or non-SceneNaviInfo result leaves the row as it is, keeping any address
                // loaded on an earlier resume.
                if (result != null && result instanceof SceneNaviInfo) {
                    // Android views may only be touched on the main thread, so the update is
                    // posted to the main looper.
                    Handler mainHandler = new Handler(getMainLooper());
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                address_company = (SceneNaviInfo)result;
                                tv_company.setText(address_company.getName());
                                companyDel.setVisibility(View.VISIBLE);
                                FoUtil.printLog("PreferenceActivity NaviControl.getCompanyAddress > onResult() Name:"+address_company.getName());

                            } catch (Exception e) {

                            }

                        }
                    });
                } else {
                    FoUtil.printLog("PreferenceActivity onResult() Null");
                }

            }

            @Override
            public void onFail() {
                FoUtil.printLog("PreferenceActivity NaviControl.getCompanyAddress>onFail() Null");

            }

        });

        NaviControl.getHomeAddress(new IDBListener() {

            @Override
            public void onSuccess() {
                FoUtil.printLog("PreferenceActivity NaviControl.getHomeAddress>onSuccess()");

            }

            @Override
            public void onResult(final Object result, int errorCode, String errorMsg) {
                if (result != null && result instanceof SceneNaviInfo) {

                    Handler mainHandler = new Handler(getMainLooper());
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                address_home = (SceneNaviInfo)result;
                                tv_home.setText(address_home.getName());
                                homeDel.setVisibility(View.VISIBLE);
                                FoUtil.printLog("PreferenceActivity NaviControl.getHomeAddress>onSuccess() name:"+address_home.getName());
                            } catch (Exception e) {

                            }

                        }
                    });


                } else {
                    FoUtil.printLog("PreferenceActivity NaviControl.getHomeAddress>onSuccess() Null");
                }

            }

            @Override
            public void onFail() {
                FoUtil.printLog("PreferenceActivity NaviControl.getHomeAddress>onSuccess() onFail");
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Called for every click, including clicks on controls that then do nothing.
        ICloudConfig.configChange();

        switch (v.getId()) {
        case R.id.ll_setting_home: {
            // Address search is offered only for the internal or external Baidu navigator; any
            // other navigator type gets a toast instead.
            if (NaviConfig.naviAppType == NaviConfig.App_Internal_BaiDu || NaviConfig.naviAppType == NaviConfig.App_External_BaiDu) {
                Intent intent = new Intent(this, PreferenceSearchActivity.class);
                intent.putExtra("is_from_preference", 1);
                startActivityForResult(intent, HOME_ADDRESS_CODE);
                FoUtil.animForActivity(this, true);
            }else {
                Toast.makeText(getApplicationContext(), R.string.request_delete_gaode, Toast.LENGTH_SHORT).show();
            }
        }
            break;
        case R.id.rl_addr_home_del:
        case R.id.iv_addr_home_del: {
            // Both the icon and the layout around it trigger deletion, but only while a home
            // address is loaded.
            if (address_home != null) {
                showDialog("home",true);
            }

        }
            break;
        case R.id.ll_setting_company: {
            if (NaviConfig.naviAppType == NaviConfig.App_Internal_BaiDu || NaviConfig.naviAppType == NaviConfig.App_External_BaiDu) {
                Intent intent = new Intent(this, PreferenceSearchActivity.class);
                intent.putExtra("is_from_preference", 2);
                startActivityForResult(intent, COMPANY_ADDRESS_CODE);
                FoUtil.animForActivity(this, true);
            }else {
                Toast.makeText(getApplicationContext(), R.string.request_delete_gaode, Toast.LENGTH_SHORT).show();
            }
        }
            break;
        case R.id.rl_addr_company_del:
        case R.id.iv_addr_company_del: {

            if (address_company != null) {
                showDialog("company",false);
            }
        }
            break;

        default:
            break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // init is asynchronous, so showDelImage below reflects the addresses kept from the
        // previous load; the icons are made visible again when the new results are posted.
        init();
        showDelImage();
    }

    /**
     * Only the icons are toggled here; the address texts keep whatever init or a removal last
     * wrote.
     */
    private void showDelImage(){
        if (address_home != null) {
            homeDel.setVisibility(View.VISIBLE);
        } else {
            homeDel.setVisibility(View.GONE);
        }

        if (address_company != null) {
            companyDel.setVisibility(View.VISIBLE);
        } else {
            companyDel.setVisibility(View.GONE);
        }
    }

    private void showDialog(final String mark,final boolean isHome) {
        Log.e(TAG, "---showDialog------" + mark);
        // The mark only decides whether the dialog opens at all; isHome decides which address is
        // removed.
        if (!FoUtil.isEmptyString(mark)) {
            dlg = new AlertDialog.Builder(this).create();
            dlg.show();

            Window window = dlg.getWindow();
            window.setContentView(R.layout.dialog_update);

            ((TextView) window.findViewById(R.id.dialog_txt)).setGravity(Gravity.CENTER_HORIZONTAL);
            TextView  txt = ((TextView) window.findViewById(R.id.dialog_txt));
            // The external GaoDe navigator gets a different confirmation text.
            if (NaviConfig.naviAppType == NaviConfig.App_External_GaoDe) {
                txt.setText(R.string.request_delete_gaode);
            }else {
                txt.setText(R.string.request_delete);
            }

            Button ok = (Button) window.findViewById(R.id.btn_ok);
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!FoUtil.isEmptyString(mark)) {
                        // OK does not dismiss the dialog itself; the dialog stays open until the
                        // removal reports success or failure.
                        removeAddress(isHome,dlg);
                    }

                }
            });

            Button cancel = (Button) window.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();

                }
            });

        }
    }

    private void removeAddress(final boolean isHome,final AlertDialog dialog) {

        INavi navi = NaviManager.getCurrentNavi();
        // Without a current navigator nothing is removed, and the dialog stays open until Cancel
        // is pressed.
        if (navi != null) {
            // 300: 公司地址, 200: 家庭地址
            int Key = 300;
            if (isHome) {
                Key = 200;
            }
            NaviControl.removeAddressAsync(Key,
                    new IDBListener() {

                // onResult is left empty; only onSuccess and onFail change the screen, and both
                // pass their work to the UI thread.
                @Override
                public void onSuccess() {
                    showRemoveSuccessResult(isHome);

                }

                @Override
                public void onResult(Object result, int errorCode, String errorMsg) {

                }

                @Override
                public void onFail() {
                    showRemoveFailResult();

                }
            });
        }
    }


    private void showRemoveSuccessResult(final boolean isHome) {
        // The removal callbacks go through runOnUiThread, so the view changes below run on the
        // main thread whichever thread calls the listener.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isHome) {
                    // Clearing the field stops the delete controls from reopening the dialog for
                    // this address.
                    address_home = null;
                    homeDel.setVisibility(View.GONE);
                } else {
                    address_company = null;
                    companyDel.setVisibility(View.GONE);
                }
                // Called again after a successful removal, in addition to the call made when the
                // delete control was tapped.
                ICloudConfig.configChange();
                if (isHome) {
                    // This local shadows the tv_home field but finds the same view by its id.
                    TextView tv_home = (TextView) findViewById(R.id.tv_address_home_setting);
                    tv_home.setText(R.string.str_address_setting);
                } else {
                    TextView tv_company = (TextView) findViewById(R.id.tv_address_company_setting);
                    tv_company.setText(R.string.str_address_setting);
                }

                // Dismisses the dlg field, which holds the dialog created by the latest showDialog
                // call.
                dlg.dismiss();
            }
        });

    }


    private void showRemoveFailResult() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A failed removal keeps the address and its delete icon, so the user can try
                // again.
                Toast.makeText(getApplicationContext(), "删除失败，请重试",
                        Toast.LENGTH_SHORT).show();
                dlg.dismiss();
            }
        });

    }

}
