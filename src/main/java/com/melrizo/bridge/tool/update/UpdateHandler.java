/*
 * Updates the game's APK: downloads it off the main thread into the app's own storage, then,
 * back on the main thread, asks the system to install it. A bad URL or an HTTP error is logged
 * and installs nothing.
 */
package com.melrizo.bridge.tool.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateHandler {
	private static final String TAG = "UpdateHandler";
	/**
	 * Both fields are set only by init, which must run before update.
	 */
	private static Context context;
	private static Handler mainHandler;

	public static void init(Context ctx) {
		context = ctx;
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * The download runs on a new thread. install is posted to the main thread only after the whole
	 * file is written, and a failure on the way is logged instead.
	 */
	public static void update(final String apkUrl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final File apk = download(apkUrl);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							install(apk);
						}
					});
				} catch (IOException | RuntimeException e) {
					Log.e(TAG, "update failed: " + apkUrl, e);
				}
			}
		}, TAG).start();
	}

	private static File download(String apkUrl) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
		try {
			// Any status other than 200, for example 404, throws here before a file is made.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			File dir = context.getExternalFilesDir(null);
			// getExternalFilesDir returns null when external storage is unavailable, and then
			// internal storage is used. Each download overwrites the same update.apk.
			File apk = new File(dir == null ? context.getFilesDir() : dir, "update.apk");
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			}
			return apk;
		} finally {
			// The connection is closed even when the status check or the copy throws.
			conn.disconnect();
		}
	}

	private static void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// This MIME type makes the system hand the file to its package installer.
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
