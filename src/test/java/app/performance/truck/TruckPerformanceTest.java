/*
 * Opens the truck screen (12) through the drawer's truck result and reloads it on a second pick.
 * It also checks that a truck screen replaced by another screen stops reacting: reopening it with
 * a new truck must cost exactly one more request.
 */
package app.performance.truck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import app.performance.PerformanceScreenTest;

/**
 * Screen 12, the chosen truck's performance, opened and reloaded from the drawer's truck choice.
 */
public class TruckPerformanceTest extends PerformanceScreenTest {

    /**
     * Hands the drawer an OK result with the truck id, name and screen; a screen of 0 means the
     * screen already shown is expected to refetch.
     */
    private void chooseTruck(long id, String name, int screen) {
        Intent choice = new Intent().putExtra("selectedTruckId", id).putExtra("selectedTruckName", name).putExtra("fragmentId", screen);
        main.getNavigationDrawer().onActivityResult(888, Activity.RESULT_OK, choice);
    }

    @Test
    public void showsTheChosenTruckAndReloadsWhenTheChoiceChanges() {
        server.addRoutes("[" + route("asset", REPLY) + "]");
        main.findViewById(R.id.fleetwide_submode_truck_btton).performClick();
        chooseTruck(7, "T-7", 12);
        waitForBars();
        assertEquals("7", requests("asset").get(0).param("asset_id"));
        assertShowsReply(requests("asset").get(0));
        assertEquals("Truck #: T-7", text(R.id.plant_name_label));

        assertEquals("9", reload("asset", () -> chooseTruck(9, "T-9", 0)).param("asset_id"));
        assertEquals("Truck #: T-9", text(R.id.plant_name_label));
    }

    @Test
    public void aScreenLeftBehindNoLongerReloads() {
        server.addRoutes("[" + route("asset", REPLY) + "]");
        main.findViewById(R.id.fleetwide_submode_truck_btton).performClick();
        chooseTruck(7, "T-7", 12);
        waitForBars();
        // Screen 40 replaces the truck screen, and idling the looper lets that replacement finish
        // before the next pick is delivered.
        main.changeFragment(40, null);
        shadowOf(main.getMainLooper()).idle();
        chooseTruck(9, "T-9", 12);
        waitUntil(() -> screen() != null && screen().getView() != null && bars().getChildCount() > 0
                && text(R.id.plant_name_label).endsWith("T-9"));
        // One request is for T-7 and one for the reopened screen; a third would mean the replaced
        // screen still reacted to the pick.
        assertEquals(2, requests("asset").size());
    }
}
