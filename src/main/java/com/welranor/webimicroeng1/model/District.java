/*
 * A district row as the repositories return it, with its fields set only by the constructor.
 * cityId carries the same value as the matching City's id.
 */
package com.welranor.webimicroeng1.model;

/**
 * One row of t_district, linked to its city through cityId.
 */
public class District {
	private int id;
	private String name;
	private int cityId;
	
	public District(int id, String name, int cityId) {
		this.id = id;
		this.name = name;
		this.cityId = cityId;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCityId() {
		return cityId;
	}
}
