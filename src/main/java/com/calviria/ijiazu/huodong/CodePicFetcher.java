/*
 * Posts a phone number to one of two server endpoints and turns the reply into a code-picture URL,
 * which is delivered to a CodePicCallback. Callers go through getCodePic2, which rejects an empty
 * phone at once and otherwise hands a CodePicTask to the thread pool. The task calls
 * requestCodeUrl and reports success or failure. requestCodeUrl keeps the last phone and its URL
 * in static fields, so a failed request for the same phone still returns the earlier URL.
 */
package com.calviria.ijiazu.huodong;

import com.calviria.ijiazu.huodong.model.ShareInfo;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadPoolUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CodePicFetcher {
	private static String LOGIN_URL = "http://203.0.113.1/Share/Index/login";
	private static String QR_URL = "http://203.0.113.1/Share/Index/QR";
	/**
	 * Cached result for lastPhone; it is cleared when a different phone is requested.
	 */
	private static String codeUrl = "";
	private static String lastPhone = "";

	/**
	 * Concatenates the lines with their line breaks dropped and closes the stream in every case;
	 * on a read error it returns whatever was read so far.
	 */
	public static String readStream(InputStream is) {
		InputStreamReader isr;
		String result = "";
		try {
			String line = "";
			isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				result += line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static void getCodePic2(String url,String phone, CodePicCallback callback) {

		if(FoUtil.isEmpty(phone)) {
			FoUtil.printErrorLog("LightAction getCodePic() phone:" + phone);
			if(callback!=null) {
				callback.onFail();
			}
		} else {
			getCodePicAsync(url,phone, callback);
		}
	}

	static String requestCodeUrl(String url,String phone) {
		HttpPost httpRequest = new HttpPost(url);
		// Post运作传送变数必须用NameValuePair[]阵列储存
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The two endpoints expect different field names for the phone; any other URL is posted
		// with an empty form.
		if(url.equals(LOGIN_URL)) {
			params.add(new BasicNameValuePair("phoneNUM", phone));
		}else if(url.equals(QR_URL)) {
			params.add(new BasicNameValuePair("phone", phone));
		}
		if (!lastPhone.equals(phone)) {
			codeUrl = "";
			lastPhone = phone;
		}
		// 发出http请求
		HttpResponse httpResponse;
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			httpResponse = new DefaultHttpClient().execute(httpRequest);
			// 取得http响应
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String str = "";
				str = CodePicFetcher.readStream(httpResponse.getEntity().getContent());
				SpeechUtils.log("LightAction", "str======="+str);
				if (!FoUtil.isEmpty(str)) {
					// A reply starting with http is taken as the URL itself. Anything else must be
					// JSON with all five keys, or parsing fails and codeUrl keeps its previous
					// value.
					if (str.startsWith("http")) {
						codeUrl = str;
					} else {
						try {
							JSONObject jsonObject = new JSONObject(str);
							codeUrl = new ShareInfo(jsonObject.getLong("share_all"),
									jsonObject.getLong("integration"), jsonObject.getString("jihuo"),
									jsonObject.getBoolean("status"), jsonObject.getString("QRImageUrl")).getCodeUrl();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				SpeechUtils.log("LightAction", "httpResponse.getStatusLine().getStatusCode() : "+httpResponse.getStatusLine().getStatusCode());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return codeUrl;
	}

	public static void getCodePicAsync(String url,String phoneNum, CodePicCallback callback) {
		ThreadPoolUtil.execute(new CodePicTask(phoneNum,url,callback));
	}

	/**
	 * Runs the login request with a callback that ignores the outcome.
	 */
	public static void getCode(String regphonenub) {
		getCodePic2(LOGIN_URL,regphonenub, new EmptyCodePicCallback());
	}
}
