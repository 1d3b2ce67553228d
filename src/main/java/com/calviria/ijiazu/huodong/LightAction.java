/*
 * Fetches a QR image URL for a phone number by posting a form to a share server. getCodePic
 * rejects an empty phone with an immediate onFail on the caller's thread. Otherwise doPostAction
 * runs doPost inside a Runnable handed to ThreadUtil.execute and reports the result to the
 * ICodePicAction callback from that Runnable. doPost returns an empty string on any failure, which
 * the callback layer turns into onFail. getCode is a call against the login endpoint whose outcome
 * is ignored.
 */
package com.calviria.ijiazu.huodong;

import com.calviria.ijiazu.huodong.bean.JsonBean;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取二维码
 */
public class LightAction {

    /**
     * Result callback. onFail may come synchronously from getCodePic for an empty phone, or later
     * from the Runnable in doPostAction.
     */
    public interface ICodePicAction {
        void onSuccess(String url);

        void onFail();
    }

    private static final String TAG = "LightAction";

    private static final String SHARE_HOST = "http://203.0.113.10";
    /**
     * doPost tells the two endpoints apart by exact string equality, which picks the phone
     * parameter name. Any other URL posts an empty form.
     */
    private static String HTTP_USER_COUPON = SHARE_HOST + "/Share/Index/login";
    private static String HTTP_USER_COUPON_QR = SHARE_HOST + "/Share/Index/QR";

    private static String appURL = "";

    /**
     * Posts to the login endpoint and discards the outcome, since both callbacks are empty.
     */
    public static void getCode(final String phone) {
        getCodePic(HTTP_USER_COUPON, phone, new ICodePicAction() {

            @Override
            public void onSuccess(String url) {
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * A null callback is allowed. An empty phone then only logs.
     */
    public static void getCodePic(final String url, final String phone, ICodePicAction couponAction) {

        if (FoUtil.isEmptyString(phone)) {
            FoUtil.printErrorLog("LightAction getCodePic() phone:" + phone);

            if (couponAction != null) {
                couponAction.onFail();
            }

        } else {
            doPostAction(url, phone, couponAction);
        }
    }

    /**
     * Skips the empty-phone check done in getCodePic, so a direct call posts whatever phone it
     * gets.
     */
    public static void doPostAction(final String url, final String phone, final ICodePicAction couponAction) {
        ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {
                FoUtil.printLog("LightAction getCodePic phone:" + phone);
                String codeURL = doPost(url, phone);

                if (couponAction != null) {

                    // An empty result covers every failure in doPost: a non-200 status, an I/O
                    // error, a JSON error or an empty body.
                    if (FoUtil.isEmptyString(codeURL)) {
                        FoUtil.printLog("LightAction getCodePic codeURL:onFail");
                        couponAction.onFail();
                    } else {
                        FoUtil.printLog("LightAction getCodePic codeURL:" + codeURL);
                        couponAction.onSuccess(codeURL);
                    }
                }
            }
        });
    }

    private static String doPost(String url, String phone) {
        String resultUrl = "";
        // 1.建立HttpPost对象 (the share host is a setting; callers name the code's own host)
        HttpPost httpRequest = new HttpPost(url.startsWith(SHARE_HOST)
                ? System.getProperty("ijiazu.share", SHARE_HOST) + url.substring(SHARE_HOST.length()) : url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 不同的接口使用不同的手机号参数名
        if (url.equals(HTTP_USER_COUPON)) {
            params.add(new BasicNameValuePair("phoneNUM", phone));

        } else if (url.equals(HTTP_USER_COUPON_QR)) {
            params.add(new BasicNameValuePair("phone", phone));

        }

        try {
            // 设置请求参数
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // 取得http响应
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
            // 若状态码为200 ok
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // 取出响应流
                InputStream is = httpResponse.getEntity().getContent();

                // 读取响应内容
                String responseText = convertStreamToString(is);
                SpeechUtils.printLog(TAG, "str=======" + responseText);
                if (!FoUtil.isEmptyString(responseText)) {
                    // 如果返回内容是http开头的，说明直接返回的就是结果，如果返回的是json，则需要解析
                    if (responseText.startsWith("http")) {
                        resultUrl = responseText;
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(responseText);
                            JsonBean jb = new JsonBean(jsonObject.getLong("share_all"),
                                    jsonObject.getLong("integration"), jsonObject.getString("jihuo"),
                                    jsonObject.getBoolean("status"), jsonObject.getString("QRImageUrl"));

                            // Only QRImageUrl is used; the other fields are parsed just to build
                            // the bean.
                            resultUrl = jb.getQRImageUrl();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                SpeechUtils.printLog(TAG, "httpResponse.getStatusLine().getStatusCode() : " + httpResponse.getStatusLine().getStatusCode());

            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultUrl;
    }

    /**
     * 将InputStream转换成String
     *
     * @param is
     * @return String
     */
    public static String convertStreamToString(InputStream is) {
        // Reads with the platform default charset and drops line breaks, so lines a and b come
        // back as ab. The stream is closed in finally even after a read error, and whatever was
        // read so far is returned.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append("" + line);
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
        return sb.toString();
    }
}
