/*
 * Uploads a local file to Qiniu cloud storage through one eagerly created shared instance and
 * records whether the latest upload finished. SimpleUpload checks the stored upload token and the
 * key, remembers the key in tempFile, clears isUploadSuccess and starts an asynchronous put. When
 * the put completes, the completion handler sets isUploadSuccess, but only if the returned key
 * equals tempFile and the response is OK. The progress handler only logs. Callers read
 * isUploadSuccess after starting an upload, and each new call resets it.
 */
package com.calviria.ijiazu.util.qiniu;

import android.content.Context;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

public class QiniuUploader {
    private static QiniuUploader instance = new QiniuUploader();
    private String tempFile = null;         // 上传过程中的临时文件名
    /**
     * False from the start of each SimpleUpload until a matching, successful completion arrives; a
     * failed upload leaves it false.
     */
    public boolean isUploadSuccess = false;

    // 构建单例对象
    private QiniuUploader() {
    }

    public static QiniuUploader getInstance() {
        return instance;
    }

    private void initConfig() {
        // 进一步定制你的config实例
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(512 * 1024)    // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .responseTimeout(60)          // 服务器响应超时
                .build();

        UploadManager uploadManager = new UploadManager(config);

    }

    private static String TAG = "QiniuUploader";
    // 七牛回调函数
    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {

        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            // Comparing with tempFile ignores a late completion from an earlier upload whose key
            // has since been replaced.
            if(key != null && key.equals(tempFile) && info.isOK()){
                isUploadSuccess = true;
            }
        }
    };

    // 七牛上传进度
    private UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler(){
                @Override
                public void progress(String key, double percent){
                    SpeechUtils.printLog(TAG, (new StringBuilder()).append("qiniu key = ").append(key).append(": ").append(percent).toString());
                }
            }, null);

    /**
     * fileName is the storage key; an empty token or key shows a toast and starts nothing.
     */
    public void SimpleUpload(Context context, String filePath, String fileName) {
        UploadManager uploadManager = new UploadManager();
        String token = Depot.qiniuUploadToken;
        if (FoUtil.isEmptyString(token) || FoUtil.isEmptyString(fileName)) {
            FoUtil.toast(context, R.string.str_head_pic_err);
            return;
        }
        // Stored before put so the completion handler has a key to compare against.
        tempFile = fileName;
        isUploadSuccess = false;

        uploadManager.put(filePath, fileName, token, upCompletionHandler, uploadOptions);
    }
}
