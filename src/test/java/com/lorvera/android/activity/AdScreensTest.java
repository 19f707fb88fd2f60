/*
 * Tests the popup and in-app browser screens under Robolectric. setUp builds the shared popup
 * WebView for a bean with a link, and each test starts LorveraPopupActivity or
 * LorveraBrowserActivity with intent extras. The tests then check how the back key, close buttons
 * and browser results decide whether the screen finishes. Closing the popup goes through an
 * animation, so runAnimations steps it to its end before isFinishing is read.
 */
package com.lorvera.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lorvera.android.view.LorveraPopupWebViewMaker;

import java.util.ArrayList;
import java.util.List;

import lorvera.sdk.bean.LorveraBean;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    /**
     * A key-down back event passed directly to onKeyDown rather than dispatched.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    private LorveraBean bean;

    @Before
    public void setUp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        bean = new LorveraBean();
        bean.id = "31";
        bean.link = "http://ads.example/popup.html";
        // The popup activity shows this static shared WebView, so it must exist before any popup
        // starts.
        LorveraPopupWebViewMaker.makePopupWebview(host, "mjclub_popup_320", bean, 320, 460, null, null);
    }

    /**
     * mode selects what closing does; the code and the bean travel as extras just as the monitor
     * sends them.
     */
    private LorveraPopupActivity popup(int mode) {
        Intent intent = new Intent()
                .putExtra(LorveraPopupActivity.LORVERA_POPUP_STARTING_MODE_KEY, mode)
                .putExtra(LorveraPopupActivity.LORVERA_POPUP_DYNAMIC_AD_CODE_KEY, "mjclub_popup_320")
                .putExtra(LorveraPopupActivity.LORVERA_POPUP_LORVERA_BEAN_KEY, bean);
        return Robolectric.buildActivity(LorveraPopupActivity.class, intent).setup().get();
    }

    /** Plays the platform's part in drawing: runs the screen's animation through its 200 ms. */
    private static void runAnimations(Activity activity) {
        // The animation sits on the content's first child. Asking for its transformation now and
        // again 300 ms later starts it and then passes its end, so any end listener runs.
        Animation animation = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getAnimation();
        if (animation != null) {
            animation.getTransformation(SystemClock.uptimeMillis(), new Transformation());
            animation.getTransformation(SystemClock.uptimeMillis() + 300, new Transformation());
        }
    }

    /**
     * Collects root and all its descendants of the given type, depth-first in child order, so
     * get(0) is the first match.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void popupShowsTheSharedWebViewAndClosesWithItsButton() {
        LorveraPopupActivity popup = popup(LorveraPopupActivity.START_POPUP_MODE_FROM_RESUME);
        View content = popup.findViewById(android.R.id.content);
        // The popup embeds the very WebView created in setUp, not a new one.
        assertSame(LorveraPopupWebViewMaker.lorveraPopupWebView, find(content, WebView.class).get(0));
        ImageView close = find(content, ImageView.class).get(0);
        assertNotNull(close.getDrawable());

        // Clicking close only starts the closing animation; the activity finishes once that
        // animation has ended.
        close.performClick();
        runAnimations(popup);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void firstTimePopupStartsTheDirectionClassOnClose() {
        LorveraPopupActivity popup = popup(LorveraPopupActivity.START_POPUP_MODE_FIRST_TIME);
        // While the WebView has history, back navigates within it and the popup stays open.
        shadowOf(LorveraPopupWebViewMaker.lorveraPopupWebView).setCanGoBack(true);
        popup.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        runAnimations(popup);
        assertEquals(1, shadowOf(LorveraPopupWebViewMaker.lorveraPopupWebView).getGoBackInvocations());
        assertFalse(popup.isFinishing());

        shadowOf(LorveraPopupWebViewMaker.lorveraPopupWebView).setCanGoBack(false);
        // With no history left, a first-time popup starts AppActivity as it closes.
        popup.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        runAnimations(popup);
        Intent started = shadowOf(popup).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void popupOpensTappedLinksInTheBrowserAndClosesOnItsResult() {
        LorveraPopupActivity popup = popup(LorveraPopupActivity.START_POPUP_MODE_FROM_RESUME);
        WebView view = LorveraPopupWebViewMaker.lorveraPopupWebView;
        // An anchor hit makes the URL count as tapped, so the popup starts LorveraBrowserActivity
        // for a result, with the URL under lorvera_url_intent_key.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://shop.example/"));
        assertTrue(LorveraPopupWebViewMaker.lorveraPopupWebViewClient.shouldOverrideUrlLoading(view, "http://shop.example/"));
        Intent browser = shadowOf(popup).getNextStartedActivityForResult().intent;
        assertEquals(LorveraBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://shop.example/", browser.getStringExtra("lorvera_url_intent_key"));

        // A result code of 1 leaves the popup open; only LORVERA_POPUP_ACTIVITY_RESULT_CODE closes
        // it.
        shadowOf(popup).receiveResult(browser, 1, null);
        runAnimations(popup);
        assertFalse(popup.isFinishing());
        shadowOf(popup).receiveResult(browser, LorveraPopupActivity.LORVERA_POPUP_ACTIVITY_RESULT_CODE, null);
        runAnimations(popup);
        assertTrue(popup.isFinishing());
    }

    private LorveraBrowserActivity browser() {
        Intent intent = new Intent().putExtra("lorvera_url_intent_key", "http://shop.example/item");
        return Robolectric.buildActivity(LorveraBrowserActivity.class, intent).setup().get();
    }

    @Test
    public void browserLoadsItsUrlAndGoesBackThroughHistory() {
        LorveraBrowserActivity browser = browser();
        View content = browser.findViewById(android.R.id.content);
        WebView webView = find(content, WebView.class).get(0);
        assertEquals("http://shop.example/item", shadowOf(webView).getLastLoadedUrl());
        // The browser screen holds three image views besides its WebView.
        assertEquals(3, find(content, ImageView.class).size());

        shadowOf(webView).setCanGoBack(true);
        // Back returns true and steps through history while there is any; with none, the browser
        // finishes with the result code the popup closes on.
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(browser.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(browser.isFinishing());
        assertEquals(LorveraPopupActivity.LORVERA_POPUP_ACTIVITY_RESULT_CODE, shadowOf(browser).getResultCode());
    }

    @Test
    public void browserShowsProgressAndClosesWithItsButton() {
        LorveraBrowserActivity browser = browser();
        View content = browser.findViewById(android.R.id.content);
        WebView webView = find(content, WebView.class).get(0);
        View progress = find(content, LorveraBrowserActivity.CustomProgressBar.class).get(0);
        // The progress bar is visible at 40 and hidden at 100.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Clicks every view that has a listener; the test expects the browser to finish with the
        // popup's result code.
        for (View view : find(content, View.class)) {
            if (view.hasOnClickListeners()) {
                view.performClick();
            }
        }
        assertTrue(browser.isFinishing());
        assertEquals(LorveraPopupActivity.LORVERA_POPUP_ACTIVITY_RESULT_CODE, shadowOf(browser).getResultCode());
    }
}
