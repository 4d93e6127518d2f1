/*
 * A province row as the repositories return it; its id is what City.getProvinceId points to.
 */
package com.welranor.webimicroeng1.model;

/**
 * One row of t_province.
 */
public class Province {
	private int id;
	private String name;
	
	public Province(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
