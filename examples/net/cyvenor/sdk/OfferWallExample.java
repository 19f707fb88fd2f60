/*
 * Runs the offer wall in a Robolectric test as a host app would. It first replaces Flags' static
 * FeatureFlags with a proxy whose every method answers false. It then points SdkState.config at a
 * local OfferServer built from a JSON file, sets the host activity and starts WallActivity. Last,
 * it waits for the embedded AppListActivity's adapter to fill and prints each row's title,
 * description and points.
 */
package net.cyvenor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import offerserver.OfferServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the host app's part against the offer-server stand-in: sets SdkState, starts the wall and
 * prints the rows it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallExample {
    @Test
    public void run() throws Exception {
        // The platform's part under Robolectric: LocalActivityManager needs the sdk-sandbox flag off.
        Field flags = Flags.class.getDeclaredField("FEATURE_FLAGS");
        // Lets the static field be written by reflection.
        flags.setAccessible(true);
        flags.set(null, Proxy.newProxyInstance(FeatureFlags.class.getClassLoader(), new Class<?>[] {FeatureFlags.class},
                (proxy, method, args) -> false));

        OfferServer server = new OfferServer("stubs/offerserver/offers.json");
        // Set before the wall starts, since the list load builds its request addresses from
        // config.
        SdkState.config = server.getUrl();
        // Const looks up layouts in the host activity's package and throws while this is null.
        SdkState.hostActivity = Robolectric.buildActivity(Activity.class).setup().get();
        WallActivity wall = Robolectric.buildActivity(WallActivity.class).setup().get();
        // "AppListActivity" is the id under which WallActivity.showList starts the list.
        AppListActivity list = (AppListActivity) wall.getLocalActivityManager().getActivity("AppListActivity");
        // Waits at most 250 rounds of 20 ms and stops once the background load has added a row.
        for (int wait = 0; wait < 250 && list.adapter.getCount() == 0; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < list.adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a new row.
            View row = list.adapter.getView(i, null, list.getListView());
            StringBuilder text = new StringBuilder("row " + i + ":");
            for (String id : new String[] {"cyvenor_row_title", "cyvenor_row_description", "cyvenor_row_points"}) {
                // Looks up each text view by its id name in the row's package, the same way
                // Const.setText does.
                text.append(" | ").append(((TextView) row.findViewById(
                        row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()))).getText());
            }
            System.out.println(text);
        }
        server.stop();
    }
}
