/*
 * Turns a GEPushNotification into a system notification. When it is tapped, it opens whichever
 * activity class the caller names. The instance keeps no state, so the singleton only saves
 * creating a new object.
 */
package com.welranor.webimicroeng1.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welranor.webimicroeng1.R;
import com.welranor.webimicroeng1.model.GEPushNotification;

/**
 * Shows a push message as a notification. A new one takes the place of the one before.
 */
public class NotificationUtil {
	private static NotificationUtil instance;

	public static NotificationUtil getInstance() {
		if (instance == null) {
			instance = new NotificationUtil();
		}
		return instance;
	}

	/**
	 * Tapping the notification opens the given activity.
	 */
	public void show(Context context, GEPushNotification notif, Class<?> activity) {
		Intent intent = new Intent(context, activity);
		// The context may be a service or a receiver, which can only start an activity in a new
		// task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and each call replaces
		// its intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The title is always the app name; only the text comes from the push, and setAutoCancel
		// removes the notification once it is tapped.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(notif.getMessage())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reusing one id is what makes each new notification replace the one shown before.
		manager.notify(0, notification);
	}
}
