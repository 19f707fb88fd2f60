/*
 * Robolectric tests of the offer wall against a local OfferServer loaded from offers.json. setUp
 * forces every sdk-sandbox feature flag off through a reflective proxy, points SdkState.config at
 * the server and gives the SDK a host activity. Each test opens WallActivity with intent extras,
 * takes its child AppListActivity from the LocalActivityManager and polls with await until the
 * list and its loading dialog settle. It then taps rows or buttons and checks the requests the
 * server tracked, the intents started and which child is current. tearDown dismisses any loading
 * dialog, drains the main looper and stops the server.
 */
package net.cyvenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.cyvenor.common.LoadingDialog;

import offerserver.OfferServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
    /**
     * Key-down event for the back key, passed to onKeyDown when leaving the detail page.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    private OfferServer server;
    private WallActivity wall;

    @Before
    public void setUp() throws Exception {
        // The host's part: LocalActivityManager starts activities only with the sdk-sandbox flag off.
        Field flags = Flags.class.getDeclaredField("FEATURE_FLAGS");
        flags.setAccessible(true);
        // The target is null because the field is static; the proxy answers false to every method
        // called on it, so each flag reads as off.
        flags.set(null, Proxy.newProxyInstance(FeatureFlags.class.getClassLoader(), new Class<?>[] {FeatureFlags.class},
                (proxy, method, args) -> false));
        server = new OfferServer("stubs/offerserver/offers.json");
        // The SDK's requests reach the test server only because the config points at this URL.
        SdkState.config = server.getUrl();
        SdkState.hostActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Closes a loading dialog a test left open and runs the work that posted before the server
        // goes away.
        LoadingDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Polls for up to 10000 ms, idling the main looper each turn so callbacks posted from
     * background answers run, and sleeping 20 ms between checks; a condition already true returns
     * at once without idling.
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

    /**
     * Stores the wall in the field the later helpers read, and waits until the adapter holds
     * exactly rows items and the latest dialog is closed; openWall(2, false, 2) waits for two
     * offers.
     */
    private AppListActivity openWall(int listType, boolean directMarket, int rows) throws Exception {
        Intent intent = new Intent().putExtra("listType", listType).putExtra("directMarket", directMarket).putExtra("minimumPoints", 40);
        wall = Robolectric.buildActivity(WallActivity.class, intent).setup().get();
        final AppListActivity list = (AppListActivity) wall.getLocalActivityManager().getActivity("AppListActivity");
        // Without a parent the child's finish and navigation calls cannot reach the wall.
        shadowOf(list).setParent(wall);
        await(() -> list.adapter.getCount() == rows && !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    private static Intent nextStarted() {
        // Each call removes the intent it returns from the queue, so the next call yields a later
        // start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void tap(AppListActivity list, int position) {
        ListView view = list.getListView();
        // Builds a fresh row view and passes position as both position and id, so the list's
        // item-click listener runs as for a real tap.
        view.performItemClick(list.adapter.getView(position, null, view), position, position);
    }

    @Test
    public void wallListsTheOffersOfTheServer() throws Exception {
        AppListActivity list = openWall(2, false, 2);
        assertSame(wall, WallActivity.current);
        assertEquals(2, SdkState.getListType());
        View row = list.adapter.getView(1, null, list.getListView());
        assertEquals("Dragon Tiles", ((TextView) row.findViewById(row.getResources().getIdentifier("cyvenor_row_title", "id",
                row.getContext().getPackageName()))).getText().toString());

        // Dragon Tiles is of list type 2; Tile Garden names no type and is in every list.
        list = openWall(1, false, 1);
        // With list type 1 only Tile Garden, id 1001, is left.
        assertEquals("1001", list.adapter.getItem(0).getAppId());
    }

    @Test
    public void cancellingTheLoadingClearsTheWallAndClosesIt() throws Exception {
        // Built without extras; only the loading dialog's cancel path is under test.
        wall = Robolectric.buildActivity(WallActivity.class).setup().get();
        Activity list = wall.getLocalActivityManager().getActivity("AppListActivity");
        Dialog loading = ShadowDialog.getLatestDialog();
        // Cancelling runs the dialog's cancel listener; idling then lets its posted work clear
        // WallActivity.current and the list type.
        loading.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, WallActivity.current);
        // The platform hands a child's finish on to the wall; Robolectric stops at the child.
        assertTrue(list.isFinishing());
        try {
            SdkState.getListType();
            fail("list type is cleared");
        } catch (SdkException expected) {
        }
    }

    @Test
    public void offerWithoutDetailGoesStraightToTheMarket() throws Exception {
        AppListActivity list = openWall(2, false, 2);
        tap(list, 0);
        // Row 0 is Tile Garden, which has no detail, so the tap sends only the tap request; the
        // extra idle runs work posted after the answer before the intent is read.
        await(() -> server.getTracked().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("tap:1001"), server.getTracked());
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=example.tilegarden", market.getDataString());

        // Cancelling the dialog left by the tap does not finish the wall.
        ShadowDialog.getLatestDialog().cancel();
        assertFalse(wall.isFinishing());
    }

    @Test
    public void directMarketSkipsTheDetailPage() throws Exception {
        AppListActivity list = openWall(2, true, 2);
        // With directMarket set, tapping Dragon Tiles tracks the tap while the list stays the
        // current child.
        tap(list, 1);
        await(() -> server.getTracked().contains("tap:1002"));
        assertEquals("AppListActivity", wall.getLocalActivityManager().getCurrentId());
    }

    private AppDetailActivity openDetail(AppListActivity list) throws Exception {
        // Row 1 is Dragon Tiles; the switch to the detail page happens during the click, before
        // any answer arrives.
        tap(list, 1);
        assertEquals("AppDetailActivity", wall.getLocalActivityManager().getCurrentId());
        AppDetailActivity detail = (AppDetailActivity) wall.getLocalActivityManager().getActivity("AppDetailActivity");
        shadowOf(detail).setParent(wall);
        return detail;
    }

    private static TextView detailText(AppDetailActivity detail) {
        // Resolves the view id by its resource name in the app's package.
        return detail.findViewById(detail.getResources().getIdentifier("cyvenor_detail_text", "id", detail.getPackageName()));
    }

    @Test
    public void detailPageLoadsTheOfferTracksItAndOpensTheMarket() throws Exception {
        final AppDetailActivity detail = openDetail(openWall(2, false, 2));
        // Waits for both the loaded text and the single detail request.
        await(() -> detailText(detail).getText().length() > 0 && server.getTracked().size() == 1);
        assertEquals("Install Dragon Tiles and clear the first board to earn 120 points.", detailText(detail).getText().toString());
        assertEquals(List.of("detail:1002"), server.getTracked());

        detail.findViewById(detail.getResources().getIdentifier("cyvenor_detail_button", "id", detail.getPackageName())).performClick();
        // The button click adds the tap request as the second tracked entry.
        await(() -> server.getTracked().size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tap:1002", server.getTracked().get(1));
        assertEquals("market://details?id=example.dragontiles", nextStarted().getDataString());
    }

    @Test
    public void detailCancelAndBackReturnToTheList() throws Exception {
        AppListActivity list = openWall(2, false, 2);
        AppDetailActivity detail = openDetail(list);
        new DetailLoadRunnable(detail).run(); // an answer that arrives after the cancel
        // Emptying the adapter forces the list to load again once it is shown.
        list.adapter.clear();
        detail.onLoadingCancel();
        // Cancelling the loading returns to the list without letting the detail finish.
        assertFalse(detail.finishAllowed);
        assertEquals("AppListActivity", wall.getLocalActivityManager().getCurrentId());
        // The list's loading dialog stays open until the list has loaded; the cancelled page stays empty.
        Dialog loading = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog shows exactly while the adapter is still empty.
        assertEquals(list.adapter.isEmpty(), loading.isShowing());
        assertEquals("", detailText(detail).getText().toString());
        await(() -> !list.adapter.isEmpty() && !loading.isShowing());

        AppDetailActivity again = openDetail(list);
        await(() -> detailText(again).getText().length() > 0);
        // Back on the detail page is consumed and returns to the list instead of closing the wall.
        assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals("AppListActivity", wall.getLocalActivityManager().getCurrentId());
        assertFalse(wall.isFinishing());
    }

    @Test
    public void layoutsAndListTypeFailClearlyWhenMissing() throws Exception {
        // Clears state first, so no list type from an earlier test remains; an unknown layout name
        // likewise throws SdkException.
        WallActivity.clearState();
        try {
            SdkState.getListType();
            fail("no list type yet");
        } catch (SdkException expected) {
        }
        try {
            Const.getProperLayoutId("cyvenor_missing");
            fail("unknown layout");
        } catch (SdkException expected) {
        }
    }
}
