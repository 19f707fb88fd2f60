/*
 * Adapts Smaato banners to the AdMob custom-event banner interface. requestBannerAd checks the
 * server parameter and builds or reuses one BannerView. It copies the publisher and adspace ids
 * and the requested size into the view's AdSettings, starts an asynchronous load and registers
 * this object as the ad listener. onReceiveAd then passes the outcome to the listener saved by the
 * last request: failure on an ERROR status, otherwise the same BannerView.
 */
package com.ralbebex.mjclub;

import android.app.Activity;
import android.util.Log;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdSettings;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

public class Smaato implements CustomEventBanner, AdListenerInterface{

	@Override
	public void destroy() {
	}
	@Override
	public void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface receivedBanner) {
        // Any status other than ERROR counts as success, so the shared bannerView is handed to
        // mediation as the ad view.
        if(receivedBanner.getStatus() == BannerStatus.ERROR){
        	 listener.onFailedToReceiveAd();
        }else{
        	listener.onReceivedAd(bannerView);
        }
	}

    private String logTag = "Smaato";
    private String publisherId;
    private String adspaceId;
    CustomEventBannerListener listener;
    private BannerView bannerView;
  
	@Override
	public void requestBannerAd(CustomEventBannerListener bannerListener, Activity activity,
			String label, String serverParameter, AdSize adSize, MediationAdRequest request,
			Object customEventExtra) {
        this.listener = bannerListener;

        // Expected format: publisher=<id>&adspace=<id>
        if (serverParameter == null || !serverParameter.matches("publisher=\\d+&adspace=\\d+")) {
            // Requests with a malformed parameter are logged and reported as failed, so mediation
            // moves on.
            Log.w(logTag, "Wrong Format publisher=yourPublisherID&adspace=yourAdSpaceID parameter recieved [ " + serverParameter + " ]");
            bannerListener.onFailedToReceiveAd();
            return;
        }
        
        if (activity == null) {
            Log.w(logTag, "NullPointerException RootActivity=" + activity);
            return;
        }

        if (adSize == null) {
            Log.w(logTag, "NullPointerException AdSize=" + adSize);
            return;
        }
        
        // The view is created on the first request only and kept for later ones, so its settings
        // are overwritten on each request.
        if (bannerView == null) {
            bannerView = new BannerView(activity.getBaseContext());
        }

        int bannerAdWidth = adSize.getWidth();
        int bannerAdHeight = adSize.getHeight();

        // Worked example: "publisher=123&adspace=456" splits into "publisher=123" and
        // "adspace=456", and the part after each '=' gives publisherId "123" and adspaceId "456".
        // The regex check above guarantees both pieces exist and hold only digits.
        String[] temp = serverParameter.split("&");
        publisherId = temp[0].split("=")[1];
        adspaceId = temp[1].split("=")[1];
        
        AdSettings as = bannerView.getAdSettings();
        as.setAdspaceId(Integer.parseInt(adspaceId));
        as.setPublisherId(Integer.parseInt(publisherId));
        as.setBannerHeight(bannerAdHeight);
        as.setBannerWidth(bannerAdWidth);
        bannerView.setAdSettings(as);
        
        bannerView.asyncLoadNewBanner();
        bannerView.addAdListener(this);
	}
}
