/*
 * Static helpers shared across the app, built around a few flows that keep their state in this
 * class's static fields. A user download shows a confirm dialog, fetches an APK over HTTP while
 * isDownloading blocks a second start, and lets the notification's intent cancel the stored
 * client. A separate first-run chain walks a fixed list of URLs, sleeping and recursing on one
 * worker thread until each package is installed, saved or skipped. Device binding keeps the
 * preference records, the account held in Depot and the server copy in step, guarded by
 * bindingDialogShow. Connect and disconnect sounds are throttled by per-direction timestamps, and
 * log output everywhere is gated by needPrintLog.
 */
package com.calviria.ijiazu.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.db.DBTools;
import com.calviria.ijiazu.invokeApps.KeyActionManager;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.telephone.GeneralPhoneCallOperation;
import com.calviria.ijiazu.invokeApps.telephone.VoiceVolumeBackup;
import com.calviria.ijiazu.invokeApps.voice.VoiceInvokeAdapter;
import com.calviria.ijiazu.invokeApps.voice.listener.IAssetManagerListener;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.music.api.util.MusicSDKTools;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.ui.dialog.BaseDialog;
import com.calviria.ijiazu.ui.dialog.WelcomeDialog;
import com.calviria.ijiazu.ui.dialog.WelcomeWechatAuthDialog;
import com.calviria.ijiazu.ui.dialog.WelcomeWechatMsgDialog;
import com.calviria.ijiazu.ui.dialog.YNDialog;
import com.calviria.ijiazu.util.config.ICloudConfig;
import com.calviria.ijiazu.util.http.FoHttpDownload;
import com.calviria.ijiazu.util.http.FoHttpRequest;
import com.calviria.ijiazu.util.http.HttpAsyncResponse;
import com.calviria.ijiazu.util.http.HttpRequestComplete;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.auth.listener.IWechatRegMsgListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no instance state that the static flows use; every flow below shares the static fields
 * declared next, so calls from different threads read and change the same values, and only
 * bleConnectPlaySound takes a lock.
 */
public class FoUtil {

    private static final String TAG = FoUtil.class.getSimpleName();
    /**
     * Set while either downAndInstall overload has a request in flight and cleared in each
     * success, failure and cancel callback; a second call while it is true is refused with a toast
     * or skips straight to the next chain URL.
     */
    private static boolean isDownloading = false;
    /**
     * True while the first-run chain started by downAllApps is running; showDownAndInstallDlg
     * refuses to start while it is set, and checkAndInstall clears it when it reaches an empty
     * URL.
     */
    private static boolean isFirstEntryDownloading = false;
    /**
     * Client of the last user-started download, kept so cancelDownload can cancel its requests;
     * the first-run chain uses its own local client, which this field never sees.
     */
    private static AsyncHttpClient httpClient = null;
    /**
     * Created on the first unLockScreen and reused afterwards, so repeated calls never stack
     * separate wake locks; releaseLockScreen may release it before its timeout.
     */
    private static WakeLock brightWakeLock = null;
    /**
     * Asset file names that getSoundFile returns for the matching menu labels, to be played
     * through the playKeySound helpers.
     */
    private static final String KeySound_Menu_Zoom_In = "menu_zoom_in.mp3";
    private static final String KeySound_Menu_Zoom_Out = "menu_zoom_out.mp3";
    private static final String KeySound_Menu_Traffic = "menu_traffic_voice.mp3";
    private static final String KeySound_Menu_Traffic_Open = "menu_traffic_open.mp3";
    private static final String KeySound_Menu_Traffic_Close = "menu_traffic_close.mp3";
    private static final String KeySound_Menu_Reroute = "menu_re_route.mp3";
    private static final String KeySound_Menu_Next = "menu_next.mp3";
    private static final String KeySound_Menu_Pre = "menu_pre.mp3";
    private static final String KeySound_Menu_Pause = "menu_pause.mp3";
    private static final String KeySound_Menu_Play = "menu_play.mp3";
    private static final String KeySound_Menu_V_Up = "menu_volume_up.mp3";
    private static final String KeySound_Menu_V_Down = "menu_volume_down.mp3";
    /**
     * Gates printLog and printErrorLog; showXFHeLog also copies the value to the music and voice
     * tool classes, so one switch silences all three.
     */
    private static boolean needPrintLog = true;
    public static boolean appForTestin = false;
    //for BLE
    private static boolean isConnectBak = false;
    private static boolean isDisablePlay = false;
    /**
     * Epoch milliseconds of the last connect and last disconnect sound request; starting at 0
     * means the first event of each kind always passes the interval check.
     */
    private static long lLastTimeConnected = 0L;
    private static long lLastTimeDisconnected = 0L;
    /**
     * Minimum gap between two sounds of the same direction, 600000 ms = 10 minutes; connect and
     * disconnect are throttled independently of each other.
     */
    private static final long lBlePlaySoundInterval = 600000L;//10 minute
    //for BLE
    public interface IDialogListener{
        /**
         * showBindingDialog passes true when a bind was requested and false for an unbind;
         * showYNDialog always passes true.
         */
        public void okClick(boolean isBinding);

        public void cancelClick();

        /**
         * Runs when a dialog is cancelled by back or an outside touch rather than by one of its
         * buttons.
         */
        public void exit();
    }
    public static void showXFHeLog(boolean show){
        needPrintLog = show;
        MusicSDKTools.needPrintLog = show;
        VoiceManagerTools.needPrintLog = show;
    }
    public static boolean isNeedPrintLog(){
        return needPrintLog;
    }
	/**
	 * Reads the stored route mode and speaks the matching preference text through the voice queue.
	 * The modes are single-bit values 1, 2, 4, 8 and 16, so a combined or unknown value such as 3
	 * matches no case and an empty describe string is still pushed.
	 */
	public static void playNaviPreference(Context context){
		int mode = FoPreference.getInt("route_mode");
		// Negative stored values fall back to mode 1, the first case.
		if (mode < 0) mode = 1;
		IjiazuJokeTTSData ijiazuWeiXinTTSData = new IjiazuJokeTTSData();
		String msg="";
		switch(mode){
		case 1:
			msg = context.getResources().getString(R.string.result_view_navi_prefer_command); 
			break;
		case 2:
			msg = context.getResources().getString(R.string.result_view_navi_prefer_time); 
			break;
		case 4:
			msg = context.getResources().getString(R.string.result_view_navi_prefer_distance); 
			break;
		case 8:
			msg = context.getResources().getString(R.string.result_view_navi_prefer_toll); 
			break;
		case 16:
			msg = context.getResources().getString(R.string.result_view_navi_prefer_traffic); 
			break;
		default:
			break;
		}
		VoiceManagerTools.printLog("FoUtil>playNaviPreference:"+msg);
		ijiazuWeiXinTTSData.describe = msg;
		VoiceManager.getVoiceManager().pushData(ijiazuWeiXinTTSData);						
	}
	
    /**
     * Divides by screen density and rounds half up: at density 2.0, 45 px gives 22.5 + 0.5 = 23
     * dp. The int cast truncates toward zero, so the +0.5 rounds correctly only for non-negative
     * values.
     */
    public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f);  
    }
      
     /**
      * Multiplies by density with the same rounding: 10 dp at density 1.5 gives 15.5, truncated to
      * 15 px, while 11 dp gives 16.5 + 0.5 = 17 px.
      */
     public static int dip2px(Context context, float dipValue) {  
         final float scale = context.getResources().getDisplayMetrics().density;  
         return (int) (dipValue * scale + 0.5f);  
     }
     
     /**
      * Deletes only when the path exists and discards the result; a non-empty directory stays in
      * place because File.delete does not remove those.
      */
     public static void removeLocalFile(String filename) {
         File file = new File(filename);    
         if (file.exists()) {
             file.delete();
         }
     }

     /**
      * Hashes the string's bytes in the platform default charset, so the same text can hash
      * differently where that charset differs. Returns 32 lowercase hex characters from
      * byteArrayToHex, or null if MD5 is unavailable.
      */
     public static String getMD5(String input) {
         String retval = null;

         try {
             MessageDigest messageDigest = MessageDigest.getInstance("MD5");

             byte[] inputByteArray = input.getBytes();

             messageDigest.update(inputByteArray);

             byte[] resultByteArray = messageDigest.digest();

             retval = byteArrayToHex(resultByteArray);

         } catch (NoSuchAlgorithmException e) {

         }

         return retval;

     }

     /**
      * Compares the expected digest with fileMD5 case-sensitively, so it must be lowercase hex to
      * match. fileMD5 returns null on any read error, which makes the result false; a null md5
      * argument throws.
      */
     public static boolean verifyFileMD5(String filename, String md5){
         String localMD5 = fileMD5(filename);
         if (md5.equals(localMD5)){
             return true;
         }else{
             return false;
         }
     }

     /**
      * 返回32位md5串
      * @param inputFile
      * @return
      */
     public static String fileMD5(String inputFile)
     {
         // 缓冲区大小
         int bufferSize = 128 * 1024;
         // Both streams are declared outside the try so the finally block can close whichever of
         // them was opened before an exception.
         FileInputStream fileInputStream = null;
         DigestInputStream digestInputStream = null;

         String retval = null;

         try
         {
             // 拿到一个MD5转换器
             MessageDigest messageDigest = MessageDigest.getInstance("MD5");

             // 使用DigestInputStream
             fileInputStream = new FileInputStream(inputFile);
             // Every read through the DigestInputStream also feeds the bytes into the digest, so
             // the loop that follows only has to drain the file; read returns -1 at the end, which
             // stops it.
             digestInputStream = new DigestInputStream(fileInputStream, messageDigest);

             // read的过程中进行MD5处理，直到读完文件
             byte[] buffer = new byte[bufferSize];
             while (digestInputStream.read(buffer) > 0);

             // 获取最终的MessageDigest
             byte[] resultByteArray = digestInputStream.getMessageDigest().digest();

             // 拿到结果，也是字节数组，包含16个元素
             // 同样，把字节数组转换成字符串
             retval = byteArrayToHex(resultByteArray);

         }
         catch (Exception e)
         {
        	 
         }
         finally
         {
             // Closing the digest stream also closes the wrapped file stream, so the second close
             // has nothing left to do.
             try
             {
            	 if(digestInputStream != null){
            		 digestInputStream.close();
            	 }
            	 if(fileInputStream != null){
            		 fileInputStream.close();
            	 }
             }
             catch (Exception e)
             {
                 e.printStackTrace();
             }
         }

         // Null when the file cannot be opened or read, because the catch above leaves retval
         // unset.
         return retval;
     }

     /**
      * 二进制转十六进制
      * @param byteArray
      * @return
      */
     public static String byteArrayToHex(byte[] byteArray)
     {
         // 首先初始化一个字符数组，用来存放每个16进制字符
         char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

         // Null or empty input yields an empty string rather than null.
         if(byteArray == null || byteArray.length < 1){
             return "";
         }
         // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
         char[] resultCharArray =new char[byteArray.length * 2];

         // 遍历字节数组，通过位运算（位运算效率高），转换成字符放到字符数组中去
         int index = 0;
         // Each byte becomes two characters, high nibble first. The byte is sign-extended to int,
         // but the mask after the shift keeps only four bits: for -1 (0xFF), -1 >>> 4 is
         // 0x0FFFFFFF, and & 0xf leaves 15, so both characters are f.
         for (byte b : byteArray) {
            resultCharArray[index++] = hexDigits[b>>>4 & 0xf];
            resultCharArray[index++] = hexDigits[b& 0xf];
         }

         // 字符数组组合成字符串返回
         return new String(resultCharArray);

     }
     
     /*
      * 对string类型(Hex string)进行HEX解密 
      * hex - 要进行解密的字符串
      * return 解密后的字符串
      */
     public static String convertHexToString(String hex){
       
       // Decodes each pair of hex digits into one char: "4142" gives "AB". A trailing unpaired
       // digit is ignored because the loop stops at length - 1, so "414" gives "A"; a non-hex pair
       // throws NumberFormatException to the caller.
       StringBuilder sb = new StringBuilder();
       StringBuilder temp = new StringBuilder();
       
       //49204c6f7665204a617661 split into two characters 49, 20, 4c...
       if(hex == null){
           // Null input returns null; an empty string skips the loop and returns an empty string.
           return null;
       }
       for( int i=0; i<hex.length()-1; i+=2 ){
           
           //grab the hex in pairs
           String output = hex.substring(i, (i + 2));
           //convert hex to decimal
           int decimal = Integer.parseInt(output, 16);
           //convert the decimal to character
           sb.append((char)decimal);
           
           temp.append(decimal);
       }
       
       return sb.toString();
     }   
     
     /**
      * convert a byte array to a decimal string.
      * @param bt
      * @return
      */
     public static String byteArrayToString(byte[] bt){
         // Appends each byte's signed decimal value with no separator, so {1, -2, 30} becomes
         // "1-230", and the output cannot be split back into bytes.
         if (bt == null || bt.length < 1) return "";

         StringBuilder retval = new StringBuilder();

         for (byte by : bt ) {
             retval.append(by);
         }

         return retval.toString();
     }

	/**
	 * 判断sd卡是否已挂载
	 */
	public static boolean hasSdcard() {
        // True only in the MEDIA_MOUNTED state; a read-only mount reports a different state and
        // returns false.
        String state = Environment.getExternalStorageState();
        if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
	
	/**
	 * Shows a short toast centered on screen; exceptions, such as calling from a thread without a
	 * looper, are caught and printed instead of reaching the caller.
	 */
	public static void toast(Context ctx, int resid){
        try{
            Toast toast = Toast.makeText(ctx, resid, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static void toast(Context ctx, String info){
        // Null or empty text is skipped silently instead of showing a blank toast.
        if (info == null || info.length() <= 0) return;
        try{
            Toast toast = Toast.makeText(ctx, info, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Uses isAvailable on the active network, which reports whether connectivity is possible
     * rather than whether a connection is established; no active network gives false.
     */
    public static boolean isNetworkConnected(Context ctx){
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connManager.getActiveNetworkInfo();
        return ni != null && ni.isAvailable();
    }

    public static int getNetworkType(Context ctx){
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connManager.getActiveNetworkInfo();
        // -1 when no network is active; otherwise a ConnectivityManager TYPE_ value, which
        // downAndInstall and isWifiNetwork compare with TYPE_WIFI.
        return ni != null ? ni.getType() : -1;
    }

    public static String getNetworkName(Context ctx){
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connManager.getActiveNetworkInfo();
        return ni != null ? ni.getTypeName() : "Unknown";
    }

    /**
     * Returns -1 when getPackageInfo yields null and the different fixed negative constant at the
     * end when it throws.
     */
    public static int getCurVersionCode(Context ctx){
        try {
            int v_code = -1;
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getApplicationContext().getPackageName(), 0);
            if(pi != null) v_code = pi.versionCode;
            return v_code;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -268435457;
    }

    /**
     * Empty string when the lookup throws; a versionName that the package does not declare comes
     * back as null, not as an empty string.
     */
    public static String getCurVersionName(Context ctx){
        try {
            String v_name = "";
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getApplicationContext().getPackageName(), 0);
            if(pi != null) v_name = pi.versionName;
            return v_name;
        } catch (Exception e) {
            Log.e("versionmessage", e.getMessage());
        }
        return "";
    }
    /**
     * Needs phone-state permission; getLine1Number may return null or an empty string when the SIM
     * does not store the number.
     */
    public static String readLocalMobileNum(Context ctx){
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }
    
	/**
	 * False when the context, the Bluetooth service or the adapter is missing, so a device without
	 * Bluetooth reports disabled instead of throwing.
	 */
	public static boolean isBluetoothEnabled(Context ctx){
		if (ctx != null){
	        BluetoothManager bluetoothManager = (BluetoothManager)ctx.getSystemService(Context.BLUETOOTH_SERVICE);
	        if (bluetoothManager != null){
	        	BluetoothAdapter btAdapter = bluetoothManager.getAdapter();
	        	if (btAdapter != null){
	        		return btAdapter.isEnabled();
	        	} 
	        }			
		}
		return false;
	}
	
	@SuppressLint("NewApi") 
	public static void enableBluetooth(Context ctx, boolean enable){
        // Changes adapter state only when it differs from the request; enable and disable work
        // asynchronously, so isBluetoothEnabled can still report the old state right after this
        // returns.
        if (ctx != null){
            BluetoothManager bluetoothManager = (BluetoothManager)ctx.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null){
                BluetoothAdapter mBtAdapter = bluetoothManager.getAdapter();
                if (mBtAdapter != null){
                    if (enable){
                        if (!mBtAdapter.isEnabled()){
                            mBtAdapter.enable();
                        }
                    } else {
                        if (mBtAdapter.isEnabled()){
                            mBtAdapter.disable();
                        }
                    }
                }
            }           
        }
    }
	
	@SuppressLint("NewApi") 
	public static void blurBackground(Context ctx, Bitmap bkg, View view, float radius){
		// Copies the part of bkg lying under the view into a bitmap of the view's measured size,
		// blurs it with RenderScript and sets it as the view background. The view must already be
		// measured, because a zero width or height makes createBitmap throw.
		if (ctx != null && bkg != null && view != null){
			Bitmap overlay = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);  
		    Canvas canvas = new Canvas(overlay);  
		    // Drawing at minus the view's left and top shifts bkg so the view's own top-left
		    // corner lands at 0,0; this lines up only when bkg uses the coordinate space of the
		    // view's parent.
		    canvas.drawBitmap(bkg, -view.getLeft(), -view.getTop(), null);  
		      
			  final RenderScript rs = RenderScript.create(ctx);  
			  final Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);  
			  // The intrinsic blurs in place, with input and output the same allocation, and
			  // copyTo then writes the pixels back into overlay. ScriptIntrinsicBlur accepts radii
			  // greater than 0 and at most 25.
			  final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());  
			  blur.setInput(overlayAlloc);  
			  blur.setRadius(radius);  
			  blur.forEach(overlayAlloc);  
			  overlayAlloc.copyTo(overlay);  
			  
			  view.setBackground(new BitmapDrawable(ctx.getResources(), overlay));  
			  // The RenderScript context is destroyed only after the pixels are copied out, since
			  // destroying it earlier would invalidate the allocation.
			  rs.destroy(); 
		}  
	}
	
	/**
	 * Handles the intent an activity receives from the download notification: showNotification
	 * puts DOWNLOAD_CANCEL_KEY=true into it. The cancel uses the application context because the
	 * user download registered its request under that context.
	 */
	public static void handleCancelDownload(Context ctx, Intent comingIntent){
        if (comingIntent != null && ctx != null){
            boolean cancel = comingIntent.getBooleanExtra("DOWNLOAD_CANCEL_KEY", false);
            if (cancel){
                cancelDownload(ctx.getApplicationContext());
            }
        }
    }

    /**
     * Cancels the requests registered under ctx on the last user-started client, interrupting
     * running ones; when the library reports the cancel, onCancel in downAndInstall clears
     * isDownloading and the notification.
     */
    public static void cancelDownload(Context ctx){
        if (httpClient != null && ctx != null){
            httpClient.cancelRequests(ctx, true);
        }
    }

    /**
     * Installs an APK already present on external storage directly; otherwise asks for
     * confirmation and starts downAndInstall. Refuses with a toast while isFirstEntryDownloading
     * is set.
     */
    public static void showDownAndInstallDlg(final Activity ac, final String url, String appName) {
        if (ac == null) {
            return;
        }

        if (isFirstEntryDownloading) {
            toast(ac, R.string.is_downloading);
            return;
        }
        if(!isEmptyString(url)) {
            // The name keeps its leading slash: for a URL ending in /x.apk it is "/x.apk", giving
            // a path with a doubled separator before x.apk, which java.io.File collapses to one.
            // The URL must contain a slash, because lastIndexOf returning -1 makes substring
            // throw.
            String fileName = url.substring(url.lastIndexOf("/"));
            // When external storage is not mounted getSdcardDir returns an empty string, so the
            // lookup falls back to /ijiazu/ at the file-system root.
            String filePath = getSdcardDir() + "/ijiazu/";
            if (isFileExist(filePath + fileName, "apk")) {
                installApk(ac, filePath + fileName);
                return;
            }
        }

        // Not cancelable by back or an outside touch, so the user must choose one of the two
        // buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(ac, AlertDialog.THEME_HOLO_DARK);
        builder.setIconAttribute(android.R.attr.dialogIcon);
        builder.setTitle(ac.getResources().getString(R.string.app_name));
        builder.setMessage(ac.getString(R.string.confirm_download) + " "+appName)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        downAndInstall(ac, url);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }
    /**
     * Guard order: a download already in flight, then no network, then the Wi-Fi-only setting,
     * which defaults to true when never stored. Each refusal shows a toast and returns before
     * isDownloading is set, so nothing needs undoing.
     */
    public static void downAndInstall(final Activity ac, final String url){
        if (ac == null) return;

        if (isDownloading){
            toast(ac, R.string.is_downloading);
            return;
        }
        if (!isNetworkConnected(ac)) {
            toast(ac, R.string.no_internet);
            return;
        }
        boolean isWifi = FoPreference.getBoolean("SETUP_WIFI", true);
        if (isWifi && (ConnectivityManager.TYPE_WIFI != FoUtil.getNetworkType(ac))){
            toast(ac, R.string.download_status_start_onlywifi);
            return;
        }
        toast(ac, R.string.download_status_start);
        // The fresh client is stored in the static field before the request so cancelDownload can
        // reach it; the request is registered under the application context, the same one
        // handleCancelDownload uses.
        httpClient = new AsyncHttpClient();
        isDownloading = true;

        httpClient.get(ac.getApplicationContext(), url, new AsyncHttpResponseHandler() {
            int progressStep = 0;
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Clears the busy flag and removes the progress notification before handing the
                // body to FoHttpDownload, so another call to downAndInstall can start while the
                // bytes are saved.
                isDownloading = false;
                showNotification(ac, 0, url, false);

                // An empty body counts as failure; the app name in the toast is empty for URLs
                // that getDownLoadName does not list.
                if (bytes == null || bytes.length == 0){
                    toast(ac, getDownLoadName(url)+ac.getString(R.string.download_failed));
                } else {
                    FoHttpDownload.downloadAndInstallApk(ac, url, bytes);
                }

            }

            // Every exit path, including onCancel below, resets isDownloading and cancels the
            // notification, so the flag cannot stay true after a request ends.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                toast(ac, getDownLoadName(url)+ac.getString(R.string.download_failed));
                isDownloading = false;
                showNotification(ac, 0, url, false);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                isDownloading = false;
                showNotification(ac, 0, url, false);
            }
        });
    }

    private static int getDownLoadIcon(String identifier){
        return -1;
    }
    /**
     * Maps each known download URL to a fixed display name for toasts; the comparison is exact, so
     * any other URL, or one with extra query text, gets an empty string.
     */
    private static String getDownLoadName(String identifier){
        String name = "";
        if(!isEmptyString(identifier)) {
            if (identifier.equals("http://cloud.vendor.example/download/music_singed.apk")) {
                name = "百度音乐";
            } else if (identifier.equals("http://down.shouji.kuwo.cn/star/mobile/kwplayer_ar_carplay.apk")) {
                name = "酷我音乐";
            } else if (identifier.equals("http://cloud.vendor.example/download/duomi_6.1.7.01_A1.6.apk")) {
                name = "多米音乐";
            } else if (identifier.equals("http://qingting.fm/app/download_fujia")) {
                name = "蜻蜓fm";
            } else if (identifier.equals("http://static.appshare.cn/ilisten_ijiazu.apk")) {
                name = "口袋故事听听";
            }
        }
        return name;
    }
    /**
     * Gives each known URL its own notification id from 90 to 94, so notifications for different
     * downloads do not replace each other; unknown URLs all share -1.
     */
    private static int getDownLoadId(String identifier){
        int id = -1;
        if(!isEmptyString(identifier)) {
            if (identifier.equals("http://cloud.vendor.example/download/music_singed.apk")) {
                id = 90;
            } else if (identifier.equals("http://down.shouji.kuwo.cn/star/mobile/kwplayer_ar_carplay.apk")) {
                id = 91;
            } else if (identifier.equals("http://cloud.vendor.example/download/duomi_6.1.7.01_A1.6.apk")) {
                id = 92;
            } else if (identifier.equals("http://qingting.fm/app/download_fujia")) {
                id = 93;
            } else if (identifier.equals("http://static.appshare.cn/ilisten_ijiazu.apk")) {
                id = 94;
            }
        }
        return id;
    }
    /**
     * Builds a progress notification whose tap reopens the current activity's class with
     * DOWNLOAD_CANCEL_KEY set, or cancels the notification with the same id when show is false;
     * the notification is built in both cases.
     */
    public static void showNotification(Activity ac, int progress, String identifier, boolean show){
        NotificationManager notificationManager = (NotificationManager)ac.getSystemService(ac.NOTIFICATION_SERVICE);
        @SuppressWarnings("deprecation")
		Notification.Builder builder = new Notification.Builder(ac);
        Intent intent = new Intent(ac.getBaseContext(), ac.getClass());
        intent.putExtra("DOWNLOAD_CANCEL_KEY", true);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all download notifications share one
        // PendingIntent, each call replacing its extras.
        PendingIntent contentIndent = PendingIntent.getActivity(ac, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIndent)
                .setSmallIcon(getDownLoadIcon(identifier))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setContentTitle(ac.getString(R.string.is_downloading_title))
                .setProgress(100, progress, false);
        Notification notification = builder.build();
        if (show)
            notificationManager.notify(getDownLoadId(identifier), notification);
        else
            notificationManager.cancel(getDownLoadId(identifier));
    }

    /**
     * True only for an existing regular file; a directory or an empty name gives false.
     */
    public static boolean isFileExist(String fileName, String fileType){
        boolean exist = false;
        if(!isEmptyString(fileName)) {
            File file = new File(fileName);
            if (file.isFile() && file.exists()) {
                exist = true;
            }
        }
        return exist;
    }
    /**
     * Opens the package installer on a file URI; FLAG_ACTIVITY_NEW_TASK lets this start from a
     * non-activity context such as the first-run worker thread.
     */
    public static void installApk(Context ctx, String fileName){
        if(!isEmptyString(fileName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
            ctx.startActivity(intent);
        }
    }

    /**
     * Runs the first-run install chain at most once: it starts only on Wi-Fi, and is_app_down
     * becomes true only when checkAndInstall reaches the end of the chain. On any other network
     * the flag is written false, so a later call on Wi-Fi tries again.
     */
    public static void  downAllApps(final Context context){
        Log.d(TAG, "[ijiazu_debug]downAllApps");
        if (FoPreference.getBoolean("is_app_down", false)){
            Log.d(TAG, "[ijiazu_debug]downAllApps has downloaded before");
            return;
        }

        if (FoUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
            Log.d(TAG, "[ijiazu_debug]downAllApps network is wifi, start download");
            // The chain sleeps and downloads synchronously, so it runs on a worker thread rather
            // than the caller's.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // Set inside the worker so showDownAndInstallDlg stays blocked for the whole
                    // chain; checkAndInstall clears it at the end.
                    isFirstEntryDownloading = true;
                    try {
                        checkAndInstall(context, "http://qingting.fm/app/download_fujia");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else {
            FoPreference.putBoolean("is_app_down", false);
        }
    }

    /**
     * Defines the fixed order of the first-run chain: four URLs, each mapping to the next. The
     * last one and any unknown URL map to an empty string, which tells checkAndInstall to stop.
     */
    public static String getNextUrl(String url){
        if(url.equals("http://qingting.fm/app/download_fujia")){
            return "http://static.appshare.cn/ilisten_ijiazu.apk";
        }else if(url.equals("http://static.appshare.cn/ilisten_ijiazu.apk")) {
            return "http://cloud.vendor.example/download/duomi_6.1.7.01_A1.6.apk";
        }else if(url.equals("http://cloud.vendor.example/download/duomi_6.1.7.01_A1.6.apk")) {
            return "http://down.shouji.kuwo.cn/star/mobile/kwplayer_ar_carplay.apk";
        }else if(url.equals("http://down.shouji.kuwo.cn/star/mobile/kwplayer_ar_carplay.apk")) {
            return "";
        }else{
            return "";
        }
    }

    /**
     * Advances the chain one URL per call, recursing on the same thread: an installed package is
     * skipped, a saved APK is installed, otherwise a download starts. Each step sleeps five
     * seconds first, so this must never run on the main thread; recursion depth is bounded by the
     * four chain entries.
     */
    public static void checkAndInstall(Context context, String url){
        Log.d(TAG, "[ijiazu_debug]checkAndInstall "+url);
        // Reaching an empty URL marks the chain finished for good and lifts the block on user
        // downloads.
        if(isEmptyString(url)){
            Log.d(TAG, "[ijiazu_debug]checkAndInstall no work need to do , return");
            FoPreference.putBoolean("is_app_down", true);
            isFirstEntryDownloading = false;
            return;
        }
        try {
            Log.d(TAG, "[ijiazu_debug]checkAndInstall sleep 5 seconds and start work");
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (isAppInstalled(context, getUriByUrl(url))){
            Log.d(TAG, "[ijiazu_debug]checkAndInstall "+url+" has installed, go to next app");
            checkAndInstall(context, getNextUrl(url));
        }else {
            // Looks in the same folder and under the same leading-slash name as
            // showDownAndInstallDlg.
            String fileName = url.substring(url.lastIndexOf("/"));
            String filePath = getSdcardDir() + "/ijiazu/";
            if (isFileExist(filePath + fileName, "apk")) {
                Log.d(TAG, "[ijiazu_debug]checkAndInstall there is apk in local, start to install, and go to next app");
                // installApk only starts the installer activity and returns at once, so the chain
                // moves on without waiting for the user to finish installing.
                installApk(context, filePath + fileName);
                checkAndInstall(context, getNextUrl(url));
            }else{
                Log.d(TAG, "[ijiazu_debug]checkAndInstall there is no apk in local, start to download");
                // The argument is typed Context, so Java chooses the synchronous
                // downAndInstall(Context, String) overload at compile time, not the Activity one.
                downAndInstall(context, url);
            }
        }
    }

    /**
     * Maps each chain URL to the package name its APK installs, for isAppInstalled; returns an
     * empty string for unknown URLs.
     */
    private static String getUriByUrl(String url){
        if(url.equals("http://qingting.fm/app/download_fujia")){
            return "fm.qingting.qtradio";
        }else if(url.equals("http://static.appshare.cn/ilisten_ijiazu.apk")) {
            return "com.appshare.android.ilisten";
        }else if(url.equals("http://cloud.vendor.example/download/duomi_6.1.7.01_A1.6.apk")) {
            return "com.duomi.android";
        }else if(url.equals("http://down.shouji.kuwo.cn/star/mobile/kwplayer_ar_carplay.apk")) {
            return "cn.kuwo.player";
        }else{
            return "";
        }
    }
    /**
     * Tests presence by asking PackageManager for the package, with NameNotFoundException meaning
     * absent; GET_ACTIVITIES only widens what would be returned and does not change the yes/no
     * answer.
     */
    private static boolean isAppInstalled(Context context, String uri){
        PackageManager pm = context.getPackageManager();
        boolean installed =false;
        try{
            pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);
            installed =true;
        }catch(PackageManager.NameNotFoundException e){
            installed =false;
        }
        return installed;
    }

    /**
     * Download step of the first-run chain. SyncHttpClient blocks the calling thread and runs the
     * callback on it, so when get returns the outcome has already been handled. It shares
     * isDownloading with the Activity overload but has no Wi-Fi check and posts no notification.
     */
    public static void downAndInstall(final Context context, final String url){
        Log.d(TAG, "[ijiazu_debug]downAndInstall");
        // When busy, offline or given a null context, the URL is skipped and the chain continues
        // with the next one instead of waiting.
        if (context != null && !isDownloading && isNetworkConnected(context)) {
            // A local client, so cancelDownload, which only sees the static field, cannot cancel
            // this request.
            SyncHttpClient httpClient = new SyncHttpClient();
            isDownloading = true;

            httpClient.get(context, url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    Log.d(TAG, "[ijiazu_debug]downAndInstall onSuccess");
                    isDownloading = false;
                    // Success saves the bytes through FoHttpDownload.downloadAndSave and, within
                    // this method, does not call checkAndInstall again; an empty body is dropped
                    // without a toast.
                    if (bytes != null && bytes.length != 0) {
                        FoHttpDownload.downloadAndSave(context, url, bytes);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    Log.d(TAG, "[ijiazu_debug]downAndInstall onFailure");
                    isDownloading = false;
                    // A failed download moves the chain to the next URL on the same thread by
                    // recursing through checkAndInstall.
                    checkAndInstall(context, getNextUrl(url));
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    isDownloading = false;
                }
            });
        } else {
            Log.d(TAG, "[ijiazu_debug]downAndInstall cancel and go to next app");
            checkAndInstall(context, getNextUrl(url));
        }
    }
    /**
     * A negative pid means the current process. Returns the name of the first running process with
     * that pid, or null when none matches.
     */
    public static String getProcessName(Context ctx, int pid) {
        if (pid < 0) pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) return appProcess.processName;
        }
        return null;
    }
    
	/**
	 * Independent asynchronous download with no busy flag, notification or Wi-Fi check, so several
	 * calls can run at once; a null context or no network does nothing, and an empty body or a
	 * failure both show the no-internet toast.
	 */
	public static void downApp(final Context context, final String url){
	    Log.d(TAG, "[ijiazu_debug]downApp");
	    if (context != null && isNetworkConnected(context)) {
	        AsyncHttpClient httpClient = new AsyncHttpClient();

	        httpClient.get(context, url, new AsyncHttpResponseHandler() {
	        	@Override
	            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
	                Log.d(TAG, "[ijiazu_debug]downApp onSuccess");
	                if(bytes == null || bytes.length == 0){
	                    toast(context, R.string.no_internet);
	                }else {
	                    FoHttpDownload.downloadAndInstallAll(context, url, bytes);
	                }
	            }

	            @Override
	            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
	                Log.d(TAG, "[ijiazu_debug]downApp onFailure");
	               toast(context, R.string.no_internet);
	            }

	            @Override
	            public void onCancel() {
	                super.onCancel();
	            }
	        });
	    }
	}

    /**
     * Logs at error level regardless of needPrintLog; processName stays null when the pid is not
     * in the running list.
     */
    public static void printProcIDandName(Context ctx,String tagname) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        Log.e(tagname, String.format("Process Name：%s  Process ID：%d", processName,pid));
    }
    
    /**
     * Starts a direct call with ACTION_CALL after saving the current volumes; the username is only
     * logged. A SecurityException, such as missing call permission, is swallowed, but the volume
     * backup has already been stored by then.
     */
    public static void dial(Context ctx, String number, String username) {
        if (number == null || number.length() < 1) {
            return;
        }
        if(username!=null && username.trim().length() > 0){
            Log.e("TMP", "Speak:" + ctx.getResources().getString(R.string.tel_call_contact) + username);
        }
        backupVolume(ctx);
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (SecurityException ex) {
        }
    }
    
    /**
     * Same as the three-argument form without a name, except a SecurityException is not caught and
     * reaches the caller.
     */
    public static void dial(Context ctx, String number) {
        if (number == null || number.length() < 1) {
            return;
        }

        backupVolume(ctx);
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Snapshots the current audio levels into a new VoiceVolumeBackup and hands it to the
     * GeneralPhoneCallOperation singleton, replacing any earlier snapshot; the dial methods call
     * it before starting the call so the saved levels are the pre-call ones.
     */
    private static void backupVolume(Context ctx){
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            VoiceVolumeBackup volumeBackup = new VoiceVolumeBackup();
            volumeBackup.backup(audioManager);
            GeneralPhoneCallOperation.getInstance().setVolumeBackup(volumeBackup);
        }
    }

    /**
     * Only null and length zero count as empty: " " has length 1 and is not empty, which is why
     * callers trim first where blanks matter.
     */
    public static boolean isEmptyString(String str){
        return str == null || str.length() < 1;
    }
   /**
    * Removes hyphens and plain spaces only: "138-0013 8000" becomes "13800138000", while tabs and
    * other separators stay. Null and empty input are returned unchanged.
    */
   public static String formatMobileNum(String number){//去除空格，去除"-"号
	   if(number!=null && number.length() > 0){
		   number = number.replace("-", "");
		   number = number.replace(" ", "");
	   }
	   return number;
   }

    public static void showSoftKB(Context ctx, boolean show){
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A wired headset returns true at once; otherwise any Bluetooth headset profile state other
     * than disconnected counts, so connecting and disconnecting also give true. Any exception, for
     * example a missing Bluetooth permission, yields false.
     */
    public static boolean isHeadsetConnected(Context ctx) {
        try {
            AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && audioManager.isWiredHeadsetOn()) {
                return true;
            }

            BluetoothManager bluetoothManager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                BluetoothAdapter adapter = bluetoothManager.getAdapter();
                if (adapter != null) {
                    @SuppressLint("NewApi")
                    int state = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                    return state != BluetoothProfile.STATE_DISCONNECTED;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }
    /**
     * Free space on external storage in whole MiB, 0 when not mounted: 4096-byte blocks times
     * 262144 available blocks is 1073741824 bytes, divided twice by 1024 gives 1024.
     */
    public long getMBSize(){
    	long a = 0;
    	if ("mounted".equalsIgnoreCase(Environment.getExternalStorageState())) {
    	    File path = Environment.getExternalStorageDirectory();
    	    StatFs stat = new StatFs(path.getPath());
    	    long blockSize = stat.getBlockSizeLong();
    	    long availableBlocks = stat.getAvailableBlocksLong();
    	    	
    	    a = blockSize * availableBlocks /1024 /1024 ;

    	}
    	return a;
    }
    /**
     * Returns an empty string when external storage is not mounted, so callers that append a
     * subfolder end up with a root-relative path such as /ijiazu/.
     */
    public static String getSdcardDir() {
        if ("mounted".equalsIgnoreCase(Environment.getExternalStorageState())) {
                return Environment.getExternalStorageDirectory().toString();
        }
        return "";
    }
    
    /**
     * Unlike isNetworkConnected, true only for an active Wi-Fi or mobile network; other types such
     * as ethernet give false, and availability is not checked.
     */
    public static boolean getConnectionState(Context ctx) {
        
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean ret = false;
        if (info == null) {
            Log.e("fonetgetnet", "info is null");
            ret=false;
        }
         else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            Log.e("fonetgetnet", "typewifi");
            ret = true;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            Log.e("fonetgetnet", "typemobile");
            ret = true;
        }
        return ret;
    }

    /**
     * Matches the label against localized string resources, so the label must come from the same
     * resources in the current locale; returns null for an empty label or no match.
     */
    public static String getSoundFile(Context context, String funcName){
        String soundfile = null;
        if(isEmptyString(funcName)){
            return soundfile;
        }
        if(funcName.equals(context.getString(R.string.flow_menu_navi_zoom_in))){
            soundfile = KeySound_Menu_Zoom_In;
        }else if(funcName.equals(context.getString(R.string.flow_menu_navi_zoom_out))){
            soundfile = KeySound_Menu_Zoom_Out;
        }else if(funcName.equals(context.getString(R.string.flow_menu_navi_traffic))){
            soundfile = KeySound_Menu_Traffic;
        }else if(funcName.equals(context.getString(R.string.flow_menu_navi_traffic_open))){
            soundfile = KeySound_Menu_Traffic_Open;
        }else if(funcName.equals(context.getString(R.string.flow_menu_navi_traffic_close))){
            soundfile = KeySound_Menu_Traffic_Close;
        }else if(funcName.equals(context.getString(R.string.flow_menu_navi_replan))){
            soundfile = KeySound_Menu_Reroute;
        }else if(funcName.equals(context.getString(R.string.flow_menu_mf_next))){
            soundfile = KeySound_Menu_Next;
        }else if(funcName.equals(context.getString(R.string.flow_menu_mf_pre))){
            soundfile = KeySound_Menu_Pre;
        }else if(funcName.equals(context.getString(R.string.flow_menu_mf_pause))){
            soundfile = KeySound_Menu_Pause;
        }else if(funcName.equals(context.getString(R.string.flow_menu_mf_play))){
            soundfile = KeySound_Menu_Play;
        }else if(funcName.equals(context.getString(R.string.flow_menu_mf_volume_add))){
            soundfile = KeySound_Menu_V_Up;
        }else if(funcName.equals(context.getString(R.string.flow_menu_mf_volume_del))){
            soundfile = KeySound_Menu_V_Down;
        }

        return soundfile;
    }


    /**
     * Loads an asset into a new MediaPlayer on a worker thread and plays it; the listener is
     * called after the player has been released, so it must not use the MediaPlayer it receives.
     */
    public static void playSound(final String accessSoundName, final MediaPlayer.OnCompletionListener listener){
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AssetManager assetManager = IjiazuApp.getContext().getAssets();
                    AssetFileDescriptor afd = assetManager.openFd(accessSoundName);
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    // openFd works only for assets stored uncompressed in the APK; a compressed
                    // asset throws and lands in the catch below.
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            if (listener != null) {
                                listener.onCompletion(mp);
                            }
                        }
                    });
                    // prepare runs synchronously, which is acceptable because this code already
                    // runs off the main thread.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (Exception ex) {
                    FoUtil.printLog("playSound error");
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * listener must not be null: finish is called after the player is released on completion, and
     * error on any failure while opening or starting the sound.
     */
    public static void playKeySound(final String accessSoundName, final IAssetManagerListener listener){
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AssetManager assetManager = IjiazuApp.getContext().getAssets();
                    AssetFileDescriptor afd = assetManager.openFd(accessSoundName);
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            listener.finish();
                        }
                    });
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    listener.error();
                }
            }
        });
    }
    
    /**
     * Fire-and-forget variant: failures are only printed, and the player releases itself on
     * completion.
     */
    public static void playKeySound(final String accessSoundName){
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AssetManager assetManager = IjiazuApp.getContext().getAssets();
                    AssetFileDescriptor afd = assetManager.openFd(accessSoundName);
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            
                        }
                    });
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    
                }
            }
        });
    }
    
    /**
     * Both identifiers need phone-state permission and may be null, for example when no SIM is
     * present.
     */
    public static String getIMSI(Context ctx){
    	TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);  
    	return tm.getSubscriberId();
    }
    public static String getIMEI(Context ctx){
    	TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);  
    	return tm.getDeviceId();
    }
    
    
    /** 
     * 将 yyyy-MM-dd hh:mm:ss 格式的字符串转换为毫秒时间，失败返回-1
     *  
     */  
    public static long strToDateLong(String sdate) {  
    	// Parses in the default time zone and returns epoch milliseconds, or -1 on ParseException.
    	// hh is the 1-12 hour field and no am/pm marker is parsed, so an hour of 12 lands at the
    	// start of the day, and with the default lenient parsing 13 to 23 still map to afternoon
    	// hours.
    	long time = -1;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");  
        Date date;  
        try {  
               date = simpleDateFormat.parse(sdate);  
               time = date.getTime();  
        } catch (ParseException e) {  
            	   e.printStackTrace(); 
        }  
        return time;
    }
    
    /**
     * Date-only form; the result is local midnight of that day in the default time zone, or -1
     * when parsing fails.
     */
    public static long strToDate(String sdate) {  
    	long time = -1;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");  
        Date date;  
        try {  
               date = simpleDateFormat.parse(sdate);  
               time = date.getTime();  
        } catch (ParseException e) {  
            	   e.printStackTrace(); 
        }  
        return time;
    }
    
    /** 
     * 验证手机号码
     * @param str
     * @return 
     */  
	public static boolean isMobile(String str) {
		// Requires exactly 11 characters: a 1, one character from the bracketed class, then nine
		// digits. "13800138000" matches and "12800138000" does not; the pattern is compiled again
		// on every call.
		if (isEmptyString(str))
			return false;

        Pattern pattern = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$"); // 验证手机号
        Matcher m = pattern.matcher(str);
        return m.matches();
    }
    /**
	 * 	
	 * @param versionNow           比较的版本号   
	 * @param goodVersion          标准版本号  
	 * @param digit                版本号对比的位数
	 * @return
	 */
	public static boolean isGoodVersion(String versionNow,String goodVersion, int digit){
		// True when versionNow is the same string as goodVersion or strictly greater in its first
		// digit numeric fields. With digit 3, "2.1.5" against "2.1.3" is decided at the third
		// field, 5 > 3, so true. Strings that differ but are equal after padding, such as "2.0"
		// and "2.0.0", return false, as does any unparseable field.
		if(isEmptyString(versionNow) || isEmptyString(goodVersion)){
			return false;
		}
        if(versionNow.equals(goodVersion)) return true;
		double[] versionNowInt = getIntVersion(versionNow,digit);
		if(versionNowInt == null){
			System.out.println("versionNowInt == null");
			return false;
		}
		double[] goodVersionInt = getIntVersion(goodVersion,digit);
		if(goodVersionInt == null){
			System.out.println("goodVersionInt == null");
			return false;
		}
		// Fields are compared left to right and the first unequal pair decides; after
		// getIntVersion pads them, both arrays are exactly digit long.
		for(int m = 0; m < digit; m ++){
			System.out.println("versionNowInt["+m+"]:"+ versionNowInt[m] + " goodVersionInt["+m+"]:"+goodVersionInt[m]);
			if(versionNowInt[m] > goodVersionInt[m]){
				return true;
			}
			if(versionNowInt[m] < goodVersionInt[m]){
				return false;
			}
		}     
		return false;
	}  
	
	private static double[] getIntVersion(String version,int digit){
		System.out.println("getIntVersion:"+version);
		String[] versionArray = version.split("\\.",digit);
        double[] r = null;
		if (versionArray != null && versionArray.length > 0) {
			int length = versionArray.length;
            r = new double[length];
            for (int i = 0; i < length; i++) {
            	 try{
            		 System.out.println("versionArray["+i+"]:"+ versionArray[i]);
            		 r[i] = Double.parseDouble(replaceMultiplePoints(versionArray[i]));
            	 }catch(Exception e){
            		 e.printStackTrace();
            		 return null;
            	 }
            }
        }else{
        	System.out.println("No versionArray != null && versionArray.length>0");
        }
        
        if(r != null){
        	if(r.length == digit){
        		return r;
        	}
        	double[] newArray = new double[digit];
        	int length = r.length;
        	for(int i = 0; i < length; i ++){
        		newArray[i] = r[i];
        	}
        	// 位数不足时补0
        	for(int i = length; i < digit; i ++){
        		newArray[i] = 0;
        	}
        	return newArray;
        }

        return null;
	}
	
	/**
	 * Keeps the first dot and removes the rest so the field parses as one double: "3.4.5" becomes
	 * "3.45". Null or empty gives "0", so the empty middle field of "1..2" counts as zero.
	 */
	private static String replaceMultiplePoints(String s){
		if(s == null || s.isEmpty()){
			return "0";
		}
		
		// Used with indexOf, which matches a literal dot rather than treating it as a regex.
		String regex = ".";
		int firstPoint = s.indexOf(regex);
		if(firstPoint >= 0){
			String firstStr = s.substring(0, firstPoint);
			String lastStr = s.substring(firstPoint, s.length());
			lastStr = lastStr.replaceAll("\\.", "");
			s = firstStr + regex +lastStr;
		}
		return s;
	}
	
	/**
	 * Reads the key-sound setting on a worker thread into Depot.useDefaultKeySound, defaulting to
	 * true; readers of that field see the earlier value until the worker has run.
	 */
	public static void loadKeySoundConfig(){
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				try{
					Depot.useDefaultKeySound=FoPreference.getBoolean("SETUP_USE_DEFAULT_KEYSOUND", true);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * Plays the bundled connect or disconnect asset only when no TTS is speaking and the phone is
	 * idle; otherwise the event is dropped, not queued.
	 */
	public static void blePlayLocalSound(boolean isConnect){
		VoiceInvokeAdapter via = VoiceInvokeAdapter.getVoiceInvokeAdapter();
        if(via != null&& via.isSpeeking()){
        	FoUtil.printLog("via.isSpeeking() is true. stop tts sound");
        }else
        {
        	if(isConnect){
        		boolean isIDLE=GeneralPhoneCallOperation.getInstance().isIdleState();//判断是否有电话
    			if(isIDLE){
    				playKeySound("conect.mp3");
                } 
        	}
	        else{
	        	boolean isIDLE=GeneralPhoneCallOperation.getInstance().isIdleState();//判断是否有电话
				if(isIDLE){
					playKeySound("disconnect.mp3");
				} 
	        }
        	
        }
	}
	
	/**
	 * Synchronized so two events arriving together cannot both pass the same interval check. Each
	 * direction keeps its own timestamp, updated whenever blePlayTxtSound is invoked even if it
	 * then stays silent: a connect at minute 0 plays, one at minute 5 is ignored, one at minute 11
	 * plays.
	 */
	public static synchronized void bleConnectPlaySound(boolean isConnect,Context context){
		Log.d(TAG, "[ijiazu_debug]playConnectStatus:>isConnect:"+isConnect +" isConnectBak:"+isConnectBak);
		long lNow = System.currentTimeMillis();
		if(isConnect){
			if((lNow - lLastTimeConnected)>lBlePlaySoundInterval){
				Log.d(TAG, "(lNow - lLastTimeConnected):"+(lNow - lLastTimeConnected));
				blePlayTxtSound(isConnect,context);
				lLastTimeConnected = lNow;
			}
		}else{
			if((lNow - lLastTimeDisconnected)>lBlePlaySoundInterval){
				Log.d(TAG, "(lNow - lLastTimeDisconnected):"+(lNow - lLastTimeDisconnected));
				blePlayTxtSound(isConnect,context);
				lLastTimeDisconnected = lNow;
			}
		}
	}
	/**
	 * Prefers a text from HineMessageCenter spoken through TTS when online, index 1 for connect
	 * and 2 for disconnect. Falls back to the local asset when offline or when that text is empty,
	 * and stays silent while TTS is speaking or a call is active.
	 */
	private static void blePlayTxtSound(boolean isConnect,Context context){
		VoiceInvokeAdapter via = VoiceInvokeAdapter.getVoiceInvokeAdapter();
        if(via != null&& via.isSpeeking()){
        	FoUtil.printLog("via.isSpeeking() is true. stop tts sound");
        }else{
        	if(!isNetworkConnected(context)){
        		blePlayLocalSound(isConnect);
        	}else{
        		String msg = "";
        		if(isConnect){
        			msg = HineMessageCenter.getInstance().getPlayerTxt(1);
                    Log.d("TMP", ">>GETON_CAR player:"+msg);
        		}else{
        			msg = HineMessageCenter.getInstance().getPlayerTxt(2);
                    Log.d("TMP", ">>GETOFF_CAR player:"+msg);
        		}
        		
        		if(isEmptyString(msg)){
        			blePlayLocalSound(isConnect);
        		}else{
        			Log.d("TMP", ">>player:"+msg);
        			boolean isIDLE=GeneralPhoneCallOperation.getInstance().isIdleState();//判断是否有电话
                	if(isIDLE){
                		IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
                		ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_NEW;
                		VoiceManagerTools.printLog("蓝牙断开和连接时 播放的声音:"+msg);
                		ijiazuJokeTTSData.describe = msg;
                		ijiazuJokeTTSData.isLocalTTSPlay = true;
                		VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);	
                	}
        		}
        	}

        }
	}
	
	/**
	 * True when the model name contains MT7 or MT6 after its first character; indexOf > 0 excludes
	 * a match at position 0, so "XMT6" matches but "MT6" alone does not. A null model gives false.
	 */
	public static boolean needIJiazuCrop(){
	    boolean need = false;
	    
	    String deviceName = getDeviceName();
	    Log.d("TMP", ">>>>>needIJiazuCrop deviceName:"+deviceName);
	    if(!isEmptyString(deviceName)){
	        if(deviceName.indexOf("MT7")>0
	                ||deviceName.indexOf("MT6")>0){
	            need = true;
	        }else{
	            need = false;
	        }
	    }
	    
	    return need;
	}
	
	/** 
     * 获得设备型号
     * @return
     */
    private static String getDeviceName(){ 
        // Reads Build.MODEL by reflection; MODEL is static, so the new Build instance passed to
        // get is ignored. Any reflection failure returns null.
        String deviceName = null;
    
        try { 
            Field modelField = Build.class.getField("MODEL"); 
            deviceName = (String) modelField.get(new Build());
            
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        
        return deviceName;
    }
	/**
	 * Uploads the cloud config only when ICloudConfig reports a change.
	 */
	public static void uploadConfig(){
		ICloudConfig iCloudConfig = ICloudConfig.getInstance();
		if(iCloudConfig.needChange()){
			iCloudConfig.uploadICloudConfig();
		}		
	}
	
	/**
	 * False for a null context; otherwise the system feature flag for Bluetooth LE, which says
	 * nothing about whether Bluetooth is currently on.
	 */
	public static boolean isHardwareSupportBLE(Context context){
		boolean isHardwareSupport = false;
	    if(context!=null) {
	        PackageManager manager = context.getPackageManager();
	        if(manager !=null) {
	        	isHardwareSupport = manager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	        	 
	        }
	    }
	    return isHardwareSupport;
	}
	
	/**
	 * Debug output under the fixed tag TMP, suppressed after showXFHeLog(false).
	 */
	public static void printLog(String msg){
		if(needPrintLog){
			Log.d("TMP", msg);
		}

	}
	public static void printErrorLog(String msg){
		if(needPrintLog){
			Log.e("TMP", "[ERROR] "+msg);
		}
	}
	
	/**
	 * Type codes accepted by showWelcomePage, showWelcomePageDialog and showWelcomeDialog, each
	 * tied to one SHOW_WELCOME_ preference key; the switch cases use the literals 0 to 5, not
	 * these fields.
	 */
	public static int WELCOME_MAINPAGE=0;
	public static int WELCOME_PHONE=1;
	public static int WELCOME_NAVI=2;
	public static int WELCOME_CALLCENTER=3;
	public static int WELCOME_FM=4;
	public static int WELCOME_MUSIC=5;
	
	/**
	 * Each flag is false by default and true once its welcome dialog has been recorded as shown.
	 */
	public static boolean getShowPhoneWelcomeStatus(){
		return FoPreference.getBoolean("SHOW_WELCOME_PHONE", false);
	}
	
	public static boolean getShowFMWelcomeStatus(){
		return FoPreference.getBoolean("SHOW_WELCOME_FM", false);
	}
	
	public static boolean getShowMusicWelcomeStatus(){
		return FoPreference.getBoolean("SHOW_WELCOME_MUSIC", false);
	}
	
	public static boolean getShowNaviWelcomeStatus(){
		return FoPreference.getBoolean("SHOW_WELCOME_NAVI", false);
	}
	
	public static boolean getShowCallCenterWelcomeStatus(){
		return FoPreference.getBoolean("SHOW_WELCOME_CALLCENTER", false);
	}
	
	public static boolean getShowMainPageWelcomeStatus(){
		return FoPreference.getBoolean("SHOW_WELCOME_MAINPAGE", false);
	}
	
    /**
     * Returns the dialog after show, or null when construction throws; if show throws, the already
     * created dialog is still returned.
     */
    public static BaseDialog showYNDialog(final Context context,final String msg){
    	BaseDialog ynDialog=null;
		try{
			ynDialog=new YNDialog(context,msg);
            ynDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ynDialog;
    }
    
    public static BaseDialog showWelcomePageNavi(final Context context){
    	BaseDialog welcomeDialog=null;
		try{
			boolean needReturn=false;
			needReturn=getShowNaviWelcomeStatus();

			if(needReturn) {
                FoUtil.printLog("showWelcomeDialog return");
                return null;
            }
		}catch(Exception e){
			e.printStackTrace();
		}
		return welcomeDialog;
    }
    
    public static BaseDialog showWelcomePhone(final Context context){
    	BaseDialog welcomeDialog=null;
		try{
			boolean needReturn=false;
			needReturn=getShowPhoneWelcomeStatus();

			if(needReturn) {
                FoUtil.printLog("showWelcomeDialog return");
                return null;
            }
		}catch(Exception e){
			e.printStackTrace();
		}
		return welcomeDialog;
    }
    
    public static BaseDialog showWelcomeFM(final Context context){
    	BaseDialog welcomeDialog=null;
		try{
			boolean needReturn=false;
			needReturn=getShowFMWelcomeStatus();

			if(needReturn) {
                FoUtil.printLog("showWelcomeDialog return");
                return null;
            }
		}catch(Exception e){
			e.printStackTrace();
		}
		return welcomeDialog;
    }
    
    public static BaseDialog showWelcomeMusic(final Context context){
    	BaseDialog welcomeDialog=null;
		try{
			boolean needReturn=false;
			needReturn=getShowMusicWelcomeStatus();

			if(needReturn) {
                FoUtil.printLog("showWelcomeDialog return");
                return null;
            }
		}catch(Exception e){
			e.printStackTrace();
		}
		return welcomeDialog;
    }
    
    public static BaseDialog showWelcomeMainPage(final Context context){
    	BaseDialog welcomeDialog=null;
		try{
			boolean needReturn=false;
			needReturn=getShowMainPageWelcomeStatus();

			if(needReturn) {
                FoUtil.printLog("showWelcomeDialog return");
                return null;
            }
		}catch(Exception e){
			e.printStackTrace();
		}
		return welcomeDialog;
    }
    
    public static BaseDialog showWelcomeECarPage(final Context context){
    	BaseDialog welcomeDialog=null;
		try{
			boolean needReturn=false;
			needReturn=getShowCallCenterWelcomeStatus();

			if(needReturn) {
                FoUtil.printLog("showWelcomeDialog return");
                return null;
            }
		}catch(Exception e){
			e.printStackTrace();
		}
		return welcomeDialog;
    }

	/**
	 * Gated by the SHOW_WELCOME_CALLCENTER flag, which it only reads, so the dialog appears on
	 * every call while that flag is false. The dialog is built on the main looper after this
	 * returns, so the method returns null in every branch.
	 */
	public static BaseDialog showWelcomeWechatAuth(final Context context, final IWechatRegMsgListener listener){
		BaseDialog welcomeDialog=null;
		try{
			boolean needReturn=false;
			needReturn=getShowCallCenterWelcomeStatus();

			if(needReturn) {
				FoUtil.printLog("showWelcomeDialog return");
				return null;
			}else{
				// Posting to the main looper lets callers on any thread use this, since dialogs
				// must be created and shown on the main thread.
				Handler wxHandler=new Handler(Looper.getMainLooper());
				wxHandler.post(new Runnable() {
					@Override
					public void run() {
						WelcomeWechatAuthDialog authDialog=new WelcomeWechatAuthDialog(context);
						authDialog.setAuthListener(listener);
						authDialog.show();
					}
				});

			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return welcomeDialog;
	}

	/**
	 * Same gate and posting as showWelcomeWechatAuth, with the message-guide dialog and no
	 * listener.
	 */
	public static BaseDialog showWelcomeWechatMsgGuide(final BaseActivity activity){
		BaseDialog welcomeDialog=null;
		try{
			boolean needReturn=false;
			needReturn=getShowCallCenterWelcomeStatus();

			if(needReturn) {
				FoUtil.printLog("showWelcomeDialog return");
				return null;
			}else{
				Handler wxHandler=new Handler(Looper.getMainLooper());
				wxHandler.post(new Runnable() {
					@Override
					public void run() {
						WelcomeWechatMsgDialog authDialog=new WelcomeWechatMsgDialog(activity);
						authDialog.show();
					}
				});

			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return welcomeDialog;
	}
    
    /**
     * Reads the flag for type and, when it is unset, sets it true; a type outside 0 to 5 reads
     * false and writes nothing.
     */
    public static BaseDialog showWelcomePage(final Context context,final int type,final int resImageID1,final int resImageID2,final String msg1,final String msg2){
    	BaseDialog welcomeDialog=null;
		try{
			boolean needReturn=false;
			switch(type){
			case 0:
				needReturn=getShowMainPageWelcomeStatus();
				break;
			case 1:
				needReturn=getShowPhoneWelcomeStatus();
				break;
			case 2:
				needReturn=getShowNaviWelcomeStatus();
				break;
			case 3:
				needReturn=getShowCallCenterWelcomeStatus();
				break;
			case 4:
				needReturn=getShowFMWelcomeStatus();
				break;
			case 5:
				needReturn=getShowMusicWelcomeStatus();
				break;
			}
			if(needReturn) {
                FoUtil.printLog("showWelcomeDialog return");
                return null;
            }else{
				FoUtil.printLog("showWelcomeDialog show");
				switch(type){
				case 0:
					FoPreference.putBoolean("SHOW_WELCOME_MAINPAGE", true);
					break;
				case 1:
					FoPreference.putBoolean("SHOW_WELCOME_PHONE", true);
					break;
				case 2:
					FoPreference.putBoolean("SHOW_WELCOME_NAVI", true);
					break;
				case 3:
					FoPreference.putBoolean("SHOW_WELCOME_CALLCENTER", true);
					break;
				case 4:
					FoPreference.putBoolean("SHOW_WELCOME_FM", true);
					break;
				case 5:
					FoPreference.putBoolean("SHOW_WELCOME_MUSIC", true);
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return welcomeDialog;
    }
    
    public static BaseDialog showWelcomePageDialog(final Context context,final int type,final int resImageID1,final int resImageID2,final String msg1,final String msg2){
    	BaseDialog welcomeDialog=null;
		try{
			boolean needReturn=false;
			switch(type){
			case 0:
				needReturn=getShowMainPageWelcomeStatus();
				break;
			case 1:
				needReturn=getShowPhoneWelcomeStatus();
				break;
			case 2:
				needReturn=getShowNaviWelcomeStatus();
				break;
			case 3:
				needReturn=getShowCallCenterWelcomeStatus();
				break;
			case 4:
				needReturn=getShowFMWelcomeStatus();
				break;
			case 5:
				needReturn=getShowMusicWelcomeStatus();
				break;
			}
			if(needReturn) {
                FoUtil.printLog("showWelcomeDialog return");
                return null;
            }else{
				FoUtil.printLog("showWelcomeDialog show");
				switch(type){
				case 0:
					FoPreference.putBoolean("SHOW_WELCOME_MAINPAGE", true);
					break;
				case 1:
					FoPreference.putBoolean("SHOW_WELCOME_PHONE", true);
					break;
				case 2:
					FoPreference.putBoolean("SHOW_WELCOME_NAVI", true);
					break;
				case 3:
					FoPreference.putBoolean("SHOW_WELCOME_CALLCENTER", true);
					break;
				case 4:
					FoPreference.putBoolean("SHOW_WELCOME_FM", true);
					break;
				case 5:
					FoPreference.putBoolean("SHOW_WELCOME_MUSIC", true);
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return welcomeDialog;
    }
    
    /**
     * Shows a WelcomeDialog at most once per type: reads the type's flag, shows, then sets the
     * flag. A type outside 0 to 5 reads no flag and writes none, so type 7, for example, shows the
     * dialog on every call.
     */
    public static BaseDialog showWelcomeDialog(final Context context,final int type,final int resImageID,final String msg){
    	BaseDialog welcomeDialog=null;
		try{
			boolean needReturn=false;
			switch(type){
			case 0:
				needReturn=getShowMainPageWelcomeStatus();
				break;
			case 1:
				needReturn=getShowPhoneWelcomeStatus();
				break;
			case 2:
				needReturn=getShowNaviWelcomeStatus();
				break;
			case 3:
				needReturn=getShowCallCenterWelcomeStatus();
				break;
			case 4:
				needReturn=getShowFMWelcomeStatus();
				break;
			case 5:
				needReturn=getShowMusicWelcomeStatus();
				break;
			}
			if(needReturn) {
                FoUtil.printLog("showWelcomeDialog return");
                return null;
            }else{
	    		// The flag is written only after show succeeds; if show throws, the catch skips
	    		// the write and the next call tries again.
	    		welcomeDialog=new WelcomeDialog(context,resImageID,msg);
	            welcomeDialog.show();
				FoUtil.printLog("showWelcomeDialog show");
				switch(type){
				case 0:
					FoPreference.putBoolean("SHOW_WELCOME_MAINPAGE", true);
					break;
				case 1:
					FoPreference.putBoolean("SHOW_WELCOME_PHONE", true);
					break;
				case 2:
					FoPreference.putBoolean("SHOW_WELCOME_NAVI", true);
					break;
				case 3:
					FoPreference.putBoolean("SHOW_WELCOME_CALLCENTER", true);
					break;
				case 4:
					FoPreference.putBoolean("SHOW_WELCOME_FM", true);
					break;
				case 5:
					FoPreference.putBoolean("SHOW_WELCOME_MUSIC", true);
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return welcomeDialog;
    }

    /**
     * True until the music welcome flag has been set through type 5.
     */
    public static boolean needShowMusicActivity(Context ctx){
    	return !getShowMusicWelcomeStatus();
        
    }

    public static boolean needShowFMActivity(Context ctx){
    	return !getShowFMWelcomeStatus();
    }

    /**
     * REORDER_TO_FRONT brings an existing instance of cls in the task forward instead of creating
     * another; NEW_TASK lets the intent start from a non-activity context.
     */
    public static Intent getForegroundIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    
	/**
	 * Compares the fully qualified class name of the top activity of the most recent task. On
	 * newer platform releases getRunningTasks returns only the caller's own tasks, so the answer
	 * then concerns this app's task alone.
	 */
	public static boolean isActivityTop(Context context, String acName){
		Log.d(TAG, "[ijiazu_debug]isActivityTop acName "+acName);
		boolean result = false;
		if(isEmptyString(acName)){
			return result;
		}
		
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		 // Two tasks are requested, but only the first, the most recent, is inspected.
		 List<ActivityManager.RunningTaskInfo> rtis=am.getRunningTasks(2);
		 if(rtis == null || rtis.isEmpty()){
			 return result;
		 }
		 ComponentName cn=rtis.get(0).topActivity;
		 if(cn != null && !isEmptyString(cn.getClassName())){
			 Log.d(TAG, "[ijiazu_debug]isActivityTop cn.getClassName() "+cn.getClassName());
			 result = cn.getClassName().equals(acName);
		 }
		return result;
	}
    /**
     * Reuses the existing main activity through getForegroundIntent when one is registered,
     * otherwise starts a new one; both paths start from the application context, which is why each
     * sets NEW_TASK.
     */
    public static void launchIjiazuActivity(){
        if(IjiazuApp.getInstance().getMainActivity()!=null){
            Intent intent = getForegroundIntent(IjiazuApp.getContext(), IjiazuActivity.class);
            IjiazuApp.getContext().startActivity(intent);
        }else{
            Intent intent = new Intent();
            intent.setClass(IjiazuApp.getInstance(), IjiazuActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            IjiazuApp.getContext().startActivity(intent);
        }
    }
    
    /**
     * When the screen is off and the keyguard locked, disables the keyguard, then wakes the screen
     * bright for up to 5000 ms through the shared wake lock. Exceptions are swallowed, so a
     * missing permission leaves the screen as it was.
     */
    public static void unLockScreen(Activity ac) {
        if (ac != null){
            try{
                PowerManager pm = (PowerManager) ac.getSystemService(Context.POWER_SERVICE);
                if (!pm.isScreenOn()) {
                    KeyguardManager km = (KeyguardManager)ac.getSystemService(Context.KEYGUARD_SERVICE);
                    if (km.isKeyguardLocked()) {
                        KeyguardLock kl = km.newKeyguardLock("unLock");
                        kl.disableKeyguard();
                    }
                }
                if (brightWakeLock == null) {
                    // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire instead of only keeping
                    // an already lit screen on.
                    brightWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                }
                if (!brightWakeLock.isHeld()) {
                    // The timeout releases the lock by itself after five seconds; the isHeld check
                    // avoids re-acquiring while an earlier timed hold is still active.
                    brightWakeLock.acquire(5000);
                }
                KeyguardManager keyguardManager = (KeyguardManager) ac.getSystemService(Context.KEYGUARD_SERVICE);
                KeyguardLock mKeyguardLock = keyguardManager.newKeyguardLock("Lock");
                mKeyguardLock.disableKeyguard();
            }catch(Exception ex){

            }
        }
    }
    
    /**
     * Releases the shared wake lock early if it is still held; a lock whose timeout has passed is
     * no longer held and is skipped.
     */
    public static void releaseLockScreen(Activity ac){
        try{
	    	if (brightWakeLock != null && brightWakeLock.isHeld()) {
	    		brightWakeLock.release();
	    	}
        }catch(Exception ex){

        }
    }
    
    /**
     * Window flags that let this activity display over the lock screen and turn the screen on when
     * it becomes visible; they affect only this activity's window.
     */
    @SuppressWarnings("deprecation")
	public static void handleScreenLock(Activity ac){
        PowerManager pm = (PowerManager) ac.getSystemService(Context.POWER_SERVICE);
        if (pm != null){
            Window window = ac.getWindow();
            if (window != null){
				window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
				window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
					        | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            }
        }
    }

    public static boolean isWifiNetwork(Context context){
    	int type=getNetworkType(context);
    	return type==ConnectivityManager.TYPE_WIFI;
    }
	/**
	 * Queries all phone numbers of one contact on a worker thread and delivers them as an
	 * ArrayList of strings in msg.obj with what = msgCode, so the result arrives on the handler's
	 * thread. Blank numbers are skipped and the rest normalized by formatMobileNum; no message is
	 * sent when the cursor is null or the query throws.
	 */
	public static void searchContactNumbers(final Context context,final String contactId,final Handler handler,final int msgCode) {
		printLog("searchContactNumbers");
		final ContentResolver contentResolver = context.getContentResolver();
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				Cursor phone = null;
				try {
					phone = contentResolver.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
						new String[] { String.valueOf(contactId) },
						null);
					if (phone == null) {
						printLog("searchContactNumbers no phone cursor");
						return;
					}
					ArrayList<String> list = new ArrayList<String>();
					while (phone.moveToNext()) {
						String usernumber = phone.getString(0);
						printLog("===="+"searchContactNumbers:" + usernumber);
						if (usernumber == null || isEmptyString(usernumber.trim())) continue;
						usernumber = formatMobileNum(usernumber);
						list.add(usernumber);
					}
					if(handler != null) {
						Message msg = handler.obtainMessage();
						msg.obj = list;
						msg.what = msgCode;
						handler.sendMessage(msg);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}finally{
					if (phone != null) phone.close();
				}
			}
		});
	}
	
	/**
	 * Finds raw contacts whose primary display name contains searchName, using SQL LIKE, so % and
	 * _ in the input act as wildcards. Each entry is name|id with the raw contact id; a null
	 * cursor throws inside the try, and then no message is sent.
	 */
	public static void getContactNames(final Context context,final String searchName,final Handler handler,final int msgCode){
		printLog("getContactNames");
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				Cursor phoneCursor = null;
				try {
					// 获得通讯录信息 ，URI是ContactsContract.RawContacts.CONTENT_URI
					ContentResolver contentResolver = context.getContentResolver();
					phoneCursor = contentResolver.query(
						ContactsContract.RawContacts.CONTENT_URI,
						new String[] { ContactsContract.RawContacts._ID, ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY },
						ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + " like ?",
						new String[] { "%" + searchName + "%" },
						null
					);
					ArrayList<String> list = new ArrayList<String>();
					while (phoneCursor.moveToNext()) {
						String id = phoneCursor.getString(0);
						String name = phoneCursor.getString(1);
						printLog("序号id："+id+"----------name："+name);
						list.add(name+"|"+id);
					}
					if(handler != null) {
						Message msg = handler.obtainMessage();
						msg.obj = list;
						msg.what = msgCode;
						handler.sendMessage(msg);
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if (phoneCursor != null) phoneCursor.close();
				}
			}
		});
	}

	/**
	 * Reads an asset into a string in the platform default charset, taking available() as the
	 * total size and doing a single read; returns an empty string on failure.
	 */
	public static String readAssetsFile(Context context, String filename){
		String res = "";
		try {
			InputStream in = context.getResources().getAssets().open(filename);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res=new String(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Opens the system contacts list and applies the slide-in transition; exceptions, such as no
	 * app handling the intent, are swallowed.
	 */
	public static void lanuchContacts(Activity context){
		try {
			Intent intentContacts = new Intent(Intent.ACTION_VIEW);
			intentContacts.setData(ContactsContract.Contacts.CONTENT_URI);
			context.startActivity(intentContacts);
			animForActivity(context,true);
		}catch(Exception e){}
	}
	
	/**
	 * overridePendingTransition affects only the transition just started, so this must be called
	 * immediately after startActivity or finish.
	 */
	public static void animForActivity(Activity context,boolean isIn) {
		try{
		 if(isIn){
			 context.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		 }else {
			 context.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		 }
		}catch(Exception e){
		}
    }
	
	/**
	 * Launches the installer for pFilePath. An empty argument falls back to the path saved under
	 * IJIAZU_DOWNLOADAPK_PathFile; if that is also empty or missing on disk, the latest-version
	 * check runs instead of an install.
	 */
	public static void openFile(Context context,String pFilePath) {
		if(isEmptyString(pFilePath)) {
            pFilePath = FoPreference.getString("IJIAZU_DOWNLOADAPK_PathFile");
            if(isEmptyString(pFilePath)) {
                printLog("IJIAZU_DOWNLOADAPK_PATHFILE is null");
                CheckLatestInfo.checkLatest(IjiazuApp.getInstance().getApplicationContext());
                return;
            }else{
                File file = new File(pFilePath);
                if(!file.exists()){
                    printLog("IJIAZU_DOWNLOADAPK_PATHFILE is null");
                    CheckLatestInfo.checkLatest(IjiazuApp.getInstance().getApplicationContext());
                    return;
                }
            }
        }
		printLog("openFile is :" + pFilePath);
        File filePathReal = new File(pFilePath);   
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);    
        intent.setDataAndType(Uri.fromFile(filePathReal),"application/vnd.android.package-archive");
        context.startActivity(intent);

    }
		
	private static int navSongValue = 0;
    /**
     * Saves the music stream volume and halves it: 15 becomes 7 by integer division.
     * restoreSongForNav puts 15 back only while the volume is still exactly 7, so a change the
     * user made in between is kept.
     */
    public static void backupSongForNav(Context ctx){
    	   AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    	   navSongValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    	   printLog("backupSongForNav======:"+navSongValue);
    	   setSongForNav(ctx);
    }
    private static void setSongForNav(Context ctx){
    	 AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    	 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (navSongValue/2), 0);
    	 printLog("restoreSongForNav======:"+navSongValue);
    }
    
    /**
     * Uses the value saved by the last backupSongForNav; without a backup navSongValue is 0, and
     * the restore only rewrites 0 when the volume is already 0.
     */
    public static void restoreSongForNav(Context ctx){
    	AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    	int nowVoice = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    	if(nowVoice == (navSongValue/2)){
    		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, navSongValue, 0);
    	}
    	printLog("restoreSongForNav======:"+navSongValue);
    }
	
	/**
	 * Decodes an asset image with ARGB_4444, two bytes per pixel instead of four, trading colour
	 * depth for memory; returns null when opening or decoding fails, including on
	 * OutOfMemoryError.
	 */
	public static Bitmap readAssertsImageFile(Context context,String filePath) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = context.getAssets().open(filePath);
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inPreferredConfig = Bitmap.Config.ARGB_4444;
			bitmap = BitmapFactory.decodeStream(is, null, o);
		}catch(Exception e) {
			e.printStackTrace();
		}catch(OutOfMemoryError e) {
			boolean doRecycle = false;
			if (doRecycle && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		finally {
			try {
				if (is != null) is.close();
			}catch(Exception e){}
		}
		return bitmap;
	}
	
	  /**
	   * Slides the view from height pixels below its resting place back to 0 over 500 ms; the
	   * start value is always height whatever the current translation, which is only logged.
	   */
	  public static void animForBigMenu(View view, float height){    
	    	float curTranslationY = view.getTranslationY();
	    	printLog("Heifht == "+(curTranslationY + height));
	    	ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
	                new float[] {height, 0}); 
	    	
	        animator.setDuration(500);
	        animator.start();
	        animator.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					
					
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
			});
	    }


		/**
		 * Uses DownloadManager unless the system download provider is disabled in any of the three
		 * ways checked; then, or if anything throws, opens the URL in whatever app handles
		 * ACTION_VIEW, such as a browser.
		 */
		public static void startDownloadAPK(Context ctx, String new_version_url, String versionName, String versiontxt) {
			try {
				int downloadSetting = ctx.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
				if(downloadSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER 
						|| downloadSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
						|| downloadSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED){

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new_version_url));
					ctx.startActivity(intent);

				}else{
					downloadAPK(ctx, new_version_url, versionName);
				}
			} catch (Exception e) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new_version_url));
				ctx.startActivity(intent);
			}
		}
		/**
		 * Queues the URL with DownloadManager into the public Downloads folder as
		 * ijiazu.<versionName>.apk, stores the returned id and file name under
		 * IJIAZU_DOWNLOADAPK_ID and IJIAZU_DOWNLOADAPK_NAME, and sets Depot.isDownLoadApp to 2.
		 */
		public static void downloadAPK(Context context,String apkUrl, String versionName) {
			DownloadManager downloadManager =(DownloadManager)context.getSystemService(context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
			String apkname="ijiazu."+versionName+".apk";
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkname);
			printLog("Environment.DIRECTORY_DOWNLOADS:"+Environment.DIRECTORY_DOWNLOADS);
			long downloadId = downloadManager.enqueue(request);
			FoPreference.putLong("IJIAZU_DOWNLOADAPK_ID", downloadId);
			FoPreference.putString("IJIAZU_DOWNLOADAPK_NAME",apkname);
			Depot.isDownLoadApp = 2;
		}
		
		/**
		 * False for an empty path, a missing path or a directory; otherwise the result of
		 * File.delete.
		 */
		public static boolean deleteFile(String filePath){
			if(isEmptyString(filePath))
				return false;
			return deleteFile(new File(filePath));
		}
		
		public static boolean deleteFile(File file){
			boolean result=false;
			if(file!=null && file.exists() && file.isFile())
				result=file.delete();
			return result;
		}
		
		/**
		 * Pushes a REFRESH action into the voice manager's queue with no other fields set.
		 */
		public static void sendActioinTypeRefres(){
			IjiazuVoiceData ijiazuVoiceDataK = new IjiazuVoiceData();
    		VoiceManagerTools.printLog("IjiazuRefreshData消息:");
    		ijiazuVoiceDataK.actionType = VoiceConstants.ActioinType.REFRESH;
    		VoiceManager.getVoiceManager().pushData(ijiazuVoiceDataK);
		}


		/**
		 * Scans every installed package for the fixed name prefix; on the first match it speaks
		 * the uninstall message and opens the system uninstall screen for the package named in the
		 * URI, then returns true.
		 */
		public static boolean checkYunJia() {
			printLog(TAG + " Call checkYunJia()");

			boolean bExists = false;
			if (IjiazuApp.getContext() != null) {
				// getInstalledPackages lists every package, so the loop is linear in the number of
				// installed apps; break stops at the first match.
				List<PackageInfo> packs = IjiazuApp.getContext().getPackageManager().getInstalledPackages(0);
				for (int i = 0; i < packs.size(); i++) {
					PackageInfo packageInfo = packs.get(i);
					String packageName = packageInfo.packageName;
					if ((packageName != null) && (packageName.startsWith("com.calviria.iyunjia"))) {
						bExists = true;
						break;
					}
				}
				if (bExists) {
					String msg = IjiazuApp.getContext().getResources().getString(R.string.uninstall_yunjia);
					IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
					ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_NEW;
					VoiceManagerTools.printLog("JOKE消息:" + msg);
					ijiazuJokeTTSData.isLocalTTSPlay = true;
					ijiazuJokeTTSData.describe = msg;
					VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);

					Uri uri = Uri.parse("package:com.calviria.iyunjia");
					Intent unInstallIntent = new Intent();
					unInstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					unInstallIntent.setAction(Intent.ACTION_DELETE);
					unInstallIntent.setData(uri);
					IjiazuApp.getContext().startActivity(unInstallIntent);
				}

				return bExists;
			} else {
				printLog(TAG + " checkYunJia() IjiazuApp.getContext() == null");
			}
			return bExists;
		}

    /**
     * Random UUID with its hyphens removed: 32 lowercase hex characters.
     */
    public static String getUUID(){
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replaceAll("-", "");
    }

	/**
	 * Replaces characters from start up to but not including end: "13800138000" with 3, 7 and *
	 * gives "138****8000". end must be below the length, so the last character can never be
	 * masked; any out-of-range argument returns an empty string, not the original text.
	 */
	public static String hideChar(String txt, int start, int end, char maskChar){
		String retval = "";
		if(isEmptyString(txt)){
			return retval;
		}

		if(start < 0 || end < 0 || start >= txt.length() || start > end || end >= txt.length()){
			return retval;
		}

		char[] resultCharArray = txt.toCharArray();
		for(int i=start; i<end; i++){
			resultCharArray[i] = maskChar;
		}

		retval = String.valueOf(resultCharArray);

		return  retval;
	}

	/**
	 * The bound MAC and device id live in preferences; the setters below remove the key for empty
	 * input instead of storing an empty value.
	 */
	public static String getBindingMacRecord(){
		return FoPreference.getString("BindMacApp");
	}

	public static String getBindingDeviceRecord(){
		return FoPreference.getString("BindDeviceApp");
	}

	public static void setBindingDeviceRecord(String deviceID){
		if(isEmptyString(deviceID)){
			FoPreference.removeString("BindDeviceApp");
		}else{
			FoPreference.putString("BindDeviceApp", deviceID);
		}
	}

	public static void setBindingMacRecord(String mac){
		if(isEmptyString(mac)){
			FoPreference.removeString("BindMacApp");
		}else{
			FoPreference.putString("BindMacApp", mac);
		}
	}

	/**
	 * Never empty: falls back to UnKnow when no device id is stored, so callers that test for
	 * emptiness always pass.
	 */
	public static String getDeviceID(){
		String deviceID = "";
		deviceID = FoPreference.getString("connect_status_device_id_key");
		if(isEmptyString(deviceID)){
			deviceID = "UnKnow";
		}else{
			printErrorLog("getDeviceID:"+deviceID);
		}
		return deviceID;
	}

	/**
	 * show is called before setContentView because the dialog's window is set up on show;
	 * replacing the content afterwards swaps in the custom layout.
	 */
	public static void gotoNeedConnectDeviceDialog(Context context){
		if(context != null){
			AlertDialog exit_dlg = new AlertDialog.Builder(context).create();
			exit_dlg.show();
			exit_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					exit_dlg.dismiss();
				}
			});
			Window window = exit_dlg.getWindow();
			window.setContentView(R.layout.device_binding_dialog_one);
			TextView dialog_txt = (TextView) window.findViewById(R.id.dialog_txt);
			dialog_txt.setText("您需要先连接设备才能进行设备绑定操作");

			Button ok = (Button) window.findViewById(R.id.btn_ok);
			ok.setText("确定");
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					exit_dlg.dismiss();
				}
			});
		}
	}
	/**
	 * Set once the binding dialog is shown and reset on every way it closes, keeping a second
	 * dialog from opening on top; dismiss does not fire the cancel listener, so each button resets
	 * it itself.
	 */
	public static boolean bindingDialogShow = false;
	/**
	 * Needs a stored account. With no live connection and no bound MAC it shows the connect-first
	 * dialog instead. The bound state comes from the stored MAC alone; OK either clears the
	 * binding locally, in KeyActionManager and on the server, or binds the currently connected
	 * device.
	 */
	public static void showBindingDialog(Context context, boolean isConnect,final IDialogListener dialogListener){
		if(context != null){
			AccountInfo aInfo = AccountManager.loadAccountInfo();
			if(aInfo == null){
				return;
			}
			if(bindingDialogShow){
				printErrorLog("bindingDialogShow:"+bindingDialogShow);
				return;
			}
			String bindingMac = null;
			try {
				bindingMac = getBindingMacRecord();
			}catch(Exception e){
			}
			if(!isConnect) {
				if (isEmptyString(bindingMac)) {
					gotoNeedConnectDeviceDialog(context);
					return;
				}
			}


			String bindingDeviceID = null;
			try {
				bindingDeviceID = getBindingDeviceRecord();
				if (isEmptyString(bindingDeviceID)) {
					bindingDeviceID = "";
				}
			}catch(Exception ex){
				// An exception while reading the record aborts before any dialog is shown, leaving
				// bindingDialogShow false.
				return;
			}
			boolean isBinding = false;
			if(isEmptyString(bindingMac)){
				isBinding = false;
			}else{
				isBinding = true;
			}
			final boolean cisBinding = isBinding;

			AlertDialog exit_dlg = new AlertDialog.Builder(context).create();
			exit_dlg.show();
			exit_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if(dialogListener != null){
						dialogListener.exit();
					}
					bindingDialogShow = false;
					exit_dlg.dismiss();
				}
			});
			// Set only after show returns, so an exception from show leaves the flag clear.
			bindingDialogShow = true;
			Window window = exit_dlg.getWindow();
			window.setContentView(R.layout.device_binding_dialog_two);
			//提示文字
			TextView dialog_txt = (TextView) window.findViewById(R.id.dialog_txt);//设备SN
			TextView dialog_txt_title = (TextView) window.findViewById(R.id.dialog_txt_title);
			// A bound dialog shows the stored device id; an unbound one shows the live id from
			// getDeviceID, which may be UnKnow.
			if(isBinding){
				dialog_txt.setText("设备SN：\n"+bindingDeviceID);
			}else{
				try{
					String currentDeviceID = getDeviceID();
					dialog_txt.setText("设备SN：\n"+currentDeviceID);
				}catch(Exception e){

				}

			}
			Button ok = (Button) window.findViewById(R.id.btn_ok);
			if(isBinding){
				ok.setText("解除绑定");
				dialog_txt_title.setText("解绑声控精灵");
			}else{
				ok.setText("绑定");
				dialog_txt_title.setText("绑定声控精灵");
			}
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(cisBinding){
						printErrorLog("解除绑定");
						KeyActionManager.getInstance().setBindingMac("");
						FoUtil.setBindingMacRecord("");
						FoUtil.setBindingDeviceRecord("");
						FoUtil.updateMacToServer("", "");
					}else{
						printErrorLog("已绑定");
						bindingCurrentDevices();
					}
					if(dialogListener != null){
						// true reports a bind request and false an unbind; a bind is reported even
						// when bindingCurrentDevices found no MAC and changed nothing.
						dialogListener.okClick(!cisBinding);
					}
					bindingDialogShow = false;
					exit_dlg.dismiss();
				}
			});
			Button cancel = (Button) window.findViewById(R.id.btn_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(dialogListener != null){
						dialogListener.cancelClick();
					}
					bindingDialogShow = false;
					exit_dlg.dismiss();
				}
			});
		}
	}

	/**
	 * Binds only when a live MAC is available. getDeviceID never returns empty, so the id check
	 * always passes and UnKnow can be stored as the device id. The MAC goes to KeyActionManager,
	 * then both preference records, then the server.
	 */
	public static void bindingCurrentDevices(){
		String currentDeviceID = "";
		String macAddress = null;
		try{
			currentDeviceID = getDeviceID();
			macAddress	 = null;
		}catch(Exception e){
			printErrorLog("currentDeviceID is null");
			return;
		}
		try{
			macAddress	 = KeyActionManager.getInstance().getMac();
		}catch (Exception e){
			printErrorLog("macAddress is null");
		}
		if(!isEmptyString(currentDeviceID) && !isEmptyString(macAddress)){
			KeyActionManager.getInstance().setBindingMac(macAddress);
			FoUtil.setBindingMacRecord(macAddress);
			FoUtil.setBindingDeviceRecord(currentDeviceID);
			updateMacToServer(macAddress,currentDeviceID);
		}
	}
	/**
	 * Generic yes/no dialog reusing the binding layout; a null or empty title, message or button
	 * text keeps the layout's own text. okClick always receives true, and exit runs on back or an
	 * outside cancel.
	 */
	public static void showYNDialog(Context context,String title ,String msg,String okStr,String cancelStr,final IDialogListener dialogListener){
		if(context != null){
			AlertDialog exit_dlg = new AlertDialog.Builder(context).create();
			exit_dlg.show();
			exit_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if(dialogListener != null){
						dialogListener.exit();
					}
					exit_dlg.dismiss();
				}
			});
			Window window = exit_dlg.getWindow();
			window.setContentView(R.layout.device_binding_dialog_two);
			//提示文字
			TextView dialog_txt =(TextView) window.findViewById(R.id.dialog_txt);
			TextView dialog_txt_title = (TextView) window.findViewById(R.id.dialog_txt_title);
			if(!isEmptyString(msg)){
				dialog_txt.setText(msg);
			}
			if(!isEmptyString(title)){
				dialog_txt_title.setText(title);
			}
			Button ok = (Button) window.findViewById(R.id.btn_ok);
			if(!isEmptyString(okStr)){
				ok.setText(okStr);
			}

			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(dialogListener != null){
						dialogListener.okClick(true);
					}
					exit_dlg.dismiss();
				}
			});
			Button cancel = (Button) window.findViewById(R.id.btn_cancel);
			if(!isEmptyString(cancelStr)){
				cancel.setText(cancelStr);
			}
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(dialogListener != null){
						dialogListener.cancelClick();
					}
					exit_dlg.dismiss();
				}
			});
		}
	}
	/**
	 * Writes mac and deviceId into the stored account, mirrors them into Depot.account, saves
	 * locally and posts the whole account to the update endpoint; empty strings clear the binding
	 * remotely. A stored account is required, since a null from loadAccountInfo makes the first
	 * assignment throw.
	 */
	public static void updateMacToServer(String mac,String deviceId){
		printErrorLog("call updateMacToServer:mac:"+mac+" deviceId:"+deviceId);
		AccountInfo aInfo = AccountManager.loadAccountInfo();
		aInfo.DeviceMac = mac;
		aInfo.DeviceID = deviceId;
		// When Depot.account is null the loaded copy becomes the in-memory account; otherwise only
		// two fields of the existing object change, so other holders of that object see the new
		// values.
		if(Depot.account == null){
			Depot.account = aInfo;
		}else{
			Depot.account.DeviceID = deviceId;
			Depot.account.DeviceMac = mac;
		}
		AccountManager.saveAccountInfo(aInfo);
		// The completion only logs the response; nothing is retried or rolled back locally if the
		// post fails.
		FoHttpRequest.doHttpPost("/mapi/account/update/info/", aInfo, new HttpRequestComplete() {
			@Override
			public void onComplete(HttpAsyncResponse response) {
				SpeechUtils.printLog(TAG, " response : " + response.getValue());
				printErrorLog("mac device 提交成功");
				printErrorLog(" response : " + response.getValue());
			}
		});
	}

	/**
	 * Copies the binding from Depot.account into KeyActionManager and preferences before any
	 * connection check. If a device is connected and its MAC differs from the bound one, asks
	 * whether to reconnect; OK turns the adapter off, waits one second and turns it on again on a
	 * worker thread, dropping the current link.
	 */
	public static void reConnectDevice(){
		AccountInfo accountInfo = Depot.account;
		if(accountInfo != null){
			printErrorLog("reConnectDevice accountInfo.DeviceMac:"+accountInfo.DeviceMac);
			printErrorLog("reConnectDevice accountInfo.DeviceID:"+accountInfo.DeviceID);
			KeyActionManager.getInstance().setBindingMac(accountInfo.DeviceMac);
			FoUtil.setBindingMacRecord(accountInfo.DeviceMac);
			FoUtil.setBindingDeviceRecord(accountInfo.DeviceID);
			boolean isConnect = KeyActionManager.getInstance().isBleConnect();
			if(!isConnect){
				return;
			}
			if(isEmptyString(accountInfo.DeviceID) || isEmptyString(accountInfo.DeviceMac)){
				return;
			}
			String macAddress	 = null;
			try{
				macAddress	 = KeyActionManager.getInstance().getMac();
				// A failing getMac leaves macAddress null and an empty one becomes an empty
				// string; neither equals the non-empty bound MAC, so the prompt is shown.
				if(isEmptyString(macAddress)){
					macAddress = "";
				}
			}catch (Exception e){
				printErrorLog("reConnectDevice macAddress is null");
			}
			if(!accountInfo.DeviceMac.equals(macAddress)){
				// IjiazuActivity.instance supplies the window; if it is null, showYNDialog does
				// nothing and no prompt appears.
				FoUtil.showYNDialog(IjiazuActivity.instance, "重新连接", "连接的设备不是你绑定的设备，是否断开重新连接？", null, null, new IDialogListener() {
					@Override
					public void okClick(boolean isBinding) {
						ThreadUtil.execute(new Runnable() {
							@Override
							public void run() {
								//强制断开连接
								BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
								printErrorLog("reConnectDevice blueAdapter.disable()");
								blueAdapter.disable();
								try{
									Thread.sleep(1000);
								}catch(Exception e){

								}
								printErrorLog("reConnectDevice blueAdapter.enable()");
								blueAdapter.enable();

							}
						});
					}

					@Override
					public void cancelClick() {

					}

					@Override
					public void exit() {

					}
				});
			}

		}
	}
	/**
	 * Bound means a device id record exists and an account is stored; the MAC record is not
	 * checked here, while showBindingDialog decides from the MAC.
	 */
	public static boolean isBindingDevices(){
		boolean isBinding = false;
		String bindingDeviceID = null;
		try {
			bindingDeviceID = getBindingDeviceRecord();
		}catch(Exception e){

		}
		AccountInfo accountInfo = AccountManager.loadAccountInfo();
		if(isEmptyString(bindingDeviceID) || accountInfo == null){
			isBinding =  false;
		}else{
			isBinding = true;
		}

		return isBinding;
	}

	/**
	 * True at most once per 24 h, 86400000 ms, and only while no account exists in memory or
	 * storage. The timestamp is written only when returning true, so a stored value of 0 lets the
	 * first check pass.
	 */
	public static boolean canAutoShowLogin(){
		boolean canShow = false;
		long lastTime = FoPreference.getLong("autoshowlogin");
		long nowTime = System.currentTimeMillis();
		printLog("lastTime:"+lastTime);
		printLog("nowTime:"+nowTime);

		if(Depot.account != null){
			canShow = false;
		}else{
			AccountInfo accountInfo = AccountManager.loadAccountInfo();
			if(accountInfo!=null){
				canShow = false;
			}else{
				if(nowTime-lastTime > 24*60*60*1000){
					FoPreference.putLong("autoshowlogin", nowTime);
					canShow = true;
				}else{
					canShow = false;
				}
			}
		}

		return canShow;
	}
	/**
	 * Returns the file's lines joined with no separator, so lines a and b read as ab; null for an
	 * empty name, a missing file or a read error.
	 */
	public static String readSDCardFile(String sdcardfile){
		if(isEmptyString(sdcardfile)) {
			FoUtil.printErrorLog(TAG + " readSDCardFile file is null ");
			return null;
		}
		String txt = null;
		BufferedReader in = null;
		File file = new File(sdcardfile);
		if(!file.exists()){
			FoUtil.printErrorLog(TAG + " readSDCardFile !file.exists ");
			if(in != null) try{in.close();}catch(Exception e1){}
			return null;
		}
		try{
			in = new BufferedReader(new FileReader(file));
			String readline = "";
			StringBuffer sb = new StringBuffer();
			while ((readline = in.readLine()) != null) {
				sb.append(readline);
			}
			txt = sb.toString();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(in != null) try{in.close();}catch(Exception ex1){}
		}
		return txt;
	}

	/**
	 * Converts old short-key address JSON to the long-key form when a quoted a key appears
	 * anywhere; otherwise returns the input unchanged.
	 */
	public static String checkCurrentAddress(String addressJson){
		if(!isEmptyString(addressJson)){
			printLog(TAG + " checkCurrentAddress():"+addressJson);

			//"a","b","c","d"
			if(addressJson.indexOf("\"a\"")>=0){
				addressJson = checkAddressFormat(addressJson);
			}

			printLog(TAG + " checkAddress() new home:"+addressJson);
			return addressJson;
		}
		return addressJson;
	}


	/**
	 * Moves the home and company addresses from preference strings into navigation storage. Both
	 * keys are removed first; each address that parses and converts is saved through NaviControl,
	 * any that was not saved is written back, and a cloud-config upload follows whenever at least
	 * one address parsed.
	 */
	public static void checkAddress(){
		boolean canReturn = true;
		printLog(TAG + " checkAddress()");
		String home = FoPreference.getString("home");
		if(!isEmptyString(home)){

			//"a","b","c","d"
			if(home.indexOf("\"a\"")>=0){
				home = checkAddressFormat(home);
			}

			printLog(TAG + " checkAddress() new home:"+home);
			canReturn = false;
		}else{
			printLog(TAG + " checkAddress() Old home: NULL");
		}

		String company = FoPreference.getString("company");
		if(!isEmptyString(company)){

			//"a","b","c","d"
			if(company.indexOf("\"a\"")>=0){
				company = checkAddressFormat(company);
			}

			printLog(TAG + " checkAddress() new company:"+company);
			canReturn = false;
		}else{
			printLog(TAG + " checkAddress() new company: NULL");
		}

		// Both empty means there is nothing to move, and no key is touched.
		if(canReturn) {
			return;
		}
		FoPreference.removeString("company");
		FoPreference.removeString("home");

		boolean needUpload = false;
		// Starting these at true for empty input keeps empty addresses from being written back
		// below.
		boolean homeSaved = isEmptyString(home);
		boolean companySaved = isEmptyString(company);

		try {
			if (!isEmptyString(home)) {
				Address address_home = Address.getPoiAddress(home);
				if(address_home != null){
					SceneNaviInfo addressToSceneNaviInfo = addressToSceneNaviInfo(address_home);
					if(addressToSceneNaviInfo != null){
						NaviControl.saveHomeAddress(addressToSceneNaviInfo,NaviConfig.App_Internal_BaiDu);
						homeSaved = true;
					}
					// needUpload is set once the address parses, even when conversion gave null
					// and nothing was saved.
					needUpload = true;
				}
			}
			if (!isEmptyString(company)) {
				Address address_company = Address.getPoiAddress(company);
				if(address_company != null){
					SceneNaviInfo addressToSceneNaviInfo = addressToSceneNaviInfo(address_company);
					if(addressToSceneNaviInfo != null) {
						NaviControl.saveCompanyAddress(addressToSceneNaviInfo, NaviConfig.App_Internal_BaiDu);
						companySaved = true;
					}
					needUpload = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if(!homeSaved) {
			FoPreference.putString("home", home);
		}
		if(!companySaved) {
			FoPreference.putString("company", company);
		}

		if(needUpload) {
			try {
				ICloudConfig iCloudConfig = ICloudConfig.getInstance();
				// The upload runs whether or not needChange reports a change, unlike uploadConfig.
				iCloudConfig.needChange();
				iCloudConfig.uploadICloudConfig();
				printLog(TAG + " checkAddress() uploadICloudConfig");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies name, detail text and coordinates; null in gives null out.
	 */
	public static SceneNaviInfo addressToSceneNaviInfo(Address address){
		SceneNaviInfo sceneNaviInfo = null;
		if(address != null){
			sceneNaviInfo = new SceneNaviInfo();
			sceneNaviInfo.name = address.getName();
			sceneNaviInfo.detail = address.getAddress();
			sceneNaviInfo.naviAppType = NaviConfig.App_Internal_BaiDu;
			sceneNaviInfo.longitude = address.getLongitude();
			sceneNaviInfo.latitude = address.getLatitude();
		}
		return sceneNaviInfo;
	}

	/**
	 * Plain text replacement of the quoted keys a, b, c and d by address, name, latitude and
	 * longitude: {"a":"x","b":"y"} becomes {"address":"x","name":"y"}. It is not JSON-aware, so a
	 * quoted value that is exactly a to d is rewritten too.
	 */
	public static String checkAddressFormat(String addressTxt){
		if(isEmptyString(addressTxt)){
			return "";
		}

		String r1 = addressTxt;
		r1 = r1.replace("\"a\"", "\"address\"");
		System.out.println("A:"+r1);
		r1 = r1.replace("\"b\"", "\"name\"");
		System.out.println("B:"+r1);
		r1 = r1.replace("\"c\"", "\"latitude\"");
		System.out.println("C:"+r1);
		r1 = r1.replace("\"d\"", "\"longitude\"");
		System.out.println("D:"+r1);

		System.out.println("END:"+r1);

		return r1;
	}

	/**
	 * False only when the package has no launch intent; an exception while asking PackageManager
	 * yields true.
	 */
	public static boolean checkApp(final Context ctx,String packageName,String appName){
		try {
			PackageManager packageManager = ctx.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			if (intent == null) {
				return false;
			}
		}catch (Exception e){

		}

		return true;
	}

	/**
	 * Clears all database tables through DBTools, then removes the listed preference keys, logging
	 * how long each phase took; an exception from cleanAll is not caught, so the preference phase
	 * would not run.
	 */
	public static void clearCache(){

        long sTime = System.currentTimeMillis();
        printLog(TAG + " FoUtil.clearCache() A");
        DBTools.getInstance().cleanAll();
        long eTime = System.currentTimeMillis();
        printLog(TAG+" FoUtil.clearCache() A allTime:" + (eTime-sTime));

		sTime = System.currentTimeMillis();
		printLog(TAG+" FoUtil.clearCache() B");

		try {
			FoPreference.removeString("home");
			FoPreference.removeString("company");

			FoPreference.removeString("SETUP_WIFI");
			FoPreference.removeString("SETUP_NAVI_NOPLAY");

			FoPreference.removeString("SETUP_USE_DEFAULT_KEYSOUND");

			FoPreference.removeString("NEED_UPLOAD_ICLOUNDCONFIG");

			FoPreference.removeString("music_select");
			FoPreference.removeString("fm_select");
			FoPreference.removeString("contactsItem");
			FoPreference.removeString("telephone_select");
		}catch(Exception e){
			e.printStackTrace();
		}

		eTime = System.currentTimeMillis();
		printLog(TAG+" FoUtil.clearCache() B allTime:" + (eTime-sTime));

	}
	
	 /**
	  * A plain substring test for UserNaviAddress anywhere in the text, not a JSON parse.
	  */
	 public static boolean isUserNaviAddressJson(String str){
	 		boolean isUserNaviAddress = false;
	 		if(isEmptyString(str)){
	 			return isUserNaviAddress;
	 		}
	 		if(str.indexOf("UserNaviAddress")>=0){
	 			isUserNaviAddress = true;
	 		}
	 		return isUserNaviAddress;
	 }
	 
	 /**
	  * Sends the user to the home screen; the app keeps running in the background.
	  */
	 public static void goHome(Context context){
		 Intent i = new Intent(Intent.ACTION_MAIN);
		 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 i.addCategory(Intent.CATEGORY_HOME);
		 context.startActivity(i);
	 }
}
