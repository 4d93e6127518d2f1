/*
 * A city row as the repositories return it, with its fields set only by the constructor.
 * provinceId carries the same value as the matching Province's id.
 */
package com.welranor.webimicroeng1.model;

/**
 * One row of t_city, linked to its province through provinceId.
 */
public class City {
	private int id;
	private String name;
	private int provinceId;
	
	public City(int id, String name, int provinceId) {
		this.id = id;
		this.name = name;
		this.provinceId = provinceId;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getProvinceId() {
		return provinceId;
	}
}
