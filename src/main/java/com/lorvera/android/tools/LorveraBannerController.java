package com.lorvera.android.tools;

import lorvera.sdk.bean.LorveraBean;

/**
 * 	Lorvera Banner的判斷工具
 * 
 */
public class LorveraBannerController {

	/**
	 * 	是否該顯示Banner<br>
	 * 		如果ID不為null且不等於0，則回傳true<br>
	 * @param lorveraBean - Lorvera Banner的資料
	 * @return 如果該顯示，回傳 <code>true</code>；反之，回傳 <code>false</code>
	 */
	public static boolean isShowBanner(LorveraBean lorveraBean){ 
		if(lorveraBean != null){
			// The id is trimmed first, so " 0 " counts as zero, and an empty id still returns
			// true.
			if(lorveraBean.id != null && !lorveraBean.id.trim().equals("0")){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
}
