/*
 * Holds a unit's code as it was given; nothing here checks that the code has that form.
 */
package com.welranor.webimicroeng1.model;

/**
 * One unit of the main menu. Its code is a letter followed by the unit number, e.g. "U3".
 */
public class GEMainMenu {
	private String code;
	
	public GEMainMenu(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
