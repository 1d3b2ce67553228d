/*
 * Plain data row for a call target: both constructors fix scene to 1, and name and number are
 * public fields that the setters also write. Only number has a getter.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview.model;

/**
 * A person row of the call scene: a contact name (may be empty) and the number to dial.
 */
public class ScenePersonInfo extends SceneBaseInfo {
	public String name;
	public String number;

	public ScenePersonInfo() {
		// Scene 1 is the call scene, as SceneNaviInfo's 2 is navigation.
		this.scene = 1;
	}

	public ScenePersonInfo(String name, String number) {
		// Runs the no-arg constructor first, so scene is already 1 before name and number are
		// filled.
		this();
		this.name = name;
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
