package com.calviria.ijiazu.util.upload;

import com.qiniu.android.b.q;
import com.qiniu.android.c.p;

import org.json.JSONObject;

class UploadCompletionHandler implements p {

    final QiniuUploader uploader;

    UploadCompletionHandler(QiniuUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void a(String key, q info,
            JSONObject response) {
        // Only a key equal to the uploader's latest uploadKey sets uploadSuccess. A null or
        // different key leaves it unchanged.
        if (key != null) {
            if (key.equals(uploader.uploadKey)) {
                uploader.uploadSuccess = true;
            }
        }
    }
}
