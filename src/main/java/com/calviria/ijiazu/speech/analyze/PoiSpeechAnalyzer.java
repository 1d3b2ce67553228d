/*
 * Builds a PoiSearchRequest from a speech response for place and route searches. analyze maps the
 * operation to a SpeechIntent code and, together with the service number, chooses between reading
 * semantic.slots.endLoc through parseLocationSlot or semantic.intent through parseLocationField.
 * Both private entry paths catch every exception and return null, so JSON errors inside them do
 * not reach the caller. The parsers fill the city with CURRENT_CITY when none is given, and they
 * strip proximity prefixes from the place name while setting the distance-first flag.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;
import android.util.Log;

import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.PoiSearchRequest;
import com.calviria.ijiazu.speech.type.SpeechIntent;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiSpeechAnalyzer {

	private static Context context = null;

	/**
	 * The context is static, so constructing any instance replaces it for all instances.
	 */
	public PoiSpeechAnalyzer(Context ctx) {
		context = ctx;
	}

	public static PoiSpeechAnalyzer create(Context ctx) {
		return new PoiSpeechAnalyzer(ctx);
	}

	private PoiSearchRequest parseEndLoc(JSONObject operateMap) {

		PoiSearchRequest item = null;

		SpeechUtils.log("SpeechPoiAnalyze",	"-----------myOperation-operateMap----" + operateMap);
		try {
			// A missing semantic or slots object throws here and ends in the catch, giving null; a
			// missing endLoc slot also gives null from parseLocationSlot.
			JSONObject semantic = operateMap.getJSONObject("semantic");

			JSONObject slots = semantic.getJSONObject("slots");
			item = parseLocationSlot(slots, "endLoc");
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return item;
	}

	/**
	 * When the key field is present, the request is built from toPOI, toCity and condition and
	 * tagged with service 202; otherwise it is built from city, poi, keyword, category and sortBiz
	 * with no service set. It never returns null.
	 */
	private PoiSearchRequest parseLocationField(JSONObject jsonObject, String key) throws JSONException {
		PoiSearchRequest loc;

		if (!jsonObject.isNull(key)) {
			loc = new PoiSearchRequest();

			loc.setService(202);

			Log.e("SpeechPoiAnalyze", jsonObject.toString());

			if (!jsonObject.isNull("toPOI")) {
				// A toPOI of CURRENT_CITY leaves the place name unset.
				if ("CURRENT_CITY".equals(jsonObject.getString("toPOI"))) {
					SpeechUtils.log("SpeechPoiAnalyze", "-----toPOI--CURRENT_CITY-------");
				}
				else
				{
					// the longer prefix is checked first so that it is stripped whole
					if((jsonObject.getString("toPOI").indexOf("附近的")) == 0) {
						loc.setDisFirst(true);
						// replace removes every occurrence of the prefix, not only the leading
						// one.
						loc.setPoi(jsonObject.getString("toPOI").replace("附近的", ""));
					}
					else if((jsonObject.getString("toPOI").indexOf("附近")) == 0) {
						loc.setDisFirst(true);
						loc.setPoi(jsonObject.getString("toPOI").replace("附近", ""));
					}
					else
					{
						String strPoi = jsonObject.getString("toPOI");

						// The current-location marker is stored as USC_CURRENT_LOC rather than
						// kept as is.
						if("CURRENT_LOC".equals(strPoi))
							loc.setPoi("USC_CURRENT_LOC");
						else
							loc.setPoi(strPoi);
					}
				}
			} else if (loc.getLastFallbackPoi() != null) {
				loc.setPoi(loc.getLastFallbackPoi());
			}

			// A missing toCity defaults to CURRENT_CITY.
			if (!jsonObject.isNull("toCity")) {
				SpeechUtils.log("SpeechPoiAnalyze", jsonObject.getString("toCity"));
				if ("CURRENT_CITY".equals(jsonObject.getString("toCity"))) {
					loc.setCity("CURRENT_CITY");
				} else {
					loc.setCity(jsonObject.getString("toCity"));
				}
			} else {
				loc.setCity("CURRENT_CITY");
			}

			// Only one condition is read, so at most one preference flag is set here, and an
			// unrecognised condition sets none.
			if (!jsonObject.isNull("condition")) {
				String cond = jsonObject.getString("condition");
				if ("ECAR_DIS_FIRST".equals(cond)) {
					loc.setDisFirst(true);
					// Unlike the toPOI checks, these words are matched anywhere in the name, and
					// the longer form is tried first so that it is removed whole.
					if (loc.getPoi().indexOf("最近的") > -1) {
						loc.setPoi(loc.getPoi().replace("最近的", ""));
					} else if (loc.getPoi().indexOf("最近") > -1) {
						loc.setPoi(loc.getPoi().replace("最近", ""));
					}
					SpeechUtils.log("SpeechPoiAnalyze","------loc.getPoi()----" + loc.getPoi());
				} else if ("EBUS_NO_SUBWAY".equals(cond)) {
					loc.setNoSubway(true);
				} else if ("EBUS_WALK_FIRST".equals(cond)) {
					loc.setWalkFirst(true);
				} else if ("EBUS_TRANSFER_FIRST".equals(cond)) {
					loc.setTranferFirst(true);
				} else if ("ECAR_FEE_FIRST".equals(cond)) {
					loc.setFeeFirst(true);
				} else if ("TIME_FIRST".equals(cond)) {
					loc.setTimeFirst(true);
				}
			}

		} else {
			loc = new PoiSearchRequest();
			SpeechUtils.log("SpeechPoiAnalyze","------------city dev--------------------");
			if (!jsonObject.isNull("city")) {
				if ("CURRENT_CITY".equals(jsonObject.getString("city"))) {
					loc.setCity("CURRENT_CITY");
				} else {
					loc.setCity(jsonObject.getString("city"));
				}
			} else {
				loc.setCity("CURRENT_CITY");
			}

			// The place name is set only when poi is CURRENT_LOC; then keyword wins over category,
			// and whichever is used becomes both keyword and place name, with distance first.
			if (!jsonObject.isNull("poi")) {
				if ("CURRENT_LOC".equals(jsonObject.getString("poi"))) {
					if (!jsonObject.isNull("keyword")) {
						loc.setDisFirst(true);
						loc.setKeyword(jsonObject.getString("keyword"));
						loc.setPoi(jsonObject.getString("keyword"));
					} else if (!jsonObject.isNull("category")) {
						loc.setDisFirst(true);
						loc.setKeyword(jsonObject.getString("category"));
						loc.setPoi(jsonObject.getString("category"));
					}
				}
			}

			if (!jsonObject.isNull("sortBiz")) {
				// getInt throws JSONException for a non-numeric sortBiz, which the calling parser
				// catches.
				loc.setSortBiz(jsonObject.getInt("sortBiz"));
			}
		}

		return loc;
	}

	private PoiSearchRequest parseUscIntent(JSONObject operateUSCMap) {

		PoiSearchRequest item = null;

		SpeechUtils.log("SpeechPoiAnalyze", "---------operateUSCMap---AAA---- ");
		try {
			JSONObject semanticField = operateUSCMap.getJSONObject("semantic");
			SpeechUtils.log("SpeechPoiAnalyze", "---------operateUSCMap---semantic---- " + semanticField);

			JSONObject intentField = semanticField.getJSONObject("intent");
			SpeechUtils.log("SpeechPoiAnalyze", "---------operateUSCMap---intent---- " + intentField);

			item = parseLocationField(intentField, "toPOI");

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return item;
	}

	/**
	 * Returns null when the slot key is absent; otherwise a request tagged with service 109 is
	 * filled from the nested slot object.
	 */
	private PoiSearchRequest parseLocationSlot(JSONObject jsonObject, String key) throws JSONException {
		PoiSearchRequest loc = null;

		if (!jsonObject.isNull(key)) {
			loc = new PoiSearchRequest();

			loc.setService(109);

			JSONObject slot = jsonObject.getJSONObject(key);
			if (!slot.isNull("country")) {
				// When both country and province are present, province is written second and is
				// the value kept.
				loc.setProvince(slot.getString("country"));
			}

			if (!slot.isNull("province")) {
				loc.setProvince(slot.getString("province"));
			}

			if (!slot.isNull("type")) {
				loc.setType(slot.getString("type"));
			}

			if (!slot.isNull("city")) {
				if ("CURRENT_CITY".equals(slot.getString("city"))) {
					loc.setCity("CURRENT_CITY");
				} else {
					loc.setCity(slot.getString("city"));
				}

			} else {
				loc.setCity("CURRENT_CITY");
			}

			if (!slot.isNull("areaAddr")) {
				loc.setAreaAddr(slot.getString("areaAddr"));
			}

			if (!slot.isNull("provinceAddr")) {
				loc.setProvinceAddr(slot.getString("provinceAddr"));
			}

			if (!slot.isNull("cityAddr")) {
				loc.setCityAddr(slot.getString("cityAddr"));
			}

			if (!slot.isNull("area")) {
				loc.setArea(slot.getString("area"));
			}

			if (!slot.isNull("poi")) {
				// Within each pair the longer prefix is tested first, so a name starting with it
				// is not stripped of only its shorter part; any match sets distance first and
				// removes the prefix.
				if((slot.getString("poi").indexOf("最近的")) == 0) {
					loc.setDisFirst(true);
					loc.setPoi(slot.getString("poi").replace("最近的", ""));
				}
				else if((slot.getString("poi").indexOf("最近")) == 0) {
					loc.setDisFirst(true);
					loc.setPoi(slot.getString("poi").replace("最近", ""));
				}
				else if((slot.getString("poi").indexOf("附近的")) == 0) {
					loc.setDisFirst(true);
					loc.setPoi(slot.getString("poi").replace("附近的", ""));
				}
				else if((slot.getString("poi").indexOf("附近")) == 0) {
					loc.setDisFirst(true);
					loc.setPoi(slot.getString("poi").replace("附近", ""));
				}
				else
				loc.setPoi(slot.getString("poi"));
			} else if (loc.getFallbackPoi() != null) {
				loc.setPoi(loc.getFallbackPoi());
			} else if (loc.getSecondFallbackPoi() != null) {
				loc.setPoi(loc.getSecondFallbackPoi());
			} else if (loc.getLastFallbackPoi() != null) {
				loc.setPoi(loc.getLastFallbackPoi());
			}

 			SpeechUtils.log("SpeechPoiAnalyze", "- msc loc.getPoi--" + loc.getPoi());

		}

		return loc;
	}

	public PoiSearchRequest analyze(JSONObject operateMap, String operation, int service) {
		PoiSearchRequest item = null;

		SpeechUtils.log("SpeechPoiAnalyze", "-----------operation--------------" + operation);
		SpeechIntent myOperation = SpeechIntent.valueOf(operation.toUpperCase());
		SpeechUtils.log("SpeechPoiAnalyze", "-----------myOperation--------------" + myOperation);
		// Codes 1091 and 1092 go to the intent parser for service 3002 and to the endLoc slot
		// parser for 3001. Codes not listed return null, and an unknown operation name makes
		// valueOf throw out of this method.
		switch (myOperation.getCode()) {
			case 1091:
			case 1092:
				if (service == 3002) {
					item = parseUscIntent(operateMap);
					break;
				}
				if (service == 3001) {
					item = parseEndLoc(operateMap);
					break;
				}
				// any other service falls through to the intent parsing below
			case 2021:
			case 2022:
			case 2023:
				SpeechUtils.log("SpeechPoiAnalyze", "-----------myOperation-jsonObject-------------" + myOperation);
				item = parseUscIntent(operateMap);
				break;
		}

		return item;
	}

}
