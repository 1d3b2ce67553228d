/*
 * Turns map and place-search intents into an AddressInfo. controllMap chooses a parser by
 * operation and engine type: operateMap walks the MSC semantic.slots.endLoc object through
 * getAddress, which marks results with service 109, while operateUSCMap reads semantic.intent
 * through getUscAddress, which marks results that carry a toPOI with service 202. Both parsers
 * strip leading proximity words such as 附近 from the place name, turning them into a distance-first
 * flag, and default a missing city to CURRENT_CITY. Parse errors inside either parser are printed
 * and end as a null result.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;
import android.util.Log;

import com.calviria.ijiazu.speech.constant.IflyOperation;
import com.calviria.ijiazu.speech.constant.IflyType;
import com.calviria.ijiazu.speech.constant.SpeechConst;
import com.calviria.ijiazu.speech.model.AddressInfo;
import com.calviria.ijiazu.speech.util.SpeechUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechPoiAnalyze {

	private static final String TAG = "SpeechPoiAnalyze";
	private static Context context = null;

	/**
	 * The constructor writes the static context, so every instance, new or old, sees the Context
	 * passed most recently.
	 */
	public SpeechPoiAnalyze(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new instance rather than returning a shared one.
	 */
	public static SpeechPoiAnalyze getPoiSearch(Context c) {

		return new SpeechPoiAnalyze(c);

	}

	public AddressInfo controllMap(JSONObject j, String operation, int engineType)
			throws JSONException {
		SpeechUtils.printLog(TAG, "-----------operation--------------" + operation);
		IflyOperation type = IflyOperation.valueOf(operation.toUpperCase());
		SpeechUtils.printLog(TAG, "-----------myOperation--------------" + type);
		AddressInfo locationInfo = null;
		switch (type.getValue()) {
		case IflyType.ROUTE:
		case IflyType.POSITION:
			// USC engine results use the intent format and MSC results the slots format.
			if (engineType == SpeechConst.ENGINE_TYPE_USC) {
				locationInfo = operateUSCMap(j);
				break;
			} else if(engineType == SpeechConst.ENGINE_TYPE_MSC){
				locationInfo = operateMap(j);
				break;
			}
			// other engine types are parsed as online results
		case IflyType.BUSINESS_SEARCH:
		case IflyType.DEAL_SEARCH:
		case IflyType.NONBUSINESS_SEARCH:
			SpeechUtils.printLog(TAG, "-----------myOperation-jsonObject-------------" + type);
			locationInfo = operateUSCMap(j);

			break;

		default:
			break;
		}
		return locationInfo;
	}

	private void findPostion(JSONObject j) throws JSONException {
		JSONObject semantic = j.getJSONObject("semantic");
		JSONObject slots = semantic.getJSONObject("slots");
		getAddress(slots, "location");
	}

	/**
	 * 本地语音识别解析实现方法
	 * 
	 * @param j
	 * @throws JSONException
	 */
	private AddressInfo operateMap(JSONObject j) throws JSONException {

		AddressInfo locationInfo = null;
		try {
			SpeechUtils.printLog(TAG, "-----------myOperation-operateMap----" + j);
			JSONObject semantic = j.getJSONObject("semantic");
			JSONObject slots = semantic.getJSONObject("slots");

			// A missing semantic or slots object is caught below and yields null, as does an
			// absent endLoc, which getAddress answers with null.
			locationInfo = getAddress(slots, "endLoc");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return locationInfo;
	}

	/** 在线语音识别解析实现方法 */
	private AddressInfo operateUSCMap(JSONObject j) throws JSONException {
		SpeechUtils.printLog(TAG, "---------operateUSCMap---AAA---- ");
		AddressInfo locationInfo = null;
		try {
			JSONObject semantic = j.getJSONObject("semantic");
			SpeechUtils.printLog(TAG, "---------operateUSCMap---semantic---- " + semantic);
			JSONObject intent = semantic.getJSONObject("intent");
			SpeechUtils.printLog(TAG, "---------operateUSCMap---intent---- " + intent);
			// The key passed is toPOI, so getUscAddress takes its toPOI branch whenever the intent
			// names one and its city/poi branch otherwise.
			locationInfo = getUscAddress(intent, "toPOI");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return locationInfo;
	}

	private AddressInfo getUscAddress(JSONObject j, String endLoc)
			throws JSONException {
		AddressInfo locationInfo = null;
		// With the key present the result is marked with service 202; without it, the else branch
		// builds an AddressInfo with no service set from the city, poi, keyword, category and
		// sortBiz fields.
		if (!j.isNull(endLoc)) {// 目的地和经停点的城市和POI
			locationInfo = new AddressInfo();
			locationInfo.setService(202);
			Log.e(TAG, j.toString());
			if (!j.isNull("toPOI")) {
				if ("CURRENT_CITY".equals(j.getString("toPOI"))) {
					SpeechUtils.printLog(TAG, "-----toPOI--CURRENT_CITY-------");
				} else if (j.getString("toPOI").indexOf("附近的") == 0) {// 附近的星巴克
					locationInfo.setDisFirst(true);
					locationInfo
							.setPoi(j.getString("toPOI").replace("附近的", ""));
				} else if (j.getString("toPOI").indexOf("附近") == 0) {
					locationInfo.setDisFirst(true);
					locationInfo.setPoi(j.getString("toPOI").replace("附近", ""));

				} else {
					String toPOI = j.getString("toPOI");
					// CURRENT_LOC is rewritten to USC_CURRENT_LOC, whereas CURRENT_CITY above
					// leaves the poi unset.
					if ("CURRENT_LOC".equals(toPOI)) {
						locationInfo.setPoi("USC_CURRENT_LOC");
					} else {
						locationInfo.setPoi(toPOI);
					}
				}
			} else {
				if (locationInfo.getCity() != null)
					locationInfo.setPoi(locationInfo.getCity().toString());
			}

			// A missing toCity defaults to CURRENT_CITY, the same token kept when toCity names it
			// explicitly.
			if (!j.isNull("toCity")) {// 北京
				SpeechUtils.printLog(TAG, j.getString("toCity"));
				if ("CURRENT_CITY".equals(j.getString("toCity"))) {
					locationInfo.setCity("CURRENT_CITY");

				} else {
					locationInfo.setCity(j.getString("toCity"));
				}

			} else {
				locationInfo.setCity("CURRENT_CITY");
			}

			if (!j.isNull("condition")) {// 最近的咖啡馆
				String condition = j.getString("condition");

				// ECAR_DIS_FIRST strips 最近的 or 最近 from anywhere in the poi, longer form first;
				// every other condition sets at most one route preference flag and leaves the poi
				// alone.
				if ("ECAR_DIS_FIRST".equals(condition)) {
					locationInfo.setDisFirst(true);
					if (locationInfo.getPoi().indexOf("最近的") > -1) {
						locationInfo.setPoi(locationInfo.getPoi().replace(
								"最近的", ""));
					} else if (locationInfo.getPoi().indexOf("最近") > -1) {
						locationInfo.setPoi(locationInfo.getPoi().replace(
								"最近", ""));
					}
					SpeechUtils.printLog(TAG, "------loc.getPoi()----"
							+ locationInfo.getPoi());
				} else {
					if ("EBUS_NO_SUBWAY".equals(condition)) {
						locationInfo.setNoSubway(true);// 不坐地铁

					} else if ("EBUS_WALK_FIRST".equals(condition)) {
						locationInfo.setWalkFirst(true);// 少步行

					} else if ("EBUS_TRANSFER_FIRST".equals(condition)) {
						locationInfo.setTranferFirst(true);// 少换乘

					} else if ("ECAR_FEE_FIRST".equals(condition)) {
						locationInfo.setFeeFirst(true);// 少费用

					} else if ("TIME_FIRST".equals(condition)) {
						locationInfo.setTimeFirst(true);// 时间最短

					}
				}

			}
		} else {
			locationInfo = new AddressInfo();
			SpeechUtils.printLog(TAG, "------------city cdd--------------------");
			if (!j.isNull("city")) {// 北京
				if ("CURRENT_CITY".equals(j.getString("city"))) {
					locationInfo.setCity("CURRENT_CITY");
				} else {
					locationInfo.setCity(j.getString("city"));
				}

			} else {
				locationInfo.setCity("CURRENT_CITY");
			}

			if (!j.isNull("poi")) {
				if ("CURRENT_LOC".equals(j.getString("poi"))) {

					// Only a CURRENT_LOC poi is used: then keyword, or category when keyword is
					// absent, becomes both the keyword and the poi with distance-first ordering;
					// any other poi value is ignored.
					if (!j.isNull("keyword")) {
						locationInfo.setDisFirst(true);//按距离排
						locationInfo.setKeyword(j.getString("keyword"));
						locationInfo.setPoi(j.getString("keyword"));
					} else if(!j.isNull("category")) {
						locationInfo.setDisFirst(true);//按距离排
						locationInfo.setKeyword(j.getString("category"));
						locationInfo.setPoi(j.getString("category"));
					}

				}

			}

			if (!j.isNull("sortBiz")) {
				// getInt throws JSONException if sortBiz cannot be read as a number; operateUSCMap
				// catches it and returns null for the whole result.
				locationInfo.setSortBiz(j.getInt("sortBiz"));
			}

		}

		return locationInfo;
	}

	/**
	 * 封装msc地理位置解析实现方法
	 * 
	 * @param j
	 * @return
	 * @throws JSONException
	 */
	private AddressInfo getAddress(JSONObject j, String endLoc)
			throws JSONException {
		AddressInfo locationInfo = null;
		if (!j.isNull(endLoc)) {// 目的地和经停点的城市和POI
			locationInfo = new AddressInfo();
			locationInfo.setService(109);
			// The endLoc value must be a JSON object; a string or number here throws
			// JSONException.
			JSONObject location = j.getJSONObject(endLoc);
			if (!location.isNull("country")) {
				locationInfo.setProvince(location.getString("country"));
			}
			// Province is written after country through the same setter, so a present province
			// replaces the country.
			if (!location.isNull("province")) {
				locationInfo.setProvince(location.getString("province"));
			}
			if (!location.isNull("type")) {
				locationInfo.setType(location.getString("type"));
			}
			if (!location.isNull("city")) {
				if ("CURRENT_CITY".equals(location.getString("city"))) {
					locationInfo.setCity("CURRENT_CITY");

				} else {
					locationInfo.setCity(location.getString("city"));
				}

			} else {
				locationInfo.setCity("CURRENT_CITY");
			}
			if (!location.isNull("areaAddr")) {
				locationInfo.setAreaAddr(location.getString("areaAddr"));
			}
			if (!location.isNull("provinceAddr")) {
				locationInfo
						.setProvinceAddr(location.getString("provinceAddr"));
			}
			if (!location.isNull("cityAddr")) {
				locationInfo.setCityAddr(location.getString("cityAddr"));
			}
			if (!location.isNull("area")) {
				locationInfo.setArea(location.getString("area"));
			}
			// Longer prefixes are checked before their shorter forms (最近的 before 最近, 附近的 before
			// 附近); any match sets distance-first and removes that word from the poi.
			if (!location.isNull("poi")) {
				if (location.getString("poi").indexOf("最近的") == 0) {
					locationInfo.setDisFirst(true);
					locationInfo.setPoi(location.getString("poi").replace(
							"最近的", ""));
				} else if (location.getString("poi").indexOf("最近") == 0) {
					locationInfo.setDisFirst(true);
					locationInfo
							.setPoi(location.getString("poi").replace("最近", ""));
				} else if (location.getString("poi").indexOf("附近的") == 0) {
					locationInfo.setDisFirst(true);
					locationInfo.setPoi(location.getString("poi").replace(
							"附近的", ""));
				} else if (location.getString("poi").indexOf("附近") == 0) {
					locationInfo.setDisFirst(true);
					locationInfo.setPoi(location.getString("poi").replace(
							"附近", ""));
				} else {
					locationInfo.setPoi(location.getString("poi"));
				}

			} else {
				// Without a poi the name falls back to areaAddr, then area, then city, which was
				// set a few lines above.
				if (locationInfo.getAreaAddr() != null) {
					locationInfo.setPoi(locationInfo.getAreaAddr().toString());
				} else if (locationInfo.getArea() != null) {
					locationInfo.setPoi(locationInfo.getArea().toString());
				} else if (locationInfo.getCity() != null) {
					locationInfo.setPoi(locationInfo.getCity().toString());
				}
			}
			SpeechUtils.printLog(TAG, "- msc loc.getPoi--" + locationInfo.getPoi());
		}

		return locationInfo;
	}

}
