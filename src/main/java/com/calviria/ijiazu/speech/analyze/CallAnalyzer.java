/*
 * Turns a call or dial request in a semantic-recognition JSON reply into a ContactResult holding
 * either a name-to-number map or a list of contact names. analyzeCall picks the parser by intent
 * code and engine type: the slots-based parsers read semantic.slots, while parseCallIntent reads
 * semantic.intent. When a number is present it wins, keyed by the spoken name or, lacking one, by
 * the number itself; otherwise the names become the contact list. The dial parser also splits
 * several candidate names joined by ';' and '|'.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.ContactResult;
import com.calviria.ijiazu.speech.type.SpeechIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallAnalyzer {
    /**
     * Shared instance; every getInstance call overwrites the static context.
     */
    private static CallAnalyzer instance = new CallAnalyzer();
    private static Context context;

    private static String tag = "SpeechCallAnalyze";

    public static CallAnalyzer getInstance(Context ctx) {
        context = ctx;
        return instance;
    }

    /**
     * 电话拨打，将人名集合分割
     *
     * @param personName 被分割字符串
     * @param names 分割后的结果
     */
    private void splitNames(String personName, List<String> names) {
        // Appends to the caller's list; a null input adds nothing, which parseMscDial treats as no
        // match.
        if (personName == null) {
            return;
        }
        // Splits only when ';' appears after position 0: "Tom|1;Ann" adds "Tom" and "Ann", each
        // part cut before its first '|' if that '|' is not leading, while a single "Tom|1" with no
        // ';' is added whole.
        if (personName.indexOf(";") > 0) {//有多个人名，逐个去掉“|”后面的内容
            for (String nameStr : personName.split(";")) {
                SpeechUtils.log(tag, "operateCall-------------nameStr:" + nameStr);
                if (nameStr != null) {
                    if (nameStr.indexOf("|") > 0) {
                        personName = nameStr.split("\\|")[0];
                        SpeechUtils.log(tag, "operateCall-------------name:" + personName);
                        names.add(personName);
                    } else {
                        names.add(nameStr);
                    }
                }
            }
        } else {
            names.add(personName);
        }
    }

    /**
     * With no semantic.intent this returns null; otherwise it returns a ContactResult that stays
     * empty if filling it throws inside the try, since such exceptions are only printed.
     */
    public ContactResult parseCallIntent(JSONObject json) throws JSONException {
        JSONObject semantic = json.getJSONObject("semantic");
        ContactResult result = null;
        Log.e(tag, "----semantic--" + semantic.toString());
        if (!semantic.isNull("intent")) {
            result = new ContactResult();
            JSONObject intent = semantic.getJSONObject("intent");
            String personName = SpeechUtils.optString(intent, "name");
            Log.e(tag, "----personName--" + personName);
            try {
                String phoneNumber = SpeechUtils.optString(intent, "number");
                // A non-empty number maps to a one-element list, keyed by the name if non-null and
                // otherwise by the number: name "Ann" with number "123" gives {"Ann":["123"]}.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    String nameOrNum = personName != null ? personName : phoneNumber;
                    Map<String, List> nameCode = new HashMap<String, List>();
                    List numList = new ArrayList();
                    numList.add(phoneNumber);
                    nameCode.put(nameOrNum, numList);
                    result.setNameCode(nameCode);
                } else {
                    // Without a number, the name goes in unsplit as the sole contact.
                    List<String> names = new ArrayList<String>();
                    names.add(personName);
                    result.setContacts(names);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public ContactResult analyzeCall(JSONObject json, String _operation, int engineType) throws JSONException {

        ContactResult result = null;
        SpeechIntent intent = SpeechIntent.valueOf(_operation.toUpperCase());

        // Code 1001 uses parseMscCall only for engine type 3001 and parseCallIntent for any other;
        // 10012 always uses parseMscDial; other codes return null.
        switch (intent.getCode()) {
            case 1001:
                if (engineType == 3001) {
                    result = parseMscCall(json);
                } else {
                    result = parseCallIntent(json);

                }
                break;
            case 10012:
                //json|semantic|slots  name,code
                result = parseMscDial(json);
        }
        return result;
    }

    /**
     * 通话
     */
    public ContactResult parseMscCall(JSONObject json) throws JSONException {
        Log.e(tag, "----operateMscCall--jsonObject------" + json.toString());
        JSONObject semantic = json.getJSONObject("semantic");
        ContactResult result = new ContactResult();
        String code = null, personName = null;
        // Missing slots give a result with code type 1 and no contact data; a code builds the
        // name-or-number map as in parseCallIntent; a name alone is set as keyname and sole
        // contact; neither returns null.
        if (semantic.isNull("slots")) {//slots不存在
            result.setCodeType(1);
        } else {
            SpeechUtils.log(tag, "operateCall-----------------operateMscCall");
            JSONObject slots = semantic.getJSONObject("slots");
            code = SpeechUtils.optString(slots, "code");
            personName = SpeechUtils.optString(slots, "name");
            if (!TextUtils.isEmpty(code)) {
                String nameOrNum = personName != null ? personName : code;
                Map<String, List> nameCode = new HashMap<String, List>();
                List list = new ArrayList();
                list.add(code);
                nameCode.put(nameOrNum, list);
                result.setNameCode(nameCode);
            } else if (personName != null) {
                result.setKeyname(personName);
                List<String> names = new ArrayList<String>();
                SpeechUtils.log(tag, "operateCall-------personName----------" + personName);
                names.add(personName);
                result.setContacts(names);
            } else {
                //不存在，未知
                return null;
            }
        }
        return result;
    }

    /**
     * 拨号
     */
    public ContactResult parseMscDial(JSONObject json) throws JSONException {
        SpeechUtils.log(tag, "----operateMscDial--jsonObject------" + json.toString());
        JSONObject semantic = json.getJSONObject("semantic");
        ContactResult result = new ContactResult();
        String code = null, personName = null;
        // Missing slots return code type 1 at once, as in parseMscCall.
        if (semantic.isNull("slots")) {//slots不存在
            result.setCodeType(1);
            return result;
        } else {
            SpeechUtils.log(tag, "operateCall-----------------operateMscDial");
            JSONObject slots = semantic.getJSONObject("slots");
            personName = SpeechUtils.optString(slots, "name");
            code = SpeechUtils.optString(slots, "code");
            SpeechUtils.log(tag, "operateCall------------personName : " + personName);
            SpeechUtils.log(tag, "operateCall------------personName : " + personName);
            SpeechUtils.log(tag, "operateCall-----------------operateMscDial");
            // A code wins as in parseMscCall; otherwise the names are split, and unlike
            // parseMscCall no keyname is set. A null name leaves the list empty and returns null,
            // whereas an empty name string still yields the single contact "".
            if (!TextUtils.isEmpty(code)) {
                String nameOrNum = personName != null ? personName : code;
                Map<String, List> nameCode = new HashMap<String, List>();
                List list = new ArrayList();
                list.add(code);
                nameCode.put(nameOrNum, list);
                result.setNameCode(nameCode);
            } else {
                SpeechUtils.log(tag, "operateCall-------------personName:" + personName);
                ArrayList<String> names = new ArrayList<String>();
                splitNames(personName, names);
                if (names.size() > 0) {
                    result.setContacts(names);
                    SpeechUtils.log(tag, "operateCall-------------names:" + names);
                } else {
                    return null;
                }
            }
        }
        return result;
    }

}
