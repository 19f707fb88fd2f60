package lorvera.sdk.net;

import android.content.Context;

import com.lorvera.android.constant.Constant;
import com.lorvera.android.logcontroller.LogController;
import com.lorvera.android.tools.NetworkManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a page from the ad server with a GET, within the banner timeouts.
 */
public class HttpFetcher {

	private static HttpFetcher httpFetcher;

	/**
	 * Created on first use; synchronized so two threads never make two instances.
	 */
	public static synchronized HttpFetcher getInstance() {
		if (httpFetcher == null) {
			httpFetcher = new HttpFetcher();
		}
		return httpFetcher;
	}

	/**
	 * @return the body as UTF-8 text, or null without a network, on an error status or on failure
	 */
	public String fetch(Context context, String url) {
		// No connection is tried without a network; the caller gets the same null as for a
		// failure.
		if (!NetworkManager.getInstance().checkNetwork(context)) {
			LogController.info("[HttpFetcher] fetch(): no network");
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(Constant.LORVERA_BANNER_CONNECTION_TIMEOUT);
			connection.setReadTimeout(Constant.LORVERA_BANNER_READ_TIMEOUT);
			// Any status other than 200, 204 included, gives null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the response declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			LogController.error("[HttpFetcher] fetch()", e);
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path after the connection is opened, the early null returns
				// included.
				connection.disconnect();
			}
		}
	}
}
