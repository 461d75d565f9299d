/*
 * Checks the truck-group dashboard reached through the navigation drawer's result callback. After
 * the truck-group submode button is clicked, each group choice is delivered as a result Intent.
 * The test asserts that all five section requests carried the group id and that the title shows
 * the group's name. A later choice with screen 0 must start exactly one reload of the five rows,
 * both right away and after the dashboard comes back from another screen.
 */
package app.dashboard.assetgroups;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import app.dashboard.metrics.DashboardScreenTest;

/**
 * Screen 35, the chosen truck group's dashboard, opened and reloaded from the drawer's group choice.
 */
public class AssetGroupDashboardTest extends DashboardScreenTest {

    private void chooseGroup(int id, String name, int screen) {
        Intent choice = new Intent().putExtra("selectedGroupIdKey", id).putExtra("selectedGroupNameKey", name).putExtra("fragmentId", screen);
        main.getNavigationDrawer().onActivityResult(22, Activity.RESULT_OK, choice);
    }

    @Test
    public void showsChosenGroupAndReloadsOnceWhenTheChoiceChanges() {
        server.addRoutes(routes("assetgroup", "asset_group_id", 5));
        server.addRoutes(routes("assetgroup", "asset_group_id", 6));
        server.addRoutes(routes("assetgroup", "asset_group_id", 7));
        main.findViewById(R.id.fleetwide_submode_truck_group_button).performClick();
        chooseGroup(5, "North", 35);
        awaitRows();
        assertShownOnceFor("assetgroup", "asset_group_id", 5);
        assertEquals("North", title());

        // loadsStartedBy divides the tasks queued during the change by five, so 1 means the rows
        // reloaded once, not twice.
        assertEquals(1, loadsStartedBy(() -> chooseGroup(6, "South", 0)));
        awaitLoads();
        assertShownOnceFor("assetgroup", "asset_group_id", 6);
        assertEquals("South", title());

        // The same once the dashboard is back from another screen.
        openAnotherScreenAndGoBack();
        assertEquals(1, loadsStartedBy(() -> chooseGroup(7, "East", 0)));
        awaitLoads();
        assertShownOnceFor("assetgroup", "asset_group_id", 7);
        assertEquals("East", title());
    }
}
