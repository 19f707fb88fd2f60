package net.cyvenor.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * The one loading dialog of the offer wall. Cancelling a cancelable one tells the activity that
 * opened it, when that activity is a LoadingCancelListener.
 */
public class LoadingDialog {
	/**
	 * At most one dialog at a time; open replaces any that is showing.
	 */
	private static ProgressDialog dialog;

	public static synchronized void open(final Activity activity, boolean cancelable) {
		// The older dialog is dismissed first, so it is not left on screen with no reference to
		// close it.
		dismiss();
		// An activity embedded in the wall shows its dialogs through the wall's window.
		dialog = new ProgressDialog(activity.getParent() != null ? activity.getParent() : activity);
		dialog.setMessage("Loading...");
		dialog.setCancelable(cancelable);
		// The activity itself, not its parent, is told of the cancel.
		if (activity instanceof LoadingCancelListener) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					((LoadingCancelListener) activity).onLoadingCancel();
				}
			});
		}
		dialog.show();
	}

	/** Shows a dialog that the user cannot cancel. */
	public static void show(Activity activity) {
		open(activity, false);
	}

	/** May be called from any thread. */
	public static synchronized void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
