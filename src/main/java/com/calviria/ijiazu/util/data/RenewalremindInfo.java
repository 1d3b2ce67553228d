/*
 * Reminder text with start, interval and end times, each defaulting to -1.
 */
package com.calviria.ijiazu.util.data;

public class RenewalremindInfo {
 public long StartTime = -1;
 public long IntervalTime = -1;
 public long EndTime = -1;
 public String Text;
}
