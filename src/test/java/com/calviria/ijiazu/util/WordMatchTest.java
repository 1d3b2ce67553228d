/*
 * Checks WordMatchUtil and PinyinInitials, which turn Chinese names into pinyin and initials so
 * spoken names can be compared with contacts. The pinyin has one trailing space per syllable.
 * Matching can ignore flat versus retroflex and front versus back nasal sounds, and partial names
 * match in either direction. Empty and null names never match, digits and punctuation are dropped,
 * and car brand names get fixed initials.
 */
package com.calviria.ijiazu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calviria.ijiazu.util.wordmatch.WordMatchUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: names heard by voice are matched against contacts by pinyin and initials. */
@RunWith(RobolectricTestRunner.class)
public class WordMatchTest {

    @Before
    public void setUp() throws Exception {
        UtilTestSupport.app();
    }

    @Test
    public void zhangSanMatchesSpokenPinyinAndInitials() {
        String contact = WordMatchUtil.getPinyinWithoutMark("张三");
        // Every syllable is followed by a space, including the last, yet the match against "zhang
        // san" without the trailing space still succeeds.
        assertEquals("zhang san ", contact);
        assertTrue(WordMatchUtil.isMatchPinYinSuccessIgnoreSyllableByWords(contact, "zhang san"));
        // WordMatchUtil gives lowercase initials and PinyinInitials uppercase ones for the same
        // name.
        assertEquals("zs", WordMatchUtil.getPinYinHeadChar("张三"));
        assertEquals("ZS", PinyinInitials.getInitials("张三"));
    }

    @Test
    public void flatAndRetroflexSoundsAreTheSame() {
        // Both sides are reduced before comparing: zhang becomes zan, losing the h of zh and the g
        // of ang, so 张三 and 赞三 agree, as do chen and cen.
        assertTrue(WordMatchUtil.isMatchHanziSuccessIgnoreSyllableByWords("张三", "赞三"));
        assertTrue(WordMatchUtil.isMatchHanziSuccessIgnoreSyllableByWords("陈晨", "岑晨"));
        assertEquals("zan san ", WordMatchUtil.getPinyinWithoutMarkIgnoreSyllable("张三"));
        assertFalse(WordMatchUtil.isMatchHanziSuccessIgnoreSyllableByWords("张三", "李四"));
    }

    @Test
    public void partOfANameMatchesEitherWay() {
        // The match succeeds when either string contains the other, but case is kept, so "zhang"
        // does not match "Zhang".
        assertTrue(WordMatchUtil.isMatchPinYinSuccessWordsIgnore("wang xiao ming", "xiao ming"));
        assertTrue(WordMatchUtil.isMatchPinYinSuccessWordsIgnore("xiao", "wang xiao ming"));
        assertFalse(WordMatchUtil.isMatchPinYinSuccessWordsIgnore("zhang", "Zhang"));
    }

    @Test
    public void emptyNamesNeverMatch() {
        assertFalse(WordMatchUtil.isMatchHanziSuccessIgnoreSyllableByWords("", "张三"));
        assertFalse(WordMatchUtil.isMatchPinYinSuccessIgnoreSyllableByWords("zhang", null));
        // A blank name gives null pinyin rather than an empty string, while getInitials(null)
        // gives "".
        assertNull(WordMatchUtil.getPinyinWithoutMark("  "));
        assertEquals("", PinyinInitials.getInitials(null));
    }

    @Test
    public void digitsAndPunctuationAreDroppedFromPinyin() {
        // The comma and the digit are removed and the Latin letters lowercased. trim removes the
        // trailing space.
        assertEquals("li si abc", WordMatchUtil.getPinyinWithoutMark("李四, ABC 1").trim());
    }

    @Test
    public void carBrandsUseTheirFixedCodes() {
        assertEquals("OG", PinyinInitials.getInitials("讴歌"));
        // The text in parentheses counts too: 蝙蝠(进口) yields four letters, BFJK.
        assertEquals("BFJK", PinyinInitials.getInitials("蝙蝠(进口)"));
    }
}
