package com.lorvera.android.tools;

import android.app.Activity;
import android.content.Context;

/**
 * 	DIP轉成真正的Pixel<br>
 * 
 */
public class DipToPixel {
	
	/**
	 * 	DIP轉成真正的Pixel
	 * <p>Android GUI使用的是DIP(dpi)，直接下dpi的指令，它並無法估計所有機型，所以在此轉成真正的pixel
	 * @param activity 目前的Activity
	 * @param sizeInDip dip大小
	 * @return sizeInPixel 真實的pixel大小
	 */
	public static int getRealPixel(Activity activity, int sizeInDip){
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up for positive sizes. Example: 3dp at density
        // 1.5 gives 4.5 + 0.5, which yields 5 px.
        return (int) (sizeInDip * scale + 0.5f);
	}
	
	/**
	 * 	DIP轉成真正的Pixel
	 * <p>Android GUI使用的是DIP(dpi)，直接下dpi的指令，它並無法估計所有機型，所以在此轉成真正的pixel
	 * @param context 目前的Context
	 * @param sizeInDip dip大小
	 * @return sizeInPixel 真實的pixel大小
	 */
	public static int getRealPixel(Context context, int sizeInDip){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (sizeInDip * scale + 0.5f);
	}

}
