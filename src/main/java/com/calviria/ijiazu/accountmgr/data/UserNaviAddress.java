/*
 * Wraps an array of navigation scene entries and serializes the whole object, array included, to
 * JSON with Gson.
 */
package com.calviria.ijiazu.accountmgr.data;

import com.google.gson.Gson;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.util.FoUtil;

/**
 *  保存用户导航地址信息
 */
public class UserNaviAddress
{
	public SceneNaviInfo[]	sceneNaviInfoArray;

	/**
	 * get UserNaviAddress String
	 * @return
	 */
	public String getJsonStr() {

		String userNaviAddressStr=null;
		try
		{
			Gson gson=new Gson();
			userNaviAddressStr = gson.toJson(UserNaviAddress.this);

		}
		catch (Exception e)
		{
			FoUtil.printErrorLog("UserNaviAddress getJsonStr() ERROR");
			e.printStackTrace();
		}
		// Stays null when Gson throws, because the error is only logged, so callers must handle a
		// null string.
		return userNaviAddressStr;

	}

}
