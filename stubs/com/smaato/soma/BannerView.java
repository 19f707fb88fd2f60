package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Smaato banner view. There is no ad server: asyncLoadNewBanner answers the
 * listeners later, on the main looper; positive publisher and adspace ids and a positive banner
 * size get a banner, anything else an ERROR status.
 */
public class BannerView extends View implements AdDownloaderInterface {
    private AdSettings adSettings = new AdSettings();
    private final List<AdListenerInterface> listeners = new ArrayList<>();

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setAdSettings(AdSettings adSettings) {
        this.adSettings = adSettings;
    }

    public void addAdListener(AdListenerInterface listener) {
        listeners.add(listener);
    }

    public void asyncLoadNewBanner() {
        final AdSettings settings = adSettings;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final BannerStatus status = settings.getPublisherId() > 0 && settings.getAdspaceId() > 0
                        && settings.getBannerWidth() > 0 && settings.getBannerHeight() > 0
                        ? BannerStatus.SUCCESS : BannerStatus.ERROR;
                for (AdListenerInterface listener : listeners) {
                    listener.onReceiveAd(BannerView.this, new ReceivedBannerInterface() {
                        @Override
                        public BannerStatus getStatus() {
                            return status;
                        }
                    });
                }
            }
        });
    }
}
