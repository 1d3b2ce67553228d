/*
 * Speech result naming an app to open; the name comes from the constructor or the setter.
 */
package com.calviria.ijiazu.speech.model;

/**
 * resultType 15; service stays at the inherited default 90.
 */
public class AppInfo extends BaseSpeechResult{
	private String appName;

	public AppInfo(String appName) {
		super();
		this.resultType = 15;
		this.appName = appName;
	}
	

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	
}
