/*
 * Decodes an image file at reduced size and writes the decoded bitmap back over the same path as a
 * JPEG at quality 100. It first reads only the image bounds, then derives an integer factor from
 * the longer side divided by the target length. The pixel decode uses that factor plus one as the
 * sample size.
 */
package com.calviria.ijiazu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageResizer
{

    /**
     * Returns null for an empty path, a non-positive scaleWidth, a failed decode or an exception
     * during decoding; a bitmap already decoded is still returned if writing it back throws.
     */
    public Bitmap resizePicture(String picPath, int scaleWidth)
    {
        Bitmap bitmap = null;
        if (FoUtil.isEmptyString(picPath) || scaleWidth <= 0)
        {
            FoUtil.printLog("ERROR : reSizePic 失败");
            return bitmap;
        }
        try
        {
            // Get the dimensions of the bitmap
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled
            // in.
            bmpFactoryOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picPath, bmpFactoryOptions);
            int imageWidth = bmpFactoryOptions.outWidth;
            int imageHeight = bmpFactoryOptions.outHeight;
            FoUtil.printLog("Width:" + imageWidth + " Height:"
                            + imageHeight);
            int nWidth = 0;
            int nHeight = 0;
            int nScale = 1;

            // Example: a 4000x3000 image with scaleWidth 1000 gives s = 4 and nHeight = 750, and
            // the decode below uses inSampleSize 5.
            if (imageWidth > imageHeight)
            {
                int s = imageWidth / scaleWidth;
                nScale = s;
                nWidth = scaleWidth;
                nHeight = (int) ((double) imageHeight / (double) nScale);
            }
            else
            {
                int s = imageHeight / scaleWidth;
                nScale = s;
                nHeight = scaleWidth;
                nWidth = (int) ((double) imageWidth / (double) nScale);
            }

            bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inSampleSize = nScale + 1;
            bmpFactoryOptions.inJustDecodeBounds = false;
            // These two values only feed the log line below; the real decode overwrites them with
            // the size it actually produced.
            bmpFactoryOptions.outHeight = nHeight;
            bmpFactoryOptions.outWidth = nWidth;

            FoUtil.printLog("nWidth:" + bmpFactoryOptions.outWidth
                            + " Height:" + bmpFactoryOptions.outHeight);
            bitmap = BitmapFactory.decodeFile(picPath, bmpFactoryOptions);
            if (bitmap == null)
            {
                FoUtil.printLog("ERROR : Bitmap decodeFile 失败");
            }
            else
            {
                File filename = new File(picPath);
                // Replaces the source file in place with JPEG data, whatever format the file had
                // before.
                OutputStream s = new FileOutputStream(filename);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, s);
                s.close();
            }
        }
        catch (Exception e)
        {
            FoUtil.printLog("ERROR : reSizePic Exception");
            e.printStackTrace();
        }
        return bitmap;
    }
}
