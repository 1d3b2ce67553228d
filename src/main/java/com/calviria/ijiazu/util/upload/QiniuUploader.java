/*
 * Uploads a local file to Qiniu storage through one shared instance. Each upload records its key
 * and clears uploadSuccess. The completion handler sets uploadSuccess only when the finished key
 * matches the recorded key and the response is OK. The progress logger logs each progress report.
 * uploadSuccess is public, so code outside the class can read the outcome.
 */
package com.calviria.ijiazu.util.upload;

import android.content.Context;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.util.FoUtil;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

public class QiniuUploader {

    static String TAG = "QiniuUploader";

    private static QiniuUploader instance = new QiniuUploader();

    private UpCompletionHandler completionHandler;
    private UploadOptions uploadOptions;
    /**
     * Key of the latest upload. Because the completion handler compares against it, an earlier
     * upload that finishes after a newer one has started cannot set uploadSuccess.
     */
    String uploadKey = null;
    public boolean uploadSuccess = false;

    private QiniuUploader() {
        completionHandler = new UploadCompletionHandler(this);
        // These handler and option instances are built once and reused for every upload.
        uploadOptions = new UploadOptions(null, null, false,
                new UploadProgressLogger(this), null);
    }

    public static QiniuUploader getInstance() {
        return instance;
    }

    public void upload(Context mContext, String uploadFilePath,
            String uploadedKey) {
        UploadManager uploadManager = new UploadManager();
        String token = Depot.qiniuUploadToken;

        // Without a token in Depot or without a key, nothing is uploaded and a toast is shown.
        // uploadKey and uploadSuccess then keep their previous values.
        if (!FoUtil.isEmptyString(token) && !FoUtil.isEmptyString(uploadedKey)) {
            uploadKey = uploadedKey;

            uploadSuccess = false;
            uploadManager.put(uploadFilePath,
                    uploadedKey, token, completionHandler, uploadOptions);
        } else {
            FoUtil.toast(mContext,
                    R.string.str_head_pic_err);
        }

    }

}
