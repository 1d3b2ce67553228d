/*
 * Completion listener for the device submission request; it logs the response body once to the
 * speech log under FoUtil.TAG and twice through BleUtil, whatever the result's success state.
 */
package com.calviria.ijiazu.util;

import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.http.HttpResult;
import com.calviria.ijiazu.util.http.OnRequestCompleteListener;
import com.calviria.ijiazublctor.util.BleUtil;

final class DeviceSubmitCallback implements OnRequestCompleteListener {
    @Override
    public void onComplete(HttpResult httpResult) {
        SpeechUtils.log(FoUtil.TAG, " response : " + httpResult.getValue());
        BleUtil.printErrorLog("mac device 提交成功");
        BleUtil.printErrorLog(" response : " + httpResult.getValue());
    }
}
