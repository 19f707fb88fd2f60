package com.lorvera.android.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 	取得Hotmob資訊
 * 
 */
public class LorveraInfomationGetter {
	
	/**
	 * 	螢幕大小
	 */
	private ScreenSize screenSize;

	/**
	 * 	WebView的Size
	 */
	private int webViewWidth, webViewHeight;
	
	/**
	 * 	這邊產出的圖片框的大小
	 */
	private int htmlWidth, htmlHeight;
	
	/**
	 * 	判斷是否小螢幕限制<br>
	 * false - 螢幕寬度為640以上<br>
	 * true - 螢幕寬度小於640<br>
	 */
	private boolean smallScreen = true;
	
	/**
	 * WebView 最大的螢幕寬度
	 */
	private static final int LORVERA_WEBVIEW_MAX_WIDTH = 640;
	
	/**
	 * WebView 寬度的級距
	 */
	private static final int LORVERA_WEBVIEW_SCREEN_STEP = 160;
	
	/**
	 * 	Hotmob流程1，建造物件<br>
	 * @param activity 宿主Activity
	 */
	public LorveraInfomationGetter(final Activity activity){
		
		// 1. 螢幕大小
		screenSize = new ScreenSize(activity);
		
		// 判斷是否小螢幕限制<br>
		// false - 螢幕寬度為640以上<br>
		// true - 螢幕寬度小於640<br>
		if(screenSize.getWidth() < LORVERA_WEBVIEW_MAX_WIDTH){
			// The width here is in physical pixels, so a high-density phone can exceed 640 and
			// count as a large screen.
			smallScreen = true;
		}else{
			smallScreen = false;
		}
		
		// 2. 計算WebView的Size
		calcWebView();
		
	}
	
	/**
	 * 	計算WebView的Size<br>
	 * 依照WebView最大寬度 {@link #LORVERA_WEBVIEW_MAX_WIDTH} 與寬度級距 {@link #LORVERA_WEBVIEW_SCREEN_STEP} 來計算WebView的Size。<br>
	 * 依照HotMob Banner 16:23 的比例抓。<br>
	 * 
	 */
	private void calcWebView(){
		
		// 將螢幕寬度向下取到級距的倍數
		int screenRemainder = screenSize.getWidth() % LORVERA_WEBVIEW_SCREEN_STEP;
		// Rounds down to a multiple of 160. Example: 500 px leaves 20, so the width becomes 480. A
		// width under 160 gives 0.
		webViewWidth = screenSize.getWidth() - screenRemainder;
 
		// 依照WebView的寬度，抓最大的WebView寬度
		if(webViewWidth > LORVERA_WEBVIEW_MAX_WIDTH){
			// Example: 1080 px rounds to 960, then is capped at 640.
			webViewWidth = LORVERA_WEBVIEW_MAX_WIDTH;
		}
		
		// 以 LorveRa Banner 16:23 的比例抓 WebView 高
		webViewHeight = (webViewWidth/16) * 23;
		
		htmlWidth = webViewWidth;
		htmlHeight = webViewHeight;
		
	}
	
	/**
	 * 	取得AD Code
	 * 		1. 如果有輸入AD Code 320/640的參數，則以參數為主
	 * 		2. 如果沒有輸入AD Code 320/640的參數，則會以Meta Data為主
	 * 		3. 如果Meta Data不存在，則以AD Code 320為主
	 * @param context 上下文
	 * @param adCode320 螢幕尺寸 小於640，以此為主
	 * @param adCode640 螢幕尺寸 等於大於640，以此為主
	 * @return 取得AD Code Meta Data符合的AD Code
	 */
	public String getAdCode(Context context, String adCode320, String adCode640){
		String adCode = adCode320;
		try{
			// A missing package or null meta-data throws, and the exception lands in the catch.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		    Bundle bundle = ai.metaData;
			// On a small screen the 640 code is ignored entirely.
			if(smallScreen) {
			    if(adCode == null){
			    	adCode = bundle.getString("lorvera_popup_adcode_320");
				}
			} else if(adCode640 == null) {
			    String metaAdCode640 = bundle.getString("lorvera_popup_adcode_640");
			    if(metaAdCode640 == null){
			    	// A wide screen with no 640 code anywhere falls back to the 320 parameter,
			    	// then the 320 meta-data.
			    	if(adCode == null){
				    	adCode = bundle.getString("lorvera_popup_adcode_320");
					}
				}else{
					adCode = metaAdCode640;
				}
			} else {
				adCode = adCode640;
			}
		}catch(Exception ex){
			// On failure, the 640 parameter still wins on a wide screen; otherwise the 320
			// parameter is returned, possibly null.
			if(!smallScreen && adCode640 != null){
				adCode = adCode640;
			}
		}
		return adCode;
	}
	
	public int getHtmlHeight(){
		return htmlHeight;
	}

	public int getHtmlWidth(){
		return htmlWidth;
	}

	public int getWebViewHeight(){
		return webViewHeight;
	}
	
	public int getWebViewWidth(){
		return webViewWidth;
	}
	
}
