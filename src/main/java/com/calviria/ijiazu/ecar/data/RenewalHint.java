/*
 * Holder of renewal reminder times, each -1 by default, plus a message.
 */
package com.calviria.ijiazu.ecar.data;

public class RenewalHint {
	public long startHintTime = -1;
	public long intervalTime = -1;
	public long endHintTime =-1;
	public long lastHintTime = -1;
	public String needMoneyMsg;
}
