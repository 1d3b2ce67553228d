/*
 * Plain record for one bound device: name, MAC, kind code and identifier.
 */
package com.calviria.ijiazu.bind;

public class BindDevice {
	public String name;
	public String mac;
	public int kind;
	public String deviceId;
	
}
