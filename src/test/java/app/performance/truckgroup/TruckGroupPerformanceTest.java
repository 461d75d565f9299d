/*
 * Opens the truck group screen (13) through the drawer's group result and expects asset_group_id,
 * the drawn reply and the label to follow the first pick, then a second one.
 */
package app.performance.truckgroup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import app.performance.PerformanceScreenTest;

/**
 * Screen 13, the chosen truck group's performance, opened and reloaded from the drawer's group
 * choice.
 */
public class TruckGroupPerformanceTest extends PerformanceScreenTest {

    /**
     * The id is put as an int, not a long as in the other choice helpers, and the keys end in Key;
     * both the type and the keys have to match what the drawer reads for the asset_group_id to
     * come through.
     */
    private void chooseGroup(int id, String name, int screen) {
        Intent choice = new Intent().putExtra("selectedGroupIdKey", id).putExtra("selectedGroupNameKey", name).putExtra("fragmentId", screen);
        main.getNavigationDrawer().onActivityResult(22, Activity.RESULT_OK, choice);
    }

    @Test
    public void showsTheChosenGroupAndReloadsWhenTheChoiceChanges() {
        server.addRoutes("[" + route("assetgroup", REPLY) + "]");
        main.findViewById(R.id.fleetwide_submode_truck_group_button).performClick();
        chooseGroup(5, "North", 13);
        waitForBars();
        assertEquals("5", requests("assetgroup").get(0).param("asset_group_id"));
        assertShowsReply(requests("assetgroup").get(0));
        assertEquals("Truck group: North", text(R.id.plant_name_label));

        assertEquals("6", reload("assetgroup", () -> chooseGroup(6, "South", 0)).param("asset_group_id"));
        assertEquals("Truck group: South", text(R.id.plant_name_label));
    }
}
