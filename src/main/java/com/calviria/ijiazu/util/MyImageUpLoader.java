/*
 * Shrinks the image at a file path so that its longer side roughly matches a target size, then
 * overwrites the same file with the result as a JPEG at quality 100. A first decode reads only the
 * bounds, and a second decode sub-samples the image using a ratio taken from the longer side. An
 * empty path or a non-positive target returns null.
 */
package com.calviria.ijiazu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MyImageUpLoader {
    private static final String TAG = "MyImageUpLoader";
	public Bitmap reSizePic(String strImgPath, int TARGET_PIC_SIZE) {
		Bitmap ret = null;
		if (!FoUtil.isEmptyString(strImgPath) && TARGET_PIC_SIZE > 0) {
			try {
				
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(strImgPath, opts);
				
				int nWidth = 0;
				int nHeight = 0;
				double reSize = 0;
				
				int w = opts.outWidth;
				int h = opts.outHeight;
				FoUtil.printLog("Width:" + w +" Height:" + h);
				if (w > h) { 
					// The ratio uses integer division. For example, 4000x3000 with a target of
					// 1000 gives a ratio of 4, a planned size of 1000x750 and an inSampleSize of
					// 5.
					reSize = w/TARGET_PIC_SIZE;
					nWidth = TARGET_PIC_SIZE;
					nHeight = (int) (h / reSize);
				} else { 
					reSize = h/TARGET_PIC_SIZE;
					nHeight = TARGET_PIC_SIZE; 
					nWidth = (int) (w / reSize); 
				} 


				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				newOpts.inSampleSize = (int) reSize  + 1;
				newOpts.inJustDecodeBounds = false;
				newOpts.outHeight = nHeight;
				newOpts.outWidth = nWidth;
				FoUtil.printLog("nWidth:" + newOpts.outWidth +" Height:" + newOpts.outHeight);
			
				ret = BitmapFactory.decodeFile(strImgPath, newOpts);
				if (ret == null) {
				    FoUtil.printLog("ERROR : Bitmap decodeFile 失败");
					return null;
				} else {
                    // Writes over the source file itself. If an exception is thrown after
                    // decoding, the decoded bitmap is still returned.
                    File newFile = new File(strImgPath);
					OutputStream os = new FileOutputStream(newFile);
					ret.compress(Bitmap.CompressFormat.JPEG, 100, os);
					os.close();
				}
				return ret;
			} catch (Exception e) {
				FoUtil.printLog("ERROR : reSizePic Exception");
				e.printStackTrace();
				return ret;
			}  
		} else {
			FoUtil.printLog("ERROR : reSizePic 失败");
            return null;
		}
	}
	
}
