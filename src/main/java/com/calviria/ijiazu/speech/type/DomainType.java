/*
 * Maps each recognition domain to a label string and an int code; only the code can be read,
 * through getCode().
 */
package com.calviria.ijiazu.speech.type;

public enum DomainType{

	/**
	 * The cn.gardario.* codes sit in 201 to 211. The plain domains below sit in 100 to 150.
	 */
	CN_GARDARIO_CALL("cn.gardario.call", 201), 
	CN_GARDARIO_MAP("cn.gardario.map", 202), 
	CN_GARDARIO_MUSIC("cn.gardario.music", 203), 
	CN_GARDARIO_VIDEO("cn.gardario.video", 206),
	CN_GARDARIO_CHAT("cn.gardario.chat", 204), 
	CN_GARDARIO_APPMGR("cn.gardario.appmgr",  205), 
	CN_GARDARIO_CALENDAR("cn.gardario.calendar", 207), 
	CN_GARDARIO_LOCALSEARCH("cn.gardario.localsearch", 202),
	CN_GARDARIO_WEATHER("cn.gardario.weather",  208), 
	CN_GARDARIO_BROADCAST("cn.gardario.broadcast",  209), 
	CN_GARDARIO_WEBSEARCH("cn.gardario.websearch", 210), 
	CN_GARDARIO_TRAFFIC_CONTROL("cn.gardario.traffic.control", 211),

	/**
	 * CALL uses 1001, the same number as SpeechIntent.CALL's code.
	 */
	CALL("call", 1001),
	TELEPHONE("telephone",100),
    APP("app",101),
    BAIKE("baike",102),
    CALC("calc",103),
    COOKBOOK("cookbook",104),
    DATATIME("calc",105),
    FAQ("faq",106),
    FLIGHT("flight",107),
    HOTEL("hotel",108),
    MAP("map",109),
    MUSIC("music",110),
    RADIO("radio",111),
    RESTAURANT("restaurant",112),
    SCHEDULE("schedule",113),
    STOCK("stock",114),
    TRAIN("train",115),
    TRANSLATION("translation",116),
    TV("tv",117),
    VIDEO("video",118),
    WEATHER("weather",119),
    WEBSEARCH("websearch",120),
    WEBSITE("website",121),
    WEIBO("weibo",122),
    MESSAGE("message",123),
    TVCONTROL("tvControl",126),
    OPENQA("openQA",124),
    CHAT("chat",125),
    DATETIME("chat",105),
    /**
     * IJIAZU's 150 is also the service number that OperationResult(SpeechIntent) sets.
     */
    IJIAZU("ijiazu", 150)

;
	
	private String label;
	private int code;
	
	DomainType(String label,int code){
		this.label= label;
		this.code = code;
	}
	
	/**
	 * Codes do not map back to a single constant: MAP and LOCALSEARCH both return 202, and
	 * DATATIME and DATETIME both return 105.
	 */
	public int getCode(){
		return code;
	}
}
