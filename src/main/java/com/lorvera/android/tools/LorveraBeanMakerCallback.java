package com.lorvera.android.tools;

import lorvera.sdk.bean.LorveraBean;

/**
 * 	LorveraBeanMakerCallback
 * 
 */
public interface LorveraBeanMakerCallback {

	/**
	 * 	當 Hot-mob LorveraBean 讀取完畢後執行
	 * @param threadIndex - Thread編號
	 * @param adCode - AD Code
	 * @param lorveraBean - LorveraBean
	 */
	void lorveraBeanFromNetworkResult(int threadIndex, String adCode, LorveraBean lorveraBean);
	
}
