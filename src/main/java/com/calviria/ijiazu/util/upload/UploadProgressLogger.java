/*
 * Logs the progress reported for each key through SpeechUtils under the uploader's tag, without
 * changing any state.
 */
package com.calviria.ijiazu.util.upload;

import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.qiniu.android.storage.UpProgressHandler;

class UploadProgressLogger implements UpProgressHandler {

    final QiniuUploader uploader;

    UploadProgressLogger(QiniuUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void progress(String key, double percent) {
        SpeechUtils.printLog(QiniuUploader.TAG,
                "qiniu key = " + key + ": " + percent);
    }
}
