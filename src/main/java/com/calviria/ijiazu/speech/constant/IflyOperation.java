package com.calviria.ijiazu.speech.constant;

/**
 * Most values equal the IflyType constant with the same name, e.g. ORDER_PLAY is 1556 in both.
 * Compare by getValue(), not ordinal, because declaration order does not follow the numbers.
 */
public enum IflyOperation {
	
	SEARCH_SONG(2031),
	SEARCH_ALBUM(2032),
	SEARCH_ARTIST(2033),
	SEARCH_RANDOM(2034),
	SEARCH_BILLBOARD(2035),
	
	APP_LAUNCH(2051),
	
	BUSINESS_SEARCH(2021),
	DEAL_SEARCH(2022),
	NONBUSINESS_SEARCH(2023),
	
	QUERY_TAIL_NUM_CONTROL(2061),//后四位尾号限行
	FORECAST(2062),//限行天气
	
	CALL(1001),
	/**
	 * Five-digit codes such as DIAL 10012 and ORDER_MUSIC_RADOM 15531 extend a base code with one
	 * more digit: 1001 and 1553.
	 */
	DIAL(10012),
	
	LAUNCH(1011),
	UNINSTALL(1012),
	INSTALL(1013),
	EXIT(1014),
	
	PLAY(1101),
	SEARCH(1102),
	
	ROUTE(1091),
	POSITION(1092),
	
	ANSWER(1231),
	
	QUERY(1121),
	
	INAVIGATE(1501), // 导航
	IMUSIC(1502), // 音乐
	IRADIO(1503), // FM
	ICALL(1504), // 不在网络
	
	ORDER_CALLCENTER(1551), // 触屏
	ORDER_RADIO(1552), // FM
	ORDER_MUSIC(1553), // 音乐
	ORDER_MUSIC_RADOM(15531), // 音乐(随机播放)
	ORDER_NAVIHOME(1554), // 回家
	ORDER_NAVICOMPANY(1555), // 回公司
	ORDER_PLAY(1556), // 播放
	ORDER_REPLAY(1574), // 重新播放
	ORDER_PAUSE(1557), // 暂停
	ORDER_PRE(1562), // 上一首
	ORDER_NEXT(1558), // 下一首
	ORDER_CLOSE_MUSIC(1559), // 关闭音乐
	ORDER_CLOSE_FM(1560), // 关闭FM
	ORDER_CLOSE_NAVI(1561), // 关闭导航
	ORDER_INCREASE_VOLUME(1563), // 增加音量
	ORDER_DECREASE_VOLUME(1564), // 减小音量
	ORDER_BACK_NAVI(1565), // 返回导航
	ORDER_BACK_MUSIC(1566), // 返回音乐
	ORDER_SEARCH(1568), // 搜索
	
	ORDER_MAP_BIG(1569), // 放大
	ORDER_MAP_SMALL(1570), // 缩小
	ORDER_NAVI_SHOW_STATUS(1571), // 显示 路况
	ORDER_NAVI_CLOSE_STATUS(1572), // 取消 路况
	ORDER_NAVI_PLAN(1573), // 规划 路线
	
	ORDER_MAX_VOLUME(1575), // 最大音量
	ORDER_MIN_VOLUME(1576), // 最小音量
	
	ORDER_WECHAT_RECEIVE(1577), // 接收微信
	ORDER_WECHAT_SEND(1578), // 发送微信
	
	ORDER_WAKEUP_OPEN(1579), // 唤醒
	ORDER_WAKEUP_CLOSE(1580), // 关闭唤醒
	
	ORDER_INTERACT_SELECT(1581), // 交互选择
	ORDER_INTERACT_OK(1582), // 交互确认
	ORDER_INTERACT_CANCEL(1583), // 交互取消
	
	ORDER_OPT_NAVI(1584),
	
	ORDER_MUSIC_RECOMMEND(1585),
	
	ORDER_PHONE_REDIAL(1586), //重播
	
	ORDER_NAVI_BAIDU(1587),// 百度地图
	ORDER_NAVI_GAODE(1588), // 高德地图
	
	;

	private int value;

	private IflyOperation(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
