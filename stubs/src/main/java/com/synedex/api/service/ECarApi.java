// Stand-in for the e-car vendor's service API and its server: registration, phone binding (at most
// five numbers), car registration, city rule and violation search and contact-book upload. What
// the server holds is kept in the private preferences file "synedex_server" (keys: mobile, type,
// bind, car, book, and "peccancy.<carCode>" = JSON array of violations, which a run or test fills).
package com.synedex.api.service;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ECarApi {

    public static final int MAX_BIND = 5;

    /** Plate prefix, city name, city code, plate / engine / registration digits needed, violation search supported. */
    private static final String[][] RULES = {
            {"京A", "北京", "110100", "6", "6", "0", "1"},
            {"沪A", "上海", "310100", "6", "0", "0", "1"},
            {"粤A", "广州", "440100", "6", "6", "0", "1"},
            {"粤B", "深圳", "440300", "6", "6", "0", "1"},
            {"浙A", "杭州", "330100", "6", "6", "0", "1"},
            {"苏A", "南京", "320100", "6", "6", "0", "1"},
            {"川A", "成都", "510100", "6", "6", "6", "0"},
    };
    private static final String[] PROVINCES = {"京", "北京", "沪", "上海", "粤", "广东", "浙", "浙江", "苏", "江苏", "川", "四川"};

    static SharedPreferences store(Context ctx) {
        return ctx.getSharedPreferences("synedex_server", Context.MODE_PRIVATE);
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1[0-9]{10}");
    }

    static String fail(int code, String message) {
        try {
            return new JSONObject().put("success", false).put("Code", code).put("errorCode", code)
                    .put("errorMessage", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", true).put("Code", 0).put("errorCode", 0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static JSONArray binds(Context ctx) throws JSONException {
        return new JSONArray(store(ctx).getString("bind", "[]"));
    }

    static int indexOf(JSONArray binds, String mobile) throws JSONException {
        for (int i = 0; i < binds.length(); i++) {
            if (binds.getJSONObject(i).getString("mobile").equals(mobile)) return i;
        }
        return -1;
    }

    /** Registers the device's number; a new main number drops the old one's bindings and car. */
    public static String regist(Context ctx, String mobile, int mobileType, String imeiCode, String simCode) throws JSONException {
        if (mobile == null || mobile.isEmpty()) return fail(1602, "传入参数Mobile为空");
        if (!isMobile(mobile)) return fail(1603, "传入参数Mobile错误");
        SharedPreferences.Editor e = store(ctx).edit();
        if (!mobile.equals(store(ctx).getString("mobile", null))) {
            e.remove("bind").remove("car").remove("book");
        }
        e.putString("mobile", mobile).putInt("type", mobileType).apply();
        return ok().put("data", new JSONObject().put("mobile", mobile).put("flag", mobileType == 1 ? 1 : 0)).toString();
    }

    public static String bindPhone(Context ctx, String viceMobile) throws JSONException {
        String mobile = store(ctx).getString("mobile", null);
        if (mobile == null) return fail(2003, "传入参数错误：Mobile为空");
        if (viceMobile == null || viceMobile.isEmpty()) return fail(2007, "传入参数错误：userPhoneNumber为空");
        if (!isMobile(viceMobile)) return fail(2008, "传入参数错误：userPhoneNumber格式错误");
        JSONArray binds = binds(ctx);
        if (viceMobile.equals(mobile) || indexOf(binds, viceMobile) >= 0) return fail(2010, "该号码已绑定");
        if (binds.length() >= MAX_BIND) return fail(2019, "最多只能绑定" + MAX_BIND + "个号码");
        binds.put(new JSONObject().put("mobile", viceMobile).put("bindTime", now()));
        store(ctx).edit().putString("bind", binds.toString()).apply();
        return ok().put("userPhoneNumber", viceMobile).toString();
    }

    public static String unbindPhone(Context ctx, String viceMobile) throws JSONException {
        if (store(ctx).getString("mobile", null) == null) return fail(2003, "传入参数错误：Mobile为空");
        if (!isMobile(viceMobile)) return fail(2012, "传入参数错误：unBindNumber格式错误");
        JSONArray binds = binds(ctx);
        int i = indexOf(binds, viceMobile);
        if (i < 0) return fail(2015, "该账户关联号码不存在");
        binds.remove(i);
        store(ctx).edit().putString("bind", binds.toString()).apply();
        return ok().put("unBindPhoneNumber", viceMobile).toString();
    }

    /** The main number (flag 1) followed by the bound ones (flag 0). */
    public static String getPhoneBindList(Context ctx, String mobile) throws JSONException {
        if (mobile == null || mobile.isEmpty()) return fail(2016, "传入参数Mobile为空");
        if (!mobile.equals(store(ctx).getString("mobile", null))) return fail(2017, "传入参数Mobile错误");
        JSONArray data = new JSONArray().put(new JSONObject().put("flag", 1).put("mobile", mobile));
        JSONArray binds = binds(ctx);
        for (int i = 0; i < binds.length(); i++) {
            data.put(new JSONObject(binds.getJSONObject(i).toString()).put("flag", 0));
        }
        return ok().put("data", data).toString();
    }

    static String[] rule(String carCode) {
        if (carCode == null || carCode.trim().length() < 2) return null;
        String prefix = carCode.trim().substring(0, 2).toUpperCase(Locale.ROOT);
        for (String[] r : RULES) {
            if (r[0].equals(prefix)) return r;
        }
        return null;
    }

    static String mobileError(Context ctx, String mobile, int empty) {
        if (mobile == null || mobile.isEmpty()) return fail(empty, "传入参数Mobile为空");
        if (!mobile.equals(store(ctx).getString("mobile", null))) return fail(empty + 1, "传入参数Mobile不正确");
        return null;
    }

    /** Registers the car (an ECardCarRegist as JSON) for the registered main number. */
    public static String registCar(Context ctx, String carJson) throws JSONException {
        JSONObject car = new JSONObject(carJson);
        String err = mobileError(ctx, car.optString("Mobile", null), 2116);
        if (err != null) return err;
        String carCode = car.optString("CarCode", "").trim();
        if (carCode.isEmpty()) return fail(2104, "传入参数carCode为空");
        String[] r = rule(carCode);
        if (r == null || carCode.length() < 2 + Integer.parseInt(r[3]) - 1) return fail(2105, "传入参数carCode不正确");
        if (car.optString("CarType", "").isEmpty()) return fail(2112, "传入参数carType为空");
        String province = PROVINCES[java.util.Arrays.asList(PROVINCES).indexOf(r[0].substring(0, 1)) + 1];
        JSONObject data = new JSONObject().put("carCode", carCode).put("engineNum", car.optString("EngineNum"))
                .put("registNum", car.optString("RegistNum")).put("vin", car.optString("Vin"))
                .put("carType", car.getString("CarType")).put("city", r[1]).put("province", province);
        store(ctx).edit().putString("car", data.toString()).apply();
        return ok().put("data", data).toString();
    }

    /** The rule of the city a plate prefix (e.g. "粤B") belongs to. */
    public static String getCarRule(Context ctx, String mobile, String prefix) throws JSONException {
        String err = mobileError(ctx, mobile, 2601);
        if (err != null) return err;
        String[] r = rule(prefix);
        if (r == null) return fail(2603, "没有该城市的查询规则");
        return ok().put("data", new JSONObject().put("cityName", r[1]).put("cityCode", r[2])
                .put("carCodeLen", r[3]).put("carEngineLen", r[4]).put("carRegistLen", r[5])
                .put("status", Integer.parseInt(r[6]))).toString();
    }

    /** The violations held for the car, checked against its city's rule. */
    public static String getPeccancy(Context ctx, String mobile, String carCode, String carType, String vin,
                                     String engineNum, String registNum) throws JSONException {
        String err = mobileError(ctx, mobile, 2601);
        if (err != null) return err;
        String[] r = rule(carCode);
        if (r == null || !"1".equals(r[6])) return fail(2603, "该城市暂不支持违章查询");
        if (carType == null || carType.isEmpty()) return fail(2112, "传入参数carType为空");
        if (engineNum == null || engineNum.trim().length() < Integer.parseInt(r[4])) return fail(2107, "传入参数engineNum不正确");
        if (registNum == null || registNum.trim().length() < Integer.parseInt(r[5])) return fail(2108, "传入参数registNum不正确");
        String code = carCode.trim().toUpperCase(Locale.ROOT);
        JSONArray held = new JSONArray(store(ctx).getString("peccancy." + code, "[]"));
        for (int i = 0; i < held.length(); i++) {
            held.getJSONObject(i).put("carCode", code);
        }
        return ok().put("data", new JSONObject().put("peccancyInfo", held)).toString();
    }

    /** Keeps the uploaded contact book (a JSON array of {name, phone}) of the registered number. */
    public static String uploadBook(Context ctx, String mobile, String contactsJson) throws JSONException {
        String err = mobileError(ctx, mobile, 2016);
        if (err != null) return err;
        JSONArray book = new JSONArray(contactsJson);
        store(ctx).edit().putString("book", book.toString()).apply();
        return ok().put("data", new JSONObject().put("contactNum", book.length())).toString();
    }
}
