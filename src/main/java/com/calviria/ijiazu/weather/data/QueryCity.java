/*
 * Holder with a single QueryCity string, null until assigned.
 */
package com.calviria.ijiazu.weather.data;

public class QueryCity {
	public String QueryCity;
}
