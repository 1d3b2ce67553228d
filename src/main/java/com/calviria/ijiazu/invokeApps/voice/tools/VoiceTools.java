/*
 * Matches recognized speech text against fixed Chinese keyword lists and regular expressions to
 * decide which scene the user means (call, navigation, music, cancel, tools, reply) and to pull
 * out the target after the keyword, such as a contact, destination or song name. It also picks
 * localized help strings and converts between on-screen list numbers and spoken or typed words.
 * Every method is static and stateless apart from the two keyword arrays. Scene tests are meant to
 * run before the matching target extractor, because most extractors return null when no keyword is
 * present.
 */
package com.calviria.ijiazu.invokeApps.voice.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.speech.model.BaseSpeechResult;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceTools {
    private static String TAG = "VoiceTools";
    /**
     * Any text containing 打电话给 also contains 打电话, so the earlier entry already makes
     * hasCallActionWord return true for it.
     */
    private static String[] callWords = { "打电话", "打电话给", "呼叫", "拨号", "拨打" };
    private static String[] naviWords = { "导航", "导航到", "导航去" };
    
    
    /**
     * Returns true when the recognized text is null or does not contain VoiceConst.CONST_PLACE;
     * indexOf gives -1 when the text is absent.
     */
    public static boolean filter(BaseSpeechResult baseSpeechResult) {
        return baseSpeechResult.getMscText() == null ||
                baseSpeechResult.getMscText().indexOf(VoiceConst.CONST_PLACE) <= -1;
    }

    public static boolean filterWord(BaseSpeechResult baseSpeechResult) {
        return baseSpeechResult.getMscText() == null ||
                baseSpeechResult.getMscText().indexOf(VoiceConst.CONST_PLACE_NAVI) <= -1;
    }

    /**
     * Unlike the two filters, this reads getUscText and returns true only when that text exists
     * and contains CONST_PLACE_NEAR.
     */
    public static boolean isNearPoi(BaseSpeechResult baseSpeechResult) {
        return baseSpeechResult.getUscText() != null &&
               baseSpeechResult.getUscText().indexOf(VoiceConst.CONST_PLACE_NEAR) > -1;
    }

    /**
     * 获取电话帮助内容
     */
    public static String getCallAdvice() {
        String advice = "";
        // Math.random() is in [0,1), so the product is in [0,4) and the int cast gives 0 to 3;
        // value 3 reaches the default branch.
        double index = Math.random() * 4;
        switch ((int) index) {
        case 0:
            advice = IjiazuApp.getContext().getString(R.string.str_voice_help_11);
            break;
        case 1:
            advice = IjiazuApp.getContext().getString(R.string.str_voice_help_12);
            break;
        case 2:
            advice = IjiazuApp.getContext().getString(R.string.str_voice_help_14);
            break;
        default:
            advice = IjiazuApp.getContext().getString(R.string.str_voice_help_13);
            break;
        }
        return advice;
    }

    /**
     * 获取导航帮助内容
     */
    public static String getNaviAdvice() {
        String advice = "";
        // The cast yields 0 to 3, so every value hits an explicit case and the default branch is
        // never reached here.
        double index = Math.random() * 4;
        switch ((int) index) {
        case 0:
            advice = IjiazuApp.getContext().getString(R.string.str_voice_help_1);
            break;
        case 1:
            advice = IjiazuApp.getContext().getString(R.string.str_voice_help_31);
            break;
        case 2:
            advice = IjiazuApp.getContext().getString(R.string.str_voice_help_32);
            break;
        case 3:
            advice = IjiazuApp.getContext().getString(R.string.str_voice_help_321);
            break;
        default:
            advice = IjiazuApp.getContext().getString(R.string.str_voice_help_31);
            break;
        }
        return advice;
    }

    /**
     * 获取电话帮助分栏内容
     */
    public static String getCallMask(int index) {
        String mask = "";
        // Indexes outside 0 to 5, including negatives, fall through to the default string.
        switch (index) {
        case 0:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_11);
            break;
        case 1:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_12);
            break;
        case 2:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_121);
            break;
        case 3:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_13);
            break;
        case 4:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_12);
            break;
        case 5:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_121);
            break;
        default:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_12);
            break;
        }
        return mask;
    }

    /**
     * 获取导航帮助分栏内容
     */
    public static String getNaviMask(int index) {
        String mask = "";
        // Indexes outside 0 to 8 fall through to the default string.
        switch (index) {
        case 0:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_31);
            break;
        case 1:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_32);
            break;
        case 2:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_33);
            break;
        case 3:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_31);
            break;
        case 4:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_34);
            break;
        case 5:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_35);
            break;
        case 6:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_312);
            break;
        case 7:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_36);
            break;
        case 8:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_37);
            break;            
        default:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_311);
            break;
        }
        return mask;
    }
    
    /**
     * 获取音乐帮助分栏内容
     */
    public static String getMusicMask(int index) {
        String mask = "";
        // Indexes outside 0 to 8 fall through to the default string, which is shared with
        // getNaviMask.
        switch (index) {
        case 0:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_21);
            break;
        case 1:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_22);
            break;
        case 2:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_212);
            break;
        case 3:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_25);
            break;
        case 4:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_23);
            break;
        case 5:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_24);
            break;
        case 6:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_212);
            break;
        case 7:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_26);
            break;
        case 8:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_27);
            break;            
        default:
            mask = IjiazuApp.getContext().getString(R.string.str_voice_help_311);
            break;
        }
        return mask;
    }
    
    /**
     * 转换屏幕上从1开始的数字
     **/
    public static String convertNumber(int key) {
        String value = "";
        if (key < 1) {
            value = "一";
        }
        // Key 2 maps to 两 rather than 二; keys below 1 or above 10 all end up as 一 through the
        // default branch.
        switch (key) {
        case 1:
            value = "一";
            break;
        case 2:
            value = "两";
            break;
        case 3:
            value = "三";
            break;
        case 4:
            value = "四";
            break;
        case 5:
            value = "五";
            break;
        case 6:
            value = "六";
            break;
        case 7:
            value = "七";
            break;
        case 8:
            value = "八";
            break;
        case 9:
            value = "九";
            break;
        case 10:
            value = "十";
            break;
        default:
            value = "一";
            break;
        }
        return value;
    }

    /**
     * 把文字转换为数字
     */
    public static int convertStrToNumber(String word) {
        int number = -1;
        if (!TextUtils.isEmpty(word)) {
            // moreNumber is non-zero only when the whole word is ASCII digits, so "12" returns -1
            // here while "3" carries on and gives 3.
            if(moreNumber(word) > 1){
                return number;
            }
            // The page commands are checked first because 下一页 and 上一页 both contain 一 and would
            // otherwise map to 1.
            if (word.indexOf("下一页") != -1) {
                return 11;
            } else if (word.indexOf("上一页") != -1) {
                return 12;
            } else if (word.indexOf("一") != -1 || word.indexOf("1") != -1) {
                number = 1;
            } else if (word.indexOf("二") != -1 || word.indexOf("2") != -1) {
                number = 2;
            } else if (word.indexOf("三") != -1 || word.indexOf("3") != -1) {
                number = 3;
            } else if (word.indexOf("四") != -1 || word.indexOf("4") != -1) {
                number = 4;
            }
        }
        return number;
    }
    
    
    /**
     * Returns how many digits the string has when it consists only of ASCII digits, and 0
     * otherwise: "15" gives 2, "第5个" gives 0.
     */
    private static int moreNumber(String str) {  
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        // matches() needs the whole input to fit the pattern, so any non-digit character makes
        // this false.
        if (isNum.matches() )
        {
            String num = isNum.group();
            SpeechUtils.printLog(TAG, "moreNumber num : " + num);
            return num.length();
        } 
        return 0;
    }

    /**
     * 判断steam文录中是否含有打电话的唤醒语句
     */
    public static boolean hasCallActionWord(String word) {
        // Returns true on the first keyword found anywhere in word; empty or null word never
        // matches and the loop ends with false.
        for (int i = 0; i < callWords.length; i++) {
            String callWord = callWords[i];
            if (!TextUtils.isEmpty(word) && word.indexOf(callWord) > -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断steam文录中是否含有导航的唤醒语句
     */
    public static boolean hasNaviActionWord(String word) {
        for (int i = 0; i < naviWords.length; i++) {
            String naviWord = naviWords[i];
            if (!TextUtils.isEmpty(word) && word.indexOf(naviWord) > -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据场景判断是否包含了确定或取消标识字符
     */
    public static int getOkCanel(int type, String word) {
        if (type == 1) {
            // Confirm words are checked before cancel, so "确定取消" returns 1.
            if (word.indexOf("确定") != -1 || word.indexOf("呼叫") != -1) {
                return 1;
            } else if (isCancel(word)){
                SpeechUtils.printLog(TAG, "isCancel ");
                return 2;
            }
        } else if (type == 2) {
            if (word.indexOf("确定") != -1 || word.indexOf("导航") != -1) {
                return 1;
            } else if (isCancel(word)){
                SpeechUtils.printLog(TAG, "isCancel ");
                return 2;
            }
        } else if (type == 4) {
            if (word.indexOf("确定") != -1 || word.indexOf("发送") != -1) {
                return 1;
            } else if (isCancel(word)){
                SpeechUtils.printLog(TAG, "isCancel ");
                return 2;
            }
        }else if (type == 5) {
            // The play scene uses its own codes: 1 for play words, 7 for cancel, 5 for 确定 or 发送;
            // cancel is checked before 确定 here, so "确定取消" gives 7.
            if (word.indexOf("播放") != -1 || word.indexOf("播报") != -1 || word.indexOf("收听") != -1) {
                return 1;
            } else if (isCancel(word)){
                SpeechUtils.printLog(TAG, "isCancel ");
                return 7;
            } else if(word.indexOf("确定") != -1 || word.indexOf("发送") != -1) {
                return 5;
            }
        }
        return 0;
    }

    /**
     * 取消指令过滤
     */
    public static boolean isCancel(String inputStr) {
        if (!FoUtil.isEmptyString(inputStr)) {
            // The leading and trailing .* make matches() a contains test, though . does not cross
            // line breaks, so a keyword on a second line is missed.
            Pattern pattern = Pattern.compile(".*(取消|结束|退出|忽略).*");
            Matcher m = pattern.matcher(inputStr);
            return m.matches();
        }
        return false;
    }

    /**
     * 判断是否为拨电话的场景
     */
    public static boolean isCallScene(String inputStr) {
        if (!FoUtil.isEmptyString(inputStr)) {
            // find() is a contains test, so a keyword anywhere in the input matches. "电话" matches,
            // and so does "打电话给" followed by a name.
            Pattern pattern = Pattern.compile("(打电话|电话|拨号|拨打|呼叫)");
            Matcher m = pattern.matcher(inputStr);
            return m.find();
        }
        return false;
    }

    /**
     * 判断是否为导航的场景
     */
    public static boolean isNaviScene(String inputStr) {
        if (!FoUtil.isEmptyString(inputStr)) {
            // With matches() and .* on both sides, this is true whenever any keyword appears; 导航
            // alone covers the longer forms that start with it.
            Pattern pattern = Pattern.compile("(.*)(导航到|导航去|我想去|我要去|导航)(.*)");
            Matcher m = pattern.matcher(inputStr);
            return m.matches();
        }
        return false;
    }

    /**
     * 判断是否为音乐播放的场景 如有该场景。则说明可以播放音乐 需要在判断是否存在歌名，感觉不存在歌名需要进行音乐的顺序播放
     */
    public static boolean isMusicScene(String inputStr) {
        if (!FoUtil.isEmptyString(inputStr)) {
            // Contains test like isNaviScene: "我想听歌" or "随便放点音乐" both return true.
            Pattern pattern = Pattern.compile("(.*)(我想听|来一首|播放|我要听|播一首|音乐)(.*)");
            Matcher m = pattern.matcher(inputStr);
            return m.matches();
        }
        return false;
    }
    
    /**
     * 判断是否为音乐播放的场景,并获取关键词之后的歌名,没有歌名时返回null
     */
    public static String isMusicSceneTarget(String inputStr) {
        String mMusicName = null;
        if (!FoUtil.isEmptyString(inputStr)) {
            // A closing 音乐 is not the keyword but the end of the name: 播放青花瓷音乐 gives 青花瓷.
            Pattern pattern = Pattern.compile("(.*)(我想听|来一首|播放|我要听|播一首|音乐(?!$))(.*?)(?:音乐)?$");
            pattern.matcher(inputStr);
            Matcher m = pattern.matcher(inputStr);
            if (m.find()) {
                mMusicName = m.group(3);
                if (!FoUtil.isEmptyString(mMusicName)) {
                    SpeechUtils.printLog(TAG, " isMusic target : " + mMusicName);
                    return mMusicName;
                }
            }
            // A keyword followed by nothing also ends here, so callers get null rather than an
            // empty string.
            mMusicName = null;
        }
        return mMusicName;
    }

    /**
     * 从Rec中获取名称
     */
    public static String getMusicName(String rec) {
        // find() stops at the leftmost keyword and group 2 keeps everything after it, including a
        // trailing 音乐: "播放青花瓷音乐" gives "青花瓷音乐". It returns "" when the keyword ends the text, and
        // rec must be non-null.
        Pattern p = Pattern.compile("(我想听|来一首|播放|我要听|播一首|音乐)(.*)");
        Matcher m = p.matcher(rec);
        if (m.find()) {
            return m.group(2);
        }
        return null;
    }

    /**
     * 判断是否为导航的场景,并获取导航的目标地址,如果不在获取范围内的,直接返回null
     */
    public static String isNaviSceneTarget(String inputStr) {
        String mNaviName = null;
        if (!FoUtil.isEmptyString(inputStr)) {
            // At one position the alternation tries the longer keywords before 导航, so "导航到天安门"
            // yields "天安门" and not "到天安门". Bare "导航" yields an empty string, not null.
            Pattern pattern = Pattern.compile("(导航到|导航去|我想去|我要去|导航)(.*)");
            Matcher m = pattern.matcher(inputStr);
            if (m.find()) {
                mNaviName = m.group(2);
                SpeechUtils.printLog(TAG, " isNaviSceneTarget target : " + mNaviName);
            }
        }
        return mNaviName;
    }

    /**
     * 判断是否为拨电话的场景,并获取拨电话的对象,如果不在获取范围内的,直接返回null
     */
    public static String isCallSceneTarget(String inputStr) {
        String mPersonName = null;
        // 打电话给 is listed before 打电话 for the same reason: "打电话给张三" yields "张三". This method has no
        // empty check, so inputStr must be non-null.
        Pattern pattern = Pattern.compile("(打电话给|打电话|呼叫|拨打)(.*)");
        Matcher m = pattern.matcher(inputStr);
        if (m.find()) {
            mPersonName = m.group(2);
            SpeechUtils.printLog(TAG, " isCallSceneTarget person : " + mPersonName);
        }
        return mPersonName;
    }

    /**
     * 判断是否为某个场景不进行考虑附近的逻辑，先考虑就行匹配，不能匹配接着用附近POI判断
     */
    public static String isNeedChangeNearByTarget(String inputStr) {
        String targetName = null;
        if (!FoUtil.isEmptyString(inputStr)) {
            // The place must follow the keyword directly: "导航到加油站" gives "加油站", but "我要去附近的厕所"
            // finds nothing and the caller falls back to nearby-POI handling.
            Pattern pattern = Pattern.compile("(我要去|我想去|导航到|导航去|导航)(厕所|公共厕所|洗手间|加油站)");
            Matcher m = pattern.matcher(inputStr);
            SpeechUtils.printLog(TAG, "isNeedChangeNearByTarget : " + inputStr);
            if (m.find()) {
                targetName = m.group(2);
                if (!FoUtil.isEmptyString(targetName)) {
                    SpeechUtils.printLog(TAG, "isNeedChangeNearByTarget target : " + targetName);
                    return targetName;
                }
            }
            // Reached when nothing matched, so the result is null for every non-empty input
            // without a place.
            targetName = null;
        }
        return targetName;
    }
    
    /**
     * 判断是否为某个场景不进行考虑附近的逻辑，先考虑就行匹配，不能匹配接着用附近POI判断
     */
    public static boolean isNeedChangeNearBy(String inputStr) {
        boolean result = false;
        Pattern pattern = Pattern
                .compile("(.*)(厕所|公共厕所|洗手间)(.*)");
        Matcher m = pattern.matcher(inputStr);
        SpeechUtils.printLog(TAG, "isNeedChangeNearBy : " + inputStr);
        if (m.find()) {
            result = true;
            SpeechUtils.printLog(TAG, "isNeedChangeNearBy a : " + inputStr);
        }
        return result;
    }
    
    /**
     * 判断是否为天气座驾工具场景
     */
    public static boolean isToolSceneAnswer(String inputStr) {
        boolean result = false;
        Pattern pattern = Pattern
                .compile("(.*)(天气|限行)(.*)");
        Matcher m = pattern.matcher(inputStr);
        SpeechUtils.printLog(TAG, "isToolSceneAnswer : " + inputStr);
        if (m.find()) {
            result = true;
            SpeechUtils.printLog(TAG, "isToolSceneAnswer a : " + inputStr);
        }
        return result;
    }
    
    /**
     * 判断是否为回家座驾工具场景
     */
    public static boolean isToolSceneHome(String inputStr) {
        boolean result = false;
        Pattern pattern = Pattern
                .compile("(.*)(回家)(.*)");
        Matcher m = pattern.matcher(inputStr);
        SpeechUtils.printLog(TAG, "isToolSceneHome : " + inputStr);
        if (m.find()) {
            result = true;
            SpeechUtils.printLog(TAG, "isToolSceneHome a : " + inputStr);
        }
        return result;
    }
    
    /**
     * 判断是否为去公司座驾工具场景
     */
    public static boolean isToolSceneCompany(String inputStr) {
        boolean result = false;
        Pattern pattern = Pattern
                .compile("(.*)(去公司)(.*)");
        Matcher m = pattern.matcher(inputStr);
        SpeechUtils.printLog(TAG, "isToolSceneCompany : " + inputStr);
        if (m.find()) {
            result = true;
            SpeechUtils.printLog(TAG, "isToolSceneCompany a : " + inputStr);
        }
        return result;
    }
    
    /**
     * 判断是否为呼叫微信助手的场景
     */
    public static boolean isWechatAssist(String inputStr) {
        boolean result = false;
        Pattern pattern = Pattern
                .compile("呼叫微信助手");
        Matcher m = pattern.matcher(inputStr);
        SpeechUtils.printLog(TAG, "isWechatAssist : " + inputStr);
        if (m.find()) {
            result = true;
            SpeechUtils.printLog(TAG, "isWechatAssist a : " + inputStr);
        }
        return result;
    }
    
    /**
     * 判断是否包含DIAL或CALL场景标识
     */
    public static boolean isContainSceneWords(String inputStr) {
        boolean result = false;
        Pattern pattern = Pattern
                .compile("(DIAL|CALL)");
        Matcher m = pattern.matcher(inputStr);
        if (m.find()) {
            result = true;
        }
        return result;
    }
    
    /** 算一个句子停顿大概能有多久 **/
    public static int getSpeechTime(String inputStr) {
        int speechTime = 0;
        inputStr = inputStr.replaceAll("：", "");
        inputStr = inputStr.replaceAll("？", "");
        inputStr = inputStr.replaceAll("，", "");
        inputStr = inputStr.replaceAll("。", "");
        inputStr = inputStr.replaceAll("！", "");
        
        int num = inputStr.length();
        if (inputStr.length() < 9) {
        }
        speechTime += num*300;
        speechTime += 0;
        
        SpeechUtils.printLog(TAG, " speechTime = " + speechTime);
        return speechTime;
    }
    
    /**
     * Loads the string resource and measures it the same way as the String overload.
     */
    public static int getSpeechTime(Activity activity, int resId) {
        String str = activity.getResources().getString(resId);
        return getSpeechTime(str);
    }
    
    /** 判断收听和回复 **/
    public static int getHearOrReply(String inputStr) {
        int scene = -1;
        if (!FoUtil.isEmptyString(inputStr)) {
            // Replay is checked before reply, so text containing both 重听 and 回复 gives 3; anything
            // else, or empty input, gives -1.
            if(inputStr.indexOf("重听") != -1 || inputStr.indexOf("重播") != -1){
                scene = 3;
            }else if(inputStr.indexOf("回复") != -1){
                scene = 4;
            }
        }
        return scene;
    }
}
