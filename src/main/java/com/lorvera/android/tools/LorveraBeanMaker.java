package com.lorvera.android.tools;

import lorvera.sdk.bean.LorveraBean;
import lorvera.sdk.bean.LorveraBeanParser;
import lorvera.sdk.net.HttpFetcher;

import android.app.Activity;

import com.lorvera.android.logcontroller.LogController;

/**
 *
 * 	產生HotmobBean
 *
 */
public class LorveraBeanMaker {

    /**
     * 	螢幕大小
     */
    ScreenSize screenSize;

    private Thread lorveraBeanThread;

    /**
     * 	產生HotmobBean
     * @param activity 宿主Activity
     */
    public LorveraBeanMaker(Activity activity){
        // Screen size is captured once here; later rotation does not update it.
        screenSize = new ScreenSize(activity);
    }

    /**
     * 	從網址取得資料並解析成HotmobBean
     * @param activity 宿主Activity
     * @param url 廣告網址
     * @return 回傳HotmobBean
     */
    private LorveraBean makeBean(Activity activity, String url) {
        String rawLorveraPayload = HttpFetcher.getInstance().fetch(activity, url);
        return LorveraBeanParser.parse(rawLorveraPayload);
    }

    /**
     * 	向廣告伺服器取得HotmobBean
     * @param activity 宿主Activity
     * @param adCode AD Code
     * @param deviceId Device ID
     * @param screenWidth 螢幕寬度
     * @return 回傳HotmobBean
     */
    public LorveraBean getLorveraBean(Activity activity, String adCode, String deviceId, int screenWidth) {
        String url = "http://ad.adserver.example/hmapi/api/adx.do";
        // The width sent is the raw screen width in pixels, not the rounded WebView width.
        url += "?k=" + adCode + "&s=" + deviceId + "&w=" + screenWidth + "&sdk=android&ver=1.3";
        return makeBean(activity, url);
    }

    /**
     * 	自動產生Banner
     * @param activity 宿主Activity
     * @param threadNumber - 可自行制定Thread編號
     * @param adCode AD Code
     * @param deviceId Device ID
     * @param callback LorveraBeanMakerCallback
     */
    public void getLorveraBeanFromServer(final Activity activity, final int threadNumber, final String adCode, final String deviceId,
                                         final LorveraBeanMakerCallback callback) {
        lorveraBeanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new background thread. The network fetch and parse happen off the
                // caller's thread.
                LorveraBean lorveraBean = getLorveraBean(activity, adCode, deviceId, screenSize.getWidth());
                // The callback fires only for a non-null bean whose isShowBanner check passes.
                // Otherwise the caller hears nothing.
                if(callback != null && lorveraBean != null){
                    boolean showBanner = LorveraBannerController.isShowBanner(lorveraBean);
                    LogController.info("[LorveraBean] requestAd: adCode = [" + adCode + "], showBanner = [" + showBanner + "]");
                    if(showBanner){
                        LogController.info("[LorveraBean] requestAd: adCode = [" + adCode + "], ID = [" + lorveraBean.id + "]");
                        // Called on the background thread, so a callback that touches views must
                        // post to the UI thread itself. threadNumber is passed through unchanged
                        // so the caller can tell requests apart.
                        callback.lorveraBeanFromNetworkResult(threadNumber, adCode, lorveraBean);
                    }
                }
            }
        });
        lorveraBeanThread.start();
    }

}
