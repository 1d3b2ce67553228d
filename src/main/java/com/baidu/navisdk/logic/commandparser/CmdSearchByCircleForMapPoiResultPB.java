/*
 * Runs a name search for points of interest, optionally limited to a circle, through the native
 * search control and reports the result to the requester's Handler. A caller stores the arguments
 * in a ReqData map with packetParams, and unpacketParams reads them back into the fields. exec
 * then builds a Bundle for the native call, which fills mDataBundle. handleSuccess or handleError
 * posts one message carrying that bundle and marks the request so it is sent only once.
 */
package com.baidu.navisdk.logic.commandparser;

import android.os.Bundle;
import android.os.Message;

import com.baidu.navisdk.jni.nativeif.JNISearchConst;
import com.baidu.navisdk.jni.nativeif.JNISearchControl;
import com.baidu.navisdk.logic.CommandBase;
import com.baidu.navisdk.logic.CommandResult;
import com.baidu.navisdk.logic.ReqData;
import com.baidu.navisdk.logic.RspData;
import com.baidu.navisdk.model.datastruct.SearchCircle;
import com.baidu.navisdk.util.common.LogUtil;

import java.util.HashMap;
import java.util.Locale;

public class CmdSearchByCircleForMapPoiResultPB extends CommandBase
	implements JNISearchConst{

	int		    mDistrictID = 0;
	SearchCircle  mCircle = null;
	int			mPoiCount = 0;
	int			mPageNumber = 0;
	String	  mName = null;
	Bundle		mDataBundle = null;
	
	public static 
	void packetParams(ReqData aReqData, String aName, int aDistrictID,
				SearchCircle aCircle, int aPoiCount, int aPageNumber)
	{
		HashMap<String, Object> aParams = aReqData.mParams;
		aParams.put("param.search.key", aName);
		aParams.put("param.search.districtid", aDistrictID);
		// The circle key is left out when there is no circle, so unpacketParams's containsKey
		// check leaves mCircle null.
		if( aCircle != null) aParams.put("param.search.circle", aCircle);
		aParams.put("param.search.poicount", aPoiCount);
		aParams.put("param.search.pagernum", aPageNumber);
	}

	@Override
	protected CommandResult exec()
	{

		// initialize data
		mDataBundle = new Bundle();
		// Any non-negative native result counts as success; the codes -1 (null name), -2 (empty
		// name) and -4 (native failure) are stored in mRet.
		int rst = searchByCircleForMapPoiResultPB(mName, mDistrictID, mCircle, mPoiCount, mPageNumber, mDataBundle); 
		
		// packet result
		if(rst >= 0)
		{
			mRet.setSuccess();
		}
		else
		{
			mRet.set(rst);
		}
		
		return mRet;
	}
	
	@Override
	protected
	void handleError()
	{
		super.handleError();
		if( !mReqData.mHasMsgSent )
		{
			Message aMsg = mReqData.mHandler.obtainMessage(mReqData.mHandlerMsgWhat);
			// arg1 of -1 tells the receiver the search failed, against 0 in handleSuccess.
			aMsg.arg1 = -1;
			aMsg.obj = new RspData(mReqData, mDataBundle);
			aMsg.sendToTarget();
			mReqData.mHasMsgSent = true;
		}
	}
	
	@Override
	protected
	void handleSuccess()
	{
		if( !mReqData.mHasMsgSent )
		{
			Message aMsg = mReqData.mHandler.obtainMessage(mReqData.mHandlerMsgWhat);
			aMsg.arg1 = 0;
			aMsg.obj = new RspData(mReqData, mDataBundle);
			aMsg.sendToTarget();
			mReqData.mHasMsgSent = true;
		}
	}
	
	
	public int searchByCircleForMapPoiResultPB(String pName, int pDistrictID, SearchCircle pCircle, int pPoiCount, int pPoiPagerNum, Bundle rst) {
		// check parameter
		if( pName == null) {
			return -1;
		} else if( pName.length() <= 0) {
			return -2;
		}
		
		// initialize data
		Bundle pParams = new Bundle();
		// The name is upper-cased with the device's default locale before searching.
		pParams.putString("Name", pName.toUpperCase(Locale.getDefault()));
		pParams.putInt("DistrictId", JNISearchControl.sInstance.getCompDistrictId(pDistrictID));
		if( pCircle != null ) { 
			// The circle keys are only added with a circle, so the native side sees them absent
			// otherwise.
			pParams.putInt("HasCircle", 1);
			pParams.putInt("CenterX", pCircle.mCenter.getLongitudeE6());
			pParams.putInt("CenterY", pCircle.mCenter.getLatitudeE6());
			pParams.putInt("Radius", pCircle.mRadius);
		}
		pParams.putInt("PoiCount", pPoiCount);
		pParams.putInt("PoiPagerNum", pPoiPagerNum);
		 
		int pRet = JNISearchControl.sInstance.searchByCircleForMapPoiResultPB(pParams, rst);
		LogUtil.e("", "searchByCircleForMapPoiResultPB() ret: " + pRet);
		if( pRet < 0 ) {
			// Every negative native result becomes -4, so the native code reaches only the log.
			return -4;
		}
		
		return pRet;
	}		

	@Override
	protected void unpacketParams(ReqData aReqData)
	{
		HashMap<String, Object> aParams = aReqData.mParams;
		mName = (String) aParams.get("param.search.key");
		// These unboxing casts throw if a key is missing; packetParams always puts all three.
		mDistrictID = (Integer)aParams.get("param.search.districtid");
		if ( aParams.containsKey("param.search.circle") ) {
			mCircle = (SearchCircle)aParams.get("param.search.circle");
		} else {
			mCircle = null;
		}
		mPoiCount = (Integer)aParams.get("param.search.poicount");
		mPageNumber = (Integer)aParams.get("param.search.pagernum");
	}
}
