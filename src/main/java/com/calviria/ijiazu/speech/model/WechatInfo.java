/*
 * Message result with public name, content and action fields. Every constructor sets resultType 17
 * and service 4. action defaults to 0, and WECHAT_RECEIVE is 1.
 */
package com.calviria.ijiazu.speech.model;

public class WechatInfo extends BaseSpeechResult {
	public String name;		//接收的微信人名字
	//发送的微信内容
	public String content;
	public int action;	//目前0表示普通发送，1表示播报最新收到的微信
	public static final int WECHAT_RECEIVE = 1;

	public WechatInfo() {
		resultType = 17;
		service = 4;
	}

	public WechatInfo(String name) {
		this.name = name;
		resultType = 17;
		service = 4;
	}
	
	public WechatInfo(String name, String content) {
		this.name = name;
		this.content = content;
		resultType = 17;
		service = 4;
	}
}
