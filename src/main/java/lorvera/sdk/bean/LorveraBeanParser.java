package lorvera.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvera.android.logcontroller.LogController;

/**
 * Reads the ad server's answer, a JSON object with the bean's field names as keys.
 */
public class LorveraBeanParser {

	/**
	 * @return the bean, or null for no answer or one that is not a JSON object
	 */
	public static LorveraBean parse(String payload) {
		if (payload == null) {
			return null;
		}
		try {
			// Text that is not a JSON object throws JSONException, which is logged and gives null.
			JSONObject json = new JSONObject(payload);
			LorveraBean bean = new LorveraBean();
			// An absent key stays null here, not empty, so callers can test for it.
			bean.id = json.optString("id", null);
			bean.link = json.optString("link", null);
			bean.imageUrl = json.optString("imageUrl", null);
			bean.landingUrl = json.optString("landingUrl", null);
			return bean;
		} catch (JSONException e) {
			LogController.error("[LorveraBeanParser] parse()", e);
			return null;
		}
	}
}
