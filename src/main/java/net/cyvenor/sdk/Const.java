package net.cyvenor.sdk;

import android.view.View;
import android.widget.TextView;

/**
 * Finds the wall's resources by name in the host app's package.
 */
public class Const {
	public static int getProperLayoutId(String name) throws SdkException {
		if (SdkState.hostActivity == null) {
			throw new SdkException("host activity is not set");
		}
		int id = SdkState.hostActivity.getResources().getIdentifier(name, "layout", SdkState.hostActivity.getPackageName());
		// getIdentifier returns 0 for an unknown name, so a missing layout becomes an SdkException
		// rather than an unusable id.
		if (id == 0) {
			throw new SdkException("no layout " + name);
		}
		return id;
	}

	/** Sets the text of the TextView with the given id name under root. */
	static void setText(View root, String idName, CharSequence text) {
		// An unknown id name gives 0, findViewById then returns null and setText throws
		// NullPointerException.
		int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
		((TextView) root.findViewById(id)).setText(text);
	}
}
