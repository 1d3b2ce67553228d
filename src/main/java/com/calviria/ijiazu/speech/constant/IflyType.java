package com.calviria.ijiazu.speech.constant;

/**
 * 返回类型
 *
 */
public class IflyType {
	/**
	 * Set by SpeechUscAnalyze when a USC service has no matching branch.
	 */
	public static final int UNKNOW = 91; // 未知
	public static final int NULL = 90; // 类型空
	
	//USC
	/**
	 * USC接口的返回类型
	 */
	public static final int USC_CALL = 201; // 电话
	public static final int USC_MAP = 202; // 地图
	public static final int USC_MUSIC = 203; // 音乐
	public static final int USC_CHAT = 204; // 闲聊
	public static final int USC_APPMGR = 205; // 应用
	public static final int USC_VIDEO = 206; // 视频
	public static final int USC_ANSWER = 207; // 问答
	public static final int USC_WEATHER = 208; // 天气
	public static final int USC_BROADCAST = 209; // 广播
	public static final int USC_WEBSEARCH = 210; // 网上搜索
	public static final int USC_TRAFFIC_CONTROL = 211; // 路况信息
	
	/**
	 * IFLY在线引擎type
	 */
	public static final int TELEPHONE = 100; // 电话
	public static final int APP = 101; // 应用
	public static final int BAIKE = 102; // 百科
	public static final int CALC = 103; // 计算器
	public static final int COOKBOOK = 104; // 菜谱
	public static final int DATETIME = 105; // 日期时间
	public static final int FAQ = 106; // 常规问题
	public static final int FLIGHT = 107; // 航班信息
	public static final int HOTEL = 108; // 酒店
	public static final int MAP = 109; // 地图
	public static final int MUSIC = 110; // 音乐
	public static final int RADIO = 111; // 电台
	public static final int RESTAURANT = 112; // 餐馆
	public static final int SCHEDULE = 113; // 日程
	public static final int STOCK = 114; // 股票
	public static final int TRAIN = 115; // 火车
	public static final int TRANSLATION = 116; // 翻译
	public static final int TV = 117; // 电视
	public static final int VIDEO = 118; // 视频
	public static final int WEATHER = 119; // 天气
	public static final int WEBSEARCH = 120; // 网上搜索
	public static final int WEBSITE = 121; // 网址查询
	public static final int WEIBO = 122; // 微博
	public static final int MESSAGE = 123; // 消息
	public static final int OPENQA = 124; // 知识问答 
	public static final int CHAT = 125; // 闲聊 
	public static final int TVCONTROL = 126; // 电视控制
	
	public static final int IJIAZU = 150; // 语音控制 
	
	/**
	 * Lies outside every other range here, so it cannot be mistaken for a service or order type.
	 */
	public static final int ERROR_VOICE_NULL = 10118; // 10118
	
	/************* open api 服务 *************/  
	public static final int CALL = 1001; // 电话
	public static final int DIAL = 10012; // 拨打
	
	public static final int LAUNCH = 1011; // 启动应用
	public static final int UNINSTALL = 1012; // 卸载应用
	public static final int INSTALL = 1013; // 安装应用
	public static final int EXIT = 1014; // 退出应用
	
	public static final int PLAY = 1101; // 播放
	public static final int SEARCH = 1102; // 搜索
	
	public static final int ROUTE = 1091; // 路况查询
	public static final int POSITION = 1092; // 位置查询
	
	public static final int ANSWER = 1231; // 回答
	
	public static final int QUERY = 1121; // 查询(视频接口)
	
	public static final int INAVIGATE = 1501; // 导航(不在网络)
	public static final int ICALL = 1504; // 电话(不在网络)
	public static final int IMUSIC = 1502; // 音乐(不在网络)
	public static final int IRADIO = 1503; // 电台(不在网络)
	
	public static final int ORDER_CALLCENTER = 1551; // 车机
	public static final int ORDER_MUSIC = 1553; // 音乐
	/**
	 * ORDER_MUSIC 1553 followed by 1; DIAL 10012 is CALL 1001 followed by 2.
	 */
	public static final int ORDER_MUSIC_RADOM = 15531; // 音乐(随机播放)
	public static final int ORDER_RADIO = 1552; // 电台
	public static final int ORDER_PLAY = 1556; // 打开
	public static final int ORDER_REPLAY = 1574; // 重新播放
	public static final int ORDER_PAUSE = 1557; // 暂停
	public static final int ORDER_PRE = 1562; // 上一首
	public static final int ORDER_NEXT = 1558; // 下一首
	public static final int ORDER_NAVIHOME = 1554; // 回家
	public static final int ORDER_NAVICOMPANY = 1555; // 回公司
	public static final int ORDER_MUSIC_RECOMMEND = 1585; // 推荐歌曲
	
	public static final int ORDER_CLOSE_MUSIC = 1559; // 关闭音乐
	public static final int ORDER_CLOSE_NAVI = 1561; // 关闭导航
	public static final int ORDER_CLOSE_FM = 1560; // 关闭电台
	
	public static final int ORDER_INCREASE_VOLUME = 1563; // 增大音量
	public static final int ORDER_DECREASE_VOLUME = 1564; // 减小音量
	public static final int ORDER_MAX_VOLUME = 1575; // 最大音量 
	public static final int ORDER_MIN_VOLUME = 1576; // 最小音量
	
	public static final int ORDER_BACK_NAVI = 1565; // 返回导航
	public static final int ORDER_BACK_MUSIC = 1566; // 返回音乐
	public static final int ORDER_BACK_FM = 1567; // 返回电台
	
	public static final int ORDER_SEARCH = 1568; // 搜索
	
	public static final int ORDER_MAP_BIG = 1569; // 放大
	public static final int ORDER_MAP_SMALL = 1570; // 缩小
	public static final int ORDER_NAVI_SHOW_STATUS = 1571; // 显示 路况
	public static final int ORDER_NAVI_CLOSE_STATUS = 1572; // 取消 路况
	public static final int ORDER_NAVI_PLAN = 1573; // 规划 路线
	
	public static final int ORDER_WECHAT_RECEIVE = 1577; // 接收微信
	public static final int ORDER_WECHAT_SEND = 1578; // 发送微信
	
	public static final int ORDER_WAKEUP_OPEN = 1579; // 唤醒
	public static final int ORDER_WAKEUP_CLOSE = 1580; // 关闭唤醒
	
	public static final int ORDER_INTERACT_SELECT = 1581; // 交互选择
	public static final int ORDER_INTERACT_OK = 1582; // 交互确认
	public static final int ORDER_INTERACT_CANCEL = 1583; // 交互取消
	
	public static final int ORDER_OPT_NAVI = 1584; // 本地优化导航
	
	public static final int ORDER_PHONE_REDIAL = 1586; // 呼出重播
	
	public static final int ORDER_NAVI_BAIDU = 1587; // 百度地图
	public static final int ORDER_NAVI_GAODE = 1588; // 高德地图
	
	/**
	 * Strings among the int codes; they identify navigation destinations, not result types.
	 */
	public static final String NAVI_HOME = "home"; // 家
	public static final String NAVI_COMPANY = "company"; // 公司
	
	public static final int SEARCH_SONG = 2031; // 搜索歌曲
	public static final int SEARCH_ALBUM = 2032; // 搜索专辑
	public static final int SEARCH_ARTIST = 2033; // 搜索艺人
	public static final int SEARCH_RANDOM = 2034; // 随机播放
	public static final int SEARCH_BILLBOARD = 2035; // 热门排行
	
	public static final int APP_LAUNCH = 2051; // 启动应用
	
	public static final int BUSINESS_SEARCH = 2021; // 营业性搜索
	public static final int DEAL_SEARCH = 2022; // 通过/不通过
	public static final int NONBUSINESS_SEARCH = 2023; // 非营业性搜索
	
	public static final int QUERY_TAIL_NUM_CONTROL = 2061; // 尾号限行
	public static final int FORECAST = 2062; // 尾号限行结果播报
}
