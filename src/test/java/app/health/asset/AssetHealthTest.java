/*
 * Checks the truck status/health screen: a truck choice is fed into the navigation drawer as an
 * activity result, and the test then checks the chart request, the label and the shown percentage.
 * It then feeds a second choice and expects a reload, and finally switches the display type. The
 * test relies on HealthScreenTest for main, server, chartRoute, chart, text, pickDisplayType and
 * waitUntil.
 */
package app.health.asset;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import app.signal.health.graph.HealthScreenTest;

/**
 * Screen 22, the chosen truck's status/health, opened and reloaded from the drawer's truck choice.
 */
public class AssetHealthTest extends HealthScreenTest {

    /**
     * Delivers the intent the truck picker would return straight to the drawer's onActivityResult
     * with request code 888. fragmentId names the screen to open. The second call passes 0 and
     * still expects the health screen, reloaded for the new truck.
     */
    private void chooseTruck(long id, String name, int screen) {
        Intent choice = new Intent().putExtra("selectedTruckId", id).putExtra("selectedTruckName", name).putExtra("fragmentId", screen);
        main.getNavigationDrawer().onActivityResult(888, Activity.RESULT_OK, choice);
    }

    @Test
    public void showsChosenTruckAndReloadsWhenTheChoiceChanges() {
        // Routes for both chart types, so the later switch to the by-event display also gets a
        // reply.
        server.addRoutes("[" + chartRoute("asset", "bysensor", "{\"tracking_health\":[{\"sensor\":\"gps\",\"received_total\":3,\"missed_total\":1}]}") + ","
                + chartRoute("asset", "bysignal", "{\"tracking_health\":[{\"signal\":\"begin_wash\",\"received_total\":1,\"missed_total\":0}]}") + "]");
        // The drawer's truck button is tapped before the choice arrives, as when a user picks a
        // truck.
        main.findViewById(R.id.fleetwide_submode_truck_btton).performClick();
        chooseTruck(7, "T-7", 22);
        waitUntil(() -> screen() != null && screen().getView() != null && chart() != null);
        assertEquals("7", server.requests("asset/quaveria/chart.json").get(0).param("asset_id"));
        assertEquals("Truck #: T-7", text(R.id.plant_name_label));
        // GPS with 3 received and 1 missed gives 3 / (3 + 1) = 75.0%.
        assertEquals("75.0%", ((TextView) chart().findViewById(R.id.gps_graph_container)
                .findViewById(R.id.percentage)).getText().toString());

        chooseTruck(9, "T-9", 0);
        // The new choice must send a second chart request, this time for truck 9.
        waitUntil(() -> server.requests("asset/quaveria/chart.json").size() == 2);
        assertEquals("9", server.requests("asset/quaveria/chart.json").get(1).param("asset_id"));
        assertEquals("Truck #: T-9", text(R.id.plant_name_label));

        pickDisplayType("By event");
        // Picking "By event" sends a third request with type bysignal.
        assertEquals("bysignal", server.requests("asset/quaveria/chart.json").get(2).param("type"));
    }
}
