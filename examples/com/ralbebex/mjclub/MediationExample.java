/*
 * Runs each custom-event adapter in a Robolectric test the way a mediation host would. Each class
 * in ADAPTERS is built by reflection and asked for a banner with its server parameter. When the
 * class also implements CustomEventInterstitial, it is asked for an interstitial, which is then
 * shown and destroyed. A Printer per request prints every listener callback with the adapter's
 * simple name. The main looper is idled after each step so that posted callbacks arrive in order,
 * and the shared Global fields the adapters change are printed last.
 */
package com.ralbebex.mjclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the mediation host's part: creates each adapter by its class name, requests a banner (and
 * from Vpon an interstitial, then shows it), and prints what the listener hears.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
    /**
     * Pairs of adapter class name and the server parameter string handed to it. Every class is
     * cast to CustomEventBanner and needs an accessible no-argument constructor, or the run stops
     * with an exception.
     */
    private static final String[][] ADAPTERS = {
        {"com.ralbebex.mjclub.AdMetap", "1"},
        {"com.ralbebex.mjclub.InterstitialFlag", "3"},
        {"com.ralbebex.mjclub.VponFlag", "1,Free coins"},
        {"com.ralbebex.mjclub.CustomInmobi", "4028cb8b2c3a0b45"},
        {"com.ralbebex.mjclub.CustomMMedia", "130105"},
        {"com.ralbebex.mjclub.CustomMix", "4028cb8b2c3a0b45,130105"},
        {"com.ralbebex.mjclub.GreyStripe", "1"},
        {"com.ralbebex.mjclub.MobClix", "1"},
        {"com.ralbebex.mjclub.Smaato", "publisher=923841&adspace=65769"},
        {"com.ralbebex.mjclub.Vpon", "8a80818238"},
    };

    /**
     * One object serves both listener types: onReceivedAd with a view answers a banner, and the
     * one without answers an interstitial.
     */
    static class Printer implements CustomEventBannerListener, CustomEventInterstitialListener {
        final String name;

        Printer(String name) {
            this.name = name;
        }

        public void onReceivedAd(View view) {
            System.out.println(name + ": banner received, " + view.getClass().getSimpleName());
        }

        public void onReceivedAd() {
            System.out.println(name + ": interstitial received");
        }

        public void onFailedToReceiveAd() {
            System.out.println(name + ": failed to receive an ad");
        }

        public void onPresentScreen() {
            System.out.println(name + ": present screen");
        }

        public void onDismissScreen() {
            System.out.println(name + ": dismiss screen");
        }
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediationAdRequest request = new MediationAdRequest(null, null, null);
        for (String[] adapter : ADAPTERS) {
            // Keeps the simple class name, e.g. "com.ralbebex.mjclub.VponFlag" gives "VponFlag",
            // which also goes to the adapter as its label argument.
            String name = adapter[0].substring(adapter[0].lastIndexOf('.') + 1);
            Object event = Class.forName(adapter[0]).getDeclaredConstructor().newInstance();
            ((CustomEventBanner) event).requestBannerAd(new Printer(name), activity, name, adapter[1], AdSize.BANNER, request, null);
            shadowOf(Looper.getMainLooper()).idle();
            if (event instanceof CustomEventInterstitial) {
                CustomEventInterstitial interstitial = (CustomEventInterstitial) event;
                // A fresh Printer is used so interstitial callbacks print apart from the banner
                // request.
                interstitial.requestInterstitialAd(new Printer(name), activity, name, adapter[1], request, null);
                shadowOf(Looper.getMainLooper()).idle();
                // Shows the interstitial, then destroys it; the idle afterwards delivers any
                // present or dismiss callbacks these posted.
                interstitial.showInterstitial();
                interstitial.destroy();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Printed after all adapters have run, so the values reflect every adapter's changes.
        System.out.println("Global: mmediaEnabled=" + Global.mmediaEnabled + " interstitialCount=" + Global.interstitialCount
                + " vponFlag=" + Global.vponFlag + " labelText=" + Global.labelText);
    }
}
