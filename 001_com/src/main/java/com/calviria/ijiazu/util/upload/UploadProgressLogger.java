package com.calviria.ijiazu.util.upload;

import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.qiniu.android.c.q;

class UploadProgressLogger implements q {

    final QiniuUploader uploader;

    UploadProgressLogger(QiniuUploader uploader) {
        this.uploader = uploader;
    }

    /**
     * Logs the key and percent value only. The uploader's state is not touched.
     */
    @Override
    public void a(String key, double percent) {
        SpeechUtils.printLog(QiniuUploader.TAG,
                "qiniu key = " + key + ": " + percent);
    }
}
