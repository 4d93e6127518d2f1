/*
 * Stand-in for Simple Facebook's publish listener.
 */
package com.sromku.simple.fb.listeners;

public interface OnPublishListener {

	void onException(Throwable throwable);

	void onFail(String reason);

	void onThinking();

	void onComplete(String response);
}
