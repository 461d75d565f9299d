/*
 * Checks the truck dashboard reached through the navigation drawer's result callback. After the
 * truck submode button is clicked, each truck choice arrives as a result Intent. The test checks
 * that the five section requests carried the truck id and that the title shows the truck's name.
 * Later choices with screen 0 must reload the five rows exactly once, also after returning from
 * another screen.
 */
package app.dashboard.assets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import app.dashboard.metrics.DashboardScreenTest;

/**
 * Screen 34, the chosen truck's dashboard, opened and reloaded from the drawer's truck choice.
 */
public class AssetDashboardTest extends DashboardScreenTest {

    /**
     * Hands the drawer what a truck pick returns: request code 888, RESULT_OK, and the id stored
     * as a long.
     */
    private void chooseTruck(long id, String name, int screen) {
        Intent choice = new Intent().putExtra("selectedTruckId", id).putExtra("selectedTruckName", name).putExtra("fragmentId", screen);
        main.getNavigationDrawer().onActivityResult(888, Activity.RESULT_OK, choice);
    }

    @Test
    public void showsChosenTruckAndReloadsOnceWhenTheChoiceChanges() {
        server.addRoutes(routes("asset", "asset_id", 7));
        server.addRoutes(routes("asset", "asset_id", 9));
        server.addRoutes(routes("asset", "asset_id", 11));
        main.findViewById(R.id.fleetwide_submode_truck_btton).performClick();
        chooseTruck(7, "T-7", 34);
        awaitRows();
        assertShownOnceFor("asset", "asset_id", 7);
        assertEquals("T-7", title());

        assertEquals(1, loadsStartedBy(() -> chooseTruck(9, "T-9", 0)));
        awaitLoads();
        assertShownOnceFor("asset", "asset_id", 9);
        assertEquals("T-9", title());

        // The same once the dashboard is back from another screen.
        openAnotherScreenAndGoBack();
        assertEquals(1, loadsStartedBy(() -> chooseTruck(11, "T-11", 0)));
        awaitLoads();
        assertShownOnceFor("asset", "asset_id", 11);
        assertEquals("T-11", title());
    }
}
