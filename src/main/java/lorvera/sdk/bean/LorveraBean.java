package lorvera.sdk.bean;

import java.io.Serializable;

/**
 * One ad from the ad server. An id of "0" or none means there is no ad to show; link is a page to
 * load as it is, otherwise imageUrl is shown and leads to landingUrl.
 */
public class LorveraBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Any of these may be null when the answer lacks its key.
	 */
	public String id;
	public String link;
	public String imageUrl;
	public String landingUrl;
}
