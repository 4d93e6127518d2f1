/*
 * A push message that is built field by field through its setters. Any field that is never set
 * stays null or 0. Of all the fields, only the message is read back, and NotificationUtil shows it
 * as the notification text.
 */
package com.welranor.webimicroeng1.model;

/**
 * A push message about a conversation's unit or lesson.
 */
public class GEPushNotification {
	private String conversation;
	private String type;
	private String message;
	private int conversationId;
	private int unitId;
	private int lessonId;

	public void setConversation(String conversation) {
		this.conversation = conversation;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setConversationId(int conversationId) {
		this.conversationId = conversationId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}
}
