/*
 * Turns the server's history answer into records and turns each record back into JSON for storage
 * in preferences. parseHistory reads the records in and toJSON writes them out, and both use the
 * same three key names.
 */
package com.welranor.webimicroeng1.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One record of the user's conversation history: a lesson of a unit that is open to the user.
 */
public class GERecordHistory {
	private int conversationId;
	private int unitId;
	private int lessonId;
	
	public GERecordHistory(int conversationId, int unitId, int lessonId) {
		this.conversationId = conversationId;
		this.unitId = unitId;
		this.lessonId = lessonId;
	}

	/**
	 * Reads the records of a conversation/history answer, which stand as an array in its data.
	 */
	public static List<GERecordHistory> parseHistory(String json) throws JSONException {
		List<GERecordHistory> history = new ArrayList<GERecordHistory>();
		// The answer must be an object whose "data" is an array of objects; anything else throws
		// JSONException and no records are returned.
		JSONArray records = new JSONObject(json).getJSONArray("data");
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.getJSONObject(i);
			// Each key must be present and numeric. For example
			// {"conversation_id":1,"unit_id":2,"lesson_id":5} gives a record for unit 2, lesson 5,
			// and a missing key makes the whole parse fail.
			history.add(new GERecordHistory(record.getInt("conversation_id"),
					record.getInt("unit_id"), record.getInt("lesson_id")));
		}
		return history;
	}

	/**
	 * Gives back the object form that parseHistory reads for one record.
	 */
	public JSONObject toJSON() throws JSONException {
		return new JSONObject().put("conversation_id", conversationId)
				.put("unit_id", unitId).put("lesson_id", lessonId);
	}
}
