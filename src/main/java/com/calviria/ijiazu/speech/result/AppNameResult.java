/*
 * Result holding an application name with kind 15; its service stays at 90, the default set by
 * SpeechResult().
 */
package com.calviria.ijiazu.speech.result;

public class AppNameResult extends SpeechResult{
	private String appName;

	public AppNameResult(String appName) {
		super();
		this.kind = 15;
		this.appName = appName;
	}
	

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	
}
