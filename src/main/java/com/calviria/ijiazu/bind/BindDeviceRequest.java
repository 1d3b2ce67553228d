/*
 * API result that also carries bound devices, an array left null until set.
 */
package com.calviria.ijiazu.bind;

import com.calviria.ijiazu.util.http.ApiResult;

public class BindDeviceRequest  extends ApiResult{
	public BindDevice[] devices = null;
}
