/*
 * Event tracking: each event from Lua is tagged with this install's distinct id and posted as
 * JSON, off the main thread, to the analytics server that the manifest's TRACK_SERVER_URL names.
 */
package com.melrizo.bridge.track;

import android.util.Log;

import com.melrizo.bridge.tool.PlatformTool;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GameTrack {
	private static final String TAG = "GameTrack";

	public static String GetSsDistinctId() {
		return PlatformTool.GetDeviceUniqueSymbol();
	}

	public static void track(String json) {
		final String body;
		try {
			body = new JSONObject(json).put("distinct_id", GetSsDistinctId()).toString();
		} catch (JSONException e) {
			Log.e(TAG, "not a JSON event: " + json);
			return;
		}
		final String serverUrl = PlatformTool.GetMetaDataString("TRACK_SERVER_URL");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body.getBytes("UTF-8"));
					}
					Log.i(TAG, "tracked, HTTP " + conn.getResponseCode());
					conn.disconnect();
				} catch (IOException e) {
					Log.e(TAG, "track failed: " + serverUrl, e);
				}
			}
		}, TAG).start();
	}
}
