package net.cyvenor.sdk;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One offer of the offer server. A detail flag of "0" or "" means the offer has no detail page.
 */
public class AppData implements Serializable {
	private static final long serialVersionUID = 1L;

	final String appId;
	final String title;
	final String description;
	final int points;
	final String detailFlag;
	final String marketUrl;
	final String detail;

	public AppData(JSONObject json) {
		// A missing key gives "" from optString and 0 from optInt, so an offer without points is
		// worth 0.
		appId = json.optString("appId");
		title = json.optString("title");
		description = json.optString("description");
		points = json.optInt("points");
		detailFlag = json.optString("detailFlag");
		// Only marketUrl stays null when absent; with it null, no market page is opened.
		marketUrl = json.optString("marketUrl", null);
		detail = json.optString("detail");
	}

	public String getAppId() {
		return appId;
	}

	public String getDetailFlag() {
		return detailFlag;
	}

	public String getMarketUrl() {
		return marketUrl;
	}
}
