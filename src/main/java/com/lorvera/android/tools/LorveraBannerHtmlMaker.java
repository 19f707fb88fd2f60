/*
 * Builds a self-contained HTML page that shows one image, optionally inside a link, scaled to fit
 * the page. make() escapes the link for a double-quoted HTML attribute and the image URL for a
 * JavaScript string literal. It then joins a script block and a body whose only content is the
 * anchor with id "hotmobimg". On window load the script creates the image, appends it to that
 * anchor and calls resize(), which the body's onresize calls again.
 */
package com.lorvera.android.tools;

public class LorveraBannerHtmlMaker {

	/**
	 * 	將圖片連結網址轉成Html
	 * @param imageUrl - 圖片網址
	 * @param linkUrl - 點圖後，要去哪裡
	 * @return html格式的字串
	 */
	public static String make(String imageUrl, String linkUrl, int screenWidth, int screenHeight) {
		// Without a link the anchor has no href, but it is still there to hold the image.
		String linkGoBegin = "<a id=\"hotmobimg\" name=\"hotmobimg\">", linkGoEnd = "</a>";
		// The null check also keeps escapeHtmlAttribute from being called with null, since it
		// reads value.length().
		if(linkUrl != null){
			linkGoBegin = "<a id=\"hotmobimg\" name=\"hotmobimg\" href=\"" + escapeHtmlAttribute(linkUrl) + "\">";
		}
		
		// resize() first fits the image to the body width, and fits it to the height only if that
		// overflows. Example: an image of 640x920 in a 320x480 body gives rate 0.5 and 320x460,
		// which fits; in a 320x400 body 460 exceeds 400, so rate2 is about 0.435, giving about
		// 278x400.
		String resizeImageCode = 	"<script language=\"javascript\"> " +
										"var img; " +
										"var imageOrgWidth; " +
										"var imageOrgHeight; " +
										"function resize() { " +
										    "var innerWidth = document.body.clientWidth; " +
										    "var innerHeight = document.body.clientHeight; " +
										    "var imageWidth = imageOrgWidth; " +
										    "var imageHeight = imageOrgHeight; " +
										    "var guessWidth = 0; " +
										    "var guessHeight = 0; " +
										    "var rate = innerWidth/imageWidth; " +
										    "guessWidth = innerWidth; " +
										    "guessHeight = imageHeight*rate; " +
										    "if(guessHeight > innerHeight) { " +
										        "var rate2 = innerHeight/imageHeight; " +
										        "guessWidth = imageWidth*rate2; " +
										        "guessHeight = innerHeight; " +
										    "} " +
										    "document.getElementById(\"img1\").style.width = guessWidth; " +
										    "document.getElementById(\"img1\").style.height = guessHeight; " +
										"} " +
										 
										// **** 1. load 圖片
										"window.onload = function() { " +
										    "img = new Image(); " +
										    "img.src = \"" + escapeJsString(imageUrl) + "\"; " +
										    "img.id = \"img1\"; " +
										    "img.name = \"img1\"; " +
										
										    // **** 2. 顯示圖片
										    "img.onload = function() { " +
										        "imageOrgWidth = img.width; " +
										        "imageOrgHeight = img.height; " +
										        "document.getElementById(\"hotmobimg\").appendChild(img); " +
										        // **** 3. img 縮放
										        "resize(); " +
										    "} " +
										"}" +
									"</script>";
		// The table fills the page and centers the anchor, which stays empty until the script
		// appends the image; 100&#37; is 100%.
		String resizeImageFullCode = "<body onresize=\"resize()\" style=\"background-color:#FFFFFF;overflow:hidden;padding:0;margin:0;\" width= \"100&#37;\">" +
												"<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100&#37;\" height=\"100&#37;\" align=\"center\" valign=\"center\">" +
													"<tr>" +
														"<td>" +
															"<center>" +
																linkGoBegin + linkGoEnd + 
															"</center>" +
														"</td>" +
													"</tr>" +
												"</table>" +
											"</body>";
		String retString = "<html>" + resizeImageCode + resizeImageFullCode + "</html>";
		return retString;
	}

	/**
	 * Replaces the five characters that could end or break a quoted attribute, e.g. a"b&c becomes
	 * a&quot;b&amp;c.
	 */
	private static String escapeHtmlAttribute(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * A null URL is written as the text null inside the quotes. Quotes, backslash, angle brackets,
	 * ampersand, control characters and U+2028/U+2029 become escapes, so they cannot end the
	 * string or the script block.
	 */
	private static String escapeJsString(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&'
					|| c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
}
