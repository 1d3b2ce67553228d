/*
 * Ties each semantic service name to an IflyType int that picks the result handler. The first
 * block uses cn.gardario-prefixed names mapped to USC_* types, and the rest map to the
 * online-engine and open-api types. SpeechUscAnalyze finds a constant through valueOf on the
 * service string with dots replaced by underscores and upper-cased. So for that path the
 * constant's identifier must follow that form, while the name field takes no part in the lookup.
 */
package com.calviria.ijiazu.speech.constant;

/**
 * service名称
 */
public enum IflyService {
	/**
	 * A constant added for a new USC service needs a matching case in dealUscInvokeAction, or it
	 * falls to the UNKNOW default.
	 */
	CN_GARDARIO_CALL("cn.gardario.call", IflyType.USC_CALL), // 电话
	CN_GARDARIO_MAP("cn.gardario.map", IflyType.USC_MAP), // 地图
	CN_GARDARIO_MUSIC("cn.gardario.music", IflyType.USC_MUSIC), // 音乐

	CN_GARDARIO_VIDEO("cn.gardario.video",IflyType.USC_VIDEO), // 视频

	CN_GARDARIO_CHAT("cn.gardario.chat", IflyType.USC_CHAT), // 闲聊
	CN_GARDARIO_APPMGR("cn.gardario.appmgr",IflyType.USC_APPMGR), // 应用
	
	CN_GARDARIO_CALENDAR("cn.gardario.calendar",IflyType.USC_ANSWER), // 日期查询
	/**
	 * Local search shares USC_MAP with the map service, so both go through the POI analyzer.
	 */
	CN_GARDARIO_LOCALSEARCH("cn.gardario.localsearch", IflyType.USC_MAP), // 本地搜索
	
	CN_GARDARIO_WEATHER("cn.gardario.weather",IflyType.USC_WEATHER), // 天气
	
	/**
	 * No case in dealUscInvokeAction handles broadcast or websearch, so their results come back
	 * marked UNKNOW.
	 */
	CN_GARDARIO_BROADCAST("cn.gardario.broadcast",IflyType.USC_BROADCAST), // 广播
	CN_GARDARIO_WEBSEARCH("cn.gardario.websearch",IflyType.USC_WEBSEARCH), // 网页查询
	CN_GARDARIO_TRAFFIC_CONTROL("cn.gardario.traffic.control",IflyType.USC_TRAFFIC_CONTROL), // 路况信息
	
	
	/**
	 * None of these values are USC_* types, so reaching them through dealUscInvokeAction gives an
	 * UNKNOW result.
	 */
	CALL("call", IflyType.CALL), TELEPHONE("telephone", IflyType.TELEPHONE), // 打电话
	APP("app", IflyType.APP), // 应用
	BAIKE("baike", IflyType.BAIKE), // 百科
	CALC("calc", IflyType.CALC), // 计算器
	COOKBOOK("cookbook", IflyType.COOKBOOK), // 菜谱
	DATATIME("calc", IflyType.DATETIME), // 日期时间
	FAQ("faq", IflyType.FAQ), // 常规问题
	FLIGHT("flight", IflyType.FLIGHT), // 航班信息
	HOTEL("hotel", IflyType.HOTEL), // 酒店
	MAP("map", IflyType.MAP), // 地图
	MUSIC("music", IflyType.MUSIC), // 音乐
	RADIO("radio", IflyType.RADIO), // 电台
	RESTAURANT("restaurant", IflyType.RESTAURANT), // 餐馆
	SCHEDULE("schedule", IflyType.SCHEDULE), // 日程
	STOCK("stock", IflyType.STOCK), // 股票
	TRAIN("train", IflyType.TRAIN), // 火车
	TRANSLATION("translation", IflyType.TRANSLATION), // 翻译
	TV("tv", IflyType.TV), // 电视
	VIDEO("video", IflyType.VIDEO), // 视频
	WEATHER("weather", IflyType.WEATHER), // 天气
	WEBSEARCH("websearch", IflyType.WEBSEARCH), // 网上搜索
	WEBSITE("website", IflyType.WEBSITE), // 网址查询
	WEIBO("weibo", IflyType.WEIBO), // 微博
	MESSAGE("message", IflyType.MESSAGE), // 消息
	TVCONTROL("tvControl", IflyType.TVCONTROL), // 电视控制
	OPENQA("openQA", IflyType.OPENQA), // 知识问答
	CHAT("chat", IflyType.CHAT), // 闲聊
	DATETIME("chat", IflyType.DATETIME), // 日期时间
	
	IJIAZU("ijiazu", IflyType.IJIAZU), 
	
	
	
	
	;

	/**
	 * The raw service string; getValue, not this name, drives the dispatch switch.
	 */
	private String name;
	private int value;

	private IflyService(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}
}
