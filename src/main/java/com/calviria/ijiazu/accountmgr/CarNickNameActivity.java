/*
 * Lets the user edit the car nickname held in the saved account. The field starts with the stored
 * value, and the header's finish button writes the text back and closes the screen.
 */
package com.calviria.ijiazu.accountmgr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.activity.BaseActivity;

/**
 * Edits the car's nickname (AccountInfo.CarNickName), like NickNameActivity does the user's.
 */
public class CarNickNameActivity extends BaseActivity {
    private EditText et_car_nickname_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_nickname);
        setHeaderLeftBtn();
        setTitleText(R.string.persion_carnickname);
        // Loaded once; the click handler changes and saves this same object.
        final AccountInfo accountInfo = AccountManager.loadAccountInfo();
        et_car_nickname_new = (EditText) findViewById(R.id.tv_car_nickname_new);
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.CarNickName)) {
            et_car_nickname_new.setText(accountInfo.CarNickName);
        }
        setHeaderRightBtn(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored account nothing is saved, but the screen still closes. An empty
                // field is saved as an empty nickname.
                if (accountInfo != null) {
                    accountInfo.CarNickName = et_car_nickname_new.getText().toString();
                    // Marks the account as changed before storing it.
                    AccountManager.setUpdateStatus();
                    AccountManager.saveAccountInfo(accountInfo);
                }
                finish();
            }
        });
    }
}
