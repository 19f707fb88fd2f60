/*
 * Tests the custom-event mediation adapters under Robolectric. Each request goes through
 * requestBannerAd with a Heard listener that records callbacks and the served view, and the main
 * looper is idled first so posted callbacks have run. The flag adapters set fields on Global from
 * their parameter and report failure. The network adapters serve a view or fail. The mix and ratio
 * adapters keep counters on Global, so setUp zeroes those counters before each test.
 */
package com.ralbebex.mjclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.inmobi.androidsdk.IMAdView;
import com.millennialmedia.android.MMAdView;
import com.mobclix.android.sdk.MobclixAdView;
import com.smaato.soma.BannerView;
import com.vpon.ads.VponAdRequest;
import com.vpon.ads.VponAdSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    /**
     * A request with no birthday, gender or keywords.
     */
    private static final MediationAdRequest NO_TARGETING = new MediationAdRequest(null, null, null);

    /** Records what the mediation host hears. */
    static class Heard implements CustomEventBannerListener, CustomEventInterstitialListener {
        /**
         * Events in arrival order; banner and interstitial success both log "received".
         */
        final List<String> events = new ArrayList<>();
        /**
         * The view from the most recent banner success.
         */
        View view;

        @Override
        public void onReceivedAd(View view) {
            this.view = view;
            events.add("received");
        }

        @Override
        public void onReceivedAd() {
            events.add("received");
        }

        @Override
        public void onFailedToReceiveAd() {
            events.add("failed");
        }

        @Override
        public void onPresentScreen() {
            events.add("present");
        }

        @Override
        public void onDismissScreen() {
            events.add("dismiss");
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These counters are static on Global and persist across tests, so each test starts them
        // at zero.
        Global.rotationCounter = 0;
        Global.greyStripeRequestCount = 0;
        Global.mobClixRequestCount = 0;
    }

    private Heard request(CustomEventBanner adapter, String parameter, AdSize size) {
        Heard heard = new Heard();
        // Passes null as the final argument; the idle afterwards runs callbacks posted to the main
        // looper before events are read.
        adapter.requestBannerAd(heard, activity, "label", parameter, size, NO_TARGETING, null);
        shadowOf(Looper.getMainLooper()).idle();
        return heard;
    }

    @Test
    public void flagEventsSetGlobalAndReportFailure() {
        // AdMetap accepts a padded " 0 " and sets mmediaEnabled to 0; "1" sets it to 1.
        assertEquals(List.of("failed"), request(new AdMetap(), " 0 ", AdSize.BANNER).events);
        assertEquals(0, Global.mmediaEnabled);
        request(new AdMetap(), "1", AdSize.BANNER);
        assertEquals(1, Global.mmediaEnabled);

        // InterstitialFlag stores its number, and a negative one is stored as 0 (-3 gives 0).
        assertEquals(List.of("failed"), request(new InterstitialFlag(), "4", AdSize.BANNER).events);
        assertEquals(4, Global.interstitialCount);
        request(new InterstitialFlag(), "-3", AdSize.BANNER);
        assertEquals(0, Global.interstitialCount);

        // VponFlag reads "flag,label". A flag of 2 sets vponFlag to 1, and the label is stored.
        // With flag 0, vponFlag becomes 0 and the earlier label is kept.
        assertEquals(List.of("failed"), request(new VponFlag(), "2,Free coins", AdSize.BANNER).events);
        assertEquals(1, Global.vponFlag);
        assertEquals("Free coins", Global.labelText);
        request(new VponFlag(), "0,ignored", AdSize.BANNER);
        assertEquals(0, Global.vponFlag);
        assertEquals("Free coins", Global.labelText);
    }

    @Test
    public void flagEventsClearTheirFlagAndReportFailureOnAMalformedParameter() {
        // A malformed parameter clears the flag and reports failure: text for AdMetap, null for
        // InterstitialFlag, and a value without its comma for VponFlag.
        assertEquals(List.of("failed"), request(new AdMetap(), "yes", AdSize.BANNER).events);
        assertEquals(0, Global.mmediaEnabled);
        request(new InterstitialFlag(), "4", AdSize.BANNER);
        assertEquals(List.of("failed"), request(new InterstitialFlag(), null, AdSize.BANNER).events);
        assertEquals(0, Global.interstitialCount);
        request(new VponFlag(), "2,Free coins", AdSize.BANNER);
        assertEquals(List.of("failed"), request(new VponFlag(), "1", AdSize.BANNER).events);
        assertEquals(0, Global.vponFlag);
    }

    @Test
    public void inmobiServesTheAdTypeOfTheBestFittingSize() {
        // The served IMAdView's adType depends on the requested size. A 320 by 49 request gets a
        // different type from the 320 by 50 BANNER.
        Heard heard = request(new CustomInmobi(), "4028cb8b2c3a0b45", AdSize.BANNER);
        assertEquals(List.of("received"), heard.events);
        assertEquals(15, ((IMAdView) heard.view).adType);
        assertEquals(View.VISIBLE, heard.view.getVisibility());

        assertEquals(9, ((IMAdView) request(new CustomInmobi(), "id", new AdSize(320, 49)).view).adType);
        assertEquals(12, ((IMAdView) request(new CustomInmobi(), "id", AdSize.IAB_BANNER).view).adType);
        assertEquals(11, ((IMAdView) request(new CustomInmobi(), "id", AdSize.IAB_LEADERBOARD).view).adType);
        assertEquals(10, ((IMAdView) request(new CustomInmobi(), "id", AdSize.IAB_MRECT).view).adType);
        assertEquals(13, ((IMAdView) request(new CustomInmobi(), "id", new AdSize(120, 600)).view).adType);
    }

    @Test
    public void inmobiFailsOnASizeThatFitsNoneOrAFailingNetwork() {
        // A 100 by 20 size fits no type, and an empty id makes the fetch fail.
        assertEquals(List.of("failed"), request(new CustomInmobi(), "id", new AdSize(100, 20)).events);
        assertEquals(List.of("failed"), request(new CustomInmobi(), "", AdSize.BANNER).events);
    }

    @Test
    public void millennialServesItsViewOrFails() {
        Heard heard = request(new CustomMMedia(), "130105", AdSize.BANNER);
        assertEquals(List.of("received"), heard.events);
        assertTrue(heard.view instanceof MMAdView);
        // An empty id fails instead of serving a view.
        assertEquals(List.of("failed"), request(new CustomMMedia(), "", AdSize.BANNER).events);
    }

    @Test
    public void mixRotatesBetweenNetworksAndFallsBackOnce() {
        // CustomMix takes "first,second" ids and increments Global.rotationCounter on each
        // attempt. At count 0 it serves the first network and at count 1 the second.
        assertTrue(request(new CustomMix(), "inmobi,130105", AdSize.BANNER).view instanceof IMAdView);
        assertEquals(1, Global.rotationCounter);
        assertTrue(request(new CustomMix(), "inmobi,130105", AdSize.BANNER).view instanceof MMAdView);
        assertEquals(2, Global.rotationCounter);

        // A blank first id fails and falls back to the second, which serves, so the counter moves
        // from 2 to 4, one step per attempt.
        Heard fallback = request(new CustomMix(), " ,130105", AdSize.BANNER);
        assertEquals(List.of("received"), fallback.events);
        assertTrue(fallback.view instanceof MMAdView);
        assertEquals(4, Global.rotationCounter);

        // When both ids fail there is a single fallback, then failure is reported; the counter
        // goes from 4 to 6.
        assertEquals(List.of("failed"), request(new CustomMix(), "no id,no id", AdSize.BANNER).events);
        assertEquals(6, Global.rotationCounter);
    }

    @Test
    public void greystripeServesEveryRatioThRequest() {
        GreyStripe adapter = new GreyStripe();
        // With ratio 3 the 1st and 4th requests are served and the 2nd and 3rd fail, so one in
        // every three is served. Each request counts in greyStripeRequestCount, and MobClix's
        // counter stays apart.
        assertEquals(List.of("received"), request(adapter, "3", AdSize.BANNER).events);
        assertEquals(List.of("failed"), request(adapter, "3", AdSize.BANNER).events);
        assertEquals(List.of("failed"), request(adapter, "3", AdSize.BANNER).events);
        assertEquals(List.of("received"), request(adapter, "3", AdSize.BANNER).events);
        assertEquals(4, Global.greyStripeRequestCount);
        assertEquals(0, Global.mobClixRequestCount);
    }

    @Test
    public void ratioCountersFallBackToEveryRequestAndSkipSizeMismatches() {
        // A ratio of 0, a non-number or null makes MobClix serve every request, and each one still
        // counts, reaching 3.
        assertEquals(List.of("received"), request(new MobClix(), "0", AdSize.BANNER).events);
        Heard heard = request(new MobClix(), "not a number", AdSize.BANNER);
        assertEquals(List.of("received"), heard.events);
        assertTrue(heard.view instanceof MobclixAdView);
        assertEquals(List.of("received"), request(new MobClix(), null, AdSize.BANNER).events);
        assertEquals(3, Global.mobClixRequestCount);

        // A size that fits nothing fails without counting the request for either adapter.
        assertEquals(List.of("failed"), request(new MobClix(), "1", new AdSize(100, 20)).events);
        assertEquals(List.of("failed"), request(new GreyStripe(), "1", new AdSize(100, 20)).events);
        assertEquals(3, Global.mobClixRequestCount);
        assertEquals(0, Global.greyStripeRequestCount);
        assertEquals(1, Global.mmediaEnabled);
    }

    @Test
    public void smaatoReadsPublisherAndAdspaceFromItsParameter() {
        Smaato adapter = new Smaato();
        // The parameter carries publisher and adspace as name=value pairs. IAB_BANNER produces 468
        // by 60 in the settings.
        Heard heard = request(adapter, "publisher=923841&adspace=65769", AdSize.IAB_BANNER);
        assertEquals(List.of("received"), heard.events);
        BannerView banner = (BannerView) heard.view;
        assertEquals(923841, banner.getAdSettings().getPublisherId());
        assertEquals(65769, banner.getAdSettings().getAdspaceId());
        assertEquals(468, banner.getAdSettings().getBannerWidth());
        assertEquals(60, banner.getAdSettings().getBannerHeight());

        // A zero publisher, a missing or empty value, or a null parameter each make the request
        // fail.
        assertEquals(List.of("failed"), request(new Smaato(), "publisher=0&adspace=65769", AdSize.BANNER).events);
        assertEquals(List.of("failed"), request(new Smaato(), "adspace=65769", AdSize.BANNER).events);
        assertEquals(List.of("failed"), request(new Smaato(), "publisher=&adspace=", AdSize.BANNER).events);
        assertEquals(List.of("failed"), request(new Smaato(), null, AdSize.BANNER).events);
    }

    @Test
    public void vponBannerCarriesTargetingAndSize() {
        Vpon adapter = new Vpon();
        Heard heard = new Heard();
        // About 30 years back (30 times 366 days), so the age sent comes out as 30.
        Date birthday = new Date(System.currentTimeMillis() - 30L * 366 * 24 * 3600 * 1000);
        adapter.requestBannerAd(heard, activity, "label", "8a80818238", AdSize.IAB_MRECT,
                new MediationAdRequest(birthday, AdRequest.Gender.FEMALE, Collections.singleton("mahjong")), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("received"), heard.events);
        // adapter.banner is the view given to onReceivedAd, and its request carries the mapped
        // gender, the age, the birthday and the keywords.
        assertSame(adapter.banner, heard.view);
        VponAdRequest sent = adapter.banner.request;
        assertEquals(VponAdRequest.Gender.FEMALE, sent.gender);
        assertEquals(30, sent.age);
        assertEquals(birthday, sent.birthday);
        assertEquals(Collections.singleton("mahjong"), sent.keywords);
        assertSame(VponAdSize.IAB_MRECT, adapter.banner.adSize);

        // A second request replaces adapter.banner; UNKNOWN gender maps across and null keywords
        // stay null.
        adapter.requestBannerAd(heard, activity, "label", "key", AdSize.BANNER,
                new MediationAdRequest(null, AdRequest.Gender.UNKNOWN, null), null);
        assertEquals(VponAdRequest.Gender.UNKNOWN, adapter.banner.request.gender);
        assertNull(adapter.banner.request.keywords);
    }

    @Test
    public void vponMapsAutoFullWidthAndCustomSizes() {
        Vpon adapter = new Vpon();
        Heard heard = new Heard();
        // Each row is requested width and height, then expected width and height. AUTO_HEIGHT
        // becomes -1 height, FULL_WIDTH becomes -2 width, and fixed values pass through.
        int[][] cases = {{300, AdSize.AUTO_HEIGHT, 300, -1}, {AdSize.FULL_WIDTH, 90, -2, 90}, {250, 40, 250, 40}};
        for (int[] c : cases) {
            adapter.requestBannerAd(heard, activity, "label", "key", new AdSize(c[0], c[1]), NO_TARGETING, null);
            assertEquals(c[2], adapter.banner.adSize.width);
            assertEquals(c[3], adapter.banner.adSize.height);
        }
        // Full width together with auto height maps to SMART_BANNER instead.
        adapter.requestBannerAd(heard, activity, "label", "key", new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT), NO_TARGETING, null);
        assertSame(VponAdSize.SMART_BANNER, adapter.banner.adSize);
    }

    @Test
    public void vponInterstitialLoadsThenShows() {
        Vpon adapter = new Vpon();
        Heard heard = new Heard();
        // Showing before any load records nothing.
        adapter.showInterstitial();
        adapter.requestInterstitialAd(heard, activity, "label", "8a80818238", NO_TARGETING, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After one load, the two shows and destroy add only a single present and a single
        // dismiss.
        adapter.showInterstitial();
        adapter.showInterstitial();
        adapter.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("received", "present", "dismiss"), heard.events);

        Heard failing = new Heard();
        // An empty key fails to load, and a later show adds nothing.
        adapter.requestInterstitialAd(failing, activity, "label", "", NO_TARGETING, null);
        shadowOf(Looper.getMainLooper()).idle();
        adapter.showInterstitial();
        assertEquals(List.of("failed"), failing.events);
    }
}
