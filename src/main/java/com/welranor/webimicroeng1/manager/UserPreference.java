/*
 * Wraps the app's one preferences file with typed getters and setters for the login key, the GCM
 * id, the lesson history and the push ids already handled. getInstance builds a new wrapper on
 * every call, but all of them read and write the same file, so no instance holds state of its own.
 * Writes go through commit and are on disk when the setter returns. The key and file names are
 * public so that other code can read the same entries directly.
 */
package com.welranor.webimicroeng1.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.welranor.webimicroeng1.model.GERecordHistory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The user's stored state, kept in the app's SharedPreferences. Android keeps one SharedPreferences
 * per file, so every instance reads and writes the same values.
 */
public class UserPreference {
	/**
	 * Other code that opens this file by name reads the same values these methods write.
	 */
	public static final String PREFS_NAME = "user_preference";
	public static final String KEY_APP_KEY = "app_key";
	public static final String KEY_GCM_ID = "gcm_id";
	public static final String KEY_HISTORY = "history";
	public static final String KEY_PUSH_IDS = "push_ids";

	private final SharedPreferences prefs;

	private UserPreference(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static UserPreference getInstance(Context context) {
		return new UserPreference(context);
	}

	/**
	 * The app key the server gave at login, or "" when the user is not logged in.
	 */
	public String getAppKey() {
		return prefs.getString(KEY_APP_KEY, "");
	}

	public boolean isLoggedIn() {
		// Any non-empty key counts: "demo-app-key" gives true even before the server has checked
		// it, while a missing key falls back to "" and gives false.
		return !getAppKey().equals("");
	}

	/**
	 * The GCM registration id, or "" when none is stored.
	 */
	public String getGCMID() {
		return prefs.getString(KEY_GCM_ID, "");
	}

	public void setGCMID(String gcmId) {
		// Commit writes before returning, so a read straight after this call already sees the new
		// id.
		prefs.edit().putString(KEY_GCM_ID, gcmId).commit();
	}

	/**
	 * Stores the records as a JSON array, in the place of the history stored before.
	 */
	public void setHistory(List<GERecordHistory> history) throws JSONException {
		// Each record is turned into JSON before anything is written, so if toJSON throws, the
		// history stored before is left unchanged.
		JSONArray records = new JSONArray();
		for (GERecordHistory record : history) {
			records.put(record.toJSON());
		}
		// Three records are stored as one string holding a three-element array; an empty list
		// stores "[]".
		prefs.edit().putString(KEY_HISTORY, records.toString()).commit();
	}

	public boolean isPushIdExist(String pushId) {
		// A missing entry falls back to an empty set, so an id is reported only after addPushId
		// has stored it.
		return prefs.getStringSet(KEY_PUSH_IDS, new HashSet<String>()).contains(pushId);
	}

	public void addPushId(String pushId) {
		// The set that getStringSet returns must not be changed, so a copy is stored.
		Set<String> pushIds = new HashSet<String>(prefs.getStringSet(KEY_PUSH_IDS, new HashSet<String>()));
		// Adding an id that is already present leaves the set as it was, so a repeated push id is
		// stored once.
		pushIds.add(pushId);
		prefs.edit().putStringSet(KEY_PUSH_IDS, pushIds).commit();
	}
}
