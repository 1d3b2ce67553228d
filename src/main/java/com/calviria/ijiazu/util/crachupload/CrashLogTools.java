/*
 * Builds crash reports, writes them to files and posts them to the feedback endpoint. getErrorTxt
 * joins a timestamp, the device and app details from getAndroidInfo, the exception text and each
 * stack frame, ending each with EnterKey. dumpExceptionToSDCard can write such text to a file on
 * external storage. startUploadCrashLogToServer reads the CrashLog table rows and passes each
 * non-empty one to uploadExceptionToServer. A row is deleted only when its post reports success,
 * so failed uploads stay in the table for the next pass.
 */
package com.calviria.ijiazu.util.crachupload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.accountmgr.data.FeedBackInfo;
import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.InfBaseDB;
import com.calviria.ijiazu.db.entity.CrashLog;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.http.FoHttpRequest;
import com.calviria.ijiazu.util.http.HttpAsyncResponse;
import com.calviria.ijiazu.util.http.HttpRequestComplete;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * @category 应用崩溃日志： 1,获取应用崩溃日志； 2,把应用崩溃日志写入到SD卡中；Environment.getExternalStorageDirectory().getPath()+"/ijiazu//crashlog/"
 *             3,把应用崩溃日志上传到服务器，保存到该帐户的反馈中去； 4,在网络连接时开始上传并清除相关日志；
 */
public class CrashLogTools {
	
	/**
	 * Together with FILE_NAME and a time string this forms file names: for time 1200 the file is
	 * crash1200.trace.
	 */
	private final static String FILE_NAME_SUFFIX = ".trace";
	private final static String FILE_NAME = "crash";
	/**
	 * Goes after every report section and stack frame; it is a newline followed by a carriage
	 * return.
	 */
	public final static String EnterKey="\n\r";
	private final String TAG = "CrashLogTools"; 
	private static String getTAG(){ return "CrashLogTools"; }
	
	
	/**
	 * Returns at once without a network. Loads every CrashLog row by searching with null
	 * arguments, deletes rows with empty text and sends the rest with their id. An exception stops
	 * the remaining rows and is only printed.
	 */
	public static void startUploadCrashLogToServer() {
		if (!FoUtil.isNetworkConnected(IjiazuApp.getContext()))
			return;
		FoUtil.printLog(getTAG() +" startUploadCrashLogToServer");
		FoUtil.printLog(getTAG() +" start CRASH_LOG_UPLOAD");
		
		try {
		  InfBaseDB dbCrashLog = DBFactory.getDBTool(DBFactory.CrashLog);
		  List<CrashLog> list = (List<CrashLog>)dbCrashLog.search(null, null);
		  if (list != null&&list.size()>0 ) {
			  FoUtil.printLog(getTAG() +" start CRASH_LOG_UPLOAD  list.size():"+list.size());
			  for (int i=0;i<list.size();i++) {
				  CrashLog clog = list.get(i);
				  FoUtil.printLog(getTAG() +" start CRASH_LOG_UPLOAD uploadExceptionToServer:"+ clog.getId());
				  if (FoUtil.isEmptyString(clog.getText())) dbCrashLog.del(clog.getId());
				  else uploadExceptionToServer(clog.getText(), clog.getId());
			  }
		  }
		}catch (Exception e) {
			e.printStackTrace();
		}
			
	}

	/**
	 * Nothing is sent for empty text or without a network; the row dbID is deleted once the send succeeds.
	 */
	public static void uploadExceptionToServer(String txt, final long dbID) {
		if (FoUtil.isEmptyString(txt)) return;
		if (!FoUtil.isNetworkConnected(IjiazuApp.getContext()))
			return;
		FoUtil.printLog(getTAG() +" uploadExceptionToServer txt:"+txt+"  ID:"+dbID);
		// On success the row dbID is removed; on failure it stays, so a later
		// startUploadCrashLogToServer call sends it again.
		HttpRequestComplete requestComplete = new HttpRequestComplete() {

			@Override
			public void onComplete(HttpAsyncResponse asyncResponse) {
				if (asyncResponse.isSuccess()) {
					FoUtil.printLog(getTAG() +" uploadExceptionToServer success");
					try {
						DBFactory.getDBTool(DBFactory.CrashLog).del(dbID);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					FoUtil.printLog(getTAG() +" uploadExceptionToServer fail");
				}
			}

		};
		int versionCode = FoUtil.getCurVersionCode(IjiazuApp.getContext());
		String versionName = FoUtil.getCurVersionName(IjiazuApp.getContext());
		// Posts the report as feedback: Contact holds a fixed marker, Content holds the report,
		// and the version name gets a v prefix, so 2.1 becomes v2.1.
		FeedBackInfo info = new FeedBackInfo();
		info.Contact = "Crash Log";
		info.Content = txt;
		info.PlatformCode =1;
		info.VersionCode = versionCode;
		info.VersionName = "v"+versionName;

		FoHttpRequest.doHttpPost("/mapi/feedback/", info,requestComplete);
	}

	/**
	 * Writes txt to crash<time>.trace under ijiazu/crashlog on external storage and returns txt
	 * unchanged in every case. If no storage path can be read, nothing is written; write failures
	 * are logged, not thrown.
	 */
	private String dumpExceptionToSDCard(String time, String txt, Throwable ex) throws IOException {
		
		String path=null;
		try {
			path=Environment.getExternalStorageDirectory().getPath();
		}catch(Exception e) {
			FoUtil.printErrorLog(getTAG() +" dumpExceptionToSDCard Environment.getExternalStorageDirectory().getPath() ERROR"); 
		    e.printStackTrace();
		}
		
		if (FoUtil.isEmptyString(path)) return txt;
		
		String PATH=Environment.getExternalStorageDirectory().getPath() + "/ijiazu//crashlog/";
		File dir = new File(PATH);
		// The mkdirs result is not checked; if the folder is missing, the FileWriter below fails
		// and that failure is logged.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(PATH + FILE_NAME + time + FILE_NAME_SUFFIX);
		try {
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			pw.println(txt);
			pw.println();
			pw.close();
		} catch (Exception e) {
			Log.e(getTAG(), "dump crash info failed");
		}
		return txt;
	}
	
	/**
	 * A null or empty time becomes an empty string. If ex is null, the exception is swallowed
	 * before txt is set, so null is returned. A failure inside the frame loop returns the text
	 * built so far.
	 */
	public static String getErrorTxt(Context context, String time, Throwable ex) {
		String txt = null;
		
		if (FoUtil.isEmptyString(time)) time="";
		
		try  {
		txt = time + EnterKey+ getAndroidInfo(context) + EnterKey
				+ ex.toString() + EnterKey;
		
		StackTraceElement[] stackTraceElements=ex.getStackTrace();
		if (stackTraceElements!=null && stackTraceElements.length>0) {
			for (int i=0;i<stackTraceElements.length;i++) {
			  FoUtil.printLog("CrashLogTools ### " + stackTraceElements[i].toString());
			  txt+=stackTraceElements[i].toString() + EnterKey;
			}
		}else {
			FoUtil.printLog("CrashLogTools ### " + "stackTraceElements is null");
		}
		
		}catch(Exception e) {};
		
		return txt;
	}

	/**
	 * @category 手机相关信息
	 * @param mContext
	 * @return
	 */
	public static String getAndroidInfo(Context mContext) {
		// Each detail is appended as a labelled line, and the phone line appears only when a saved
		// account has a mobile number. If the package lookup throws, the result is empty; a later
		// failure returns the partial text.
		String info ="";
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			
			AccountInfo accountInfo = AccountManager.loadAccountInfo();
			if (accountInfo!=null && !FoUtil.isEmptyString(accountInfo.Mobile))  info+="User Phone: " + accountInfo.Mobile + EnterKey;  
			
			info +="App Version: ";
			info += pi.versionName + "_" + pi.versionCode + EnterKey;
			info += " OS Version: ";
			info += android.os.Build.VERSION.RELEASE + "_" + android.os.Build.VERSION.SDK_INT + EnterKey;
			info += " Vendor: ";
			info += android.os.Build.MANUFACTURER + EnterKey;
			info += " Model: ";
			info += android.os.Build.MODEL + EnterKey;
			info += " CPU ABI: ";
			info += android.os.Build.CPU_ABI + EnterKey;
		}catch(Exception e) { }
		
		if (FoUtil.isEmptyString(info)) info="";
		
		return info;
		
	}

	/**
	 * @category 手机相关信息
	 * @param mContext 
	 * @param pw
	 */
	public static void dumpPhoneInfo(Context mContext, PrintWriter pw) {
		
		// Prints the same details as getAndroidInfo, minus the phone number, to pw with println
		// line ends. Any exception silently ends output at that point.
		try {

			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			pw.print("App Version: ");
			pw.print(pi.versionName);
			pw.print('_');
			pw.println(pi.versionCode);

			// Android版本号
			pw.print("OS Version: ");
			pw.print(Build.VERSION.RELEASE);
			pw.print("_");
			pw.println(Build.VERSION.SDK_INT);

			// 手机制造商
			pw.print("Vendor: ");
			pw.println(Build.MANUFACTURER);

			// 手机型号
			pw.print("Model: ");
			pw.println(Build.MODEL);

			// CPU架构
			pw.print("CPU ABI: ");
			pw.println(Build.CPU_ABI);
		} catch (Exception e) {
		}

	}

}
