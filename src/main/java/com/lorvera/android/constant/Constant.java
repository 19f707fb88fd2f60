/*
 * Shared compile-time settings and string keys used across the SDK. These include a debug switch,
 * an API path, the SDK version string, tables of URL prefixes and suffixes, intent and resource
 * key names, banner connection timeouts, and the default texts for confirmation dialogs.
 */
package com.lorvera.android.constant;

public class Constant {
    /**
     * LogController reads this flag, so debug() calls write nothing while it is false. Because it
     * is a compile-time constant, the guarded branches are fixed when the code is built.
     */
    public static final boolean DEBUGGING = false;



	public static final String lorveraApiURL = "/hmapi/api/";

	public static final String SDK_VERSION = "1.3";

	/**
	 * 直接load的網址
	 */
	public static final String[] directLoadList = new String[] {
			"http://", "https://"
	};

	/**
	 * File suffixes, not prefixes, unlike the neighbouring tables.
	 */
	public static final String[] newIntentLoadList = new String[] {
			".mp4", ".3gp"
	};

	/**
	 * 交由 android native 處理的網址前綴
	 */
	public static final String[] androidHandleList = new String[] {
			"tel:", "sms:", "market:"
	};

	/**
	 * 校驗以下開頭的進行處理，例如 http://external://google.com
	 */
	public static final String[] externalURLprefixList = new String[] {
			"http://external://", //第一個有沒有 slash
			"http://external//" //第一個有沒有 slash
	};

	/**
	 * 校驗以下開頭的進行處理，例如 http://internal://google.com
	 */
	public static final String[] internalURLprefixList = new String[] {
			"http://internal://", //第一個有沒有 slash
			"http://internal//" //第一個有沒有 slash
	};

	/**
	 * 用作 intent 傳遞 url 的鍵值
	 */
	public static final String LORVERA_URL = "lorvera_url_intent_key";

	/**
	 * Both timeouts share the same value, 30000.
	 */
	public static final int LORVERA_BANNER_CONNECTION_TIMEOUT = 30000;
	public static final int LORVERA_BANNER_READ_TIMEOUT = 30000;

	/**
	 * Default English prompt and button texts for the dial, SMS and Play Store confirmation
	 * dialogs.
	 */
	public static final String LORVERA_DIALOG_DEFAULT_MESSAGE_DIAL = "Confirm to open Dial Box?";
	public static final String LORVERA_DIALOG_DEFAULT_MESSAGE_SMS = "Confirm to open SMS Box?";
	public static final String LORVERA_DIALOG_DEFAULT_MESSAGE_MARKET = "Confirm to open Play Store?";
	public static final String LORVERA_DIALOG_POSITIVE_BUTTON_LABEL = "Confirm";
	public static final String LORVERA_DIALOG_NEGATIVE_BUTTON_LABEL = "Cancel";

	/**
	 * Key names in the same lowercase style as LORVERA_URL.
	 */
	public static final String LORVERA_ADCODE_KEY = "lorvera_adcode_key";
	public static final String LORVERA_IMAGE_FOOTER_CLOSE_BUTTON = "lorvera_image_footer_close_button";
	public static final String LORVERA_IMAGE_FOOTER_BACKGROUND = "lorvera_image_footer_background";
	public static final String LORVERA_IMAGE_FOOTER_ICON = "lorvera_image_footer_icon";
	public static final String LORVERA_IMAGE_CLOSE_BUTTON = "lorvera_image_close_button";

}
