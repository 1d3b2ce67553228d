/*
 * Point-of-interest list entry holding name, detail, coordinates, address and rank; its
 * constructor sets type to 2, and only name and detail have accessors.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview.model;

public class PoiItem2 extends VoiceItem {
	public String name;
	public String detail;
	public double latitude;
	public double longitude;
	public String address;
	public int rank;

	public PoiItem2() {
		this.type = 2;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
