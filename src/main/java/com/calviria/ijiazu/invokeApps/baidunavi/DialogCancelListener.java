/*
 * Closes the adapter's dialog without changing any entry or sending any message.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final MapExpandListAdapter adapter;
    
    DialogCancelListener(MapExpandListAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
    }
}
