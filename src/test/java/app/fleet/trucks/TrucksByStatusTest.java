/*
 * Opens the truck list from each home-screen brick and from direct fragment arguments. It checks
 * the location parameter, organization, header and first row of each list, as well as the footer's
 * failure text and reload. The first test stages only the plant reply, with a status time 90
 * minutes back so the minutes column can be checked. The other locations are answered by the stub
 * server's standing replies.
 */
package app.fleet.trucks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

import me.velvivex.tvd.Activities.LoginActivity;
import me.velvivex.tvd.Activities.MainActivity;
import support.AppTest;

/**
 * Trucks by status (100), opened from the home screen's status bricks.
 */
public class TrucksByStatusTest extends AppTest {

    private MainActivity main;

    private ListView awaitRows() {
        // The list view can exist before its rows do, so the wait needs both a list and at least
        // one laid-out child.
        waitUntil(() -> {
            ListView list = main.findViewById(R.id.trucks_at_plant_listview);
            return list != null && list.getChildCount() > 0;
        });
        return main.findViewById(R.id.trucks_at_plant_listview);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingEachBrickListsTheTrucksOfThatStatus() {
        // A time 90 minutes before now, in the datetime format the reply uses, so the minutes
        // column should read 90.
        String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 90 * 60000));
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"fleet/status.json\",\"params\":{\"location\":\"plant\"},"
                + "\"reply\":{\"asset_statuses\":[{\"asset_id\":101,\"asset_name\":\"T-101\",\"status\":\"Loading\","
                + "\"status_datetime\":\"" + since + "\",\"position_datetime\":\"" + since + "\","
                + "\"plant\":{\"id\":1,\"name\":\"North Plant\"},\"driver\":{\"id\":21,\"display_name\":\"Ana Ruiz\",\"name\":\"Ana Maria Ruiz\"}}]}}]");
        main = signInToMain();
        // Bricks in home-screen order map to these location parameters and first truck names.
        String[] locations = {"inactive", "plant", "enroute", "site", "return"};
        String[] firstTrucks = {"T-108", "T-101", "T-103", "T-105", "T-107"};
        for (int i = 0; i < 5; i++) {
            // Each pass returns to the home screen first, because the previous pass left the truck
            // list on top.
            main.changeFragment(40, null);
            waitUntil(() -> {
                ViewGroup bricks = main.findViewById(R.id.data_container);
                return bricks != null && bricks.getChildCount() == 5;
            });
            View brick = ((ViewGroup) main.findViewById(R.id.data_container)).getChildAt(i);
            // The brick's title is read before the click so the list header can be compared with
            // it.
            String title = text(brick, R.id.brick_title);
            brick.performClick();

            View row = awaitRows().getChildAt(0);
            // One status request is made per pass, so request i belongs to brick i.
            assertEquals(locations[i], server.requests("fleet/status.json").get(i).param("location"));
            assertEquals("12", server.requests("fleet/status.json").get(i).param("organization_id"));
            assertEquals(title, ((TextView) main.findViewById(R.id.trucks_at_plant_location_header)).getText().toString());
            assertEquals(firstTrucks[i], text(row, R.id.truck_id_view));
            // Only the staged plant reply is checked in detail here: the driver cell shows an
            // initial and a surname, and the minutes come from the status time.
            if (i == 1) {
                assertEquals("A. Ruiz", text(row, R.id.truck_driver_view));
                assertEquals("North Plant", text(row, R.id.truck_plant_view));
                assertEquals("Loading", text(row, R.id.truck_status_view));
                assertEquals("90", text(row, R.id.truck_status_mins_view));
            }
        }
        // One status request per brick, with none repeated.
        assertEquals(5, server.requests("fleet/status.json").size());
    }

    @Test
    public void failedOrEmptyReplyLeavesTheListUsable() {
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"fleet/status.json\",\"status\":500,\"reply\":\"Server error\"}]");
        main = signInToMain();
        // The truck list screen takes its location and header text from these arguments, without a
        // brick.
        Bundle arguments = new Bundle();
        arguments.putString("fleetAnalyticsParam", "site");
        arguments.putString("fleetAnalyticsSubtitle", "On job:");
        main.changeFragment(100, arguments);
        waitUntil(() -> server.requests("fleet/status.json").size() == 1);
        // The failed load ends: the spinner goes and the footer says that the sync failed.
        TextView footer = main.findViewById(R.id.footer_update_label);
        waitUntil(() -> "Unable to sync as of:".equals(footer.getText().toString()));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.progress_bar).getVisibility());

        server.addRoutes("[{\"method\":\"GET\",\"path\":\"fleet/status.json\",\"reply\":{\"asset_statuses\":[]}}]");
        // Tapping the footer retries. The empty list still gets an adapter with no rows, and the
        // header keeps the argument's text.
        main.findViewById(R.id.footer).performClick();
        waitUntil(() -> ((ListView) main.findViewById(R.id.trucks_at_plant_listview)).getAdapter() != null);
        assertEquals(0, ((ListView) main.findViewById(R.id.trucks_at_plant_listview)).getAdapter().getCount());
        assertEquals("On job:", ((TextView) main.findViewById(R.id.trucks_at_plant_location_header)).getText().toString());
    }
}
