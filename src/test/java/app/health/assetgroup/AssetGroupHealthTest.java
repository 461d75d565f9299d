/*
 * Checks the truck-group status/health screen the same way as the truck version. A group choice
 * arrives in the drawer as an activity result with request code 22, and the test checks the chart
 * request and the drum percentage. A second choice must send a new request and update the label.
 */
package app.health.assetgroup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import app.signal.health.graph.HealthScreenTest;

/**
 * Screen 23, the chosen truck group's status/health, opened and reloaded from the drawer's group
 * choice.
 */
public class AssetGroupHealthTest extends HealthScreenTest {

    /**
     * The group result uses its own extra keys and an int id, unlike the truck choice, which uses
     * a long and request code 888.
     */
    private void chooseGroup(int id, String name, int screen) {
        Intent choice = new Intent().putExtra("selectedGroupIdKey", id).putExtra("selectedGroupNameKey", name).putExtra("fragmentId", screen);
        main.getNavigationDrawer().onActivityResult(22, Activity.RESULT_OK, choice);
    }

    @Test
    public void showsChosenGroupAndReloadsWhenTheChoiceChanges() {
        server.addRoutes("[" + chartRoute("assetgroup", "bysensor", "{\"tracking_health\":[{\"sensor\":\"drum\",\"received_total\":1,\"missed_total\":1}]}") + "]");
        main.findViewById(R.id.fleetwide_submode_truck_group_button).performClick();
        chooseGroup(5, "North", 23);
        waitUntil(() -> screen() != null && screen().getView() != null && chart() != null);
        assertEquals("5", server.requests("assetgroup/quaveria/chart.json").get(0).param("asset_group_id"));
        // Drum with 1 received and 1 missed gives 1 / (1 + 1) = 50.0%.
        assertEquals("50.0%", ((TextView) chart().findViewById(R.id.drum_graph_container)
                .findViewById(R.id.percentage)).getText().toString());

        // fragmentId 0 stays on the health screen, which reloads for group 6.
        chooseGroup(6, "South", 0);
        waitUntil(() -> server.requests("assetgroup/quaveria/chart.json").size() == 2);
        assertEquals("6", server.requests("assetgroup/quaveria/chart.json").get(1).param("asset_group_id"));
        assertEquals("Truck group #: South", text(R.id.plant_name_label));
    }
}
