/*
 * Collects car number, car type, frame, engine and registration numbers, prefilled from
 * ECarSession.config. addcarinfo checks the network, the car number and a dialog-selected type,
 * then disables the add button and queues AddCarRunnable on ThreadUtil. Server posting goes
 * through sendToServer to ECarSession.postCarRegist with a callback. Failures are posted to the
 * Handler as addCarFailWhat with a string resource id in arg1.
 */
package com.calviria.ijiazu.ecar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.ecar.data.post.ECardCarRegist;
import com.calviria.ijiazu.ui.dialog.ECardCarTypeDialog;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;

/**
 * Car details form. The car type must come from ECardCarTypeDialog through selectedCarType. Text in
 * carTypeView alone does not count.
 */
public class ECarCarRegistActivity extends BaseActivity {
    private EditText carNumberEdit;
    private EditText carFrameEdit;
    private EditText engineEdit;
    private EditText registEdit;
    /**
     * Built once in initViews; CarTypeSelectListener is attached as its listener and is the route
     * by which selectedCarType gets set.
     */
    ECardCarTypeDialog carTypeDialog;
    ECardCarTypeDialog.CarType selectedCarType;
    TextView carTypeView;
    TextView addCarButton;

    /**
     * fillCarInfo runs last because it writes into the views looked up above.
     */
    private void initViews() {
        this.setTitleText(R.string.ecar_setup);
        super.setHeaderLeftBtn();
        carTypeDialog = new ECardCarTypeDialog(this, R.style.myDialog);
        CarTypeSelectListener listener = new CarTypeSelectListener(this);
        carTypeDialog.setBaseDialogListener(listener);
        addCarButton = (TextView) findViewById(R.id.tv_add_car);
        carTypeView = (TextView) findViewById(R.id.tv_cartype);
        carTypeView.setOnClickListener(new CarTypeClickListener(this));
        carNumberEdit = (EditText) findViewById(R.id.et_car_number);
        carFrameEdit = (EditText) findViewById(R.id.et_carframe);
        engineEdit = (EditText) findViewById(R.id.et_engine);
        registEdit = (EditText) findViewById(R.id.et_regedit);

        fillCarInfo();
    }

    @SuppressWarnings("unused")
	private final int addCarSuccessWhat = 2015030101;
    private final int addCarFailWhat = 2015030102;

	Handler handler = new CarRegistHandler(this);

    /**
     * Only logs and delegates; the outcome is reported through registCallback.
     */
    final void sendToServer(final ECardCarRegist json, final CarRegistCallback registCallback) {
        Log.d("TMP", "sendToIJZServer>>>>Start");
        ECarSession.postCarRegist(json, registCallback);
    }

    /**
     * Reads ECarSession.config without a null check; each field left null in the config keeps its
     * view's current text.
     */
    private void fillCarInfo() {
        if(ECarSession.config.carCode != null)
        {
            this.carNumberEdit.setText(ECarSession.config.carCode);
        }
        if(ECarSession.config.carType != null)
        {
            this.carTypeView.setText(ECarSession.config.carType);
        }
        if(ECarSession.config.vin != null)
        {
            this.carFrameEdit.setText(ECarSession.config.vin);
        }
        if(ECarSession.config.engineNum != null)
        {
            this.engineEdit.setText(ECarSession.config.engineNum);
        }
        if(ECarSession.config.registNum != null)
        {
            this.registEdit.setText(ECarSession.config.registNum);
        }
    }

    /**
     * Here arg1 holds a string resource id, not an index.
     */
    final void sendAddCarFail() {
        Message msg = handler.obtainMessage();
        msg.what = addCarFailWhat;
        msg.arg1 = R.string.ecar_addcar_fail;
        handler.sendMessage(msg);
    }

    /**
     * Empties the visible fields, including the type text, but leaves selectedCarType set.
     */
    final void clearInputs() {
        this.carNumberEdit.setText("");
        this.carTypeView.setText("");
        this.carFrameEdit.setText("");
        this.engineEdit.setText("");
        this.registEdit.setText("");
    }

    /**
     * Only the car number and the type are required; frame, engine and registration may be empty.
     * The button is disabled before the task is queued so that repeated taps cannot queue a second
     * request.
     */
    public void addcarinfo(View view) {
        if (!FoUtil.isNetworkConnected(this)) {
            FoUtil.toast(this, R.string.no_internet);
        } else {
            String carNumber = this.carNumberEdit.getText().toString();
            if (carNumber == null || carNumber.length() == 0) {
                FoUtil.toast(getApplicationContext(), R.string.ecar_need_carnumber);
                return;
            }
            if (selectedCarType == null || selectedCarType.typeName == null) {
                FoUtil.toast(getApplicationContext(), R.string.ecar_need_selectcartype);
                return;
            }
            String carType = selectedCarType.typeName;
            String frame = this.carFrameEdit.getText().toString();
            String engine = this.engineEdit.getText().toString();
            String regist = this.registEdit.getText().toString();

            this.addCarButton.setEnabled(false);
            ThreadUtil.execute(new AddCarRunnable(this, carNumber, carType, frame, engine, regist));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ecar_car_regedit);
        initViews();
    }

    /**
     * Closes the type dialog when the activity pauses; any exception from dismissing is printed
     * and ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (carTypeDialog != null && carTypeDialog.isShowing()) {
                carTypeDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
