/*
 * HTTP response type whose Relations array carries the bound device records.
 */
package com.calviria.ijiazu.bindDevice;

import com.calviria.ijiazu.util.http.BaseHttpFeedback;

public class HttpFeedbackBindDeviceInfo extends BaseHttpFeedback{
    public BindDeviceInfo[] Relations = null;
}
