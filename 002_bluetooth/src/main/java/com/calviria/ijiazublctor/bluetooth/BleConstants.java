/*
 * Gathers the constants for talking to a Bluetooth LE device and passing its events around:
 * one-byte command codes and result bytes, button action and key codes, integer scan, connection,
 * message-type, IPC and role codes, and string keys for preferences, extras and filters. Nothing
 * here holds state, and every field is implicitly public static final, so every class that
 * references the interface sees the same values. Several groups reuse the same numbers, so a
 * code's meaning depends on which group the receiving code compares it against.
 */
package com.calviria.ijiazublctor.bluetooth;

public interface BleConstants {
	/**
	 * Result bytes are small values that repeat across groups: 0x01 means success and 0x02 means
	 * failure for read, bind and device-id replies alike.
	 */
	public static final byte CMDRESULT_READ_FAILED = 0X02;
	public static final byte CMDCODE_BIND_DEVICE_FAILUE = 0X02;
	public static final byte CMDCODE_BIND_DEVICE_SUCCESS = 0X01;
	public static final byte CMDCODE_READ_BATTERY_LEVEL_SUCCESS = 0X01;
	/**
	 * Java bytes are signed, so codes above 0x7F are written as negative decimals: -94 + 256 = 162
	 * = 0xA2.
	 */
	public static final byte CMDCODE_READ_BATTERY_LEVEL = -94;//0xA2;
	public static final byte CMDCODE_READ_BIND_UID = -86;//0xAA;
	public static final byte CMDCODE_WRITE_BIND_UID = -70;//0xBA;
	/**
	 * Most write codes are their read code plus 0x10 (0xA4 to 0xB4, 0xA1 to 0xB1, 0xAE to 0xBE,
	 * 0xAA to 0xBA), but the auth pair runs the other way, with write 0xC4 and read 0xD4.
	 */
	public static final byte CMDCODE_WRITE_DOUBLE_CLICK = -76;//0xB4;
	public static final byte CMDCODE_READ_DOUBLE_CLICK = -92;//0xA4;
	public static final byte CMDCODE_WRITE_DEVICE_ID = -79;//0xB1;
	public static final byte CMDCODE_READ_DEVICE_ID = -95;//0xA1;
	public static final byte CMDCODE_READ_DEVICE_ID_SUCCESS = 0X01;
	public static final byte CMDCODE_WRITE_BROADCAST_STRING = -66;//0xBE;
	public static final byte CMDCODE_READ_BROADCAST_STRING = -82;//0xAE;
	public static final byte CMDCODE_WRITE_AUTH_INFO = -60;//0xC4
	public static final byte CMDCODE_READ_AUTH_INFO = -44;//0xD4;
	public static final String BLE_ACCOUNT_BIND_UID = "ble.account.device.bind.uid";
	public static final String BLE_NEW_DEVICE_ID = "ble.new.device.id";
	public static final String BLE_UID = "ble.uid";
	public static final byte CMDRESULT_READ_SUCCESS = 0X01;
	public static final byte CMDCODE_DEFAULT_SETTING = -68;//0xBC;
	public static final String IJIAZU_SECRET_KEY = "SECRET01";
	public static final String BIJIA_SECRET_KEY = "SECRET02";
	public static final String IJIAZU_BOM_FLAG_SWITCH_OK_KEY_BEGIN = "10J010";
	public static final String IJIAZU_BOM_FLAG_SWITCH_OK_KEY_END = "10J01F";
	public final static String IJIAZU_COMMAND_CATEGORY = "com.ijiazu.cmd.category";
	public final static String IJIAZU_COMMAND_FILTER = "com.ijiazu.cmd.filter";
	public final static String IJIAZU_NOTIFICATION_CATEGORY = "com.ijiazu.notification.category";
	public final static String IJIAZU_NOTIFICATION_FILTER = "com.ijiazu.notification.filter";
	public final static String KEY_ACTION_DATA = "com.ijiazu.key.action.data";
	/**
	 * Button actions use the values 1, 2, 3 and 7.
	 */
	public final static byte ACTION_CLICK = 0X01;
	public final static byte ACTION_DOUBLE_CLICK = 0X02;
	public final static byte ACTION_LONG_PRESS = 0X03;
	public final static byte ACTION_LONG_UP = 0X07;
	/**
	 * Each key code is a distinct single bit (0x01, 0x02, 0x04, 0x08, 0x10), so no two share a
	 * bit.
	 */
	public final static byte KEYCODE_MUSIC = 0X04;
	public final static byte KEYCODE_FM = 0X10;
	public final static byte KEYCODE_NAVIGATOR = 0X08;
	public final static byte KEYCODE_OK = 0X02;
	public final static byte KEYCODE_TELPHONE = 0X01;
	public static final String IJIAZU_BOM_STR_JD = "10J003";
	public static final String BLE_MOBILE = "ble.mobile";
	public static final String IJIAZU_BOM_KEY_NULL = "000000000000";
	public static final String IJIAZU_BOM_KEY_FULL = "FFFFFFFFFFFF";
	/**
	 * Status codes 0x11 to 0x17 overlap the BLE_TYPE_* range 0x10 to 0x1B, so a bare int cannot
	 * show which set it came from.
	 */
	public final static int BLE_STATUS_START_SCANNING = 0X11;
	public final static int BLE_STATUS_STOP_SCANNING = 0X12;
	public final static int BLE_STATUS_FIND_OTHER = 0X13;
	public final static int BLE_STATUS_FIND_IJIAZU = 0X14;
	public final static int BLE_STATUS_CONNECTING = 0X15;
	public final static int BLE_STATUS_CONNECTED = 0X16;
	public final static int BLE_STATUS_DISCONNECTED = 0X17;
	public final static String FD_PREFERENCE_ENTRY = "fodrive.blctor.preference";
	public final static String BIND_DEVICE_ACCOUNT_MOBILE = "fodrive.bindDevice.account";
	public final static String BIND_DEVICE_MAC_ADDR = "fodrive.bindDevice.mac.addr";
	public final static String BIND_DEVICE_STRS = "fodrive.bindDevice.strs";
	public final static String BIND_DEIVCE_UID = "com.calviria.ble.uid";
	public final static String BIND_DEVICE_KEY = "fodrive.bindDevice.mobile";
	/**
	 * Message types run contiguously from 0x10 to 0x1B, with battery level at 0x12 listed out of
	 * order.
	 */
	public final static int BLE_TYPE_KEYACTION = 0X10;
	public final static int BLE_TYPE_STATE_CHANGED = 0X11;
	public final static int BLE_TYPE_UPDATE_DEVICE_ID = 0X13;
	public final static int BLE_TYPE_READ_DEVICE_ID = 0X14;
	public final static int BLE_TYPE_CONNECTION_STATE = 0X15;
	public final static int BLE_TYPE_BATTERY_LEVEL = 0X12;
	public final static int BLE_TYPE_WRITE_UID = 0X16;
	public final static int BLE_TYPE_WRITE_UNBIND = 0X17;
	public final static int BLE_TYPE_READ_BIND_STATUS = 0X18;
	public final static int BLE_TYPE_SEND_BIND_INFO = 0X19;
	public final static int BLE_TYPE_BIND_DEVICE_MAC = 0X1A;
	public final static int BLE_TYPE_BIND_INFO_CLEAR = 0X1B;
	public final static String BLE_DEVICE_MAC_ADDRESS = "com.ijiazu.ble.mac.address";
	public static final String BLE_DEVICE_CONNECTION_STATUS = "ble.device.connection.status";
	public static final String BLE_CONNECTION_STATE_CHANGED = "com.ijiazu.ble.connection.changed";
	public static final int BLE_CONNECTED = 0X66;
	public static final int BLE_DISCONNECTED = 0X67;
	public static final String BLE_DEVICE_NOTIFICATION_DATA = "ble.device.notification.data";
	public static final byte BLE_AUTH_RESULT_SUCCESS = 0X01;
	public static final byte BLE_AUTH_RESULT_FAIL = 0X02;
	/**
	 * The cast is needed because 0xB0 (176) is outside the byte range; the stored value is -80.
	 */
	public static final byte BLE_AUTH_RESULT = (byte) 0XB0;
	public static final String READ_BATTERY_LEVEL = "read.battery.level";
	public static final String BLE_SDK_IPC_FILETER = "com.ijiazu.ble.sdk.communication.filter";
	public static final String BLE_SDK_MGR_COMMAND = "ble.sdk.mgr.command";
	public static final String BLE_SDK_THREADID = "ble.sdk.thread.id";
	public static final String BLE_SDK_QUERY_FEEDBACK_ROLE = "ble.sdk.query.feedback";
	public static final int BLE_SDK_CMD_QUERY_SERVER_FEEDBACK = 0X0911;
	public static final int BLE_SDK_CMD_QUERY_SERVER = 0X0910;
	public static final int BLE_SDK_CMD_NOTIFICATION = 0X0914;
	public static final int BLE_SDK_CONNECTION_CHANGED = 0X0912;
	/**
	 * These equal other codes: NOT_EXISTING is 0x0911, the same as QUERY_SERVER_FEEDBACK, and
	 * EXISTING is 0x0910, the same as QUERY_SERVER.
	 */
	public static final int BLE_SDK_BLE_SERVER_NOT_EXISTING = 0X0910 + 1;
	public static final int BLE_SDK_BLE_SERVER_EXISTING = 0X0910 + 0;
	/**
	 * Role codes 0x0901 to 0x0903 sit in the same 0x09xx block as the SDK command codes.
	 */
	public static final int BLE_ROLE_SERVER = 0X0901;
	public static final int BLE_ROLE_CLIENT = 0X0902;
	public static final int BLE_ROLE_INVALID = 0X0903;
}
