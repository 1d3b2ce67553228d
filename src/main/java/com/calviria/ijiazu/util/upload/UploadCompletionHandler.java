/*
 * Marks the uploader's upload as successful when a completion reports an OK response for the key
 * of the most recent upload. Any other completion leaves the flag unchanged.
 */
package com.calviria.ijiazu.util.upload;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class UploadCompletionHandler implements UpCompletionHandler {

    final QiniuUploader uploader;

    UploadCompletionHandler(QiniuUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void complete(String key, ResponseInfo info,
            JSONObject response) {
        // A null key is skipped before equals is called, so the flag does not change.
        if (key != null) {
            if (key.equals(uploader.uploadKey) && info.isOK()) {
                uploader.uploadSuccess = true;
            }
        }
    }
}
