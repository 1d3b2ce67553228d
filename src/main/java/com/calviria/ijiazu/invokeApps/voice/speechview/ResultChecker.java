/*
 * Callback contract that returns a yes-or-no verdict for an integer count.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

public interface ResultChecker {
	/**
	 * 判断结果
	 */
	boolean check(int count);
}
