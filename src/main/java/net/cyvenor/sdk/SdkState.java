package net.cyvenor.sdk;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * What the host app sets before it starts the wall, the list type in use, and the calls to the
 * offer server.
 */
public class SdkState {
	/** The offer server's base URL. */
	public static String config;
	/** The host app's activity. */
	public static Activity hostActivity;

	/**
	 * Null until setListType; getListType throws while it is null, and clearListType sets it back
	 * to null.
	 */
	private static Integer listType;

	public static void setListType(int type) {
		listType = type;
	}

	public static int getListType() throws SdkException {
		if (listType == null) {
			throw new SdkException("list type is not set");
		}
		return listType;
	}

	static void clearListType() {
		listType = null;
	}

	/**
	 * Runs on the caller's thread, unlike sendDetailTracking, and its failures reach the caller.
	 */
	public static void sendTapTracking(AppData item) throws Exception {
		get("/track/tap?appId=" + URLEncoder.encode(item.getAppId(), "UTF-8"));
	}

	/** Sent from a thread of its own, since it is called from the UI thread. */
	public static void sendDetailTracking(final String appId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					get("/track/detail?appId=" + URLEncoder.encode(appId, "UTF-8"));
				} catch (Exception e) {
					SdkLog.error("SdkState.sendDetailTracking", e.getClass().getName() + " " + e.getMessage());
				}
			}
		}).start();
	}

	/** GETs a path of the offer server and returns the body. */
	static String get(String path) throws Exception {
		// The path is appended to config as it is; with config null the URL has no protocol and
		// MalformedURLException is thrown.
		HttpURLConnection connection = (HttpURLConnection) new URL(config + path).openConnection();
		try {
			// 15 s to connect and 15 s for each read.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Any status other than 200 throws, with the status and path in the message.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new SdkException("HTTP " + connection.getResponseCode() + " for " + path);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Disconnects whether the read succeeds or throws.
			connection.disconnect();
		}
	}
}
