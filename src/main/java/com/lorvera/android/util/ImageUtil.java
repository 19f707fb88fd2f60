/*
 * Loads a bitmap from the app's assets for one of four known image keys. getAssetBitmap builds the
 * asset path from the key and the screen density with key2FileName, then opens and decodes that
 * file. If reading fails, it tries once more with the path built for density 1.5.
 */
package com.lorvera.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvera.android.logcontroller.LogController;

import java.io.IOException;
import java.io.InputStream;

/**
 * Maps logical image keys to density-specific asset files under "lorvera/", falling back to the 1.5
 * density set when the device's set is missing.
 */
public class ImageUtil {
	/**
	 * The density times this value, truncated to int, is the file name prefix; for example,
	 * density 3.0 gives 960.
	 */
	private static final int baselinePixel = 320;
	private static final float defaultDesity = 1.5f;
	
	public static Bitmap getAssetBitmap(Context context, String assetName) {
		float density = context.getResources().getDisplayMetrics().density;
		String fileName = key2FileName(assetName, density);
		// key2FileName returns null only for an unknown key, and this second lookup gives null
		// too, so the method returns null.
		if ( fileName == null ) {
			fileName = key2FileName(assetName, defaultDesity);
		}
		if ( fileName == null ) {
			return null;
		}
		Bitmap bitmap;
		boolean failed;
		int times = 0;
		// Runs at most twice, because times is 1 after the first pass. A failed first read repeats
		// once with the 1.5 path, and a second failure returns null. When the density is already
		// 1.5, the retry opens the same file. A file that decodes to null is returned as null with
		// no retry.
		do {
			times++;
			try {
				bitmap = null;
				failed = false;
				LogController.debug("[ImageUtil] getAssetBitmap(): fileName = ["+fileName+"]");
				LogController.debug("[ImageUtil] getAssetBitmap(): density = ["+density+"]");
				InputStream in = context.getAssets().open(fileName);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			catch (IOException ioe) {
				LogController.error("[ImageUtil] getAssetBitmap()", ioe);
				fileName = key2FileName(assetName, defaultDesity);
				bitmap = null;
				failed = true;
			}
		} while (failed && (times <= 1));
		
		return bitmap;
	}
	
	/**
	 * Density 2.0 gives 640 and density 1.5 gives 480, so files are named like
	 * "lorvera/480_lorvera_footer_bg.png". Unknown keys return null.
	 */
	private static String key2FileName(String key, float density) {
		if (key.equals("lorvera_image_footer_background")) {
			int suf = (int)(density * baselinePixel);
			return "lorvera/" + suf + "_lorvera_footer_bg.png";
		}
		else if (key.equals("lorvera_image_footer_icon")) {
			int suf = (int)(density * baselinePixel);
			return "lorvera/" + suf + "_lorvera_footer_icon.png";
		}
		else if (key.equals("lorvera_image_close_button")) {
			int suf = (int)(density * baselinePixel);
			return "lorvera/" + suf + "_lorvera_close_btn.png";
		}
		else if (key.equals("lorvera_image_footer_close_button")) {
			int suf = (int)(density * baselinePixel);
			return "lorvera/" + suf + "_lorvera_footer_close_btn.png";
		}
		else {
			return null;
		}
	}
}
