/*
 * Screen that inflates the call-state layout and keeps a reference to its contact list view.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.os.Bundle;
import android.widget.ListView;

import com.calviria.ijiazu.R;

public class CallStateActivity extends BaseStateActivity {

    private ListView lv_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById searches the inflated
        // content.
        setContentView(R.layout.activity_state_call);
        initView();
        initData();
    }

    private void initView() {
        lv_contact = (ListView) findViewById(R.id.lv_state_contact);
    }

    private void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
