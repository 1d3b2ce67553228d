/*
 * Provides hex/byte/string conversions, an adapter-enabled check, and a MAC binding list that
 * gates connections. The binding is stored in PreferenceHelper under "BindMacAndPhone" as one MAC
 * or several joined by '|'. canConnectBLEDevice loads the stored record lazily and at most once,
 * then accepts any MAC when no binding exists, or only the listed MACs when one does.
 * setBindingMac replaces both the in-memory list and the stored record, and it marks the record as
 * read so a later lazy load cannot overwrite it. All state is static and shared by every caller.
 */
package com.calviria.ijiazublctor.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

public class BleUtil {
	/**
	 * canConnectBLEDevice sets this to the MAC it accepted, or to null when it refuses one under
	 * an active binding.
	 */
	public static String connectedMacAddress;
	public static String[] bindingMacList;
	public static boolean autoConnect = true;
	/**
	 * True once a non-empty binding has been loaded or set; it switches canConnectBLEDevice from
	 * accepting every MAC to checking the list.
	 */
	public static boolean needMatchAppDevicesMacAddr = false;
	private static boolean bindingSet = false;
	/**
	 * Keeps the stored record from being read more than once; it is set even when the read fails.
	 */
	private static boolean localRecordRead = false;
	public static boolean logEnabled = true;// 需要关闭设置false
	public static String logTag = "BLELOG";

	/**
	 * Produces lower-case hex, two characters per byte, so {0x0A, (byte)0xFF} gives "0aff"; null
	 * or empty input gives "". BleController uppercases the result before searching it.
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null || bytes.length < 1)
			return "";
		int length = bytes.length;

		char[] hexChars = new char[length * 2];
		char[] hexArray = "0123456789abcdef".toCharArray();
		int v;
		int j = 0;
		for (byte b : bytes) {
			v = b & 0xFF;
			hexChars[j++] = hexArray[v >>> 4];
			hexChars[j++] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	/**
	 * Reads two characters per output byte, so it expects an even count of hex digits. For
	 * example, "0AFF" gives {0x0A, (byte)0xFF}.
	 */
	public static byte[] hexToBytes(String hexString) {
		if (isEmptyString(hexString)) {
			return null;
		} else {
			byte[] data = new byte[hexString.length() / 2];
			byte[] hexCharArray = hexString.toUpperCase().getBytes();
			int i = 0;
			int j = 0;
			while (i < hexCharArray.length) {
				byte char1 = hexCharArray[i++];
				byte char0 = hexCharArray[i++];

				// Letters from 'A' (65) map to 10 and up, and digits map to 0 to 9; the input was
				// uppercased above, so 'f' and 'F' give the same value.
				char1 = char1 >= 65 ? (byte) (char1 - 65 + 10) : (byte) (char1 - 48);
				char0 = char0 >= 65 ? (byte) (char0 - 65 + 10) : (byte) (char0 - 48);

				data[j++] = (byte) (char1 << 4 | char0);
			}
			return data;
		}
	}

	/**
	 * Turns each pair of hex digits into one char, so "3130" gives "10". A trailing odd digit is
	 * skipped, null input returns null, and a pair that is not hex throws NumberFormatException.
	 */
	public static String hexToString(String hex) {
		String cmdString = null;
		StringBuilder sb = new StringBuilder();
		StringBuilder outStr = new StringBuilder();
		if (null == hex)
			return cmdString;
		int sz = hex.length() - 1;
		for (int i = 0; i < sz; i += 2) {
			int m = Integer.parseInt(hex.substring(i, i + 2), 16);
			sb.append((char) m);
			outStr.append(m);
		}
		cmdString = sb.toString();
		return cmdString;
	}

	public static boolean isEmptyString(String str) {
		if (str == null || str.length() < 1) {
			return true;
		}
		return false;
	}

	/**
	 * Returns false when there is no Context, no BluetoothManager or no adapter, as well as when
	 * the adapter is off.
	 */
	public static boolean isBluetoothEnabled(Context context) {
		boolean flag = false;
		if (context != null) {
			BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (bm != null) {
				BluetoothAdapter mBluetoothAdapter = bm.getAdapter();
				if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
					flag = true;
				}
			}
		}
		return flag;
	}

	// check need connect the mac permissions
	public static boolean canConnectBLEDevice(String bom, String macaddr) {
		// Loads the stored binding the first time through, then applies the list only if a binding
		// exists; with no binding every MAC is allowed.
		boolean flag = true;
		printLog("call canConnectBLEDevice");
		// check local saved mac
		readLocalBindingMacRecord();
		printLog("call canConnectBLEDevice needMatchAppDevicesMacAddr:" + needMatchAppDevicesMacAddr);
		if (needMatchAppDevicesMacAddr) {
			if (isBoundMac(macaddr)) {
				flag = true;
				connectedMacAddress = macaddr;
			} else {
				connectedMacAddress = null;
				flag = false;
			}
		} else {
			connectedMacAddress = macaddr;
			flag = true;
			printLog("call canConnectBLEDevice macaddr:" + macaddr);
		}

		return flag;
	}

	private static void readLocalBindingMacRecord() {

		printLog("readLocalBindingMacRecord isReadLocalRecord:" + localRecordRead);
		if (!localRecordRead) {
			localRecordRead = true;
			try {
				String phoneAndMac = getBindingMacRecord();//读取蓝牙地址
				if (phoneAndMac == null || phoneAndMac.length() == 0) {
					printLog("readLocalBindingMacRecord phoneAndMac is null:");
				} else {
					printLog("readLocalBindingMacRecord phoneAndMac:" + phoneAndMac);
					needMatchAppDevicesMacAddr = true;
					int iIdx = phoneAndMac.indexOf("|");
					printLog("readLocalBindingMacRecord A firstIndex:" + iIdx);
					// A record with no '|', or one that starts with '|', is kept as a single
					// entry; "AABBCCDDEEFF|112233445566" splits into two entries.
					if (iIdx <= 0) {
						bindingMacList = new String[1];
						bindingMacList[0] = phoneAndMac;
						printLog("setBindingMac macBindingList[0]:" + phoneAndMac);
					} else {
						printLog("readLocalBindingMacRecord B");
						bindingMacList = phoneAndMac.split("\\|");
					}
				}
			} catch (Exception e) {
				// Because localRecordRead is already true, a failed read is not retried and the
				// binding stays as it was.
				printErrorLog("EEEEEEEEEEEEEEEEEE");
				e.printStackTrace();
			}
		} else {
			printLog("readLocalBindingMacRecord else");
		}
	}

	//读取蓝牙地址
	 public static String getBindingMacRecord() {
		  return PreferenceHelper.getString("BindMacAndPhone");
	}

	 public static void saveBindingMacAddress(String macAddress) {
		printErrorLog("setBindingMac  mac:" + macAddress);
		 // A null or empty value removes the stored key and clears the list; any other value is
		 // stored as given.
		 if (macAddress != null && macAddress.length() > 0) {

			 boolean isOk=PreferenceHelper.putString("BindMacAndPhone", macAddress);
			 printErrorLog("setBindingMac 绑定MAC:" + macAddress+" save is:"+isOk);
		 }else{
			 PreferenceHelper.removeString("BindMacAndPhone");
			 printErrorLog("setBindingMac 绑定MAC已经清空");
			 bindingMacList = null;
		 }
	 }
	//绑定新设备
	public static void setBindingMac(String mac) {
		// Colons are stripped before the list is built and stored. A null or one-character mac
		// clears the binding, after which any MAC is accepted.
		printErrorLog("start BleUtil > setBindingMac :" + mac);
		bindingSet = true;// 标志已经本地设置
		localRecordRead = true;

		if (mac == null || mac.length() <= 1) {
			needMatchAppDevicesMacAddr = false;
			bindingMacList = null;
			saveBindingMacAddress("");
		} else {
			mac = mac.replace(":", "");//去掉符号
			int iIdx = mac.indexOf("|");
			needMatchAppDevicesMacAddr = true;
			if (iIdx <= 0) {
				bindingMacList = new String[1];
				bindingMacList[0] = mac;
				printErrorLog("setBindingMac macBindingList[0]:" + mac);
			} else {
				try {
					bindingMacList = mac.split("\\|");
					if (logEnabled && bindingMacList != null && bindingMacList.length > 0) {
						for (int i = 0; i < bindingMacList.length; i++) {
							printErrorLog("setBindingMac :" + bindingMacList[i]);
						}
					}else{
						printErrorLog("setBindingMac macBindingList fail");
					}
				} catch (Exception e) {
					printErrorLog("setBindingMac error");
				}
			}
			saveBindingMacAddress(mac);
		}
	}


	/**
	 * Uses an exact, case-sensitive equals on each entry and skips null entries; the check runs
	 * while holding the BleUtil class lock.
	 */
	public static boolean isBoundMac(String macStr) {
		boolean flag = false;
		synchronized (BleUtil.class) {
			if (bindingMacList == null || bindingMacList.length <= 0) {
				printLog("needMatchAppDevicesMacAddr macBindingList is null or length ==0 ");
				return flag;
			}
			for (int i = 0; i < bindingMacList.length; i++) {
				String tmpMac = bindingMacList[i];
				printLog("call canConnectBLEDevice 已经绑定的mac地址:" + tmpMac);
				printLog("call canConnectBLEDevice 当前连接的mac地址:" + macStr);
				if (tmpMac == null) {

				} else if (tmpMac.equals(macStr)) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				printLog("call canConnectBLEDevice 不是绑定的MAC");
			}
		}
		return flag;
	}

	/**
	 * Both log helpers do nothing when logEnabled is false or the message is null.
	 */
	public static void printErrorLog(String log){
		if (log != null && logEnabled) {
			Log.e(logTag,log);
		}
	}

	public static void printLog(String log) {
		if (log != null && logEnabled) {
			Log.d(logTag,log);
		}
	}

}
