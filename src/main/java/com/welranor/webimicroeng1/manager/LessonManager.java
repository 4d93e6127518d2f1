package com.welranor.webimicroeng1.manager;

import com.welranor.webimicroeng1.model.GEMainMenu;

/**
 * Holds the unit the user is in, for the screens that follow it.
 */
public class LessonManager {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static LessonManager instance;
	/**
	 * Null until a screen calls setCurrentUnit, so a reader must have it set before it opens.
	 */
	private GEMainMenu currentUnit;

	public static LessonManager getInstance() {
		if (instance == null) {
			instance = new LessonManager();
		}
		return instance;
	}

	public GEMainMenu getCurrentUnit() {
		return currentUnit;
	}

	public void setCurrentUnit(GEMainMenu currentUnit) {
		this.currentUnit = currentUnit;
	}
}
