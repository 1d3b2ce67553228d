/*
 * Fields are public, starting as null and zero.
 */
package com.calviria.ijiazu.accountmgr.help.ui.mylist;

/**
 * One row of a wheel: its label, font size (sp) and colour resource.
 */
public class InfiniteItems {
	public String labelname;
	public int fontSize;
	public int fontColor;
}
