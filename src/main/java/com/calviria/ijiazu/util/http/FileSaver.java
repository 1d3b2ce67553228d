/*
 * Writes downloaded bytes to a file in an ijiazu folder on external storage, named after the last
 * path segment of the source address. IO errors are printed and not thrown, so callers cannot tell
 * whether the file was written.
 */
package com.calviria.ijiazu.util.http;

import android.content.Context;
import android.util.Log;

import com.calviria.ijiazu.util.FoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSaver
{
    /** 安装文件 */
    public static void saveApk(Context context, String urlpath, byte[] data)
    {
        // The segment keeps its leading slash, e.g. a/b/app.apk gives /app.apk; urlpath must
        // contain a slash, since substring(-1) would throw.
        String filename = urlpath.substring(urlpath.lastIndexOf("/"));
        String sd = FoUtil.getSdcardDir() + "/ijiazu/";
        File fileDir = new File(sd);
        if (!fileDir.exists())
        {
            // The mkdirs result is not checked; if it fails, opening the stream throws an
            // IOException that is caught below.
            fileDir.mkdirs();
        }

        File apkFile = new File(sd + filename);

        FileOutputStream outStream = null;
        Log.d("FoHttpDownload", "apkFile ----> " + apkFile.getAbsolutePath() + apkFile.getName());
        try
        {
            outStream = new FileOutputStream(apkFile);
            outStream.write(data, 0, data.length);
            outStream.close();
        }catch (IOException ex)
        {
            ex.printStackTrace();
        }finally
        {
            if(outStream != null)
            {
                try
                {
                    // Closing a FileOutputStream that is already closed has no effect, so this
                    // second close after a successful write is harmless.
                    outStream.close();
                }catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }
}
