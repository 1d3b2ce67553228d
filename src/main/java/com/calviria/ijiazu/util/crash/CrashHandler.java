/*
 * Process-wide uncaught-exception hook that stores each crash as a feedback row in the CrashLog
 * database and then hands the exception to the handler that was installed before it. init must run
 * once before any crash, and it reads the previous default handler before installing itself, since
 * otherwise it would later forward to itself. On a crash, uncaughtException stamps the time,
 * builds the error text through CrashLogTools, wraps it with version data in a FeedBackInfo and
 * adds it to the store. Exceptions while storing are only logged, so the previous handler still
 * runs after them.
 */
package com.calviria.ijiazu.util.crash;

import android.content.Context;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.accountmgr.data.FeedBackInfo;
import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.InfBaseDB;
import com.calviria.ijiazu.util.FoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <UncaughtException 处理类>
 * 
 * 主要功能:当程序中有未捕获的异常，系统将会自动调用#uncaughtException 方法
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns the
     * same object.
     */
    private static CrashHandler instance = new CrashHandler();
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    // 应用上下文
    private Context appContext;

    private CrashHandler()
    {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance()
    {
        return instance;
    }

    /**
     * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器
     * 
     */
    public void init(Context ctx)
    {
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Only the application context is kept, so an Activity passed in is not held for the life
        // of the process.
        appContext = ctx.getApplicationContext();
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        try
        {

            long current = System.currentTimeMillis();
            // The time is formatted in the device's local zone with the pattern shown.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = format.format(new Date(current));
            String errorTxt;
            try
            {
                errorTxt = CrashLogTools.getErrorTxt(appContext, time, ex);
            }
            catch (Exception ex1)
            {
                FoUtil.printErrorLog("CrashHandler uncaughtException getErrorTxt ERROR");
                // Returning here skips both the database write and the forwarding to the previous
                // handler.
                return;
            }
            // 崩溃日志数据库
            InfBaseDB crashDB = DBFactory.getDBTool(DBFactory.CrashLog);
            int version_no = FoUtil.getCurVersionCode(IjiazuApp.getContext());
            String version_name = FoUtil.getCurVersionName(IjiazuApp.getContext());
            FeedBackInfo feedbackInfo = new FeedBackInfo();
            // The fixed contact text marks these rows as crash logs rather than user feedback.
            feedbackInfo.Contact = "Crash Log";
            feedbackInfo.Content = errorTxt;
            feedbackInfo.PlatformCode = 1;
            feedbackInfo.VersionCode = version_no;
            // The stored name gets a "v" prefix, e.g. a version name 2.1 is saved as v2.1.
            feedbackInfo.VersionName = "v" + version_name;
            crashDB.add(feedbackInfo);

        }
        catch (Exception e)
        {
            FoUtil.printErrorLog("CrashHandler uncaughtException ERROR");
            e.printStackTrace();
        }
        // When no handler was installed before init, nothing further happens after logging.
        if (defaultHandler != null)
        {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
