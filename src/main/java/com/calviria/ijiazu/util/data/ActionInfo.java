/*
 * Field holder for one action entry: title, content, links, level, id and long start, interval and
 * end times.
 */
package com.calviria.ijiazu.util.data;

public class ActionInfo {
	public String Title;
	public String Content;
	public long AddTime;
	public int Level;
	public String ActionID;
	public String Link;
	public String ImageLink;
	public long StartTime;
	public long IntervalTime;
	public long EndTime;
}
