/*
 * Opens the plant performance screen (11) through an OK result from the drawer's plant choice and
 * checks the plant_id sent, the drawn reply and the label. A second choice with screen 0 must then
 * reload the shown screen for the new plant.
 */
package app.performance.plant;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import app.performance.PerformanceScreenTest;

/**
 * Screen 11, the chosen plant's performance, opened and reloaded from the drawer's plant choice.
 */
public class PlantPerformanceTest extends PerformanceScreenTest {

    /**
     * Builds the result the drawer reads for a plant pick: id, name and the screen to show. The
     * test's later call passes 0, which leaves the refetch to the screen already open.
     */
    private void choosePlant(long id, String name, int screen) {
        Intent choice = new Intent().putExtra("selectedPlantId", id).putExtra("selectedPlantName", name).putExtra("fragmentId", screen);
        main.getNavigationDrawer().onActivityResult(521, Activity.RESULT_OK, choice);
    }

    @Test
    public void showsTheChosenPlantAndReloadsWhenTheChoiceChanges() {
        server.addRoutes("[" + route("plant", REPLY) + "]");
        main.findViewById(R.id.fleetwide_submode_plants_button).performClick();
        choosePlant(3, "East", 11);
        waitForBars();
        assertEquals("3", requests("plant").get(0).param("plant_id"));
        assertShowsReply(requests("plant").get(0));
        assertEquals("Plant: East", text(R.id.plant_name_label));

        assertEquals("4", reload("plant", () -> choosePlant(4, "West", 0)).param("plant_id"));
        assertEquals("Plant: West", text(R.id.plant_name_label));
    }
}
