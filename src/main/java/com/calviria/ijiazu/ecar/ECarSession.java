/*
 * Keeps the e-car card state in static fields backed by a private SharedPreferences file, with the
 * card stored as Gson JSON under the key card. Loading happens once in the static initializer.
 * saveConfig and registerCard make cardData and current point at the config object, while update
 * copies current back into config before saving. The request helpers call ECarApi directly and
 * report through an ECardRegistDataSource callback on the calling thread.
 */
package com.calviria.ijiazu.ecar;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.ecar.data.post.ECardCarRegist;
import com.calviria.ijiazu.ecar.data.post.ECardData;
import com.calviria.ijiazu.ecar.data.post.ECardRegist;
import com.synedex.api.service.ECarApi;

import org.json.JSONObject;

/**
 * The e-car card of this device: config (= current) is the saved card data, or empty data when
 * none is saved; cardData is the saved card data, null until a number is registered.
 */
public class ECarSession {

	public static final int RESULT_SUCCESS = 0;

	private static final String PREF = "ecar_session";

	public static ECardData config;
	public static ECardData current;
	public static ECardData cardData;

	private static boolean switching;

	static {
		// Runs on first use of the class; if the app context is not yet available, the read fails
		// quietly and the session starts empty.
		loadCardData();
	}

	/**
	 * Callback of a request to the e-car server; request is the registration it answers.
	 */
	public static abstract class ECardRegistDataSource {
		public ECardRegist request;

		public abstract void onResult(String result);

		public abstract void onError(Exception e);
	}

	private static SharedPreferences prefs() {
		return IjiazuApp.getContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	/**
	 * Reads the saved card data; true when there is one.
	 */
	public static synchronized boolean loadCardData() {
		String json = null;
		try {
			json = prefs().getString("card", null);
		} catch (Exception e) {
			// no context yet
		}
		// A missing key leaves cardData null and config a fresh empty ECardData, so config is
		// never null after loading.
		cardData = json == null ? null : new Gson().fromJson(json, ECardData.class);
		config = cardData != null ? cardData : new ECardData();
		current = config;
		return cardData != null;
	}

	public static synchronized void saveConfig() {
		// commit writes synchronously; afterwards all three fields refer to the same object, so
		// later changes to config are visible through cardData too.
		prefs().edit().putString("card", new Gson().toJson(config)).commit();
		cardData = config;
		current = config;
	}

	public static void update() {
		// Edits made through current become the saved config.
		config = current;
		saveConfig();
	}

	/**
	 * Registers the number at the e-car server; on success it becomes this device's card.
	 */
	public static void registerCard(ECardRegist regist, ECardRegistDataSource callback) {
		try {
			String result = ECarApi.regist(IjiazuApp.getContext(), regist.Mobile, regist.MobileType,
					regist.ImeiCode, regist.SimCode);
			// Only a reply whose Code is 0 stores the new card, and a missing Code defaults to -1.
			// A parsed reply reaches onResult either way, while a reply that fails to parse goes
			// to onError.
			if (new JSONObject(result).optInt("Code", -1) == RESULT_SUCCESS) {
				ECardData data = new ECardData();
				data.localNumber = regist.Mobile;
				data.isMajor = regist.MobileType == ECardRegist.MAJORPHONE;
				data.phoneType = regist.MobileType;
				config = data;
				saveConfig();
			}
			callback.onResult(result);
		} catch (Exception e) {
			callback.onError(e);
		}
	}

	public static void postCarRegist(ECardCarRegist regist, ECardRegistDataSource callback) {
		try {
			callback.onResult(ECarApi.registCar(IjiazuApp.getContext(), new Gson().toJson(regist)));
		} catch (Exception e) {
			callback.onError(e);
		}
	}

	/**
	 * This device is the main phone of the card unless its saved card says otherwise.
	 */
	public static boolean getIsMajor(Context context) {
		return config == null || config.isMajor;
	}

	/**
	 * A pad has no phone radio, so its number must be typed in.
	 */
	public static boolean isLocalPad(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service is also treated as a pad.
		return tm == null || tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * Marks that an e-car screen is opening another one, until the screen pauses.
	 */
	public static void setSwitching(Context context, boolean isSwitching) {
		switching = isSwitching;
	}

	public static void stopMonitor() {
		switching = false;
	}
}
