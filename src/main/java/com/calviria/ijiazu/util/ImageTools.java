/*
 * Downloads images over HTTP into Bitmaps and can store them as JPEG files. downloadAndSaveImage
 * decodes the URL, takes the file name from its path with getFileName, fetches the bitmap with
 * loadBitmap and writes it with saveBitmap. Errors along the way are printed and end in a null
 * result rather than being thrown.
 */
package com.calviria.ijiazu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class ImageTools {
    private static String TAG = "[tsl_debug]ImageTools";

	/*
     * 从网络地址加载图片
	 * 
	 * @param url
	 * 
	 * @return
	 */
    public static Bitmap loadBitmap(String url) {
        return loadBitmap(url, 0, 0);
    }

    /**
     * 从网络地址加载图片，desiredW 和 desiredH 未被使用
     *
     * @param url
     * @param desiredW
     * @param desiredH
     * @return
     */
    public static Bitmap loadBitmap(String url, int desiredW, int desiredH) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            URL imageUrl = new URL(url);

            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();

            is = conn.getInputStream();
            // decodeStream returns null when the body cannot be decoded as an image, so a null
            // bitmap can come back without any exception.
            bitmap = BitmapFactory.decodeStream(is, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public static String downloadAndSaveImage(String url, String storeFolder) {
        String localFileName = null;
        try {
            if (!FoUtil.isEmptyString(url)) {
                // The URL is decoded before the name is taken, so a percent-encoded name is stored
                // in its decoded form.
                url = URLDecoder.decode(url, "utf-8");

                String fileName = getFileName(url);
                if (!FoUtil.isEmptyString(fileName)) {
                    Bitmap bitmap = loadBitmap(url, 0, 0);
                    // If loadBitmap returned null, compress inside saveBitmap throws. The catch
                    // below then leaves the result null.
                    saveBitmap(bitmap, storeFolder, fileName);
                    localFileName = fileName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localFileName;
    }

    private static void saveBitmap(Bitmap bitmap, String storeFolder, String fileName)
            throws IOException {

        File file = new File(storeFolder);
        if (!file.exists()) {
            file.mkdir();
        }
        // Folder and name are joined with no separator, so storeFolder must end with one. The
        // mkdir above creates only the last folder level.
        file = new File(storeFolder + fileName);
        OutputStream outStream = null;
        outStream = new BufferedOutputStream(new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        outStream.flush();
        outStream.close();
    }

    private static String getFileName(String url) {
        String fileName = "";
        // A name is produced only when the URL has a query. For example, "a/b/c.jpg?x=1" is cut to
        // "a/b/c.jpg" and yields "c.jpg". A URL without '?' gives an empty name, so
        // downloadAndSaveImage skips it and returns null.
        if (url != null && url.indexOf("?") != -1) {
            url = url.substring(0, url.indexOf("?"));
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }
        return fileName;
    }
}
