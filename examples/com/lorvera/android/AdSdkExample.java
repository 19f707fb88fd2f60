/*
 * Runs one Robolectric test of the ad SDK from the host app's side. It starts an AdServer through
 * useAsProxy with two ads held, reports an activity's resume to LorveraActivityMonitor, and places
 * a LorveraInAppBanner in the activity's layout. It then polls the main looper until both the
 * popup web view and the banner's page exist, and finishes the popup's page load by hand. Last, it
 * prints the started activity and what the banner shows. The server is set up before any ad is
 * requested and stopped at the end.
 */
package com.lorvera.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lorvera.android.staticclass.LorveraActivityMonitor;
import com.lorvera.android.view.LorveraInAppBanner;
import com.lorvera.android.view.LorveraPopupWebViewMaker;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Does the host app's part against the ad-server stand-in: reports an activity's resume to the
 * monitor, which brings the popup, and adds an in-app banner to a layout.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkExample {
    @Test
    public void run() throws Exception {
        // The first argument of each hold is the ad code a view asks for; the banner below asks
        // for the second one by the same code.
        AdServer server = new AdServer().useAsProxy()
                .hold("mjclub_popup_320", "31", "http://ads.example/popup.html", null, null)
                .hold("mjclub_banner", "42", "", "http://ads.example/banner.png", "http://shop.example/");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LorveraActivityMonitor.getInstance(activity).activityOnResumed(activity);
        LorveraInAppBanner banner = new LorveraInAppBanner(activity, new Handler(Looper.getMainLooper()), 480,
                "mjclub_banner", LorveraInAppBanner.FADE_OUT_DIRECTION.OUT_TO_TOP);
        banner.setLorveraNoAdCallback(adCode -> System.out.println("no ad for " + adCode));
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(banner);
        activity.setContentView(layout);
        // Draws the banner once into a small off-screen bitmap, since nothing draws views in this
        // test otherwise.
        banner.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));

        WebView popup = null;
        ShadowWebView.LoadData bannerPage = null;
        // Waits at most 250 rounds of 20 ms, about five seconds, and stops early once the popup
        // exists and the banner's loaded data mentions its image.
        for (int wait = 0; wait < 250 && (popup == null || bannerPage == null || !bannerPage.data.contains("banner.png")); wait++) {
            Thread.sleep(20);
            // Runs what has been posted to the main looper meanwhile, so work handed back to the
            // UI thread takes effect here.
            shadowOf(Looper.getMainLooper()).idle();
            // Stays null until the SDK has made the popup.
            popup = LorveraPopupWebViewMaker.lorveraPopupWebView;
            if (banner.getChildCount() > 0) {
                // The banner's first child is its web view; its last loadData call holds the
                // generated page.
                bannerPage = shadowOf((WebView) banner.getChildAt(0)).getLastLoadData();
            }
        }
        System.out.println("popup web view loads: " + shadowOf(popup).getLastLoadedUrl());
        // Robolectric's WebView does not load pages, so the client's page-finished callback is
        // called by hand.
        LorveraPopupWebViewMaker.lorveraPopupWebViewClient.onPageFinished(popup, shadowOf(popup).getLastLoadedUrl());
        // Takes the activity that the popup's page-finished handling started; it is null if none
        // was started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("started: " + started.getComponent().getShortClassName() + " with " + started.getExtras());
        // Prints a short note when the generated HTML holds the image address, otherwise the whole
        // page data.
        System.out.println("banner " + banner.getLayoutParams().width + "x" + banner.getLayoutParams().height
                + " shows: " + (bannerPage.data.contains("http://ads.example/banner.png") ? "generated HTML for http://ads.example/banner.png" : bannerPage.data));
        banner.destoryBanner();
        server.stop();
    }
}
