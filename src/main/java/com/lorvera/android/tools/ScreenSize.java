/*
 * Reads the display's pixel width and height and the density once, in the constructor. The getters
 * return that snapshot, so later size changes are not reflected.
 */
package com.lorvera.android.tools;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 	取得螢幕相關資訊
 * 
 */
public class ScreenSize {

	/**
	 * 螢幕的邏輯密度
	 */
	private float density = 1.0f;
	
	/**
	 * 目前螢幕大小
	 */
	private DisplayMetrics displaySize = new DisplayMetrics();
	
	public ScreenSize(Activity activity){
		
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaySize);
    	density = activity.getResources().getDisplayMetrics().density;
	}
	
	public float getDensity(){
		return density;
	}
	
	public int getHeight(){
		return displaySize.heightPixels;
	}
	
	public int getWidth(){
		return displaySize.widthPixels;
	}
	
}
