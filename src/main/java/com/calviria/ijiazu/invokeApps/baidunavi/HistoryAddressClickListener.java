/*
 * Click handler that forgets a saved home or company address. It removes the preference stored
 * under the address type key, clears the matching field on the activity, redraws the collection
 * buttons and signals a config change.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.util.config.ICloudConfig;

/** ClickListener，清除已收藏的家或公司地址。 */
class HistoryAddressClickListener implements View.OnClickListener {

    private final BaiduNaviSelectPointActivity activity;
    private final String addressType;

    HistoryAddressClickListener(BaiduNaviSelectPointActivity activity, String addressType) {
        this.activity = activity;
        this.addressType = addressType;
    }

    @Override
    public void onClick(View v) {
        if (!FoUtil.isEmpty(addressType)) {
            PreferenceUtil.removeString(addressType);

            // Any non-empty type other than "home" clears companyAddress.
            if ("home".equals(addressType)) {
                activity.homeAddress = null;
            } else {
                activity.companyAddress = null;
            }
            activity.refreshCollectionButtons();
            ICloudConfig.configChange();
        }
    }
}
