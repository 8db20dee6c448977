package com.veldania.souyue.league.modle;

import java.io.Serializable;

/**
 * A place shown on the map: its page title, name, address and coordinates.
 */
public class LocationBean implements Serializable {

	private String title;
	private String name;
	private String address;
	private double lat;
	private double lng;

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
