/*
 * Classifies recognized speech text into commands and extracts targets such as a destination or a
 * song, using substring checks and regular expressions. The methods are static and keep no state
 * beyond logging, and each regex is compiled anew on every call.
 */
package com.calviria.ijiazu.invokeApps.voice.tools;

import android.text.TextUtils;

import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.SpeechResult;
import com.calviria.ijiazu.util.FoUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceSceneTools {
	private static String TAG = "VoiceTools";
	private static String[] CALL_KEYWORDS = {"打电话", "打电话给", "呼叫", "拨号", "拨打"};
	private static String[] NAV_KEYWORDS = {"导航", "导航到", "导航去"};

	/**
	 * Returns 1 when the reply holds the confirm word for the given action, 2 when it is a cancel
	 * command, and 0 otherwise or for an unknown action; action 5 uses its own codes. mtext must
	 * be non-null for actions 1, 2, 4 and 5.
	 */
	public static int resolveConfirmAction(int currentAction, String mtext) {
		if (currentAction == 1) {
			if (mtext.indexOf("确定") != -1 || mtext.indexOf("呼叫") != -1) {
				return 1;// 确定
			} else if (isCancelCommand(mtext)) {
				SpeechUtils.log(TAG, "isCancel ");
				return 2; // 取消
			}

		} else if (currentAction == 2) {
			if (mtext.indexOf("确定") != -1 || mtext.indexOf("导航") != -1) {
				return 1;
			} else if (isCancelCommand(mtext)) {
				SpeechUtils.log(TAG, "isCancel ");
				return 2;
			}

		} else if (currentAction == 4) {
			if (mtext.indexOf("确定") != -1 || mtext.indexOf("发送") != -1) {
				return 1;
			} else if (isCancelCommand(mtext)) {
				SpeechUtils.log(TAG, "isCancel ");
				return 2;
			}

		} else if (currentAction == 5) {
			// Play words are checked before cancel, so 取消播放 returns 1; only when both fail do 确定
			// or 发送 give 5, and cancel alone gives 7.
			if ((mtext.indexOf("播放") != -1) || (mtext.indexOf("播报") != -1) || (mtext.indexOf("收听") != -1)) {
				return 1;
			} else if (isCancelCommand(mtext)) {
				SpeechUtils.log(TAG, "isCancel ");
				return 7;
			} else if (mtext.indexOf("确定") != -1 || mtext.indexOf("发送") != -1) {
				return 5;
			}
		}

		return 0;
	}

	/**
	 * Returns 11 for 下一页, 12 for 上一页, 1 to 4 for a Chinese or Arabic digit, and -1 for empty text,
	 * no match, or an all-digit string of two or more digits.
	 */
	public static int parsePageIndex(String mtext) {
		int nextPage = -1;
		if (!TextUtils.isEmpty(mtext)) {
			if (!(moreNumber(mtext) > 1)) {
				// The page words are tested first because 下一页 itself contains 一; digits are then
				// tried from one upward, so 第一或第二 gives 1.
				if (mtext.indexOf("下一页") != -1) {
					nextPage = 11;
				} else if (mtext.indexOf("上一页") != -1) {
					nextPage = 12;
				} else if (mtext.indexOf("一") != -1 || mtext.indexOf("1") != -1) {
					nextPage = 1;
				} else if (mtext.indexOf("二") != -1 || mtext.indexOf("2") != -1) {
					nextPage = 2;
				} else if (mtext.indexOf("三") != -1 || mtext.indexOf("3") != -1) {
					nextPage = 3;
				} else if (mtext.indexOf("四") != -1 || mtext.indexOf("4") != -1) {
					nextPage = 4;
				}
			}
		}
		return nextPage;
	}


	/**
	 * Gives the Chinese numeral for 1 to 10, with 两 for 2; anything below 1 or above 10 falls back
	 * to 一.
	 */
	public static String numberToChinese(int pageSize) {
		String pageIndexStr = "一";
		if (pageSize < 1) {
			return pageIndexStr;
		}

		switch (pageSize) {
			case 1:
				pageIndexStr = "一";
				break;
			case 2:
				pageIndexStr = "两";
				break;
			case 3:
				pageIndexStr = "三";
				break;
			case 4:
				pageIndexStr = "四";
				break;
			case 5:
				pageIndexStr = "五";
				break;
			case 6:
				pageIndexStr = "六";
				break;
			case 7:
				pageIndexStr = "七";
				break;
			case 8:
				pageIndexStr = "八";
				break;
			case 9:
				pageIndexStr = "九";
				break;
			case 10:
				pageIndexStr = "十";
				break;
		}
		return pageIndexStr;
	}

	/**
	 * True when the MSC text is null or lacks NAV_KEYWORD; the USC text is not consulted.
	 */
	public static boolean isNavKeywordAbsent(SpeechResult opaResult) {
		boolean uneedSearch;
		uneedSearch = opaResult.getMscText() == null || opaResult.getMscText().indexOf(VoiceKeywords.NAV_KEYWORD) <= -1;
		return uneedSearch;
	}

	public static boolean hasNearbyKeyword(SpeechResult opaResult) {
		return opaResult.getUscText() != null && opaResult.getUscText().indexOf(VoiceKeywords.NEARBY_KEYWORD) > -1;
	}

	/**
	 * matches() needs the whole string, so the surrounding .* makes this a contains test: 请取消导航
	 * counts as a cancel.
	 */
	public static boolean isCancelCommand(String word) {
		if (FoUtil.isEmpty(word)) {
			return false;
		}

		Pattern pattern = Pattern.compile(".*(取消|结束|退出|忽略).*");
		return pattern.matcher(word).matches();
	}

	public static boolean isCallCommand(String mtext) {
		if (FoUtil.isEmpty(mtext)) {
			return false;
		}
		// find() is a contains test, so a keyword anywhere in the text matches, also one followed
		// by a name.
		Pattern pattern = Pattern.compile("(打电话|电话|拨号|拨打|呼叫)");
		return pattern.matcher(mtext).find();
	}


	/**
	 * Another contains test; 导航 alone already covers 导航到 and 导航去, so those alternatives do not
	 * change the result.
	 */
	public static boolean isNavigateCommand(String text) {
		if (FoUtil.isEmpty(text)) {
			return false;
		}
		Pattern pattern = Pattern.compile("(.*)(导航到|导航去|我想去|我要去|导航)(.*)");
		return pattern.matcher(text).matches();
	}

	/**
	 * 获取播放音乐的名字
	 */
	public static String extractMusicTarget(String mtext) {
		// The greedy prefix means the target is whatever follows the last keyword found, less a
		// closing 音乐: 播放青花瓷音乐 gives 青花瓷, and 播放音乐 returns null.
		String target = null;
		if (!FoUtil.isEmpty(mtext)) {
			// 音乐(?!$) counts 音乐 as a keyword only when it is not at the very end, which leaves a
			// trailing 音乐 to be stripped from the target.
			Pattern pattern = Pattern.compile("(.*)(我想听|来一首|播放|我要听|播一首|音乐(?!$))(.*?)(?:音乐)?$");
			pattern.matcher(mtext);
			Matcher matcher = pattern.matcher(mtext);
			if (matcher.find()) {
				target = matcher.group(3);
				// An empty capture becomes null, so callers see either null or a non-empty target.
				if (!FoUtil.isEmpty(target)) {
					SpeechUtils.log(TAG, " isMusic target : " + target);
				} else {
					target = null;
				}
			}
		}
		return target;
	}

	public static boolean isMusicCommand(String mtext) {
		if (FoUtil.isEmpty(mtext)) {
			return false;
		}

		Pattern pattern = Pattern.compile("(.*)(我想听|来一首|播放|我要听|播一首|音乐)(.*)");
		return pattern.matcher(mtext).matches();
	}

	/**
	 * find() stops at the first keyword, and at one position 导航到 is tried before 导航, so 导航到西单
	 * gives 西单; a bare 导航 returns an empty string, not null.
	 */
	public static String extractNaviTarget(String text) {
		String target = null;

		if (!FoUtil.isEmpty(text)) {
			Pattern pattern = Pattern.compile("(导航到|导航去|我想去|我要去|导航)(.*)");
			Matcher matcher = pattern.matcher(text);
			if (matcher.find()) {
				target = matcher.group(2);
				SpeechUtils.log(TAG, " isNaviSceneTarget target : " + target);
			}
		}
		return target;
	}


	/**
	 * Returns the place only when it directly follows a navigation keyword: 我要去加油站 gives 加油站, but
	 * 我要去附近的厕所 gives null.
	 */
	public static String extractNearbyTarget(String word) {
		String target = null;
		if (!FoUtil.isEmpty(word)) {
			Pattern pattern = Pattern.compile("(我要去|我想去|导航到|导航去|导航)(厕所|公共厕所|洗手间|加油站)");
			Matcher matcher = pattern.matcher(word);
			SpeechUtils.log(TAG, "isNeedChangeNearByTarget : " + word);
			if (matcher.find()) {
				target = matcher.group(2);
				if (!FoUtil.isEmpty(target)) {
					SpeechUtils.log(TAG, "isNeedChangeNearByTarget target : " + target);
				} else {
					target = null;
				}
			}
		}

		return target;
	}

	/**
	 * 判断是否是附近查询 如：我要找附近的厕所
	 */
	public static boolean isNearbyQuery(String word) {
		// word must not be null; unlike extractNearbyTarget, 加油站 is not among the places.
		Pattern pattern = Pattern.compile("(.*)(厕所|公共厕所|洗手间)(.*)");
		Matcher matcher = pattern.matcher(word);
		SpeechUtils.log(TAG, "isNeedChangeNearBy : " + word);

		boolean isNeedChangeNearBy = false;
		if (matcher.find()) {
			isNeedChangeNearBy = true;
			SpeechUtils.log(TAG, "isNeedChangeNearBy a : " + word);
		}
		return isNeedChangeNearBy;
	}

	/**
	 * 天气扫描
	 * 天气,限行相关
	 */
	public static boolean isWeatherQuery(String text) {
		// Contains test for 天气 or 限行; text must not be null, as in the three checks below.
		boolean isToolQuery = false;
		Pattern pattern = Pattern.compile("(.*)(天气|限行)(.*)");
		Matcher matcher = pattern.matcher(text);
		SpeechUtils.log(TAG, "isToolSceneAnswer : " + text);

		if (matcher.find()) {
			SpeechUtils.log(TAG, "isToolSceneAnswer a : " + text);
			isToolQuery = true;
		}
		return isToolQuery;
	}

	public static boolean isHomeQuery(String text) {
		boolean isToolHome = false;
		Pattern pattern = Pattern.compile("(.*)(回家)(.*)");
		Matcher matcher = pattern.matcher(text);
		SpeechUtils.log(TAG, "isToolSceneHome : " + text);
		if (matcher.find()) {
			SpeechUtils.log(TAG, "isToolSceneHome a : " + text);
			isToolHome = true;
		}
		return isToolHome;
	}

	public static boolean isCompanyQuery(String text) {
		boolean isToolCompany = false;
		Pattern pattern = Pattern.compile("(.*)(去公司)(.*)");
		Matcher matcher = pattern.matcher(text);
		SpeechUtils.log(TAG, "isToolSceneCompany : " + text);
		if (matcher.find()) {
			SpeechUtils.log(TAG, "isToolSceneCompany a : " + text);
			isToolCompany = true;
		}
		return isToolCompany;
	}


	public static boolean isWechatAssistCommand(String text) {
		boolean isSceneWechat = false;
		Pattern pattern = Pattern.compile("呼叫微信助手");
		Matcher matcher = pattern.matcher(text);
		SpeechUtils.log(TAG, "isWechatAssist : " + text);

		if (matcher.find()) {
			SpeechUtils.log(TAG, "isWechatAssist a : " + text);
			isSceneWechat = true;
		}

		return isSceneWechat;
	}

	/**
	 * Removes the full-width colon, question mark, comma, full stop and exclamation mark, then
	 * returns 300 per remaining character; both length branches add 0. Example: 你好，世界。 leaves 4
	 * characters and gives 1200. words must not be null.
	 */
	public static int estimateSpeechTime(String words) {
		int speechTime = 0;

		words = words.replaceAll("：", "");
		words = words.replaceAll("？", "");
		words = words.replaceAll("，", "");
		words = words.replaceAll("。", "");
		words = words.replaceAll("！", "");

		if (words.length() < 9) {
			speechTime = speechTime + 0;
		} else if (words.length() < 15) {
			speechTime = speechTime + 0;
		}

		speechTime = speechTime + words.length() * 300;
		SpeechUtils.log(TAG, " speechTime = " + speechTime);
		return speechTime;
	}

	/**
	 * Returns 3 for the replay words, which are checked first, 4 for 回复, and -1 for empty text or
	 * neither.
	 */
	public static int parseReplyAction(String words) {
		int action = -1;
		if (!FoUtil.isEmpty(words)) {
			if (words.indexOf("重听") != -1 || words.indexOf("重播") != -1) {
				action = 3;
			} else if (words.indexOf("回复") != -1) {
				action = 4;
			}
		}
		return action;
	}

	// 全为数字时返回数字的位数，否则返回 0
	private static int moreNumber(String str) {
		int result = 0;
		// Example: 12 returns 2 and 第2页 returns 0; an empty string would match with length 0, but
		// parsePageIndex rejects empty text first.
		Pattern p = Pattern.compile("[0-9]*");
		Matcher m = p.matcher(str);
		if (m.matches()) {
			String num = m.group();
			SpeechUtils.log(TAG, "moreNumber num : " + num);
			result = num.length();
		}
		return result;
	}
}
