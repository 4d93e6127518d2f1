/*
 * The callbacks through which a screen learns how its PostInternetTask ended.
 */
package com.welranor.webimicroeng1.tools;

/**
 * Callbacks of a PostInternetTask. onStart runs before the request, and onDone or
 * onConnectionError on the main thread after it.
 */
public interface InternetConnectionListener {

	void onStart();

	void onDone(String response);

	/**
	 * The message is fixed text from the task, not the text of the exception that ended the
	 * request.
	 */
	void onConnectionError(String errorMessage);
}
