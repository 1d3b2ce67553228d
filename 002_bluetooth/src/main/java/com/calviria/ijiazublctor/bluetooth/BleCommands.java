/*
 * Holds the integer message codes for the Bluetooth LE layer; as interface fields they are
 * implicitly final even without the final modifier.
 */
package com.calviria.ijiazublctor.bluetooth;

public interface BleCommands {
	public static int BLE_CHARACTERISTIC_CHANGED  = 0X0302;
	public static int BLE_CONNECTION_CHANGED  = 0X0301;
	public static int BLE_EVENT_BLE_DEVICE_CONNECTION_CHANGED = 0X0501;
	public static int KILL_BLE_THREAD = 0X0700;
	public static int SCAN_BLE_DEVICE = 0X0201;
	public static int BLE_EVENT_FROM_BLE_SERVE = 0X0500;
	public static int READ_SPECIFIC_PROPERTY = 0X0801;
}
