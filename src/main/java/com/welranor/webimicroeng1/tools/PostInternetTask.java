/*
 * Posts one form request off the main thread and reports how it ended through an
 * InternetConnectionListener. Pairs are collected with addPair before execute. Then onStart runs,
 * the post is made in the background, and the body or a failure comes back on the main thread. Any
 * IOException along the way becomes a null body, which onPostExecute turns into onConnectionError.
 */
package com.welranor.webimicroeng1.tools;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts its pairs as a URL-encoded form to the first URL it is executed with, and hands the
 * answer's body to the listener. The system property api.server (scheme://host:port), when set,
 * takes the place of the URL's own server; the path stays.
 */
public class PostInternetTask extends AsyncTask<String, Void, String> {

	private final InternetConnectionListener listener;
	/**
	 * Holds the encoded form and is only read when the request is sent, so every addPair call must
	 * come before execute.
	 */
	private final StringBuilder form = new StringBuilder();

	public PostInternetTask(Context context, InternetConnectionListener listener) {
		this.listener = listener;
	}

	public void addPair(String name, String value) {
		try {
			// A separator is added only once there is already a pair. For example, ("a","x y") and
			// then ("b","1&2") give "a=x+y&b=1%262".
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
					.append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (IOException e) {
			// The encoding name is one every Java platform supports, so the exception is made
			// unchecked rather than declared.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onPreExecute() {
		// Runs on the main thread before doInBackground begins.
		listener.onStart();
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			// Only the first URL is used; any further arguments to execute are ignored.
			URL url = new URL(urls[0]);
			String server = System.getProperty("api.server");
			if (server != null) {
				url = new URL(server + url.getFile());
			}
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The form is written as the request body and the stream is closed before the answer
			// is read.
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// HttpURLConnection throws an IOException here for an error status of 400 or more, so
			// such an answer also ends up as a null body.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until the end of the stream, 4096 bytes at a time, so the answer may be any
			// length.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			// a null body tells onPostExecute that the request failed
			return null;
		}
	}

	@Override
	protected void onPostExecute(String response) {
		// A server answer that is an empty body is still a non-null string and goes to onDone.
		if (response == null) {
			listener.onConnectionError("Connection error");
		} else {
			listener.onDone(response);
		}
	}
}
