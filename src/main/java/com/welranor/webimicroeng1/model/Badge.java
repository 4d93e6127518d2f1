/*
 * Immutable value pairing a unit number with a completed flag, both fixed at construction.
 */
package com.welranor.webimicroeng1.model;

public class Badge {
	private int unit;
	private boolean completed;
	
	public Badge(int unit, boolean completed) {
		this.unit = unit;
		this.completed = completed;
	}

	public int getUnit() {
		return unit;
	}

	public boolean isCompleted() {
		return completed;
	}	
}
