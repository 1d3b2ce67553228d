/*
 * Matches Chinese names loosely by comparing their toneless pinyin. Text is turned into pinyin
 * with pinyin4j, lowercased, and folded by replaceSyllable so that ng/n, zh/z, ch/c and sh/s sound
 * alike. Two strings then match when either one contains the other. Helpers also return every
 * reading of one character and the initial letter of each character.
 */
package com.calviria.ijiazu.util.wordmatch;

import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class WordMatchUtil {
    private static final String TAG = "WordMatchUtil";

    /**
     * Example: "张三" gives "zhang san ", which folds to "zan san ", and "三" gives "san "; "san " is
     * inside "zan san ", so the result is true. Null or empty input gives false.
     */
    public static boolean isMatchHanziSuccessIgnoreSyllableByWords(String sourceHanziNickname, String inputHanzi) {
        if (FoUtil.isEmptyString(sourceHanziNickname) || FoUtil.isEmptyString(inputHanzi) ) {
            return false;
        }

        SpeechUtils.printLog(TAG,"isMatchHanziSuccessIgnoreSyllableByWords 1 target : "+sourceHanziNickname
                + " , source : "+inputHanzi);

        return isMatchPinYinSuccessIgnoreSyllableByWords(getPinyinWithoutMark(sourceHanziNickname),
                getPinyinWithoutMark(inputHanzi));
    }



    /**
     * Both sides are lowercased and folded before the two-way substring test, so either string may
     * be the shorter one.
     */
    public static boolean isMatchPinYinSuccessIgnoreSyllableByWords(String sourceHanzi, String inputHanzi) {
        if (FoUtil.isEmptyString(sourceHanzi) || FoUtil.isEmptyString(inputHanzi) ) {
            return false;
        }


        if (sourceHanzi != null && inputHanzi != null ) {
            boolean bSourceIndexOfInputHanzi;
            boolean bInputHanziIndexOfSource;
            boolean bIndex;

            sourceHanzi = sourceHanzi.toLowerCase();
            inputHanzi = inputHanzi.toLowerCase();
            sourceHanzi = replaceSyllable(sourceHanzi);
            inputHanzi = replaceSyllable(inputHanzi);


            // 替换因声母引起的音似后，判断互相包含
            bInputHanziIndexOfSource= sourceHanzi.indexOf(inputHanzi)!=-1 ;
            bSourceIndexOfInputHanzi = inputHanzi.indexOf(sourceHanzi)!=-1;

            bIndex = bSourceIndexOfInputHanzi || bInputHanziIndexOfSource;

            return bIndex;
        }
        return false;

    }

    /**
     * Same two-way containment test, but on the strings exactly as given, with no lowercasing or
     * syllable folding.
     */
    public static boolean isMatchPinYinSuccessWordsIgnore(String sourceHanzi, String inputHanzi) {
        if (FoUtil.isEmptyString(sourceHanzi) || FoUtil.isEmptyString(inputHanzi) ) {
            return false;
        }

        if (sourceHanzi == null ) {
            return false;
        }
        boolean bSourceIndexOfInputHanzi;
        boolean bInputHanziIndexOfSource;
        boolean bIndex;
        bInputHanziIndexOfSource= sourceHanzi.indexOf(inputHanzi)!=-1 ;
        bSourceIndexOfInputHanzi = inputHanzi.indexOf(sourceHanzi)!=-1;

        bIndex = bSourceIndexOfInputHanzi || bInputHanziIndexOfSource;

        return bIndex;

    }


    // 单个汉字转为不带音调的小写拼音（可能有多音）
    public static String[] HanZi2PingYinWithoutTone(char ch) {
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON);
        String[] result = new String[0];
        try {
            result = PinyinHelper.toHanyuPinyinStringArray(ch, defaultFormat);
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the text is null, blank or has nothing convertible; otherwise it returns
     * the folded, lowercased pinyin.
     */
    public static String getPinyinWithoutMarkIgnoreSyllable(String sourceHanzi) {
        String pinyinWitheoutMark = getPinyinWithoutMark(sourceHanzi);
        String resultHanzi = null;
        if (!FoUtil.isEmptyString(pinyinWitheoutMark)) {
            resultHanzi = replaceSyllable(pinyinWitheoutMark.toLowerCase());
        }
        return resultHanzi;
    }



    /**
     * 功能：中文转拼音--不带音调输出
     */
    public static String getPinyinWithoutMark(String src){
        // Blank input returns null. Only characters in the CJK range U+4E00–U+9FA5 and ASCII a–z
        // survive; digits, spaces and punctuation are dropped.
        if (src != null && !src.trim().equalsIgnoreCase("")){
            // 设置汉字拼音输出的格式
            char[] srcChar = src.toLowerCase().toCharArray();
            HanyuPinyinOutputFormat hanYuPinOutputFormat = new HanyuPinyinOutputFormat();
            hanYuPinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            hanYuPinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            hanYuPinOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE); //以特殊方法处理带音标的u(ü)
            StringBuffer output = new StringBuffer();
            for (char c : srcChar) {
                if (String.valueOf(c).matches("[\u4E00-\u9FA5]+")) { // 判断是否为中文汉字
                    try {
                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(c, hanYuPinOutputFormat);
                        if(temp != null){
                            // Only the first reading is used, so a polyphonic character may not
                            // get the reading meant. Each syllable is followed by a space, while
                            // Latin letters are appended without one.
                            output.append(temp[0] + " ");
                        }

                    } catch (BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                    }
                }else if(String.valueOf(c).matches("[a-z]+")) {
                    // 英文拼音
                    output.append(String.valueOf(c));
                }
            }
            return output.toString();
        }else{
            return null;
        }

    }

    /**
     * 汉字中每个字的首个字母
     *
     * @param str
     * @return pinyin
     */
    public static String getPinYinHeadChar(String str) {
        // str must not be null. Example: "张三" gives "zs". A character without pinyin, such as "A",
        // is kept unchanged.
        String convert = "";
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                convert += pinyinArray[0].charAt(0);
            } else {
                convert += word;//没有拼音，原字符串输出，
            }
        }
        return convert;
    }

    public static String replaceSyllable(String hanzi) {     // 替换因声母引起的音似
        if(FoUtil.isEmptyString(hanzi)){
            return null;
        }
        // "ng" is replaced first, so "zhang" becomes "zhan" and then "zan", and "sheng" becomes
        // "sen". The replacements apply anywhere in the string. Empty input returns null.
        return hanzi
                .replaceAll("ng", "n")
                .replaceAll("zh", "z")
                .replaceAll("ch", "c")
                .replaceAll("sh", "s")
                ;
    }

}
