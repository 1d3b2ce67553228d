/*
 * Shows a QR image tied to the signed-in user's mobile number and lets the user share an
 * invitation link. onCreate closes the screen at once when there is no account; otherwise initView
 * adds an ImageView built in code, and getPicUrl asks LightAction for the image URL. On success,
 * getCodeBitmap downloads and decodes the image on a ThreadUtil thread into the shared bitmap
 * field. It then posts a result code to mHandler, which sets the image on the main thread or shows
 * a failure toast. The same success path fills huodong_url, which showShare hands to ShareSDK when
 * the share icon is tapped.
 */
package com.calviria.ijiazu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.huodong.LightAction;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.JumpActivityControl;
import com.calviria.ijiazu.util.ThreadUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShowQRActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView qrView;
	private RelativeLayout mLayout;
	private ImageView iv_share;
	/**
	 * Loaded in onCreate; getPicUrl and its callback read its Mobile field, so setup stops before
	 * them when it is null.
	 */
	AccountInfo accountInfo;
	//分享界面的文本内容
	private final String title = "快来领100元云驾-声控精灵优惠券，我只想陪伴你安全回家。";
	private final String text = "快来领100元云驾-声控精灵优惠券。";
	
	private String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.calviria.ijiazu";
	// 活动界面分享到其它app的 活动页面地址
	String huodong_url;
	private static String HTTP_USER_COUPON_QR = "http://203.0.113.10/Share/Index/QR";
	/*制作的二维码*/
	private Bitmap bitmap;
	String TAG = "ShowQRActivity";
	private String image_url = "http://cloud.carapp.example/download/icon96.png" ;
	/**
	 * Used only as Message.what values in mHandler's switch, so they only need to differ from each
	 * other.
	 */
	private final int GETCODEPIC_SUCCESS = 2015120199;
	private final int GETCODEPIC_FAIL = 2015120198;

	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETCODEPIC_SUCCESS:
				// decodeStream returns null for data it cannot decode while the run still reports
				// success, so this check leaves the view unchanged in that case.
				if(bitmap != null && !bitmap.isRecycled()){
					try {
						qrView.setImageBitmap(bitmap);
					} catch (Exception e) {
						FoUtil.printErrorLog(TAG + " handleMessage ERROR1");
						e.printStackTrace();
					}
					Log.e(TAG,"bitmap================================="+bitmap);
				}
				break;
			case GETCODEPIC_FAIL:
				Toast.makeText(ShowQRActivity.this,"获取二维码图片失败",Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_qr);
		setTitleText("分享给好友");
        setHeaderLeftBtn();
        accountInfo = AccountManager.loadAccountInfo();
		// Without an account there is no mobile number to request the QR for, so the screen closes
		// before any view setup.
		if(accountInfo == null){
			finish();
			return;
		}
        initView();
        setListener();
    }
	
	private void setListener() {
		iv_share.setOnClickListener(this);
	}

	private void initView(){
    	qrView = new ImageView(this);
		// The request starts before qrView is attached to the layout; qrView already exists, so a
		// result can be set on it whenever it arrives.
		getPicUrl();
    	mLayout = (RelativeLayout) findViewById(R.id.iv_share_qr);
    	addView();
    	iv_share = (ImageView) findViewById(R.id.iv_share);
    }
	
	private void addView(){
		// The image is 300 by 300 pixels and centred in the container.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 300);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLayout.addView(qrView,params);
        mLayout.setBackgroundColor(Color.parseColor("#1e2126"));
	}


	/**
	 * 获取带有自己ID号二维码图片链接
	 * 
	 */
	private void getPicUrl(){
		FoUtil.printLog(TAG+" getPicUrl()");
		// The QR is requested by the account's mobile number, and the same number becomes from_id
		// in the share link.
		LightAction.getCodePic(HTTP_USER_COUPON_QR,accountInfo.Mobile,
		new LightAction.ICodePicAction(){
			@Override
			public void onSuccess(String url) {
				FoUtil.printLog(TAG+" getPicUrl()  onSuccess()");
				if(!FoUtil.isEmptyString(url)){
					getCodeBitmap(url);
					// The share host can be overridden through the ijiazu.share system property;
					// otherwise the built-in default host is used.
					huodong_url = System.getProperty("ijiazu.share", "http://203.0.113.10") + "/Share?from_id="+accountInfo.Mobile;
				}else{
					// An empty URL only logs and sends no failure message, so the user sees no
					// toast.
					FoUtil.printErrorLog(TAG+" getPicUrl()  onSuccess() url == null");
				}
			}
			@Override
			public void onFail() {
				mHandler.sendEmptyMessage(GETCODEPIC_FAIL);
			}
		});
	}
	
	void getCodeBitmap(final String picurl) {
		FoUtil.printLog(TAG+" getPicUrl()  getCodeBitmap()");
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				URL url;
				// Starts as success and is switched to GETCODEPIC_FAIL by either catch block, so
				// each run posts exactly one message.
				int resultstate = GETCODEPIC_SUCCESS;
				HttpURLConnection conn = null;
				InputStream is = null;
				try {
					url = new URL(picurl);
					conn = (HttpURLConnection) url.openConnection();
					// The connect timeout is 6 * 1000 = 6000 ms.
					conn.setConnectTimeout(6 * 1000);
					is = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
				} catch (IOException e1) {
					resultstate = GETCODEPIC_FAIL;
					FoUtil.printErrorLog(TAG + " getPicUrl()  getCodeBitmap() ERROR1");
					e1.printStackTrace();
					Log.e(TAG,"IOException_____1111111111111111111111111111111111111");
				} catch (Exception e){
					FoUtil.printErrorLog(TAG + " getPicUrl()  getCodeBitmap() ERROR2");
					resultstate = GETCODEPIC_FAIL;
					e.printStackTrace();
					Log.e(TAG,"Exception_____1111111111111111111111111111111111111");
				} finally {
					// The stream and the connection are released in finally before the result is
					// posted, whether or not decoding succeeded.
					if (is != null) {
						try {
							is.close();
						} catch (Exception e2) {
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				mHandler.sendEmptyMessage(resultstate);
			}
		});
	}
	
	/*
     * 分享根据用户
     */
    private void showShare() {
        // ShareSDK is initialised on every tap, before the OnekeyShare dialog is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.setUrl(huodong_url);
        oks.setText(title);
        oks.setTitle(text);
        // The shared image is the fixed app icon address, not the downloaded QR bitmap.
        oks.setImageUrl(image_url);

        // 启动分享GUI
        oks.show(this);
    }
    
    
	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as the last one shown in JumpActivityControl each time it comes to
		// the front.
		JumpActivityControl.LastIndex = JumpActivityControl.INDEX_SHARE_ACTIVITY;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_share:
			showShare();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, then resets JumpActivityControl's state.
		JumpActivityControl.getInstance().reSet();
	}
}
