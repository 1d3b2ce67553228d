/*
 * Carries an id and a gzip-compressed settings string inside a feedback object. compressStr fills
 * Setting from plain text, and getCloudConfigInfo reverses that by decompressing Setting and
 * parsing the result as ICloudConfigInfo JSON.
 */
package com.calviria.ijiazu.util.config.data;

import com.google.gson.Gson;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ZipUtil;
import com.calviria.ijiazu.util.http.BaseHttpFeedback;

/**
 * @category 这个类是用来定义从ICLOUD上传到服务器的数据情况
 * 
 * 
 */

public class ICloudConfigPost extends BaseHttpFeedback{
	public String AID;
	public String Setting;
	
	   /**
	    * Returns null when decompression or parsing throws. The decompressed text is logged before
	    * it is parsed.
	    */
	   public ICloudConfigInfo getCloudConfigInfo()
	   {
		   	ICloudConfigInfo mChannel=null;
		   	
		   	try {
			   Gson gson = new Gson();
			   String unzipStr = ZipUtil.gzipDecompress(Setting);
			   FoUtil.printLog("Setting unzipStr:"+unzipStr);
			   mChannel = gson.fromJson(unzipStr, ICloudConfigInfo.class);
			   
			} catch (Exception e) {
				e.printStackTrace();
			
			} 
		   
		 return mChannel;  
	   }
	   
	   
	   public void compressStr(String c) throws Exception
	   {
			//compress it
			try {
				Setting = ZipUtil.gzipCompress(c);
			} catch (Exception e) {
				throw e;
			} 

	   }	
	   
	
}
