/*
 * Runs background jobs one intent at a time on the IntentService worker thread, choosing the job
 * from the int stored under ACTION_TYPE. Only CRASH_LOG_UPLOAD has a case. When the network is
 * connected, it loads every row from the crash-log database tool that DBFactory returns for that
 * code, uploads each row's text and id through CrashLogTools, then deletes that row. A null
 * intent, a missing extra or any other value does nothing.
 */
package com.calviria.ijiazu.service;

import android.app.IntentService;
import android.content.Intent;

import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.InfBaseDB;
import com.calviria.ijiazu.db.entity.CrashLog;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.crash.CrashLogTools;

import java.util.List;

public class YunJiaIntentService extends IntentService {
    private final String TAG = "YunJiaIntentService";
    /**
     * The system creates the service through this no-argument constructor; the string only names
     * the worker thread.
     */
    public YunJiaIntentService() {
        super("MyIntentService");
    }

    public YunJiaIntentService(String name) {
        super(name);
    }
    /****************************************
     ** Intent.putExtra Key
     * ************************************/
    public final static String ACTION_TYPE = "ACTION_TYPE";

    /****************************************
     ** Intent.putExtra(ACTION_TYPE, value) values
     * ************************************/
    /**
     * 异常日志上传
     */
    public final static int CRASH_LOG_UPLOAD = 2015121499;
    public final static int WECHAT_CONTACT_SELECT = 2015121498;
    @Override
    protected void onHandleIntent(Intent intent) {
        FoUtil.printLog(TAG + " onHandleIntent");
        if (intent != null){

            // 请求执行的类型判断.
            int act_type = intent.getIntExtra(ACTION_TYPE, -1);
            if (act_type != -1) {
                switch (act_type) {
                    // 异常日志上传
                    case CRASH_LOG_UPLOAD:
                    // Offline, the logs stay stored until a later request finds a connection.
                    if(FoUtil.isNetworkConnected(this)) {
                        FoUtil.printLog(TAG + " start CRASH_LOG_UPLOAD");
                        InfBaseDB dbCrashLog = null;
                        dbCrashLog = DBFactory.getDBTool(CRASH_LOG_UPLOAD);
                        List<?> clList = dbCrashLog.search(null, null);
                        if (clList != null && clList.size() > 0) {
                            FoUtil.printLog(TAG + " start CRASH_LOG_UPLOAD  list.size():" + clList.size());
                            for (int i = 0; i < clList.size(); i++) {
                                CrashLog clog = (CrashLog) clList.get(i);
                                FoUtil.printLog(TAG + " start CRASH_LOG_UPLOAD uploadExceptionToServer:" + clog.getId());
                                CrashLogTools.uploadExceptionToServer(clog.getText(), clog.getId());
                                // Each row is deleted right after its upload call returns, so an
                                // exception mid-loop leaves that row and the rest stored.
                                dbCrashLog.del(clog.getId());

                            }
                        }
                    }
                        break;
                }
            }
        }
    }
}
