/*
 * Request holder with a fixed Catagory value and a Version field starting at 0.
 */
package com.calviria.ijiazu.util.data;

public class HineMessageInfoPost {

	final int Catagory = 9311;
	public int Version = 0;
}
