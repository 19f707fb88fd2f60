package com.smaato.soma;

/** Stand-in for Smaato: hears each banner received. */
public interface AdListenerInterface {
    void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface receivedBanner);
}
