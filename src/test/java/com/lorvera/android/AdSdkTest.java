/*
 * Exercises the ad SDK under Robolectric against an AdServer used as a proxy that holds ads for
 * three codes. The tests cover bean fetching, the in-app banner's loading, reloading and fade-out,
 * the activity monitor starting the popup, ad-code choice from parameters and metadata, link
 * routing in both web view clients, asset bitmaps and device ids. setUp resets the monitor
 * singleton, the popup state and the static popup WebView because these outlive a single test.
 * Background work is waited on by polling while the main looper is idled.
 */
package com.lorvera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lorvera.android.activity.LorveraPopupActivity;
import com.lorvera.android.staticclass.LorveraActivityMonitor;
import com.lorvera.android.tools.DeviceIDGetter;
import com.lorvera.android.tools.LorveraBannerController;
import com.lorvera.android.tools.LorveraBannerHtmlMaker;
import com.lorvera.android.tools.LorveraBeanMaker;
import com.lorvera.android.tools.LorveraInfomationGetter;
import com.lorvera.android.util.ImageUtil;
import com.lorvera.android.view.LorveraInAppBanner;
import com.lorvera.android.view.LorveraPopupWebViewMaker;
import com.lorvera.android.view.LorveraWebViewClient;

import adserver.AdServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import lorvera.sdk.bean.LorveraBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The singleton field is private and static, so reflection nulls it; otherwise getInstance
        // would hand back the instance a previous test built.
        Field monitor = LorveraActivityMonitor.class.getDeclaredField("lorveraActivityMonitor");
        monitor.setAccessible(true);
        monitor.set(null, null);
        // The popup page flag, the shared popup WebView and the UI-thread record are also static,
        // so each is cleared here for the same reason.
        LorveraActivityMonitor.setLorveraPopupPageState(false);
        LorveraPopupWebViewMaker.lorveraPopupWebView = null;
        ThreadCheckingWebView.onUiThread.clear();
        // Each hold gives an ad code its id, link, image URL and landing URL, matching the bean
        // fields checked below. banner_image has an empty link plus an image and landing page,
        // which the banner test expects to be shown as generated HTML rather than loaded by URL.
        server = new AdServer().useAsProxy()
                .hold("mjclub_popup_320", "31", "http://ads.example/popup.html", null, null)
                .hold("banner_link", "41", "http://ads.example/banner.html", null, null)
                .hold("banner_image", "42", "", "http://ads.example/b.png", "http://shop.example/");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls every 20 ms for up to 10 s and fails the test on timeout. Each round idles the main
     * looper so that work posted to the UI thread from background fetches can run. A condition
     * that is already true returns before any idling or sleep.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void adIsFetchedFromTheServerForItsCode() throws Exception {
        LorveraBeanMaker maker = new LorveraBeanMaker(activity);
        // getLorveraBean returns its result directly. An unknown code still yields a bean, but one
        // that isShowBanner rejects.
        LorveraBean bean = maker.getLorveraBean(activity, "banner_image", "m1", 320);
        assertEquals("42", bean.id);
        assertEquals("http://ads.example/b.png", bean.imageUrl);
        assertEquals("http://shop.example/", bean.landingUrl);
        assertTrue(LorveraBannerController.isShowBanner(bean));
        assertFalse(LorveraBannerController.isShowBanner(maker.getLorveraBean(activity, "unknown", "m1", 320)));

        final List<String> results = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // The asynchronous form reports back with the thread tag it was given (7), the ad code and
        // the bean. The latch makes the test wait up to 10 s for that callback, so the expected
        // string is "7 banner_link" followed by the link.
        maker.getLorveraBeanFromServer(activity, 7, "banner_link", "m1", (thread, adCode, result) -> {
            results.add(thread + " " + adCode + " " + result.link);
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("7 banner_link http://ads.example/banner.html"), results);
    }

    @Test
    public void showBannerNeedsAnIdOtherThanZero() {
        LorveraBean bean = new LorveraBean();
        // isShowBanner is false for null, for a bean with no id, and for an id that is zero once
        // padded spaces are ignored (" 0 "). It is true for "10".
        assertFalse(LorveraBannerController.isShowBanner(null));
        assertFalse(LorveraBannerController.isShowBanner(bean));
        bean.id = " 0 ";
        assertFalse(LorveraBannerController.isShowBanner(bean));
        bean.id = "10";
        assertTrue(LorveraBannerController.isShowBanner(bean));
    }

    /**
     * Builds a 480-wide banner posting to the main looper, adds it to the activity's layout and
     * draws it once onto a 10 by 10 bitmap. The tests then wait for its WebView to load content.
     */
    private LorveraInAppBanner banner(String adCode) {
        LorveraInAppBanner banner = new LorveraInAppBanner(activity, new Handler(Looper.getMainLooper()), 480, adCode,
                LorveraInAppBanner.FADE_OUT_DIRECTION.OUT_TO_TOP);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(banner);
        activity.setContentView(layout);
        banner.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        return banner;
    }

    private static WebView webViewOf(LorveraInAppBanner banner) {
        // The banner's WebView is its first child. This returns null while the banner has no
        // children, as in the no-ad case.
        return banner.getChildCount() == 0 ? null : (WebView) banner.getChildAt(0);
    }

    /** Records, for each loadUrl, whether it ran on the UI thread. */
    @Implements(WebView.class)
    public static class ThreadCheckingWebView extends ShadowWebView {
        /**
         * A copy-on-write list, because loadUrl may be recorded from a thread other than the one
         * that reads the list.
         */
        static final List<Boolean> onUiThread = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Records true only when the caller's looper is the main looper.
            onUiThread.add(Looper.myLooper() == Looper.getMainLooper());
            super.loadUrl(url);
        }
    }

    @Test
    @Config(shadows = ThreadCheckingWebView.class)
    public void bannerShowsTheLinkOrGeneratedHtmlOnceDrawn() throws Exception {
        final LorveraInAppBanner link = banner("banner_link");
        await(() -> webViewOf(link) != null && shadowOf(webViewOf(link)).getLastLoadedUrl() != null);
        // Exactly one loadUrl was made, and it was made on the UI thread.
        assertEquals(List.of(true), ThreadCheckingWebView.onUiThread);
        assertEquals("http://ads.example/banner.html", shadowOf(webViewOf(link)).getLastLoadedUrl());
        // The layout takes the 480 width given to the constructor and a height of 80.
        assertEquals(480, link.getLayoutParams().width);
        assertEquals(80, link.getLayoutParams().height);

        final LorveraInAppBanner image = banner("banner_image");
        // For an image-only ad the banner calls loadData with HTML that embeds the image URL and
        // wraps it in a link to the landing URL.
        await(() -> webViewOf(image) != null && shadowOf(webViewOf(image)).getLastLoadData() != null
                && shadowOf(webViewOf(image)).getLastLoadData().data.contains("b.png"));
        assertTrue(shadowOf(webViewOf(image)).getLastLoadData().data.contains("href=\"http://shop.example/\""));
        // make also accepts a null landing URL and -1 sizes and still produces the image anchor.
        assertTrue(LorveraBannerHtmlMaker.make("http://ads.example/b.png", null, -1, -1).contains("<a id=\"hotmobimg\""));

        // destoryBanner destroys and hides the WebView but leaves it as the banner's child, so
        // webViewOf still finds it.
        image.destoryBanner();
        assertTrue(shadowOf(webViewOf(image)).wasDestroyCalled());
        assertEquals(View.GONE, webViewOf(image).getVisibility());
    }

    @Test
    public void bannerWithoutAnAdCallsTheNoAdCallbackAndReloadsAnotherCode() throws Exception {
        final List<String> noAd = new ArrayList<>();
        LorveraInAppBanner banner = banner("unknown");
        // The callback is set after banner() has drawn, yet it must still receive "unknown", so
        // the no-ad result arrives after this point.
        banner.setLorveraNoAdCallback(noAd::add);
        await(() -> !noAd.isEmpty());
        assertEquals(List.of("unknown"), noAd);
        // No WebView is added when there is no ad.
        assertNull(webViewOf(banner));

        // reloadBanner puts a new code on the same banner and loads it.
        banner.reloadBanner("banner_link");
        await(() -> webViewOf(banner) != null && shadowOf(webViewOf(banner)).getLastLoadedUrl() != null);
    }

    @Test
    public void bannerFadesOutAndReloadsOnItsInterval() throws Exception {
        LorveraActivityMonitor.getInstance(activity).activityOnResumed(activity);
        final LorveraInAppBanner banner = banner("banner_link");
        // Turns on automatic reloading. Re-holding banner_link below with a new link is then
        // observed through a reload alone, with no further call from the test.
        banner.setAutoReloadBanner(300);
        await(() -> webViewOf(banner) != null && shadowOf(webViewOf(banner)).getLastLoadedUrl() != null);
        // Replacing the held ad for the same code lets the next automatic reload show up as a new
        // loaded URL.
        server.hold("banner_link", "43", "http://ads.example/next.html", null, null);
        await(() -> "http://ads.example/next.html".equals(shadowOf(webViewOf(banner)).getLastLoadedUrl()));

        banner.setAutoReloadBanner(0);
        // After reloading stops, the fade-out is set. The banner must end up GONE with a height of
        // 0 or less, that is, collapsed.
        banner.setFadeOutDelay(100, 160);
        await(() -> banner.getVisibility() == View.GONE);
        assertTrue(banner.getLayoutParams().height <= 0);
    }

    @Test
    public void monitorStartsThePopupOnceThePageHasFinished() throws Exception {
        LorveraActivityMonitor monitor = LorveraActivityMonitor.getInstance(activity);
        // Resuming the tracked activity starts the popup fetch. The shared popup WebView is
        // created and loads the popup code's link, but no activity starts while the page is still
        // loading.
        monitor.activityOnResumed(activity);
        await(() -> LorveraPopupWebViewMaker.lorveraPopupWebView != null
                && "http://ads.example/popup.html".equals(shadowOf(LorveraPopupWebViewMaker.lorveraPopupWebView).getLastLoadedUrl()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        WebView page = LorveraPopupWebViewMaker.lorveraPopupWebView;
        // Finishing the page starts LorveraPopupActivity in mode 1, carrying the ad code and the
        // fetched bean (id 31) as extras.
        LorveraPopupWebViewMaker.lorveraPopupWebViewClient.onPageFinished(page, "http://ads.example/popup.html");
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(LorveraPopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(1, popup.getIntExtra(LorveraPopupActivity.LORVERA_POPUP_STARTING_MODE_KEY, -1));
        assertEquals("mjclub_popup_320", popup.getStringExtra(LorveraPopupActivity.LORVERA_POPUP_DYNAMIC_AD_CODE_KEY));
        assertEquals("31", ((LorveraBean) popup.getSerializableExtra(LorveraPopupActivity.LORVERA_POPUP_LORVERA_BEAN_KEY)).id);

        // A second onPageFinished for the same page starts nothing, so one load launches the popup
        // once.
        LorveraPopupWebViewMaker.lorveraPopupWebViewClient.onPageFinished(page, "http://ads.example/popup.html");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(shadows = ThreadCheckingWebView.class)
    public void popupWithOnlyAnAdCodeFetchesItsAdAndLoadsItOnTheUiThread() throws Exception {
        // Creates the shared popup WebView with an empty bean. The popup activity below gets only
        // the ad code in its intent and must fetch the ad itself, then load its link exactly once
        // on the UI thread.
        LorveraPopupWebViewMaker.makePopupWebview(activity, "mjclub_popup_320", new LorveraBean(), 320, 460, null, null);
        Intent intent = new Intent().putExtra(LorveraPopupActivity.LORVERA_POPUP_DYNAMIC_AD_CODE_KEY, "mjclub_popup_320");
        Robolectric.buildActivity(LorveraPopupActivity.class, intent).setup();
        await(() -> !ThreadCheckingWebView.onUiThread.isEmpty());
        assertEquals(List.of(true), ThreadCheckingWebView.onUiThread);
        assertEquals("http://ads.example/popup.html", shadowOf(LorveraPopupWebViewMaker.lorveraPopupWebView).getLastLoadedUrl());
    }

    @Test
    public void monitorFetchesAgainOnlyAfterTheTrackedActivityStopped() throws Exception {
        LorveraActivityMonitor monitor = LorveraActivityMonitor.getInstance(activity);
        monitor.activityOnResumed(activity);
        // isInBackground turns true only when the activity being tracked stops; stopping an
        // unrelated activity leaves it false.
        assertFalse(monitor.isInBackground());
        await(() -> LorveraPopupWebViewMaker.lorveraPopupWebView != null);
        WebView first = LorveraPopupWebViewMaker.lorveraPopupWebView;

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        monitor.activityOnStopped(other);
        assertFalse(monitor.isInBackground());
        monitor.activityOnStopped(activity);
        assertTrue(monitor.isInBackground());
        // Resuming another activity after the background state makes it the active one, but 300 ms
        // and an idle later no new popup WebView has been made.
        monitor.activityOnResumed(other);
        assertEquals(other, monitor.getActiveActivity());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, LorveraPopupWebViewMaker.lorveraPopupWebView);

        // Once the now-tracked activity stops and resumes, a fresh popup WebView replaces the
        // first one.
        monitor.activityOnStopped(other);
        monitor.activityOnResumed(other);
        await(() -> LorveraPopupWebViewMaker.lorveraPopupWebView != first);
    }

    @Test
    public void adCodeIsChosenByParametersThenMetaData() {
        LorveraInfomationGetter getter = new LorveraInfomationGetter(activity);
        // With no parameters the code comes from the app's metadata. Given codes take precedence,
        // and at the default screen size the 320 one is chosen, with a 320 by 460 WebView.
        assertEquals("mjclub_popup_320", getter.getAdCode(activity, null, null));
        assertEquals("given320", getter.getAdCode(activity, "given320", "given640"));
        assertEquals(320, getter.getWebViewWidth());
        assertEquals(460, getter.getWebViewHeight());
    }

    @Test
    @Config(qualifiers = "w700dp-h1000dp-mdpi")
    public void wideScreenPrefersThe640AdCode() {
        LorveraInfomationGetter getter = new LorveraInfomationGetter(activity);
        assertEquals("given640", getter.getAdCode(activity, "given320", "given640"));
        assertEquals("mjclub_popup_320", getter.getAdCode(activity, null, null));
        assertEquals(640, getter.getWebViewWidth());

        // With the metadata removed and no 640 code given, the 320 code is used even on the wide
        // screen.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        assertEquals("given320", getter.getAdCode(activity, "given320", null));
    }

    @Test
    public void linksAreRoutedByTheirPrefix() throws Exception {
        LorveraActivityMonitor.getInstance(activity).activityOnResumed(activity);
        final List<String> inApp = new ArrayList<>();
        LorveraWebViewClient client = new LorveraWebViewClient(activity, inApp::add);
        WebView view = new WebView(activity);

        // tel: links are handled by the client and held behind a confirm dialog. Only the positive
        // button starts the intent carrying the number.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:0212345678"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm to open Dial Box?", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:0212345678", shadowOf(activity).getNextStartedActivity().getDataString());

        // market: links get their own confirmation message.
        assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=com.ralbebex.mjclub"));
        assertEquals("Confirm to open Play Store?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        assertTrue(client.shouldOverrideUrlLoading(view, "http://internal://promo/page"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("promo/page"), inApp);

        assertTrue(client.shouldOverrideUrlLoading(view, "http://external://https://shop.example/"));
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("https://shop.example/", external.getDataString());

        // A .mp4 URL is passed to an intent instead of being loaded in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://ads.example/clip.mp4"));
        assertEquals("http://ads.example/clip.mp4", shadowOf(activity).getNextStartedActivity().getDataString());

        // Any other URL is loaded into the same WebView, even though the method still returns
        // true.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://ads.example/next.html"));
        assertEquals("https://ads.example/next.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void popupClientOpensTappedLinksInTheBrowserAndLoadsOthersInPlace() throws Exception {
        LorveraActivityMonitor.getInstance(activity).activityOnResumed(activity);
        LorveraBean bean = new LorveraBean();
        bean.imageUrl = "http://ads.example/p.png";
        bean.landingUrl = "http://shop.example/";
        // The bean has an image and a landing URL but no link, so the popup WebView receives
        // generated HTML through loadData.
        LorveraPopupWebViewMaker.makePopupWebview(activity, "code", bean, 320, 460, null, null);
        WebView view = LorveraPopupWebViewMaker.lorveraPopupWebView;
        assertTrue(shadowOf(view).getLastLoadData().data.contains("p.png"));
        final List<String> browser = new ArrayList<>();
        LorveraPopupWebViewMaker.lorveraPopupWebViewClient.setLorveraPopupWebViewCallback(browser::add);

        // Without an anchor hit-test result the URL is loaded in place.
        assertTrue(LorveraPopupWebViewMaker.lorveraPopupWebViewClient.shouldOverrideUrlLoading(view, "http://shop.example/a"));
        assertEquals("http://shop.example/a", shadowOf(view).getLastLoadedUrl());

        // An anchor hit-test result marks the URL as tapped, so it goes to the popup callback
        // instead of being loaded.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://shop.example/b"));
        assertTrue(LorveraPopupWebViewMaker.lorveraPopupWebViewClient.shouldOverrideUrlLoading(view, "http://shop.example/b"));
        assertEquals(List.of("http://shop.example/b"), browser);
        // A click-tracking URL returns false, leaving the WebView to load it itself.
        assertFalse(LorveraPopupWebViewMaker.lorveraPopupWebViewClient.shouldOverrideUrlLoading(view, "http://ads.example/hmapi/api/click.do"));
        assertTrue(LorveraPopupWebViewMaker.lorveraPopupWebViewClient.shouldOverrideUrlLoading(view, "sms:5551234"));
        assertEquals("Confirm to open SMS Box?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void assetsFallBackToTheDensityOneAndAHalfSet() {
        Context context = RuntimeEnvironment.getApplication();
        // getAssetBitmap takes a bare asset name; the close button resolves to a bitmap 90 pixels
        // wide.
        Bitmap close = ImageUtil.getAssetBitmap(context, "lorvera_image_close_button");
        assertNotNull(close);
        assertEquals(90, close.getWidth());
        assertNotNull(ImageUtil.getAssetBitmap(context, "lorvera_image_footer_background"));
    }

    @Test
    public void deviceIdIsPrefixedByItsSource() {
        // With the phone-state permission granted, the telephony id is used and returned with an
        // "i" prefix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        assertEquals("i356938035643809", DeviceIDGetter.getDeviceId(activity));

        // With no telephony id the result is either UNKNOWN or "m" followed by lowercase hex
        // digits, so both are accepted.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(null);
        String fromWifi = DeviceIDGetter.getDeviceId(activity);
        assertTrue(fromWifi, fromWifi.equals("UNKNOWN") || fromWifi.matches("m[0-9a-f]+"));
    }
}
