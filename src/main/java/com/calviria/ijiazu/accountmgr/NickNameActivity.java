/*
 * Lets the user edit the account nickname. The stored AccountInfo is loaded once in onCreate and
 * its nickname is shown in the edit field. The header's finish button writes the field text back
 * into that same object, marks the account as updated, saves it and closes the screen.
 */
package com.calviria.ijiazu.accountmgr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.activity.BaseActivity;

public class NickNameActivity extends BaseActivity {

    private EditText et_nickname_new;
    private TextView tv_finish;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_nickname);

        setHeaderLeftBtn();
        setTitleText(R.string.person_nickname);

        final AccountInfo accountInfoA = AccountManager.loadAccountInfo();

        setHeaderRightBtn(R.string.finish, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String newName  = et_nickname_new.getText().toString();

                // A null or empty entry is stored as an empty string, which clears the nickname.
                if(TextUtils.isEmpty(newName)){
                    newName = "";
                }

                accountInfoA.NickName = newName;

                AccountManager.setUpdateStatus();
                AccountManager.saveAccountInfo(accountInfoA);

                finish();
            }
        });

        et_nickname_new = (EditText) findViewById(R.id.tv_nickname_new);

        String name = accountInfoA.NickName;
        // Shows an empty field when no nickname is stored.
        if(TextUtils.isEmpty(name)){
            name = "";
        }
        et_nickname_new.setText(name);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
