/*
 * Turns a string into uppercase pinyin initials. getInitials first looks the whole string up in a
 * fixed brand-name table. Failing that, it maps each character through getCharInitial, strips
 * parentheses and uppercases the result. getCharInitial encodes a character as GB2312, turns its
 * two bytes into a four-digit code and finds its letter by range in gbBoundaries.
 */
package com.calviria.ijiazu.util;

import java.io.UnsupportedEncodingException;

public class PinyinInitials {

    /**
     * 国标码和汉字对应数组
     */
    private final static int[] gbBoundaries = {1601, 1637, 1833,
            2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027,
            4086, 4390, 4558, 4684, 4925, 5249, 5590};

    /**
     * Holds one letter per range between neighbouring gbBoundaries entries, 23 letters for 24
     * boundaries. Index i covers codes from gbBoundaries[i] up to but not including
     * gbBoundaries[i+1].
     */
    private final static String[] initials = {"a", "b", "c", "d", "e",
            "f", "g", "h", "j", "k", "l", "m", "n", "o", "p", "q", "r",
            "s", "t", "w", "x", "y", "z"};

    /**
     * Matched by exact string equality; each name maps to the code at the same index in
     * brandCodes.
     */
    private final static String[] brandNames = {"讴歌", "蝙蝠", "蝙蝠(进口)",
            "睿翼", "睿翼轿跑", "锐骐多功能商用车", "锐骐皮卡", "天籁", "逍客", "骊威",
            "骐达",
            "讴歌MDX(进口),讴歌RL(进口),讴歌TL(进口),讴歌ZDX(进口)"};

    private final static String[] brandCodes = {"OG", "BF", "BFJK",
            "RY", "RYJP", "RJDGNSYC", "RJPK", "TL", "XK", "LV", "QD",
            "OGMDXJK", "OGRLJK", "OGTLJK", "OGZDXJK"};

    /**
     * 获取汉字字符串的首字母拼音
     */
    public static String getInitials(String sourceStr) {
        if (sourceStr == null || sourceStr.trim().length() == 0) {
            return "";
        }
        String itemReturnString = "";
        String itemNewString = null;
        String itemOldString = sourceStr;
        // A whole-string brand match takes priority over converting character by character.
        itemNewString = lookupBrandCode(sourceStr);
        if (FoUtil.isEmptyString(itemNewString)) {
            for (int cnt = 0; cnt < itemOldString.length(); cnt++) {
                String itemNewChar = sourceStr.substring(cnt, cnt + 1);
                itemReturnString += getCharInitial(itemNewChar);
            }
            // Parentheses come back from getCharInitial unchanged, so they are removed here.
            itemReturnString = itemReturnString.replace("(", "");
            itemReturnString = itemReturnString.replace(")", "");
            itemNewString = itemReturnString.toUpperCase();
        }
        return itemNewString;
    }

    /**
     * 字符串编码转换，转换失败时返回原字符串
     *
     * @param srcWord    要转换的释义
     * @param srcCharset 源编码 GB2312 KSC5601 ISO-8859-1
     * @param desCharset 转换后的编码
     */
    private static String convertCharset(String srcWord, String srcCharset,
                                         String desCharset) {
        String des = srcWord;
        try {
            des = new String(srcWord.getBytes(srcCharset), desCharset);
        } catch (UnsupportedEncodingException e) {
            System.out.println("字符串编码转换异常：" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return des;
    }

    /**
     * 获取单个字符串的首字母拼音
     *
     * @param sourceStr 源字符串
     * @return 汉字返回首字母拼音，其他字符返回其首个字符，均转为大写
     */
    public static String getCharInitial(String sourceStr) {
        if (sourceStr == null || sourceStr.trim().length() == 0) {
            return "";
        }
        String brandCode = lookupBrandCode(sourceStr);
        if (!FoUtil.isEmptyString(brandCode)) {
            return brandCode;
        }
        // Round-tripping through ISO8859-1 gives one char per GB2312 byte. A two-byte character
        // yields a string of length 2, while an ASCII character stays length 1 and is returned
        // uppercased as it is.
        String unicode = convertCharset(sourceStr, "GB2312", "ISO8859-1");
        if (unicode.length() > 1) {
            // Example: bytes 176 and 161 give (176-160)*100 + (161-160) = 1601, which falls in the
            // first range [1601, 1637) and yields "A".
            int unicodeInt = (unicode.charAt(0) - 160) * 100
                    + (unicode.charAt(1) - 160); // 国标码
            if (unicodeInt > 1600 && unicodeInt < 5590) {
                // 说明是汉字
                for (int index = 0; index < 23; index++) {
                    if (unicodeInt >= gbBoundaries[index]
                            && unicodeInt < gbBoundaries[index + 1]) {
                        unicode = initials[index];
                        break;
                    }
                }
            } else {
                // 说明是英文或数字
                unicode = convertCharset(unicode, "ISO8859-1", "GB2312");
                // A two-byte character outside the handled range is decoded back and cut to its
                // first character.
                unicode = unicode.substring(0, 1);
            }

        }
        return unicode.toUpperCase();
    }

    private static String lookupBrandCode(String sourceStr) {
        String rlt = null;
        if (FoUtil.isEmptyString(sourceStr)) {
            return rlt;
        }
        for (int i = 0; i < brandNames.length; i++) {
            if (sourceStr.equals(brandNames[i])) {
                rlt = brandCodes[i];
                break;
            }
        }
        return rlt;
    }
}
