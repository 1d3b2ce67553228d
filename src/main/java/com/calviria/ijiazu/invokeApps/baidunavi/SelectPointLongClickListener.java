/*
 * Long-press handler for the home and company shortcut buttons. If that address is saved, it asks
 * for confirmation through showConfirmDialog with the matching key; otherwise it toasts that no
 * address is set.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;

/** 主界面“回家”“去公司”按钮对应的LongClickListener。 */
class SelectPointLongClickListener implements View.OnLongClickListener {

    private final BaiduNaviSelectPointActivity activity;

    SelectPointLongClickListener(BaiduNaviSelectPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        boolean show = false;
        switch (id) {
        case R.id.rl_navi_collection_address_home:
            if (activity.homeAddress != null) {
                show = true;
                activity.showConfirmDialog("home");
            }
            break;
        case R.id.rl_navi_collection_address_company:
            if (activity.companyAddress != null) {
                show = true;
                activity.showConfirmDialog("company");
            }
            break;
        default:
            break;
        }
        if (!show) {
            FoUtil.showCenterToastRes(activity.getApplicationContext(), R.string.address_no_set);
        }
        // Always consumes the long press, even for an unknown view id, which also gets the not-set
        // toast.
        return true;
    }
}
